/* Stand-in for utilcode's Utils (the served build is AndroidX-only): keeps the app context for the other utils. */
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getApp() {
        // This is null until init is called, while utilcode's getApp finds the application by
        // reflection.
        return sContext;
    }
}
