/*
 * Shows one news channel as a paged list, loaded through NewsListPresenter, which answers with
 * onGetNewsListSuccess or onError. A pull refresh resets currentPage to 0 and replaces the list,
 * while load-more raises the page and appends. The refresh layout's REFRESHING status is what
 * tells the two apart in the callbacks. A TabRefreshEvent for this channel starts a refresh from
 * code, and its end posts TabRefreshCompletedEvent so MainActivity can restore the tab icon.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bluesky.uikit.TipView;
import com.bluesky.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.bluesky.uikit.refreshlayout.BGANormalRefreshViewHolder;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.model.event.TabRefreshCompletedEvent;
import com.alnetra.lezhuan.model.event.TabRefreshEvent;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;
import com.alnetra.lezhuan.ui.adapter.provider.news.CenterPicNewsItemProvider;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.NewsListPresenter;
import com.alnetra.lezhuan.utils.ListUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.NetWorkUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.alnetra.lezhuan.view.INewsListView;
import com.chaychan.library.BottomBarItem;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻列表fragment
 */
public class NewsListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate
        , BaseQuickAdapter.RequestLoadMoreListener, INewsListView {

    private TipView mTipView;
    private BGARefreshLayout mRefreshLayout;
    private PowerfulRecyclerView mRvNews;
    protected NewsListAdapter adapter;

    private List<News> mNewsList = new ArrayList<>();
    private String mChannelCode;

    private boolean isClickTabRefreshing;//是否是点击底部按钮刷新
    private boolean isHomeTabRefresh;//是否是首页tab

    /**
     * One rotation shared by all tab refreshes of this page, created on first use.
     */
    private RotateAnimation mRotateAnimation;

    @Override
    protected BasePresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public View getStateViewRoot() {
        // Loading, empty and retry pages are placed inside fl_content instead of over the whole
        // root view.
        return rootView.findViewById(R.id.fl_content);
    }

    @Override
    public void initView(View view) {
        mTipView = view.findViewById(R.id.tip_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRvNews = view.findViewById(R.id.rv_news);
        //绑定刷新控件
        mRefreshLayout.setDelegate(this);
        // A span count of 1 makes the grid a single-column list.
        mRvNews.setLayoutManager(new GridLayoutManager(context, 1));

        // 下拉刷新头部
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The refresh layout's own load-more callback returns false below; paging is driven by the
        // adapter's load-more listener instead.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRvNews);
    }

    @Override
    public void initData() {
        //获取频道ID
        mChannelCode = getArguments().getString("newschannelCode");
    }

    @Override
    public void initListener() {
        // The adapter shares mNewsList by reference, so changes to the list show up after
        // notifyDataSetChanged.
        adapter = new NewsListAdapter(mChannelCode, mNewsList);
        mRvNews.setAdapter(adapter);

        //跳转到新闻详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                News news = mNewsList.get(position);
                HashMap map = new HashMap<>();
                // The id travels as a string in the map given to toWebView along with the relative
                // path.
                map.put("id", news.id + "");
                MyAppUtils.toWebView(context, "/news/view?", "新闻详情", map);
            }
        });

        //打开上拉加载
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRvNews);
        // The next page is requested once the list scrolls to within two items of its end.
        adapter.setPreLoadNumber(2);
    }

    @Override
    protected void loadData() {
        // Runs once, when the page first becomes visible; currentPage is still 0 here.
        stateView.showLoading();
        getNewsList();
    }

    private void getNewsList() {
        ((NewsListPresenter) presenter).getNewsList(mChannelCode, currentPage, pageSize);
    }

    @Override
    public void onGetNewsListSuccess(List<News> newsList, String tipInfo) {
        // Load-more is switched back on here because a refresh turns it off while it runs.
        adapter.setEnableLoadMore(true);
        // On success the completion event goes out only for home-tab refreshes, whereas onError
        // posts it whenever a tab-click refresh is pending.
        if (isHomeTabRefresh) {
            postRefreshCompletedEvent();
        }

        // Nothing shown yet: an empty answer shows the empty page and stops; otherwise the content
        // view replaces the loading page.
        if (ListUtils.isEmpty(mNewsList)) {
            if (ListUtils.isEmpty(newsList)) {
                mRefreshLayout.endRefreshing();
                stateView.showEmpty();
                return;
            }
            stateView.showContent();
        }

        // An empty page ends the refresh spinner, or during load-more marks the end so no further
        // pages are requested.
        if (ListUtils.isEmpty(newsList)) {
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // Both refresh and load-more call getNewsList, so the refresh status decides between
            // replacing and appending.
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                //下拉刷新，替换数据并提示
                mNewsList.clear();
                mNewsList.addAll(newsList);
                mRefreshLayout.endRefreshing();
                // The old items are gone, so the ad view held by the centre-picture provider is
                // released.
                destoryADView();
                mTipView.show(tipInfo);
            } else {
                //上拉加载更多
                adapter.loadMoreComplete();
                mNewsList.addAll(newsList);
            }
            // Example with pageSize 10: first load gives 10 items, load-more at page 1 gives 20,
            // and a refresh resets to page 0 and leaves the new 10.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
        adapter.setEnableLoadMore(true);
        // The tip view is shown without text, and the retry page appears only if no items are
        // shown yet.
        mTipView.show();

        if (ListUtils.isEmpty(mNewsList)) {
            stateView.showRetry();
        }
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            mRefreshLayout.endRefreshing();
        } else {
            // A failure outside refresh counts as a failed load-more.
            adapter.loadMoreFail();
            // The failed page is asked for again on retry; the first page stays at 0.
            if (currentPage > 0) currentPage--;
        }

        // Posted on every error; postRefreshCompletedEvent does nothing unless a tab-click refresh
        // is pending, so the home icon is restored even after a failure.
        postRefreshCompletedEvent();
    }

    /**
     * 发送刷新完成事件
     */
    private void postRefreshCompletedEvent() {
        // Only refreshes started by a tab tap post, and clearing the flag keeps later pull
        // refreshes from posting.
        if (isClickTabRefreshing) {
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            isClickTabRefreshing = false;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Offline, no request is sent and a running refresh spinner is stopped at once.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mTipView.show();
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }
        } else {
            // Restarts at page 0 and turns load-more off, so a load-more request cannot mix with
            // the refresh result; the callbacks turn it back on.
            currentPage = 0;
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
            getNewsList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves load-more to the adapter.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Offline, currentPage is left unchanged, so a retry asks for the same page.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mTipView.show();
            adapter.loadMoreFail();
            return;
        }
        // Raised before the request and lowered again by onError on failure: page 2 becomes 3, and
        // a failure returns it to 2.
        currentPage++;
        KLog.e("currentPage:" + currentPage);
        getNewsList();
    }

    /**
     * 点击底部tab刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TabRefreshEvent event) {
        // Every registered list page gets the event, and only the page whose channel matches goes
        // on.
        if (!event.getChannelCode().equals(mChannelCode)) {
            return;
        }
        // A refresh already running is not restarted.
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mTipView.show();
            return;
        }
        // Set before the refresh starts, so whichever callback ends it posts
        // TabRefreshCompletedEvent.
        isClickTabRefreshing = true;
        //首页tab的图标设置成刷新动画
        if (event.isHomeTab()) {
            BottomBarItem bottomBarItem = event.getBottomBarItem();
            bottomBarItem.setIconSelectedResourceId(R.mipmap.tab_loading);
            bottomBarItem.setStatus(true);
            if (mRotateAnimation == null) {
                // Spins the icon about its centre through 360 degrees every 800 ms, repeating
                // until MainActivity clears the animation.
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
        // Scrolls to the top so the refresh header is visible; while the status is REFRESHING, the
        // result replaces the list instead of appending.
        mRvNews.scrollToPosition(0);
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so tab events posted while the page is stopped
        // are missed.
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
        // Also releases the ad view when the fragment goes away.
        destoryADView();
    }

    private void destoryADView() {
        CenterPicNewsItemProvider centerPicNewsItemProvider = adapter.getCenterPicNewsItemProvider();
        // The provider may be null, and then there is nothing to release.
        if (centerPicNewsItemProvider != null) {
            centerPicNewsItemProvider.destroyADView();
        }
    }
}
