/*
 * Connects SplashActivity's container, skip text and placeholder image fields to the views with
 * matching ids in the source, and clears them again on unbind; bind must run before the activity
 * reads these fields.
 */
package com.alnetra.lezhuan.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetra.lezhuan.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so a layout missing any of these three ids stops binding here.
        view = finder.findRequiredView(source, R.id.splash_container, "field 'container'");
        target.container = finder.castView(view, R.id.splash_container, "field 'container'");
        view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
        target.skipView = finder.castView(view, R.id.skip_view, "field 'skipView'");
        view = finder.findRequiredView(source, R.id.splash_holder, "field 'splashHolder'");
        target.splashHolder = finder.castView(view, R.id.splash_holder, "field 'splashHolder'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields leaves the activity holding no view references after unbind.
        target.container = null;
        target.skipView = null;
        target.splashHolder = null;
    }
}
