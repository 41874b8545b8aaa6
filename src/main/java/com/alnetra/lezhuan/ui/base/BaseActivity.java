/*
 * Base for activities. onCreate inflates getLayoutId, binds ButterKnife and creates the optional
 * presenter. It then runs initView, initData and initListener in that order, so views exist before
 * data and listeners use them. onDestroy unbinds and detaches the presenter, which cancels its
 * pending requests.
 */
package com.alnetra.lezhuan.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alnetra.lezhuan.utils.EventBusUtils;
import com.github.nukc.stateview.StateView;

public abstract class BaseActivity extends AppCompatActivity {

    protected BasePresenter presenter;
    protected StateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // createPresenter may return null, as MainActivity does; onDestroy checks for that.
        presenter = createPresenter();
        initView();
        initData();
        initListener();
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * 是否可以滑动关闭页面
     */
    public boolean enableSlideClose() {
        // Subclasses return false to opt out; this class itself never reads the value.
        return true;
    }

    public void registerEventBus(Object subscriber) {
        EventBusUtils.register(subscriber);
    }

    public void unregisterEventBus(Object subscriber) {
        EventBusUtils.unregister(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
