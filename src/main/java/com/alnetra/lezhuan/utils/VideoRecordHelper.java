/*
 * Caches one list JSON per channel in PreUtils, under "videorecord_" plus the channel code. The
 * JSON is wrapped in a VideoRecord and stored as that record's JSON.
 */
package com.alnetra.lezhuan.utils;

import com.alnetra.lezhuan.model.entity.VideoEntity;
import com.alnetra.lezhuan.model.entity.VideoRecord;
import com.google.gson.Gson;

/**
 * 视频列表的本地缓存，每个频道保存最近一次的列表
 */
public class VideoRecordHelper {

    private static final String KEY_PREFIX = "videorecord_";

    public static VideoRecord getLastVideoRecord(String channelCode) {
        String json = PreUtils.getString(KEY_PREFIX + channelCode, "");
        // StringTools.isEmpty also turns a stored "null" text into no record.
        if (StringTools.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, VideoRecord.class);
    }

    public static VideoEntity convertToVideoEntry(String json) {
        return new Gson().fromJson(json, VideoEntity.class);
    }

    public static void save(String channelCode, String json) {
        // Overwrites the previous record for that channel.
        PreUtils.putString(KEY_PREFIX + channelCode, new Gson().toJson(new VideoRecord(json)));
    }
}
