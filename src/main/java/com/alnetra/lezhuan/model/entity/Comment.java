/*
 * Plain data holder for one comment's text, author name, avatar URL, digg count and creation time.
 */
package com.alnetra.lezhuan.model.entity;

public class Comment {
    public String text;
    public String user_name;
    public int digg_count;
    public String user_profile_image_url;
    public long create_time;
}
