/*
 * Keeps one lazily built instance that owns the WeChat API handle. regToWx must run before
 * sendAuthRequest, which asks WeChat for a login authorization.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;

import com.alnetra.lezhuan.constants.Constant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册和登录授权
 */
public class WXUtils {

    private static WXUtils mInstance;
    /**
     * Null until regToWx runs; calling sendAuthRequest before that throws NullPointerException.
     */
    private IWXAPI mWxApi;

    public static synchronized WXUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WXUtils();
        }
        return mInstance;
    }

    public void regToWx(Context context) {
        mWxApi = WXAPIFactory.createWXAPI(context, Constant.APP_ID, true);
        mWxApi.registerApp(Constant.APP_ID);
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value comes back with the authorization answer, so the answer can be matched
        // to this request.
        req.state = "lezhuan_wx_login";
        mWxApi.sendReq(req);
    }
}
