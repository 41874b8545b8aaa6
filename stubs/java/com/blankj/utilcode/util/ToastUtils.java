/* Stand-in for utilcode's ToastUtils: a short toast. */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        // This stub has no main-thread posting and does not cancel the previous toast, unlike
        // utilcode.
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
