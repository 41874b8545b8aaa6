/*
 * Shows one channel's videos in a pull-to-refresh RecyclerView that fetches further pages as the
 * user scrolls. The first load uses the channel's cached response if there is one, and otherwise
 * asks VideoListPresenter. Replies come back through onSuccess or onError, which tell a pull-down
 * refresh from a load-more by the refresh layout's status. mVideoList is the adapter's own list,
 * so each change to it is followed by notifyDataSetChanged. A bottom-tab TabRefreshEvent for this
 * channel scrolls to the top and starts a refresh, and a TabRefreshCompletedEvent is posted once
 * that request ends.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.bluesky.uikit.TipView;
import com.bluesky.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.bluesky.uikit.refreshlayout.BGANormalRefreshViewHolder;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.Video;
import com.alnetra.lezhuan.model.entity.VideoEntity;
import com.alnetra.lezhuan.model.entity.VideoRecord;
import com.alnetra.lezhuan.model.event.DetailCloseEvent;
import com.alnetra.lezhuan.model.event.TabRefreshCompletedEvent;
import com.alnetra.lezhuan.model.event.TabRefreshEvent;
import com.alnetra.lezhuan.ui.adapter.VideoListAdapter;
import com.alnetra.lezhuan.ui.adapter.provider.video.CenterPicVideoItemProvider;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.VideoListPresenter;
import com.alnetra.lezhuan.utils.ListUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.NetWorkUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.alnetra.lezhuan.utils.VideoRecordHelper;
import com.alnetra.lezhuan.view.IVideoListView;
import com.chaychan.library.BottomBarItem;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频列表fragment
 */

