/*
 * Looks up the message center's views in the given source and assigns them to a
 * MessageCenterActivity: back icon, refresh layout, message list, title and right-hand text. The
 * back icon and the right text also get click listeners that forward to target.onClick, which
 * picks the action by view id. unbind nulls all five fields but leaves the listeners on the views.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bluesky.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;
import com.alnetra.lezhuan.R;

public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the description names both uses
    // for the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_news, "field 'mRvMessages'");
    target.mRvMessages = finder.castView(view, R.id.rv_news, "field 'mRvMessages'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_author, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'onClick'");
    target.mRightTv = finder.castView(view, R.id.right_tv, "field 'mRightTv'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on the right text does not start two mark-read requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.mRefreshLayout = null;
    target.mRvMessages = null;
    target.mTitleTv = null;
    target.mRightTv = null;
  }
}
