package com.alnetra.lezhuan.ui.adapter.provider.news;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.utils.UIUtils;
import com.chaychan.adapter.BaseItemProvider;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：新闻条目的基础类型
 */

public abstract class BaseNewsItemProvider extends BaseItemProvider<News, BaseViewHolder> {

    private String mChannelCode;

    /**
     * Loaded ad views are kept by adapter position so that a row bound again reuses its ad.
     * Entries stay until destroyADView clears them.
     */
    protected HashMap<Integer, NativeExpressADView> adViews = new HashMap<Integer, NativeExpressADView>();

    public BaseNewsItemProvider(String channelCode) {
        mChannelCode = channelCode;
    }

    @Override
    public void convert(BaseViewHolder helper, News item, int position) {
        // An ad with no title skips the texts and goes straight to convertContent so it can load.
        // Every other row sets its texts, so a recycled view keeps none of an earlier row's.
        if (!TextUtils.isEmpty(item.title) || !item.is_ad) {
            helper.setText(R.id.tv_title, item.title);//标题
            helper.setText(R.id.tv_time, item.created_at);//时间
            helper.setText(R.id.tv_comment_num, item.click);//点赞
            helper.setText(R.id.tv_author, item.from);//作者
            String tyepName = "";
            // The pinned tag is shown only on the first row. A pinned item anywhere else gets no
            // tag.
            if (helper.getAdapterPosition() == 0 && item.is_top) {
                //是置顶
                tyepName = UIUtils.getString(R.string.to_top);
                helper.setTextColor(R.id.tv_tag, UIUtils.getColor(R.color.color_F96B6B));
            }
            // Visibility is set on every bind so a recycled view never keeps an earlier row's tag
            // showing.
            if (TextUtils.isEmpty(tyepName)) {
                helper.setVisible(R.id.tv_tag, false);
            } else {
                helper.setVisible(R.id.tv_tag, true);
            }
            helper.setText(R.id.tv_tag, tyepName);
        }
        convertContent(helper, item);
    }

    /**
     * 销毁所有的广告视图
     */
    public void destroyADView() {
        // Call this when the list goes away. It destroys every cached ad and empties the cache, so
        // later binds request fresh ads.
        for (Map.Entry<Integer, NativeExpressADView> entry : adViews.entrySet()) {
            NativeExpressADView nativeAdView = entry.getValue();
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
        }
        adViews.clear();
    }

    /**
     * 转化具体类型数据
     *
     * @param helper 基本的布局
     * @param item   数据
     */
    protected abstract void convertContent(BaseViewHolder helper, News item);
}
