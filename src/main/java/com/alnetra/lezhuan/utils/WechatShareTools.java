/*
 * Shares web page links to WeChat through a static API handle that init sets up once. shareURL
 * builds a webpage message from the share model's title, description and thumbnail, then sends it
 * to the chosen scene.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;

import com.alnetra.lezhuan.model.entity.WechatShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WechatShareTools {

    /**
     * Null until init runs; shareURL depends on it.
     */
    private static IWXAPI mWxApi;

    public static void init(Context context, String appId) {
        mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        mWxApi.registerApp(appId);
    }

    /**
     * 分享网页，scene 为 SendMessageToWX.Req.WXSceneSession（好友）或 WXSceneTimeline（朋友圈）
     */
    public static void shareURL(WechatShareModel shareModel, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareModel.title;
        msg.description = shareModel.describe;
        msg.thumbData = shareModel.thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request a distinct transaction id, for example "webpage"
        // followed by the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        mWxApi.sendReq(req);
    }
}