public class VideoListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate
        , BaseQuickAdapter.RequestLoadMoreListener, IVideoListView{

    private static final String TAG = VideoListFragment.class.getSimpleName();
    @Bind(R.id.tip_view) TipView mTipView;
    @Bind(R.id.refresh_layout) BGARefreshLayout mRefreshLayout;
    @Bind(R.id.fl_content) FrameLayout mFlContent;
    @Bind(R.id.rv_news) PowerfulRecyclerView mRvNews;
    protected VideoListAdapter adapter;

    /**
     * The same instance is handed to the adapter in initListener, so it is changed in place and
     * never replaced.
     */
    private List<Video> mVideoList = new ArrayList<>();
    private String mChannelCode;
    private VideoRecord mVideoRecord;
    /**
     * Copied from the bd of each successful response and sent back with every following request;
     * it stays null until the first network success, and the cached path does not set it.
     */
    private String mbd;
    private Gson mGson = new Gson();

    private boolean isRecommendChannel;//是不是推荐频道
    private boolean isClickTabRefreshing;//是否是点击底部按钮刷新
    private boolean isHomeTabRefresh;//是否是首页tab

    /**
     * Built lazily on the first home-tab refresh and reused for later ones.
     */
    private RotateAnimation mRotateAnimation;

    @Override
    protected BasePresenter createPresenter() {
        return createVideoListPresenter();
    }

    protected VideoListPresenter createVideoListPresenter() {
        return new VideoListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public View getStateViewRoot() {
        return mFlContent;
    }

    @Override
    public void initView(View view) {
        //绑定刷新控件
        mRefreshLayout.setDelegate(this);
        // A grid with a span count of 1 lays items out as a single column.
        mRvNews.setLayoutManager(new GridLayoutManager(context, 1));

        // 下拉刷新头部
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);// 设置刷新控件背景颜色
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));// 设置下拉下拉刷新文本
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));// 设置释放刷新文本
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));// 设置正在刷新文本
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);// 设置下拉刷新控件
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRvNews);
    }

    @Override
    public void initData() {
        //获取频道ID
        mChannelCode = getArguments().getString("newschannelCode");
        KLog.i("NewsListFragment==>channelId:"+mChannelCode);
    }

    @Override
    public void initListener() {
        adapter = new VideoListAdapter(mVideoList);
        mRvNews.setAdapter(adapter);

        //跳转到webView
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position can index mVideoList directly because the adapter displays that
                // same list.
                Video video = mVideoList.get(position);
                HashMap map = new HashMap<>();
                map.put("id", video.id + "");
                map.put("ext", video.ext);
                MyAppUtils.toWebView(context, "/video/view?", "视频详情", map);
            }
        });

        //打开上拉加载
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this,mRvNews);
        //预加载
        adapter.setPreLoadNumber(2);
    }

    /**
     * Cache first: a cached record is shown without any request. Otherwise a request is made only
     * when MyAppUtils.getDvid() is non-empty, and without one the retry view is shown.
     */
    @Override
    protected void loadData() {
        // 显示加载中视图
        stateView.showLoading();

        //从本地缓存中获取(本地缓存优先原则)
	    mVideoRecord = VideoRecordHelper.getLastVideoRecord(mChannelCode);

        if (mVideoRecord==null){
            //如果本地缓存没有数据，则走网络请求
            mVideoRecord = new VideoRecord();
            if (!TextUtils.isEmpty(MyAppUtils.getDvid())){
                getVideoList();
            } else {
                stateView.showRetry();
            }
        }else{
            // The cache holds only the newest response saved in onSuccess, so after a load-more of
            // page 2 only page 2's items come back here.
            VideoEntity tempVideoEntity = VideoRecordHelper.convertToVideoEntry(mVideoRecord.getJson());
            //刷新界面
            mVideoList.addAll(tempVideoEntity.list);
            adapter.notifyDataSetChanged();
            stateView.showContent();
        }
    }

    /**
     * Load-more was disabled when the refresh began and is enabled again here, as well as in
     * onError.
     */
    @Override
    public void onSuccess(VideoEntity videoEntity, String msg) {
        //重新加载出来后，更新上拉事件可点
        adapter.setEnableLoadMore(true);
        //如果是首页刷新结束
        if(isHomeTabRefresh){
            postRefreshCompletedEvent();
        }

        mbd = videoEntity.bd;

        // If nothing is shown and nothing arrived, the empty view is shown and the method returns
        // before the refresh and load-more handling below.
        if(ListUtils.isEmpty(mVideoList)) {
            if(ListUtils.isEmpty(videoEntity.list)){
                mRefreshLayout.endRefreshing();
                stateView.showEmpty();
                return;
            }
            stateView.showContent();
        }

        // An empty page ends a pull-down. On load-more it calls loadMoreEnd, which marks that
        // there are no more pages.
        if(ListUtils.isEmpty(videoEntity.list)) {
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            } else {
                //停止刷新
                adapter.loadMoreEnd();
            }
        }else{
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                // A refresh replaces the whole list rather than adding to it.
                mVideoList.clear();
                mVideoList.addAll(0,videoEntity.list);
                mRefreshLayout.endRefreshing();

                // Any ad view held by the centre-picture item provider is destroyed before the
                // fresh items are shown.
                destoryADView();
                //下拉刷新
                mTipView.show(msg);

            }else{
                //停止刷新
                adapter.loadMoreComplete();
                //列表添加数据（上拉加载更多）
                mVideoList.addAll(videoEntity.list);
            }
            adapter.notifyDataSetChanged();

            //将数据缓存到本地
            VideoRecordHelper.save(mChannelCode, mGson.toJson(videoEntity));
        }
    }

    @Override
    public void onError() {
        // Re-enabled here as in onSuccess, so a failed refresh does not leave load-more switched
        // off.
        adapter.setEnableLoadMore(true);
        //请求失败
        mTipView.show();

        if (ListUtils.isEmpty(mVideoList) ) {
            stateView.showRetry();
        }
        // A failed pull-down only ends the refresh animation, while a failed load-more also gives
        // back the page that loadMoreData added. For example, going from 2 to 3 and failing
        // returns to 2, so the next attempt asks for 3 again.
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            mRefreshLayout.endRefreshing();
        } else {
            //加载失败
            KLog.e("loadMoreFail" );
            adapter.loadMoreFail();
            // The failed page is asked for again on retry; the first page stays at 0.
            if (currentPage > 0) currentPage--;
        }

        // Unlike onSuccess, this posts whether or not the refresh came from the home tab.
        postRefreshCompletedEvent();
    }

    /**
     * 发送刷新完成事件
     */
    private void postRefreshCompletedEvent(){
        // The flag is cleared after posting, so a single tab click yields at most one completed
        // event.
        if(isClickTabRefreshing){
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            isClickTabRefreshing = false;
        }
    }

    /**
     * Called when a pull-down starts, including one started by beginRefreshing in onRefreshEvent.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新
        if (!NetWorkUtils.isNetworkAvailable(context)){
            mTipView.show();

            if(mRefreshLayout.getCurrentRefreshStatus()==BGARefreshLayout.RefreshStatus.REFRESHING){
                mRefreshLayout.endRefreshing();
            }

        }else{
            // A refresh always asks for the first page again, and load-more stays disabled until
            // onSuccess or onError enables it.
            currentPage = 0;

            //上拉加载停止
            adapter.loadMoreComplete();

            //重新加载的时候，禁止上拉加载事件
            adapter.setEnableLoadMore(false);

            //获取最新数据
            getVideoList();

        }
    }

    /**
     * The presenter's reply arrives through onSuccess or onError.
     */
    private void getVideoList() {
        ((VideoListPresenter) presenter).getVideoList(mChannelCode, currentPage, pageSize, mbd);
    }

    /**
     * Returning false leaves the refresh layout's own load-more unused, because paging is driven
     * by the adapter through onLoadMoreRequested.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        //上拉加载更多
        loadMoreData();
    }

    private void loadMoreData() {
        KLog.e("currentPage:" + currentPage);
        // When offline, no page is requested and currentPage is left unchanged.
        if (!NetWorkUtils.isNetworkAvailable(context)){
            mTipView.show();
            if(mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING){
                mRefreshLayout.endRefreshing();
            }else{
                adapter.loadMoreFail();
            }

            return;
        }else{
            // The page number is raised before the request, and onError lowers it again if the
            // request fails.
            currentPage++;
            //加载中
            getVideoList();
        }

    }

    /**
     * 首页点击刷新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TabRefreshEvent event){
        // Every list fragment gets the event, so each one ignores those meant for another channel.
        if(!event.getChannelCode().equals(mChannelCode)){
            return;
        }
        //如果是刷新中，则不再刷新
        if(mRefreshLayout.getCurrentRefreshStatus()==BGARefreshLayout.RefreshStatus.REFRESHING){
            return;
        }
        //如果无网络
        if (!NetWorkUtils.isNetworkAvailable(context)){
            mTipView.show();
            return;
        }
        // Set before the refresh starts so that onSuccess or onError can post the completed event.
        isClickTabRefreshing = true;
        //如果是首页，则顶部图标设置成刷新动画
        if(event.isHomeTab()){
            BottomBarItem bottomBarItem = event.getBottomBarItem();
            // The selected tab icon is swapped for a loading icon that spins about its centre, one
            // full turn every 800 ms and repeating without end.
            bottomBarItem.setIconSelectedResourceId(R.mipmap.tab_loading);
            bottomBarItem.setStatus(true);
            if(mRotateAnimation==null) {
                mRotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(800);
                mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            }
            ImageView imageView = bottomBarItem.getImageView();
            imageView.setAnimation(mRotateAnimation);
            imageView.startAnimation(mRotateAnimation);
        }

        isHomeTabRefresh = event.isHomeTab();
        // Scrolls to the top first so the refresh header is in view when the pull-down begins.
        mRvNews.scrollToPosition(0);
        mRefreshLayout.beginRefreshing();
    }

    /**
     * 从详情关闭时
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDetailCloseEvent(DetailCloseEvent event){
        if(!event.getChannelCode().equals(mChannelCode)){
            return;
        }
        int position = event.getPosition();
        Video item = mVideoList.get(position);

        mVideoList.set(position, item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means events are only handled while
        // the fragment is started.
        super.onStart();
        //鉴别该方法将会对该fragment中所有被该注释修饰的方法进行订阅
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.e("onDestroy"+mChannelCode);
        destoryADView();
    }

    /**
     * The adapter may have no centre-picture provider, hence the null check.
     */
    private void destoryADView() {
        CenterPicVideoItemProvider centerPicVideoItemProvider = adapter.getCenterPicVideoItemProvider();
        if(centerPicVideoItemProvider!=null) {
            centerPicVideoItemProvider.destroyADView();
        }
    }

}
