/*
 * User profile with id, name, avatar, mobile, token, reward, alert texts and flags for mobile
 * binding and invites; toString serializes every field to JSON through Gson.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

public class UserEntity {
    public int id;
    public String name;
    public String avatar;
    public String mobile;
    public String token;
    public int reward;
    public String user_alert_txt;
    public String user_alert_url;
    public String user_alert_arrow;
    public boolean need_bind_mobile;
    public boolean had_invite;

    public int user_alert_type;
    /**
     * Kept as text, not a number, so callers must parse it before counting.
     */
    public String unread_count;
    public String invite_code;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
