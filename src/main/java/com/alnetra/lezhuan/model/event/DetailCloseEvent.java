package com.alnetra.lezhuan.model.event;

/**
 * 详情页关闭时，带回频道、位置和评论数
 */
public class DetailCloseEvent {
    private String channelCode;
    private int position;
    private int commentCount;

    public String getChannelCode() {
        return channelCode;
    }

    public int getPosition() {
        return position;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
