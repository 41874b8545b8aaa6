/*
 * Loads news categories for the view, first registering the device when no device id is stored
 * yet. Results go to view.onSucces. Each request's onFinish hook calls view.onError.
 */
package com.alnetra.lezhuan.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.model.entity.Device;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.view.INewsCatsView;

import java.util.HashMap;
import java.util.List;

public class NewsCatsPresenter extends BasePresenter<INewsCatsView> {

    public NewsCatsPresenter(INewsCatsView iNewsCatsView) {
        super(iNewsCatsView);
    }

    @SuppressLint("MissingPermission")
    public void register() {
        HashMap<String, String> hashMap = getCommonParams();
        // On success this first requests the categories, then saves the returned device id under
        // "dvid" in preferences.
        addSubscription(apiService.register(hashMap), new SubscriberCallBack<Device>() {
            @Override
            protected void onSuccess(Device device) {
                getCats();
                PreUtils.putString("dvid", device.id + "");
            }

            @Override
            protected void onFinish() {
                view.onError();
            }
        });
    }

    public void getCats() {
        HashMap<String, String> hashMap = getCommonParams();
        addSubscription(apiService.getCats(hashMap), new SubscriberCallBack<List<Channel>>() {
            @Override
            protected void onSuccess(List<Channel> newsCats) {
                view.onSucces(newsCats);
            }

            @Override
            protected void onFinish() {
                view.onError();
            }
        });
    }

    /**
     * An empty stored device id sends the flow through register, which then loads the categories.
     * Otherwise the categories are requested directly.
     */
    public void getCatsByDeviceId() {
        if (TextUtils.isEmpty(MyAppUtils.getDvid())) {
            register();
        } else {
            getCats();
        }
    }
}
