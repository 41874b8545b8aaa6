/*
 * Holds a video's user and video ids, duration as a double, an integer status and up to three
 * Video entries in VideoListBean.
 */
package com.alnetra.lezhuan.model.entity;

public class VideoModel {

    public String user_id;
    public String video_id;
    public double video_duration;
    public VideoListBean video_list;
    public int status;

    public static class VideoListBean {
        public Video video_1;
        public Video video_2;
        public Video video_3;

    }
}
