/* Stand-in for BGARefreshLayout: pull-down refresh over a list, the members this app calls. */
package com.bluesky.uikit.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    public enum RefreshStatus { IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int mTouchSlop, mReleaseDistance;
    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mViewHolder;
    private RecyclerView mRecyclerView;
    private RefreshStatus mStatus = RefreshStatus.IDLE;
    private float mDownY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (mViewHolder != null) removeView(mViewHolder.getHeaderView());
        mViewHolder = holder;
        addView(holder.getHeaderView(), 0);
        setStatus(mStatus);
    }

    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        // The list is only stored and used to tell whether it is scrolled to its top. The
        // delegate's onBGARefreshLayoutBeginLoadingMore is never called here, while
        // BGARefreshLayout calls it when the list reaches its end.
        mRecyclerView = recyclerView;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mStatus;
    }

    public void beginRefreshing() {
        if (mStatus == RefreshStatus.REFRESHING) return;
        setStatus(RefreshStatus.REFRESHING);
        if (mDelegate != null) mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        // The header is hidden at once, with none of the scroll-back animation that
        // BGARefreshLayout plays.
        setStatus(RefreshStatus.IDLE);
    }

    private void setStatus(RefreshStatus status) {
        mStatus = status;
        if (mViewHolder != null) mViewHolder.show(status);
    }

    private boolean canPull(float y) {
        return mStatus != RefreshStatus.REFRESHING && y - mDownY > mTouchSlop
                && (mRecyclerView == null || !mRecyclerView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY())) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatus != RefreshStatus.REFRESHING) setStatus(!canPull(ev.getY()) ? RefreshStatus.IDLE
                        : ev.getY() - mDownY > mReleaseDistance ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == RefreshStatus.RELEASE_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) beginRefreshing();
                else if (mStatus != RefreshStatus.REFRESHING) setStatus(RefreshStatus.IDLE);
                break;
        }
        return true;
    }
}
