/*
 * Sends login, phone-binding and profile requests, each built on the common parameters, with
 * results going to the caller's subscriber. Some calls take the user id and token from MyAppUtils
 * and others take them as arguments.
 */
package com.alnetra.lezhuan.ui.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;

import java.util.HashMap;

import rx.Subscriber;

public class UserPresenter extends BasePresenter {

    public void wxLogin(String code, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("code", code);
        addSubscription(apiService.wxLogin(hashMap), subscriber);
    }

    public void mobilelogin(String mobile, String password, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("mobile", mobile);
        // The password is sent as its MD5 hex digest in lower case, never as plain text.
        hashMap.put("password", EncryptUtils.encryptMD5ToString(password).toLowerCase());
        addSubscription(apiService.mobilelogin(hashMap), subscriber);
    }

    public void getBindSms(String mobile, Subscriber<String> subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("mobile", mobile);
        // The SMS request carries the stored user id and token so the code is tied to the
        // logged-in account.
        hashMap.put("user_id", MyAppUtils.getUserId());
        hashMap.put("token", MyAppUtils.getUserToken());
        addSubscription(apiService.getBindSms(hashMap), subscriber);
    }


    public void bind(String mobile, String code, String password, String invite_code, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("mobile", mobile);
        hashMap.put("code", code);
        // The password is sent exactly as passed in, without the MD5 step used by mobilelogin.
        hashMap.put("password", password);
        hashMap.put("token", MyAppUtils.getUserToken());
        hashMap.put("user_id", MyAppUtils.getUserId());
        // invite_code is omitted entirely when null or empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(invite_code)) {
            hashMap.put("invite_code", invite_code);
        }
        addSubscription(apiService.bind(hashMap), subscriber);
    }

    /**
     * Uses the id and token passed in rather than the stored ones, so it can query a user before
     * those are saved.
     */
    public void getUserInfo(String user_id, String user_token, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("user_id", user_id);
        hashMap.put("token", user_token);
        addSubscription(apiService.getUserInfo(hashMap), subscriber);
    }
}
