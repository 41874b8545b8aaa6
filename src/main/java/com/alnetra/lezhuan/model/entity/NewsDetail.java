/*
 * Article detail payload: title, content, URL and source texts, a play count, publish time as an
 * int, originality flags, and a nested MediaUserBean describing the publishing account.
 */
package com.alnetra.lezhuan.model.entity;

public class NewsDetail {
    public String title;
    public String content;
    public int video_play_count;
    public String url;
    public String source;
    public MediaUserBean media_user;
    public int publish_time;
    public boolean is_original;
    public boolean is_pgc_article;
    public String detail_source;

    public static class MediaUserBean {
        public String avatar_url;
        public String screen_name;
        public String id;
        public boolean no_display_pgc_icon;
    }
}
