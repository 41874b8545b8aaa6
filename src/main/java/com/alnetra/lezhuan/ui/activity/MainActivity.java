/*
 * Hosts five pages in a non-swipeable view pager driven by a bottom bar, and turns taps on the
 * already selected tab into refresh requests. Only the home and video pages can refresh this way.
 * Their current channel code goes out in a TabRefreshEvent, and a TabRefreshCompletedEvent later
 * restores the home icon. A sticky MessageEvent opens a gold reward dialog once.
 */
package com.alnetra.lezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.model.event.TabRefreshCompletedEvent;
import com.alnetra.lezhuan.model.event.TabRefreshEvent;
import com.alnetra.lezhuan.ui.adapter.ChannelPagerAdapter;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.fragment.HomeFragment;
import com.alnetra.lezhuan.ui.fragment.MicroFragment;
import com.alnetra.lezhuan.ui.fragment.MineFragment;
import com.alnetra.lezhuan.ui.fragment.VideoFragment;
import com.alnetra.lezhuan.ui.fragment.WebViewFragment;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.bluesky.uikit.NoScrollViewPager;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：首页、视频、微头条、任务、我的
 */
public class MainActivity extends BaseActivity implements BottomBarLayout.OnItemSelectedListener {

    private static final String[] TAB_TITLES = {"首页", "视频", "微头条", "任务", "我的"};

    private NoScrollViewPager mVpContent;
    private BottomBarLayout mBottomBarLayout;
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Kept as fields, not only in mFragments, so onItemSelected can ask them for their current
     * channel code.
     */
    private HomeFragment mHomeFragment = new HomeFragment();
    private VideoFragment mVideoFragment = new VideoFragment();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mVpContent = findViewById(R.id.vp_content);
        mBottomBarLayout = findViewById(R.id.bottom_bar);
    }

    @Override
    public void initData() {
        // Fragment order must match TAB_TITLES: position 0 is home and position 1 is video, which
        // onItemSelected and onTabRefreshCompletedEvent rely on.
        mFragments.add(mHomeFragment);
        mFragments.add(mVideoFragment);
        mFragments.add(new MicroFragment());
        mFragments.add(new WebViewFragment());
        mFragments.add(new MineFragment());
        List<Channel> tabs = new ArrayList<>();
        for (String title : TAB_TITLES) {
            // Each tab title serves as both the title and the channel code handed to the pager
            // adapter.
            tabs.add(new Channel(title, title));
            mBottomBarLayout.addView(new BottomBarItem(this, title, R.mipmap.tab_normal, R.mipmap.tab_selected));
        }
        mVpContent.setAdapter(new ChannelPagerAdapter(mFragments, tabs, getSupportFragmentManager()));
        // A limit equal to the page count (5) keeps every page alive once created, so switching
        // tabs never destroys a page's view.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        mBottomBarLayout.setViewPager(mVpContent);

        // 从通知或推送进入时打开对应的网页
        Bundle bundle = getIntent().getBundleExtra("extrabundle");
        // The bundle is forwarded unchanged to WebViewActivity, which opens on top of the main
        // page.
        if (bundle != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void initListener() {
        mBottomBarLayout.setOnItemSelectedListener(this);
        registerEventBus(this);
    }

    /**
     * 再次点击当前tab时刷新当前频道
     */
    @Override
    public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
        // A change of tab is handled by the bottom bar and the pager; only a tap on the tab that
        // is already selected goes on.
        if (previousPosition != currentPosition) {
            return;
        }
        // Example: tapping home again while on home posts the home fragment's channel with
        // isHomeTab true; positions 2 to 4 post nothing.
        if (currentPosition == 0) {
            EventBus.getDefault().post(new TabRefreshEvent(mHomeFragment.getCurrentChannelCode(), true, bottomBarItem));
        } else if (currentPosition == 1) {
            EventBus.getDefault().post(new TabRefreshEvent(mVideoFragment.getCurrentChannelCode(), false, bottomBarItem));
        }
    }

    /**
     * 刷新结束，首页tab恢复原来的图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabRefreshCompletedEvent(TabRefreshCompletedEvent event) {
        // The home item is always index 0, whichever tab started the refresh; clearing the
        // animation stops the endless rotation that NewsListFragment started.
        BottomBarItem homeItem = mBottomBarLayout.getBottomItem(0);
        homeItem.getImageView().clearAnimation();
        homeItem.setIconSelectedResourceId(R.mipmap.tab_selected);
        // The selected state comes back only if home is still the current tab; otherwise the item
        // shows as unselected.
        homeItem.setStatus(mBottomBarLayout.getCurrentItem() == 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoldRewardEvent(MessageEvent event) {
        // Removing the sticky copy keeps the dialog from showing again when a subscriber registers
        // later.
        EventBus.getDefault().removeStickyEvent(event);
        DialogUtils.showGoldDialog(this, event.reward, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }
}
