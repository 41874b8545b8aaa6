/*
 * Binds the profile menu as a sectioned list. Headers go to an empty hook that subclasses can
 * override. Items get a name, an icon loaded through GlideUtils and a hidden unread badge. While
 * binding, it records the adapter position of the message-center item, which callers read through
 * getMessageIndex.
 */
package com.alnetra.lezhuan.ui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.MyMenuEnty;
import com.alnetra.lezhuan.utils.GlideUtils;

import java.util.List;

/**
 * @class MineSectionAdapter
 */

public class MineSectionAdapter extends BaseSectionQuickAdapter {

    /**
     * Stays 0 until the message-center row has been bound at least once, and holds the position
     * from its latest binding.
     */
    private int messageIndex;

    public int getMessageIndex(){
        return messageIndex;
    }


    public MineSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // Every header and item must be a MyMenuEnty, or these casts throw
        // ClassCastException.
        MyMenuEnty entry = (MyMenuEnty) item;
        convertMenu(helper, entry);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MyMenuEnty entry = (MyMenuEnty) item;

        bindMenuItem(helper, entry);
    }

    /**
     * Empty by default, so headers show only whatever their layout holds unless a subclass fills
     * them.
     */
    protected void convertMenu(BaseViewHolder helper, MyMenuEnty item) {

    }

    protected void bindMenuItem(BaseViewHolder helper, MyMenuEnty item) {

        helper.setText(R.id.menu_name_tv, item.t.name);

        GlideUtils.load(mContext, item.t.icon, helper.getView(R.id.img_id));

        if ("消息中心".equals(item.t.name)){
            messageIndex = helper.getAdapterPosition();
        }

        // The badge is hidden on every bind, so any code that shows a count must run after
        // binding.
        helper.setVisible(R.id.unread_count_tv,false);

    }

}
