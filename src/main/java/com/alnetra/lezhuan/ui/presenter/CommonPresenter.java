/*
 * Issues API calls that the ui/presenter code shares, including the generic request used by the H5
 * bridge. Each method starts from getCommonParams, adds its own fields, and hands the API
 * observable and the caller's subscriber to addSubscription. The no-argument constructor serves
 * callers that have no view.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.view.INewsCatsView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CommonPresenter extends BasePresenter {
    public CommonPresenter(INewsCatsView iNewsCatsView) {
        super(iNewsCatsView);
    }

    public CommonPresenter() {

    }

    public void getSetting(Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        addSubscription(apiService.getSetting(hashMap), subscriber);
    }

    public void getBase(Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        addSubscription(apiService.getBase(hashMap), subscriber);
    }

    public void sendRequest(String url, HashMap<String, String> query, Subscriber subscriber) {
        // The stored token is added first and the caller's query entries afterwards. A "token" key
        // in the query therefore replaces it. A null key or value becomes the string "null"
        // through concatenation.
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("token", MyAppUtils.getUserToken());
        for (Map.Entry<String, String> entry : query.entrySet()) {
            hashMap.put(entry.getKey() + "", entry.getValue() + "");
        }
        addSubscription(apiService.sendRequest(url, hashMap), subscriber);
    }

    public void getShareinfo(String id, String token, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("id", id);
        hashMap.put("token", token);
        addSubscription(apiService.getShareInfo(hashMap), subscriber);
    }
}
