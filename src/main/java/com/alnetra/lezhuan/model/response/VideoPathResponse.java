/*
 * Response wrapper with a success flag, return code and description, and a data payload of text
 * plus a video entry listing download and link options, each as url, type and button text;
 * toString gives JSON via Gson.
 */
package com.alnetra.lezhuan.model.response;

import com.google.gson.Gson;

import java.util.List;

public class VideoPathResponse {

    public String retDesc;
    public DataBean data;
    public int retCode;
    public boolean succ;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * DownloadBean and LinkBean have identical fields but stay separate types, one for each JSON
     * list under video.
     */
    public static class DataBean {

        public VideoBean video;
        public String text;

        public static class VideoBean {
            public List<DownloadBean> download;
            public List<LinkBean> link;

            public static class DownloadBean {

                public String url;
                public String type;
                public String buttonText;
            }

            public static class LinkBean {

                public String url;
                public String type;
                public String buttonText;
            }
        }
    }
}
