/*
 * Serializable pair of title and channel code; MainActivity builds its tabs with the same string
 * in both fields.
 */
package com.alnetra.lezhuan.model.entity;

import java.io.Serializable;

/**
 * 频道
 */
public class Channel implements Serializable {
    public String title;
    public String channelCode;

    public Channel(String title, String channelCode) {
        this.title = title;
        this.channelCode = channelCode;
    }
}
