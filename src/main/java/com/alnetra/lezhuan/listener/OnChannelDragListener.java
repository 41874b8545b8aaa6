/*
 * Adds a drag-start callback, given the touched BaseViewHolder, to OnChannelListener's move
 * callbacks.
 */
package com.alnetra.lezhuan.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener extends OnChannelListener {
    void onStarDrag(BaseViewHolder viewHolder);
}
