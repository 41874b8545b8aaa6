/*
 * Holds one JSON string; the no-argument constructor leaves it null.
 */
package com.alnetra.lezhuan.model.entity;

/**
 * 一个频道保存下来的视频列表
 */
public class VideoRecord {
    private String json;

    public VideoRecord() {
    }

    public VideoRecord(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
