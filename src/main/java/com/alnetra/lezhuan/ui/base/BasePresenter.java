/*
 * Base presenter holding a view reference and the shared ApiService. Every request goes through
 * addSubscription, which runs the call on the IO scheduler and delivers results on the Android
 * main thread. It also records the subscription so detachView can cancel it.
 */
package com.alnetra.lezhuan.ui.base;

import com.alnetra.lezhuan.api.ApiRetrofit;
import com.alnetra.lezhuan.api.ApiService;
import com.alnetra.lezhuan.utils.MyAppUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {

    protected V view;
    protected ApiService apiService = ApiRetrofit.getInstance().getApiService();
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    protected HashMap<String, String> getCommonParams() {
        return MyAppUtils.buildCommenParams();
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Created lazily, so a presenter that never sends a request allocates nothing.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * 页面销毁时取消所有请求
     */
    public void detachView() {
        if (mCompositeSubscription != null) {
            // RxJava keeps a CompositeSubscription unsubscribed, so anything added after
            // detachView is cancelled at once.
            mCompositeSubscription.unsubscribe();
        }
    }
}
