/*
 * Binds title-only news rows; BaseNewsItemProvider.convert sets title, time, count, author and top
 * tag, so convertContent adds nothing.
 */
package com.alnetra.lezhuan.ui.adapter.provider.news;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;

/**
 * 说明：新闻标题类型
 */

public class TextNewsItemProvider extends BaseNewsItemProvider {

    public TextNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        // Same view type and layout as MineHeaderItemProvider.
        return NewsListAdapter.TEXT_NEWS;
    }

    @Override
    public int layout() {
        return R.layout.item_text_news;
    }

    @Override
    protected void convertContent(BaseViewHolder helper, News item) {
    }
}
