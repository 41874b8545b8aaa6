/*
 * Supplies a row type for MyMenu items, with view type 100 and the item_text_news layout; convert
 * binds nothing from the item, so the row shows the layout as it was inflated.
 */
package com.alnetra.lezhuan.ui.adapter.provider.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.MyMenu;
import com.chaychan.adapter.BaseItemProvider;

public class MineContentItemProvider extends BaseItemProvider<MyMenu, BaseViewHolder> {

    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_text_news;
    }

    @Override
    public void convert(BaseViewHolder helper, MyMenu item, int position) {

    }

}
