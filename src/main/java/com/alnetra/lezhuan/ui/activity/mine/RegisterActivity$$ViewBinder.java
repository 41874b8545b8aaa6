/*
 * Connects the views of the register layout to RegisterActivity's fields and sends their clicks to
 * its onClick handler. bind looks up each view by resource id through the ButterKnife Finder,
 * casts it to the field's type and stores it on the target. Three of the views also get a
 * debounced click listener that forwards to target.onClick. unbind clears the same ten fields, so
 * the activity keeps no view references after teardown. bind must run after the layout is
 * inflated, because every lookup here is required.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetra.lezhuan.R;

public class RegisterActivity$$ViewBinder<T extends com.alnetra.lezhuan.ui.activity.mine.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field in that error. A layout missing any of these ids therefore fails at bind time instead
    // of leaving a null field for later.
    view = finder.findRequiredView(source, R.id.login_phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.login_phone_et, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.login_validate_et, "field 'mValidateEt'");
    target.mValidateEt = finder.castView(view, R.id.login_validate_et, "field 'mValidateEt'");
    view = finder.findRequiredView(source, R.id.get_validate_code_tv, "field 'mGetValidateCodeEt' and method 'onClick'");
    target.mGetValidateCodeEt = finder.castView(view, R.id.get_validate_code_tv, "field 'mGetValidateCodeEt'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_pwd_et, "field 'mSettingPwdEt'");
    target.mSettingPwdEt = finder.castView(view, R.id.setting_pwd_et, "field 'mSettingPwdEt'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_et, "field 'mConfirmPwdEt'");
    target.mConfirmPwdEt = finder.castView(view, R.id.confirm_pwd_et, "field 'mConfirmPwdEt'");
    view = finder.findRequiredView(source, R.id.invitation_code_et, "field 'mInvitationCodeEt'");
    target.mInvitationCodeEt = finder.castView(view, R.id.invitation_code_et, "field 'mInvitationCodeEt'");
    view = finder.findRequiredView(source, R.id.bind_btn, "field 'mBindBtn' and method 'onClick'");
    target.mBindBtn = finder.castView(view, R.id.bind_btn, "field 'mBindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_author, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImg'");
    target.mBannerImg = finder.castView(view, R.id.banner_img, "field 'mBannerImg'");
    view = finder.findRequiredView(source, R.id.had_invide_layout, "field 'mHadInvideLayout'");
    target.mHadInvideLayout = finder.castView(view, R.id.had_invide_layout, "field 'mHadInvideLayout'");
    // iv_back is bound only for its click and is kept in no field, so unbind has nothing to clear
    // for it.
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
    // Only the fields are nulled here; the click listeners set in bind stay attached to their
    // views.
    target.mPhoneEt = null;
    target.mValidateEt = null;
    target.mGetValidateCodeEt = null;
    target.mSettingPwdEt = null;
    target.mConfirmPwdEt = null;
    target.mInvitationCodeEt = null;
    target.mBindBtn = null;
    target.mTitle = null;
    target.mBannerImg = null;
    target.mHadInvideLayout = null;
  }
}
