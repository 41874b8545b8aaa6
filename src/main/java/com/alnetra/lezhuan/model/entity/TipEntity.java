/*
 * Describes a tip by type, display template and info, web, download and open URLs, package and app
 * names, and an integer display duration.
 */
package com.alnetra.lezhuan.model.entity;

public class TipEntity {
    public String type;
    public String display_template;
    public String display_info;
    public String web_url;
    public String download_url;
    public String package_name;
    public String open_url;
    public String app_name;
    public int display_duration;

}
