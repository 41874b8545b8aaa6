/*
 * Carries share content, with separate links for chat and for moments. The thumbnail byte array is
 * stored by reference, not copied, and all fields are public and mutable.
 */
package com.alnetra.lezhuan.model.entity;

/**
 * 微信分享内容
 */
public class WechatShareModel {
    public String wxUrl;
    public String momentsUrl;
    public String title;
    public String describe;
    public byte[] thumbData;

    public WechatShareModel(String wxUrl, String momentsUrl, String title, String describe, byte[] thumbData) {
        this.wxUrl = wxUrl;
        this.momentsUrl = momentsUrl;
        this.title = title;
        this.describe = describe;
        this.thumbData = thumbData;
    }
}
