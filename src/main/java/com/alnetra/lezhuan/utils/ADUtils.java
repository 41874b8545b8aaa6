/*
 * Starts native express ad loads; the news variant takes the app and placement ids from the News
 * item and passes them to the generic loader.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;

import com.alnetra.lezhuan.model.entity.News;
import com.qq.e.ads.nativ.NativeExpressAD;

/**
 * 信息流广告
 */
public class ADUtils {

    public static void loadNewsADData(Context context, News news, NativeExpressAD.NativeExpressADListener listener) {
        loadVideoADData(context, news.appid, news.placementid, listener);
    }

    public static void loadVideoADData(Context context, String appId, String posId, NativeExpressAD.NativeExpressADListener listener) {
        // Requests a single ad; the outcome reaches the given listener.
        new NativeExpressAD(context, appId, posId, listener).loadAD(1);
    }
}
