/*
 * Shows the home screen as a tab strip over a pager of news list pages, one page per selected
 * channel. Channel definitions come from the cached "catsjson" preference; if it is empty, they
 * come from the presenter, whose onSucces caches them. Both paths run initChannelData,
 * initChannelFragments and initAdapter in that order, because the adapter reads the lists the
 * first two fill. The move callbacks edit the selected-channel and fragment lists at the same
 * positions, keeping them index-aligned, then refresh the adapter.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bluesky.uikit.HColorTrackTabLayout;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.listener.OnChannelListener;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.ui.adapter.ChannelPagerAdapter;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.NewsCatsPresenter;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.alnetra.lezhuan.view.INewsCatsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnChannelListener,INewsCatsView {
    @Bind(R.id.tab_channel)
    HColorTrackTabLayout mTabChannel;
    @Bind(R.id.vp_content)
    ViewPager mVpContent;
    @Bind(R.id.iv_operation) //删除与添加频道按钮
            ImageView ivAddChannel;

    /**
     * 选中的频道数据
     */
    private List<Channel> mSelectedChannels = new ArrayList<>();
    /**
     * 未选中的频道数据
     */
    private List<Channel> mUnSelectedChannels = new ArrayList<>();
    /**
     * Parallel to mSelectedChannels: entry i is the page for selected channel i, which
     * getCurrentChannelCode and the move callbacks rely on.
     */
    private List<BaseFragment> mChannelFragments = new ArrayList<>();

    private Gson mGson = new Gson();
    private ChannelPagerAdapter mChannelPagerAdapter;


    @Override
    protected BasePresenter createPresenter() {
        return createNewsCatsPresenter();
    }

    protected NewsCatsPresenter createNewsCatsPresenter(){
        return new NewsCatsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * With no cached category JSON, the presenter is asked for categories and setup waits for
     * onSucces. Otherwise the cached list is parsed and the pages are built at once.
     */
    @Override
    protected void loadData() {
         String jsoncats=PreUtils.getString("catsjson","");
         if(TextUtils.isEmpty(jsoncats)) {
             ((NewsCatsPresenter)presenter). getCatsByDeviceId ();
         }else{
             List<Channel> params = mGson.fromJson(jsoncats, new TypeToken<List<Channel>>() {
             }.getType());
             initChannelData(params);
             initChannelFragments();
             initAdapter();
         }


    }

    @Override
    public void initData() {

    }

    /**
     * The saved arrangement is used only when both stored strings are non-empty. If either is
     * missing, the given categories become the selected list (the same list object, not a copy)
     * and are saved, while the unselected list keeps its current contents.
     */
    private void initChannelData(List<Channel> params) {
        final String jsonSelectedChannel = PreUtils.getString("newselectedChannelJson", "");
        final String jsonUnSelectedChannel = PreUtils.getString("newsunselectChannelJson", "");
        if (TextUtils.isEmpty(jsonSelectedChannel) || TextUtils.isEmpty(jsonUnSelectedChannel)) {
            mSelectedChannels = params;
            String selectedChannelJson = mGson.toJson(mSelectedChannels);
            KLog.i("selectedChannelJson:" + selectedChannelJson);
            PreUtils.putString("newselectedChannelJson", selectedChannelJson);
        } else {
            List<Channel> selectedChannels = mGson.fromJson(jsonSelectedChannel, new TypeToken<List<Channel>>() {
            }.getType());
            List<Channel> unselectedChannels = mGson.fromJson(jsonUnSelectedChannel, new TypeToken<List<Channel>>() {
            }.getType());
            mSelectedChannels.addAll(selectedChannels);
            mUnSelectedChannels.addAll(unselectedChannels);
        }
    }

    /**
     * Builds one NewsListFragment per selected channel in list order, passing the channel code
     * under "newschannelCode", so fragment indices match mSelectedChannels.
     */
    private void initChannelFragments() {
        KLog.e("initChannelFragments");
        for (Channel channel : mSelectedChannels) {
            /****添加首页每个Item的Fragment，设置传值等*****/
            NewsListFragment fragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newschannelCode", channel.channelCode);
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
    }

    private void initAdapter() {
        mChannelPagerAdapter = new ChannelPagerAdapter(mChannelFragments, mSelectedChannels, getChildFragmentManager());
        mVpContent.setAdapter(mChannelPagerAdapter);
        // The limit equals the channel count, so with 8 channels all 8 pages stay attached instead
        // of being recreated when swiped away.
        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
        mTabChannel.setTabPaddingLeftAndRight(UIUtils.dip2Px(10), UIUtils.dip2Px(10));
        mTabChannel.setupWithViewPager(mVpContent);
        // Posted so it runs after layout, when getMeasuredWidth returns real sizes. The tab
        // layout's first child is taken as the tab strip, and its minimum width grows by the
        // icon's width, e.g. 600px + 48px = 648px.
        mTabChannel.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup tabStrip = (ViewGroup) mTabChannel.getChildAt(0);
                tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth() + ivAddChannel.getMeasuredWidth());//修改tab最小宽度
            }
        });

        mTabChannel.setSelectedTabIndicatorHeight(0);
    }

    @Override
    public void initListener() {

    }

    /**
     * The index comes from the pager, so it matches a channel only while the pages and
     * mSelectedChannels stay aligned; on an empty list get throws IndexOutOfBoundsException.
     */
    public String getCurrentChannelCode() {
        int currentItem = mVpContent.getCurrentItem();
        return mSelectedChannels.get(currentItem).channelCode;
    }

    @OnClick({R.id.tv_search, R.id.iv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                break;
            case R.id.iv_operation:
                break;
        }
    }

    /**
     * Reorders the channel and its page together so alignment holds, e.g. moving 0 to 2 on [A,B,C]
     * gives [B,C,A] in both lists.
     */
    @Override
    public void onItemMove(int starPos, int endPos) {
        //将fragments 对应交换位置
        listMove(mSelectedChannels,starPos,endPos);
        listMove(mChannelFragments,starPos,endPos);
        mChannelPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Takes the channel at starPos out of the unselected list, then inserts it at endPos in the
     * selected list and a new page for it at endPos in the fragment list.
     */
    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        //移动数据
        final Channel channel = mUnSelectedChannels.remove(starPos);
        mSelectedChannels.add(endPos, channel);
        //更新Fragment集合
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newschannelCode", channel.channelCode);
        fragment.setArguments(bundle);
        mChannelFragments.add(endPos, fragment);
        mChannelPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Removes at starPos from both the selected and fragment lists, keeping them aligned, and
     * inserts the channel into the unselected list at endPos.
     */
    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {

        //我的频道移到其他频道
        mUnSelectedChannels.add(endPos, mSelectedChannels.remove(starPos));
        mChannelFragments.remove(starPos);
        mChannelPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Removes, then inserts, so endPostion indexes the list after removal. The raw List type lets
     * both the channel and fragment lists use this helper.
     */
    private void listMove(List list, int startPostion, int endPostion) {
        Object item = list.get(startPostion);
        list.remove(startPostion);
        list.add(endPostion, item);


    }

    /**
     * Caches the raw categories first, so the next loadData skips the presenter, then runs the
     * same setup as the cached path.
     */
    @Override
    public void onSucces(List<Channel> data) {
        PreUtils.putString("catsjson",mGson.toJson(data));
        initChannelData(data);
        initChannelFragments();
        initAdapter();
    }

    @Override
    public void onError() {

    }
}
