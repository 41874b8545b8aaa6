/*
 * Immutable event posted by MainActivity when the selected bottom tab is tapped again.
 * NewsListFragment reacts only when channelCode matches its own channel. It uses isHomeTab and the
 * bottom item to animate that tab's icon while the refresh runs.
 */
package com.alnetra.lezhuan.model.event;

import com.chaychan.library.BottomBarItem;

/**
 * 再次点击选中的底部tab时刷新当前频道
 */
public class TabRefreshEvent {
    private String channelCode;
    private boolean isHomeTab;
    private BottomBarItem bottomBarItem;

    public TabRefreshEvent(String channelCode, boolean isHomeTab, BottomBarItem bottomBarItem) {
        this.channelCode = channelCode;
        this.isHomeTab = isHomeTab;
        this.bottomBarItem = bottomBarItem;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public boolean isHomeTab() {
        return isHomeTab;
    }

    public BottomBarItem getBottomBarItem() {
        return bottomBarItem;
    }
}
