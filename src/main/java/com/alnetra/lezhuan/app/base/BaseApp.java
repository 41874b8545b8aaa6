/*
 * Keeps the application context and a Handler in static fields once onCreate runs. The Handler is
 * created on the main thread, so it posts to the main looper. Both getters return null before
 * onCreate.
 */
package com.alnetra.lezhuan.app.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * 保存全局的上下文和主线程Handler，供工具类使用
 */
public class BaseApp extends Application {

    private static Context mContext;
    private static Handler mMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mMainHandler = new Handler();
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }
}
