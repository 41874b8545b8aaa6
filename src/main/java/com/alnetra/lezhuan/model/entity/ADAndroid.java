/*
 * Holds two launch-ad id strings read from JSON, and prints itself as JSON through Gson in
 * toString.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

public class ADAndroid {
    public String launch_ad_appid;
    public String launch_ad_posid;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
