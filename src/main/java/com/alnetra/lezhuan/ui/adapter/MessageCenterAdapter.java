/*
 * Binds each message entity into one row of item_message_center by copying its title, content and
 * creation time as text; the base adapter holds the data list and calls convert for each row it
 * displays.
 */
package com.alnetra.lezhuan.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.MessageEntity;

import java.util.List;

/**
 * @class MessageCenterAdapter
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public MessageCenterAdapter(@Nullable List<MessageEntity> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        helper.setText(R.id.title_tv, item.title);
        helper.setText(R.id.content_tv, item.content);
        // created_at is shown exactly as stored, with no date formatting.
        helper.setText(R.id.create_at_tv, item.created_at);
    }
}
