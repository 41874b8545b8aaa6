package com.alnetra.lezhuan.ui.adapter.provider.news;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.bumptech.glide.Glide;

public class ThreePicNewsItemProvider extends BaseNewsItemProvider {

    public ThreePicNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return NewsListAdapter.THREE_PICS_NEWS;
    }

    @Override
    public int layout() {
        return R.layout.item_three_pics_news;
    }

    @Override
    protected void convertContent(BaseViewHolder helper, News item) {
        helper.setText(R.id.tv_comment_num, item.click);//点赞
        // extra must hold at least one image, or this call throws. The second and third images
        // load only when the list is long enough; otherwise their slots are cleared.
        GlideUtils.load(mContext, item.extra.get(0), helper.getView(R.id.iv_img1));//图片
        if (item.extra.size() >= 2) {
            GlideUtils.load(mContext, item.extra.get(1), helper.getView(R.id.iv_img2));//图片
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_img2));
        }
        if (item.extra.size() >= 3) {
            GlideUtils.load(mContext, item.extra.get(2), helper.getView(R.id.iv_img3));//图片
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_img3));
        }
    }
}
