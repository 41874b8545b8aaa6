/*
 * Message center screen: a pull-to-refresh list of messages, loaded a page at a time through
 * MessageCenterPresenter, plus a button that marks all messages read. A refresh, including the one
 * started from initListener, resets the page to 0 and replaces the list. Reaching the end of the
 * list makes the adapter request the next page, which is appended. Both paths share getMessages,
 * which tells them apart by whether the refresh layout is refreshing at that moment.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bluesky.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.bluesky.uikit.refreshlayout.BGANormalRefreshViewHolder;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.MessageEntity;
import com.alnetra.lezhuan.model.event.UnReadEvent;
import com.alnetra.lezhuan.model.response.ExceptionHandle;
import com.alnetra.lezhuan.ui.adapter.MessageCenterAdapter;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.MessageCenterPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.ListUtils;
import com.alnetra.lezhuan.utils.UIUtils;
import com.github.nukc.stateview.StateView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MessageCenterActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.rv_news)
    PowerfulRecyclerView mRvMessages;

    @Bind(R.id.tv_author)
    TextView mTitleTv;

    @Bind(R.id.right_tv)
    TextView mRightTv;

    private MessageCenterAdapter mMessageCenterAdapter;
    /**
     * Handed to the adapter in initListener and never reassigned, so every change must mutate this
     * instance for the adapter to see it.
     */
    private ArrayList<MessageEntity> messageList = new ArrayList<>();

    /**
     * Page last requested, where 0 is the first page. A refresh resets it, a load-more raises it
     * before asking, and a failed load-more lowers it again.
     */
    private int mPage = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createMessageCenterPresenter();
    }

    protected MessageCenterPresenter createMessageCenterPresenter() {
        return new MessageCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView() {
        super.initView();

        // Wraps the refresh layout so loading, empty, retry and content states can be swapped in
        // over it. getMessages and handlerMessageError switch among these states.
        stateView = StateView.inject(mRefreshLayout);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);


        mTitleTv.setText(getString(R.string.message_inform));
        mRightTv.setText(getString(R.string.micro_message_all_read));


        mRefreshLayout.setDelegate(this);
        mRvMessages.setLayoutManager(new GridLayoutManager(this, 1));

        // 设置下拉刷新和上拉加载更多的风格  
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        // 设置下拉刷新控件的背景颜色资源id  
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRvMessages);
    }

    @Override
    public void initData() {

    }

    private void getMessages(int page) {
        KLog.e("page:" + page);

        ((MessageCenterPresenter) presenter).getMessage(page, new SubscriberCallBack<List<MessageEntity>>() {
            @Override
            protected void onSuccess(List<MessageEntity> messageEntities) {
                // Re-enables paging, which onBGARefreshLayoutBeginRefreshing turned off while the
                // refresh ran.
                mMessageCenterAdapter.setEnableLoadMore(true);

                // Nothing on screen and nothing returned means the empty state. If the list
                // already holds items, an empty result ends a refresh but leaves the old items in
                // place, and during a load-more it tells the adapter there are no more pages.
                if (ListUtils.isEmpty(messageList) && ListUtils.isEmpty(messageEntities)) {
                    //两个都是空，说明没有数据
                    mRefreshLayout.endRefreshing();
                    stateView.showEmpty();

                } else {
                    //有数据
                    stateView.showContent();

                    if (ListUtils.isEmpty(messageEntities)) {
                        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                            //刷新至顶部
                            mRefreshLayout.endRefreshing();

                        } else {
                            //没有下一页数据了
                            mMessageCenterAdapter.loadMoreEnd();
                        }

                    } else {
                        // The refresh status decides the mode. A refresh replaces the whole list
                        // with page 0; otherwise the page is appended, so 20 items plus a page of
                        // 10 gives 30.
                        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                            //下拉刷新，替换全部数据
                            messageList.clear();
                            messageList.addAll(0, messageEntities);
                            mRefreshLayout.endRefreshing();

                        } else {
                            //加载更多
                            mMessageCenterAdapter.loadMoreComplete();
                            messageList.addAll(messageEntities);
                        }

                        //更新数据
                        mMessageCenterAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            protected void onFailure() {
                handlerMessageError();
            }
        });
    }

    /**
     * During a refresh only the spinner is stopped and mPage stays 0. A failed load-more marks the
     * adapter's footer as failed and steps mPage back: if pages 0 and 1 loaded and page 2 failed,
     * mPage returns to 1. Retry is shown only when the list is empty.
     */
    private void handlerMessageError() {
        mMessageCenterAdapter.setEnableLoadMore(true);
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            mRefreshLayout.endRefreshing();
        } else {
            mMessageCenterAdapter.loadMoreFail();
            // The failed page is asked for again on retry.
            mPage--;
        }

        if (ListUtils.isEmpty(messageList)) {
            stateView.showRetry();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter must exist before beginRefreshing, because the refresh callback calls
        // loadMoreComplete and setEnableLoadMore on it.
        mMessageCenterAdapter = new MessageCenterAdapter(messageList);
        mRvMessages.setAdapter(mMessageCenterAdapter);

        //监听
        mMessageCenterAdapter.setEnableLoadMore(true);
        mMessageCenterAdapter.setOnLoadMoreListener(this, mRvMessages);

        //刷新第0页
        mRefreshLayout.beginRefreshing();
    }

    @OnClick({R.id.iv_back, R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            //点击全部已阅
            case R.id.right_tv:
                doRead();
                break;

            default:
        }
    }

    /**
     * Marks every message read through the presenter and reports the server's reply. The loading
     * dialog opened in onStart is closed in onError and onNext, because onCompleted does nothing.
     */
    private void doRead() {
        ((MessageCenterPresenter) presenter).makeread(new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.showLoadingDialog(MessageCenterActivity.this);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.dismissDialog();
                UIUtils.showToast(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(String s) {
                DialogUtils.dismissDialog();
                try {
                    // The reply is JSON text. A status of 200 counts as success and posts an
                    // UnReadEvent on the event bus. Any other status only shows the message,
                    // including a missing status, for which optInt gives 0. Text that is not JSON
                    // lands in the catch.
                    JSONObject object = new JSONObject(s);
                    String msg = object.optString("message");
                    int code = object.optInt("status");

                    if (code == 200) {
                        //成功
                        UIUtils.showToast(msg);

                        //发起未读/已读事件
                        EventBusUtils.postUnReadEvent(new UnReadEvent());

                    } else {
                        //失败
                        UIUtils.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UIUtils.showToast(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh always restarts at page 0. Paging is closed and its footer reset first, so a
        // load-more cannot start while this request runs.
        mPage = 0;
        mMessageCenterAdapter.loadMoreComplete();
        mMessageCenterAdapter.setEnableLoadMore(false);
        getMessages(mPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false keeps the refresh layout from running its own load-more, so paging is
        // driven only by the adapter through onLoadMoreRequested.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so mPage names the page being fetched;
        // handlerMessageError undoes this if the request fails.
        mPage++;
        KLog.e("currentPage;" + mPage);
        getMessages(mPage);
    }
}
