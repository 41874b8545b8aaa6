/*
 * Offers a channel code and a position through getters only; no code in this class assigns either
 * field.
 */
package com.alnetra.lezhuan.model.event;

/**
 * 详情页关闭时，带回频道和位置
 */
public class DetailCloseEvent {
    private String channelCode;
    private int position;

    public String getChannelCode() {
        return channelCode;
    }

    public int getPosition() {
        return position;
    }
}
