/*
 * Fetches the user's message list page by page and marks messages read. Both calls send the stored
 * user id and token on top of the common parameters.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;

import java.util.HashMap;

import rx.Subscriber;

public class MessageCenterPresenter extends BasePresenter {

    public void getMessage(int page, Subscriber s) {
        HashMap<String, String> hashMap = getCommonParams();
        // The page number is sent as given, as a decimal string.
        hashMap.put("page", page + "");
        hashMap.put("user_id", MyAppUtils.getUserId());
        hashMap.put("token", MyAppUtils.getUserToken());
        addSubscription(apiService.getMessage(hashMap), s);
    }

    public void makeread(Subscriber s) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("user_id", MyAppUtils.getUserId());
        hashMap.put("token", MyAppUtils.getUserToken());
        addSubscription(apiService.makeread(hashMap), s);
    }
}
