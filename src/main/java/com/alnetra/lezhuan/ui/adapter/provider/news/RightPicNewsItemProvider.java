/*
 * Binds news rows with one thumbnail: texts come from BaseNewsItemProvider.convert, and
 * convertContent hides the duration block and loads item.thumb into iv_img with GlideUtils.
 */
package com.alnetra.lezhuan.ui.adapter.provider.news;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;
import com.alnetra.lezhuan.utils.GlideUtils;

/**
 * 说明：带单张图片的类型
 */

public class RightPicNewsItemProvider extends BaseNewsItemProvider {

    public RightPicNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return NewsListAdapter.RIGHT_PIC_VIDEO_NEWS;
    }

    @Override
    public int layout() {
        return R.layout.item_pic_video_news;
    }

    @Override
    protected void convertContent(BaseViewHolder helper, News item) {
        // The duration block is hidden on every bind, so this row type never shows it.
        helper.setVisible(R.id.ll_duration, false);
        GlideUtils.load(mContext, item.thumb, helper.getView(R.id.iv_img));//图片
    }
}
