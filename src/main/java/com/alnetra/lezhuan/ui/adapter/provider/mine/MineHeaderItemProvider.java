/*
 * Binds a text-only news row under the TEXT_NEWS view type with the item_text_news layout;
 * BaseNewsItemProvider.convert fills the text fields and tag, and convertContent adds nothing.
 */
package com.alnetra.lezhuan.ui.adapter.provider.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;
import com.alnetra.lezhuan.ui.adapter.provider.news.BaseNewsItemProvider;

public class MineHeaderItemProvider extends BaseNewsItemProvider {

    public MineHeaderItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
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
