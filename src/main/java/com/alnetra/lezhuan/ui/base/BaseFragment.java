/*
 * Base for pager pages: the view is inflated and set up once per instance, and loading waits until
 * the page is first visible. ViewPager reports visibility through setUserVisibleHint, which may
 * arrive before the view exists. Both that method and onViewCreated therefore feed changeVisible.
 * The state view adds loading and network-error layouts over getStateViewRoot.
 */
package com.alnetra.lezhuan.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.github.nukc.stateview.StateView;

/**
 * 页面第一次显示时调用loadData，显示状态改变时调用onVisibleChanged
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter presenter;
    protected Context context;
    protected View rootView;
    protected StateView stateView;
    /**
     * Zero-based page index that subclasses send together with pageSize (10) in paged requests.
     */
    protected int currentPage = 0;
    protected int pageSize = 10;

    private boolean isDataLoaded;
    private boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView is returned again when the pager recreates the page's view, so
        // binding, presenter creation and the init methods run only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            presenter = createPresenter();
            stateView = StateView.inject(getStateViewRoot());
            stateView.setLoadingResource(R.layout.page_loading);
            stateView.setRetryResource(R.layout.page_net_error);
            initView(rootView);
            initData();
            initListener();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a visible hint that was set before the view existed, which setUserVisibleHint
        // ignored.
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            changeVisible(isVisibleToUser);
        }
    }

    private void changeVisible(boolean visible) {
        // Repeated calls with the same state do nothing. Example: visible true loads the data and
        // reports true, hidden reports false, and visible again only reports true, since
        // isDataLoaded stays set.
        if (visible == isVisible) {
            return;
        }
        isVisible = visible;
        if (visible && !isDataLoaded) {
            // Set before loadData, so a visibility change raised during loading cannot start a
            // second load.
            isDataLoaded = true;
            loadData();
        }
        onVisibleChanged(visible);
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    public View getStateViewRoot() {
        return rootView;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected abstract void loadData();

    protected void onVisibleChanged(boolean isVisible) {
    }

    public void registerEventBus(Object subscriber) {
        EventBusUtils.register(subscriber);
    }

    public void unregisterEventBus(Object subscriber) {
        EventBusUtils.unregister(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
