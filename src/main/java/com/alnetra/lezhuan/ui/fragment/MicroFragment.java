/*
 * Shows a fixed-width tab row over a pager of news list pages, with no presenter. initData fills
 * the channel list from saved JSON or from two string-array resources, and creates one
 * NewsListFragment per channel. initListener builds the adapter from those lists and styles the
 * tab strip, so it needs initData to have run first. Page i and tab i both map to entry i of
 * mSelectedChannels.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bluesky.uikit.NoScrollViewPager;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.ui.adapter.ChannelPagerAdapter;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class MicroFragment extends BaseFragment {
    @Bind(R.id.micro_tab_channel)
    ColorTrackTabLayout mTabChannel;
    @Bind(R.id.micro_vp_content)
    NoScrollViewPager mVpContent;
    /**
     * 选中的频道数据
     */
    private List<Channel> mSelectedChannels = new ArrayList<>();
    /**
     * 未选中的频道数据
     */
    private List<Channel> mUnSelectedChannels = new ArrayList<>();
    private List<BaseFragment> mChannelFragments = new ArrayList<>();

    private Gson mGson = new Gson();
    private ChannelPagerAdapter mChannelPagerAdapter;

    private String[] mChannelCodes;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_micro;
    }

    @Override
    public void initView(View view) {
        KLog.i("initView");
    }

    @Override
    public void initData() {
        KLog.i("initData");
        initChannelData();
        initChannelFragments();
    }

    @Override
    public void initListener() {
        KLog.i("initListener");
        mChannelPagerAdapter = new ChannelPagerAdapter(mChannelFragments, mSelectedChannels, getChildFragmentManager());
        mVpContent.setAdapter(mChannelPagerAdapter);
        // The limit equals the channel count, so all pages stay attached once created.
        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
        mTabChannel.setTabPaddingLeftAndRight(UIUtils.dip2Px(10), UIUtils.dip2Px(10));
        mTabChannel.setupWithViewPager(mVpContent);
        mTabChannel.setSelectedTabIndicatorHeight(0);
        // Fixed mode spreads every tab across the full width instead of letting the row scroll.
        mTabChannel.setTabMode(TabLayout.MODE_FIXED);
        // The tab layout's first child is treated as the strip holding the tabs. Dividers go only
        // between tabs, inset 18dp from the top and bottom.
        LinearLayout tabStrip = (LinearLayout) mTabChannel.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.shape_tablayout_divider_vertical));
        tabStrip.setDividerPadding(UIUtils.dip2Px(18));
    }

    @Override
    public void loadData() {
        KLog.i("loadData");
    }

    /**
     * Saved lists are used only when both keys hold text. Otherwise titles and codes are paired by
     * index from the two resource arrays, and only the selected list is saved. The loop runs over
     * the codes array, so a titles array shorter than it throws, while extra titles are ignored.
     */
    private void initChannelData() {
        final String jsonSelectedChannel = PreUtils.getString("microselectedChannelJson", "");
        final String jsonUnSelectedChannel = PreUtils.getString("microunselectChannelJson", "");
        if (TextUtils.isEmpty(jsonSelectedChannel) || TextUtils.isEmpty(jsonUnSelectedChannel)) {
            String[] channelTitles = getResources().getStringArray(R.array.micro_channel);
            String[] channelCodes = getResources().getStringArray(R.array.micro_channel_code);
            for (int i = 0; i < channelCodes.length; i++) {
                String channelTitle = channelTitles[i];
                String channelCode = channelCodes[i];
                mSelectedChannels.add(new Channel(channelTitle, channelCode));
            }
            String selectedChannelJson = mGson.toJson(mSelectedChannels);
            KLog.i("selectedChannelJson:" + selectedChannelJson);
            PreUtils.putString("microselectedChannelJson", selectedChannelJson);
        } else {
            List<Channel> selectedChannels = mGson.fromJson(jsonSelectedChannel, new TypeToken<List<Channel>>() {
            }.getType());
            List<Channel> unselectedChannels = mGson.fromJson(jsonUnSelectedChannel, new TypeToken<List<Channel>>() {
            }.getType());
            mSelectedChannels.addAll(selectedChannels);
            mUnSelectedChannels.addAll(unselectedChannels);
        }
    }

    private void initChannelFragments() {
        KLog.e("initChannelFragments");
        // The codes are reread from the resource on each call, independent of the channel lists
        // built above.
        mChannelCodes = getResources().getStringArray(R.array.micro_channel_code);
        // One page per selected channel, in list order, each receiving its code under
        // "newschannelCode" just as HomeFragment's pages do.
        for (Channel channel : mSelectedChannels) {
            /****添加每个Item的Fragment，设置传值*****/
            NewsListFragment fragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newschannelCode", channel.channelCode);
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
    }
}
