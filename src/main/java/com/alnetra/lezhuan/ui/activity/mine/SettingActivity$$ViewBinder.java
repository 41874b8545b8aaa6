/*
 * Attaches SettingActivity's three view fields and wires the logout button, the cache-clear row
 * and the back icon to its single onClick. Each lookup is required, so an id missing from the
 * layout fails when bind runs. Clicks pass through a debouncing listener, so a burst of taps is
 * dispatched once. unbind clears only the fields; clear_rv and iv_back have no field and keep
 * their listeners.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetra.lezhuan.R;

public class SettingActivity$$ViewBinder<T extends com.alnetra.lezhuan.ui.activity.mine.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version_tv, "field 'mAppVersionTv'");
    target.mAppVersionTv = finder.castView(view, R.id.app_version_tv, "field 'mAppVersionTv'");
    view = finder.findRequiredView(source, R.id.login_out_btn, "field 'mLoginOutBtn' and method 'onClick'");
    target.mLoginOutBtn = finder.castView(view, R.id.login_out_btn, "field 'mLoginOutBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_author is the title text id, which RegisterActivity also binds as its screen title.
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_author, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.clear_rv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAppVersionTv = null;
    target.mLoginOutBtn = null;
    target.mTvTitle = null;
  }
}
