/*
 * Supplies a ViewPager with one fragment per channel, taking each page title from the channel at
 * the same index, so the fragment list and channel list must line up and the channel list must be
 * at least as long as the fragment list.
 */
package com.alnetra.lezhuan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @class ChannelPagerAdapter
 * @package com.alnetra.lezhuan.ui.adapter
 * @describe 频道视图页面适配器
 */

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;//视图页面内容布局视图的Fragment集合
    private List<Channel> mChannels;//频道列表

    public ChannelPagerAdapter(List<BaseFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fm);
        // Null lists become empty ones, so getCount returns 0 instead of throwing.
        this.mFragments = fragments == null ? new ArrayList<BaseFragment>() : fragments;
        this.mChannels = channels == null ? new ArrayList<Channel>() : channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the channel list by fragment position; a shorter channel list throws
        // IndexOutOfBoundsException here.
        return mChannels.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged
        // and request them again through getItem, so a changed fragment list is shown.
        return PagerAdapter.POSITION_NONE;
    }
}
