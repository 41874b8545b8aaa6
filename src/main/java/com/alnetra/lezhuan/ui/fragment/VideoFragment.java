/*
 * Builds the video tab: it loads the channel list from the SharedPreferences cache under
 * Constant.VIDEO_CHANNEL_JSON, or from VideoListPresenter when that cache is empty. initChannels
 * then turns each channel into a VideoListFragment page paired with a tab. initChannels writes to
 * the tab layout and the pager, so initView must have found both views first. mChannels and
 * mChannelFragments stay index-aligned, so page i shows channel i and getCurrentChannelCode maps
 * the pager position back to a channel code.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.ui.adapter.ChannelPagerAdapter;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.VideoListPresenter;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.bluesky.uikit.HColorTrackTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频tab：每个视频频道一个VideoListFragment，频道列表缓存在 videochanneljson
 */
public class VideoFragment extends BaseFragment {

    private HColorTrackTabLayout mTabChannel;
    private ViewPager mVpContent;
    /**
     * Filled only by initChannels, in the same order as mChannelFragments; the adapter and
     * getCurrentChannelCode both index into it.
     */
    private List<Channel> mChannels = new ArrayList<>();
    private List<BaseFragment> mChannelFragments = new ArrayList<>();
    private Gson mGson = new Gson();

    @Override
    protected BasePresenter createPresenter() {
        return new VideoListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View view) {
        mTabChannel = view.findViewById(R.id.tab_channel);
        mVpContent = view.findViewById(R.id.vp_content);
    }

    @Override
    protected void loadData() {
        // The empty default means no cached list. Any cached list skips the network, so the
        // server's channel list is not fetched again while this key holds a value.
        String json = PreUtils.getString(Constant.VIDEO_CHANNEL_JSON, "");
        if (!TextUtils.isEmpty(json)) {
            initChannels(mGson.fromJson(json, new TypeToken<List<Channel>>() {
            }.getType()));
            return;
        }
        ((VideoListPresenter) presenter).getVideoCats(new SubscriberCallBack<List<Channel>>() {
            @Override
            protected void onSuccess(List<Channel> channels) {
                PreUtils.putString(Constant.VIDEO_CHANNEL_JSON, mGson.toJson(channels));
                initChannels(channels);
            }
        });
    }

    private void initChannels(List<Channel> channels) {
        // Appends to both lists rather than replacing them, so this is meant to run once per view.
        mChannels.addAll(channels);
        for (Channel channel : channels) {
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // The channel code reaches each page only through this argument key.
            bundle.putString("newschannelCode", channel.channelCode);
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
        mVpContent.setAdapter(new ChannelPagerAdapter(mChannelFragments, mChannels, getChildFragmentManager()));
        // Keeps every page within the offscreen limit: for example, 6 channels give a limit of 6,
        // which is more than the 5 pages any page can be away from the current one.
        mVpContent.setOffscreenPageLimit(mChannels.size());
        mTabChannel.setTabPaddingLeftAndRight(UIUtils.dip2Px(10), UIUtils.dip2Px(10));
        // Linked only after the adapter is set, so the tabs are built from the channel pages.
        mTabChannel.setupWithViewPager(mVpContent);
    }

    public String getCurrentChannelCode() {
        // Assumes the channels are loaded: before initChannels the current item is 0 and the list
        // is empty, so get throws IndexOutOfBoundsException.
        return mChannels.get(mVpContent.getCurrentItem()).channelCode;
    }
}
