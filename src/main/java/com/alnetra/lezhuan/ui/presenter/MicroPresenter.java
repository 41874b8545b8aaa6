/*
 * Requests the task view with only the common parameters, passing results straight to the caller's
 * subscriber.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.view.INewsCatsView;

import java.util.HashMap;

import rx.Subscriber;

public class MicroPresenter extends BasePresenter<INewsCatsView> {

    public MicroPresenter(INewsCatsView iNewsCatsView) {
        super(iNewsCatsView);
    }

    public MicroPresenter() {

    }

    public void getTaskView(Subscriber s) {
        HashMap<String, String> hashMap = getCommonParams();
        addSubscription(apiService.getTaskView(hashMap), s);
    }
}
