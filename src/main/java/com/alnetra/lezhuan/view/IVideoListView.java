package com.alnetra.lezhuan.view;

import com.alnetra.lezhuan.model.entity.VideoEntity;

/**
 * 视频列表view
 */

public interface IVideoListView {

    /**
     * Success delivers the result together with updateTip; failure has its own callback
     * without data.
     */
    void onSuccess(VideoEntity result, String updateTip);

    void onError();
}
