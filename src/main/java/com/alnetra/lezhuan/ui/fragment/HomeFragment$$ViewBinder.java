/*
 * Wires HomeFragment's views once its layout exists. bind looks up each required view by id in the
 * source and casts it into the target's field. It also attaches debounced click listeners that
 * forward to target.onClick. unbind nulls the same three fields, so the fragment stops holding the
 * views after they are released.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bluesky.uikit.HColorTrackTabLayout;
import com.alnetra.lezhuan.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTabChannel = finder.castView(finder.findRequiredView(source, R.id.tab_channel, "field 'mTabChannel'"), R.id.tab_channel, "field 'mTabChannel'");
    View view;
    // One lookup serves both the field and the click listener, so the view is kept in a local
    // rather than found twice.
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'ivAddChannel' and method 'onClick'");
    target.ivAddChannel = finder.castView(view, R.id.iv_operation, "field 'ivAddChannel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mVpContent = finder.castView(finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'"), R.id.vp_content, "field 'mVpContent'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabChannel = null;
    target.ivAddChannel = null;
    target.mVpContent = null;
  }
}
