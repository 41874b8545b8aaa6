/* Stand-in for KLog: log lines through android.util.Log when enabled by init. */
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";
    private static boolean sShowLog = true;

    public static void init(boolean showLog) {
        sShowLog = showLog;
    }

    public static void e(Object msg) {
        if (sShowLog) {
            // Only the message text is logged; KLog itself also adds the caller's file, line and
            // method.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (sShowLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
