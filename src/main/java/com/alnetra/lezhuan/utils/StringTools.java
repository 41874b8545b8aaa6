/*
 * Checks strings for emptiness, also treating the literal text "null" as empty.
 */
package com.alnetra.lezhuan.utils;

import android.text.TextUtils;

public class StringTools {

    /**
     * null、空串和拼接出的"null"都算空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
