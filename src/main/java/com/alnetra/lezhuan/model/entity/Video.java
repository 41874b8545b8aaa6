/*
 * One video item: title, id, click, created_at, thumb and ext as strings plus an ad flag; toString
 * yields JSON.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

public class Video {
    public String title;
    public String id;
    public String click;
    public String created_at;
    public String thumb;
    public String ext;
    public boolean is_ad;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
