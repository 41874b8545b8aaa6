/*
 * Shows a channel's news list with four row layouts, one provider per layout, each built with the
 * channel code. getViewType sorts each item by its ad flag, extra list and thumbnail, and the
 * delegate routes the item to the provider registered for that type. The center-picture provider
 * is kept in a field so callers can reach it.
 */
package com.alnetra.lezhuan.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.provider.news.CenterPicNewsItemProvider;
import com.alnetra.lezhuan.ui.adapter.provider.news.RightPicNewsItemProvider;
import com.alnetra.lezhuan.ui.adapter.provider.news.TextNewsItemProvider;
import com.alnetra.lezhuan.ui.adapter.provider.news.ThreePicNewsItemProvider;
import com.alnetra.lezhuan.utils.ListUtils;
import com.chaychan.adapter.MultipleItemRvAdapter;

import java.util.List;

/**
 * @class NewsListAdapter
 * @describe 资讯列表适配器
 */

public class NewsListAdapter extends MultipleItemRvAdapter<News, BaseViewHolder> {

    public static final int TEXT_NEWS = 100;//文章新闻
    public static final int CENTER_SINGLE_PIC_NEWS = 200;//居中单图新闻
    public static final int RIGHT_PIC_VIDEO_NEWS = 300;//右侧单图视频新闻
    public static final int THREE_PICS_NEWS = 400;//三图新闻

    private String mChannelCode;


    private CenterPicNewsItemProvider centerPicNewsItemProvider;

    public CenterPicNewsItemProvider getCenterPicNewsItemProvider(){
        return centerPicNewsItemProvider;
    }

    public NewsListAdapter(String mChannelCode, @Nullable List<News> data) {
        super(data);
        this.mChannelCode = mChannelCode;

        // Called only after mChannelCode is assigned, since the providers created in
        // registerItemProvider are built with it.
        finishInitialize();
    }

    /**
     * Ads take the centered layout whatever else they hold. Otherwise, empty extras with a
     * thumbnail give the right-picture row, empty extras without a thumbnail give plain text, and
     * non-empty extras give three pictures. Example: is_ad false, extra empty, thumb set yields
     * 300.
     */
    @Override
    protected int getViewType(News news) {
        //根据实体的某个字段来判断是哪种类型
        return news.is_ad ? CENTER_SINGLE_PIC_NEWS :
                ListUtils.isEmpty(news.extra) && !TextUtils.isEmpty(news.thumb)
                        ? RIGHT_PIC_VIDEO_NEWS :
                        ListUtils.isEmpty(news.extra) && TextUtils.isEmpty(news.thumb)
                                ? TEXT_NEWS : THREE_PICS_NEWS;
    }

    @Override
    public void registerItemProvider() {
        // Created during registration and stored before being registered, so the getter returns
        // this same instance the delegate uses.
        centerPicNewsItemProvider = new CenterPicNewsItemProvider(this, mChannelCode);

        mProviderDelegate.registerProvider(new TextNewsItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(centerPicNewsItemProvider);
        mProviderDelegate.registerProvider(new RightPicNewsItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new ThreePicNewsItemProvider(mChannelCode));
    }
}
