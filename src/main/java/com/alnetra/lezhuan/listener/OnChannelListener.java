/*
 * Callbacks for a move within a list and for moves to either of two lists, each given start and
 * end positions.
 */
package com.alnetra.lezhuan.listener;

public interface OnChannelListener {

    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);

}
