/*
 * Feed item for article, video or ad entries; string fields start as empty strings, so a key
 * absent from the JSON leaves "" rather than null when Gson fills it.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

import java.util.List;

public class News {
    public String title = "";
    public int id;
    public String click = "";
    public String created_at = "";
    public String from = "";
    public String thumb = "";
    public int height;
    /**
     * Unlike the string fields, extra has no initializer and stays null when absent.
     */
    public List<String> extra;
    public boolean is_top;
    public boolean is_video;
    public boolean is_ad;
    public String appid = "";
    public String placementid = "";
    public int ad_refresh_interval;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
