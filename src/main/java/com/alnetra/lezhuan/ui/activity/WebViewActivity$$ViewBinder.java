/*
 * Binds WebViewActivity's back icon, title text, progress bar, DWebView, right-hand text and
 * container layout to their views by id, wires the back icon's click to onViewClicked, and on
 * unbind drops every reference. All six views are required, so a layout missing one fails during
 * bind with the field named in the message.
 */
package com.alnetra.lezhuan.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetra.lezhuan.R;

import wendu.dsbridge.DWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing listener drops a click that comes right on top of another, so a quick
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The title field is bound to the tv_author id, so that view is the one initData writes
        // the page title into; the id and field must be changed together.
        view = finder.findRequiredView(source, R.id.tv_author, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_author, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
        target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
        view = finder.findRequiredView(source, R.id.wv_content, "field 'mWvContent'");
        target.mWvContent = finder.castView(view, R.id.wv_content, "field 'mWvContent'");
        view = finder.findRequiredView(source, R.id.right_tv, "field 'mRighteTv'");
        target.mRighteTv = finder.castView(view, R.id.right_tv, "field 'mRighteTv'");
        view = finder.findRequiredView(source, R.id.container_layout, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container_layout, "field 'mContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all six fields lets the views be released while the activity object lives on.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mPbLoading = null;
        target.mWvContent = null;
        target.mRighteTv = null;
        target.mContainer = null;
    }
}
