/*
 * Holds an ADAndroid object under the field name andriod, plus a boolean mobile-login flag.
 */
package com.alnetra.lezhuan.model.entity;

public class Config {
    public ADAndroid andriod;
    public boolean is_mobile_login;
}
