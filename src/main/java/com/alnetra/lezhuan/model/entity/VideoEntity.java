/*
 * Holds a list of Video items and a bd string; toString gives JSON via Gson.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

import java.util.List;

public class VideoEntity {
    public List<Video> list;
    public String bd;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
