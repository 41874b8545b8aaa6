/*
 * Shortcuts that use BaseApp's application context for strings, colors, dp-to-pixel conversion,
 * toasts and delayed main-handler tasks.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alnetra.lezhuan.app.base.BaseApp;

public class UIUtils {

    public static Context getContext() {
        return BaseApp.getContext();
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static int dip2Px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 在主线程延迟执行任务
     */
    public static void postTaskDelay(Runnable task, int delayMillis) {
        BaseApp.getMainHandler().postDelayed(task, delayMillis);
    }

    public static void showToast(String msg) {
        // Uses the application context, so no Activity is needed; always the short duration.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
