/*
 * Binds MicroFragment's tab layout and pager. bind finds each required view by id in the source
 * and casts it into the matching field, and unbind sets both fields back to null.
 */
package com.alnetra.lezhuan.ui.fragment;

import butterknife.ButterKnife;

import com.bluesky.uikit.NoScrollViewPager;
import com.alnetra.lezhuan.R;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class MicroFragment$$ViewBinder<T extends MicroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTabChannel = finder.castView(finder.findRequiredView(source, R.id.micro_tab_channel, "field 'mTabChannel'"), R.id.micro_tab_channel, "field 'mTabChannel'");
    target.mVpContent = finder.castView(finder.findRequiredView(source, R.id.micro_vp_content, "field 'mVpContent'"), R.id.micro_vp_content, "field 'mVpContent'");
  }

  @Override public void unbind(T target) {
    target.mTabChannel = null;
    target.mVpContent = null;
  }
}
