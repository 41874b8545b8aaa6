/*
 * Looks up the login screen's views in the given source and assigns them to a LoginActivity: the
 * phone field, the password field and the title. The login button and back icon both get click
 * listeners that forward to target.onClick, which tells them apart by view id. bind must run
 * before the activity touches these fields, and unbind clears them afterwards.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetra.lezhuan.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed id shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.login_phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.login_phone_et, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.login_pwd_et, "field 'mPwdEt'");
    target.mPwdEt = finder.castView(view, R.id.login_pwd_et, "field 'mPwdEt'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_author, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
    target.mPhoneEt = null;
    target.mPwdEt = null;
    target.mTitle = null;
  }
}
