/*
 * Shows a video list that sorts each video as ad or ordinary by its is_ad flag and renders it
 * through one of two registered providers, both built with this adapter. The centered-picture
 * provider is kept in a field for callers.
 */
package com.alnetra.lezhuan.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.model.entity.Video;
import com.alnetra.lezhuan.ui.adapter.provider.video.CenterPicVideoItemProvider;
import com.alnetra.lezhuan.ui.adapter.provider.video.SinglePicVideoItemProvider;
import com.chaychan.adapter.MultipleItemRvAdapter;

import java.util.List;

/**
 * @class VideoListAdapter
 * @describe 视频列表适配器
 */

public class VideoListAdapter extends MultipleItemRvAdapter<Video, BaseViewHolder> {

    public static final int TYPE_DATA = 0;//普通视频列表
    public static final int TYPE_AD = 1;//广告视频列表

    private CenterPicVideoItemProvider centerPicVideoItemProvider;

    public CenterPicVideoItemProvider getCenterPicVideoItemProvider(){
        return centerPicVideoItemProvider;
    }

    public VideoListAdapter(@Nullable List<Video> data) {
        super(data);
        // Runs registration, so the provider field is set once the constructor returns.
        finishInitialize();
    }

    @Override
    protected int getViewType(Video video) {
        // Only is_ad decides the type: true gives 1, false gives 0.
        return video.is_ad ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void registerItemProvider() {
        // Kept in a field before registering so the getter and the delegate share one instance.
        centerPicVideoItemProvider = new CenterPicVideoItemProvider(this);

        mProviderDelegate.registerProvider(centerPicVideoItemProvider);
        mProviderDelegate.registerProvider(new SinglePicVideoItemProvider(this));
    }
}
