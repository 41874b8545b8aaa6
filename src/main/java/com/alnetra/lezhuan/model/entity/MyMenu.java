/*
 * Describes one menu entry by name, url, icon, integer type and whether login is needed; toString
 * emits the fields as JSON via Gson.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

public class MyMenu {
    public String name;
    public String url;
    public String icon;
    public int type;
    public boolean need_login;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
