/*
 * Checks whether a process with exactly the given name is among the running processes.
 */
package com.alnetra.lezhuan.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 判断应用的进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null, which counts as not running. Names are compared exactly, so a
        // process named with a suffix after the package name does not match.
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
