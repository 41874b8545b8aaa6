/* Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder: a text header, the members this app calls. */
package com.bluesky.uikit.refreshlayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {
    private final TextView mHeader;
    private String mPullDownText = "下拉刷新", mReleaseText = "释放更新", mRefreshingText = "加载中...";

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        // isLoadingMoreEnabled is ignored, so no load-more footer is built, while the
        // BGARefreshLayout holder builds one when it is true. The header here is text only, with
        // no arrow or spinner.
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f)));
        mHeader.setVisibility(View.GONE);
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mHeader.setBackgroundColor(ContextCompat.getColor(mHeader.getContext(), colorRes));
    }

    public void setPullDownRefreshText(String text) {
        mPullDownText = text;
    }

    public void setReleaseRefreshText(String text) {
        mReleaseText = text;
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
    }

    View getHeaderView() {
        return mHeader;
    }

    void show(BGARefreshLayout.RefreshStatus status) {
        mHeader.setVisibility(status == BGARefreshLayout.RefreshStatus.IDLE ? View.GONE : View.VISIBLE);
        mHeader.setText(status == BGARefreshLayout.RefreshStatus.PULL_DOWN ? mPullDownText
                : status == BGARefreshLayout.RefreshStatus.RELEASE_REFRESH ? mReleaseText : mRefreshingText);
    }
}
