/*
 * Binds WXLoginActivity's WeChat login image, phone-login text and back image, each as a field and
 * as a click source. Clicks are forwarded to onClick through a debouncing listener.
 * findRequiredView throws if any id is missing from the layout. unbind nulls the three fields but
 * leaves the listeners on the views.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetra.lezhuan.R;

public class WXLoginActivity$$ViewBinder<T extends com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wx_login_img, "field 'mImageView' and method 'onClick'");
    target.mImageView = finder.castView(view, R.id.wx_login_img, "field 'mImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.use_phone_login_tv, "field 'mMobileLoginTv' and method 'onClick'");
    target.mMobileLoginTv = finder.castView(view, R.id.use_phone_login_tv, "field 'mMobileLoginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = finder.castView(view, R.id.back_img, "field 'mBackImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.mMobileLoginTv = null;
    target.mBackImg = null;
  }
}
