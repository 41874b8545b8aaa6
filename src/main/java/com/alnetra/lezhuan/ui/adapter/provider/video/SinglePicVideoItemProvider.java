/*
 * Binds ordinary video rows: title, watch count and thumbnail come from the Video item, and the
 * share button opens DialogUtils.showWxShareDialog for the item's id.
 */
package com.alnetra.lezhuan.ui.adapter.provider.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.Video;
import com.alnetra.lezhuan.ui.adapter.VideoListAdapter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.chaychan.adapter.BaseItemProvider;

/**
 * 说明：图片独占一行类型
 */

public class SinglePicVideoItemProvider extends BaseItemProvider<Video, BaseViewHolder> {
    private RecyclerView.Adapter mAdapter;

    public SinglePicVideoItemProvider(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int viewType() {
        return VideoListAdapter.TYPE_DATA;
    }

    @Override
    public int layout() {
        return R.layout.item_video_list;
    }

    @Override
    public void convert(BaseViewHolder helper, final Video item, int position) {
        // ll_title is shown explicitly on every bind, so a recycled view always has its title
        // block visible.
        helper.setVisible(R.id.ll_title, true);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_watch_count, item.click);
        ImageView ivThumb = helper.getView(R.id.video_thumb_img);
        GlideUtils.load(mContext, item.thumb, ivThumb);
        // A new listener is set on each bind, replacing the one from the holder's previous row, so
        // a click shares the item now shown.
        helper.getView(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showWxShareDialog(mContext, item.id);
            }
        });

    }
}
