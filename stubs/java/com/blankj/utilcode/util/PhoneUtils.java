/* Stand-in for utilcode's PhoneUtils: the IMEI, only when READ_PHONE_STATE is granted ("" otherwise). */
package com.blankj.utilcode.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
