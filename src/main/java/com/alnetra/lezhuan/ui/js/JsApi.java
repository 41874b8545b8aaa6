/*
 * Exposes native actions to H5 pages in a DWebView, with JavaScript calling the
 * @JavascriptInterface methods by name. The pages can read login and device state, proxy network
 * requests, open screens and the share dialog, and change the title bar. Requests go through
 * CommonPresenter. Each reply reaches the page through the dsbridge CompletionHandler, either as
 * the server's result object or as an object flagged with isError. Title and right-button changes
 * are posted to the views' own thread, and the share image is loaded on the UI thread, because
 * bridge calls do not arrive on the main thread.
 */
package com.alnetra.lezhuan.ui.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.RequestEntity;
import com.alnetra.lezhuan.model.entity.WechatShareModel;
import com.alnetra.lezhuan.model.response.ExceptionHandle;
import com.alnetra.lezhuan.ui.activity.mine.RegisterActivity;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.presenter.CommonPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.alnetra.lezhuan.utils.ImageTools;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.StringTools;
import com.alnetra.lezhuan.utils.UIUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/*
* H5接口集合类
* */
public class JsApi {
    /**
     * Used to show dialogs and start activities; share casts it to BaseActivity, so that method
     * needs an activity context.
     */
    private Context mContext;
    /**
     * Both stay null when the one-argument constructor is used; setTitle and setRightItem then
     * return without doing anything.
     */
    private TextView mTitle, mRightTv;
    /**
     * Receives the callHandler call when the right-hand button is clicked; null means the click
     * does nothing.
     */
    private DWebView mDWebView;

    public JsApi(Context context) {
        this.mContext = context;
    }

    public JsApi(Context context, DWebView dWebView, TextView textView, TextView rightTv) {
        this.mContext = context;
        this.mTitle = textView;
        this.mRightTv = rightTv;
        this.mDWebView = dWebView;
    }

    @JavascriptInterface
    public void showRewardAlert(Object msg) {
        // Stays 0 when the message is not an integer, so input such as "abc" shows no dialog. "50"
        // shows a 50-gold dialog, and zero or negative values are also ignored.
        int reward = 0;
        try {
            reward = Integer.parseInt(msg.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (reward > 0)
            DialogUtils.showGoldDialog(mContext, reward, null);
    }

    @JavascriptInterface
    public JSONObject isUserLogin(Object msg) {
        // Returns synchronously to the page as {"isLogin": true} or {"isLogin": false}.
        KLog.e("isLuserLogin");
        boolean isLogin = MyAppUtils.isLogin();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isLogin", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @JavascriptInterface
    public void sendRequest(Object msg, final CompletionHandler<Object> handler) {
        KLog.e("url:" + msg);
        // On an empty argument this only shows a toast and returns, so the handler is never
        // completed for the call.
        if (StringTools.isEmpty(msg + "")) {
            UIUtils.showToast("参数为空");
            return;
        }
        // Expects JSON carrying url and query fields. A missing query becomes an empty map,
        // because CommonPresenter iterates its entries.
        RequestEntity requestEntity = new Gson().fromJson(String.valueOf(msg), RequestEntity.class);
        String url = requestEntity.url;
        HashMap<String, String> query = requestEntity.query;
        if (query == null) {
            query = new HashMap<>();
        }

        CommonPresenter commonPresenter = new CommonPresenter();
        commonPresenter.sendRequest(url + "", query, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network and parse failures are mapped to a code and a message, so the page
                // always gets the same error shape as a non-200 reply.
                ExceptionHandle.ResponeThrowable throwable = ExceptionHandle.handleException(e);
                try {
                    toError(throwable.code, throwable.message, handler);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A body such as {"status":200,"result":"{...}"} completes with the parsed
                    // result object. Any other status, for example 401 with a message, is passed
                    // to toError. A body that is not JSON, or a result that is not an object, goes
                    // through onError.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        JSONObject resultJSONObj = new JSONObject(result);
                        handler.complete(resultJSONObj);
                    } else {
                        String msg = jsonObject.optString("message");
                        toError(status, msg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }


        });
    }


    /**
     * Builds {"isError":true,"code":...,"message":...}, which lets the page tell failures apart
     * from normal results, since both arrive through complete.
     */
    private void toError(int code, String msg, CompletionHandler<Object> handler) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isError", true);
        jsonObject.put("code", code);
        jsonObject.put("message", msg);
        handler.complete(jsonObject);
    }

    @JavascriptInterface
    public void jumpToLogin(Object msg) {
        KLog.e("jumpToLogin()");
        // The argument is ignored; each call starts a new login activity.
        mContext.startActivity(new Intent(mContext, WXLoginActivity.class));
    }

    @JavascriptInterface
    public void jumpToBindMobile(Object msg) {
        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
    }

    @JavascriptInterface
    public void jumpToBindCode(Object msg) {

    }

    @JavascriptInterface
    public void share(Object msg) {
        try {
            JSONObject shareJSONObj = new JSONObject(String.valueOf(msg));
            final String title = shareJSONObj.optString("title");
            final String describe = shareJSONObj.optString("describe");
            final String image = shareJSONObj.optString("image");
            final String wxUrl = shareJSONObj.optString("wx_url");
            final String momentsUrl = shareJSONObj.optString("moments_url");

            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Image loading is started on the UI thread. Both the success path and the
                    // failure path reach toShare, so the dialog is shown even when the image
                    // cannot be loaded, using the app icon in that case.
                    GlideUtils.loadImage(mContext, image, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            toShare(title, describe, resource, wxUrl, momentsUrl);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap resource = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon);
                            toShare(title, describe, resource, wxUrl, momentsUrl);

                        }
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toShare(String title, String describe, Bitmap resource, String wxUrl, String momentsUrl) {
        byte[] iconBytes = null;
        // A null bitmap leaves the icon bytes null. Otherwise the bitmap is converted with
        // ImageTools.bitmap2Bytes and the argument 32 before the model is built.
        if (resource != null)
            iconBytes = ImageTools.bitmap2Bytes(resource, 32);
        WechatShareModel shareModel = new WechatShareModel(wxUrl, momentsUrl, title, describe, iconBytes);

        DialogUtils.showWxShareDialog(mContext, shareModel);
    }

    @JavascriptInterface
    public void openWindow(Object msg) {
        KLog.e("params:" + msg);
        try {
            // Opens an in-app web view with the given title and url. Missing keys become empty
            // strings, and no query parameters are ever forwarded.
            JSONObject paramsJsonObj = new JSONObject(String.valueOf(msg));
            String title = paramsJsonObj.optString("title");
            String url = paramsJsonObj.optString("url");
            HashMap<String, String> query = new HashMap<>();
            MyAppUtils.toWebView(mContext, url, title, query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public JSONObject getDeviceInfo(Object msg) {
        // Returns to the page whatever JSON MyAppUtils builds for the device.
        return MyAppUtils.getDeviceInfoJson();
    }

    @JavascriptInterface
    public void setRightItem(Object msg) {
        KLog.e("params:" + msg);
        try {
            JSONObject paramsObj = new JSONObject(String.valueOf(msg));
            final String title = paramsObj.optString("title");
            final String action = paramsObj.optString("action");
            // An empty title leaves the button unchanged, so the page cannot clear or hide it
            // through this call.
            if (mRightTv == null || StringTools.isEmpty(title)) return;

            // Posted to the view because bridge methods do not run on the UI thread. Clicking
            // calls back into the page's handler named by action, with no arguments.
            mRightTv.post(new Runnable() {
                @Override
                public void run() {
                    mRightTv.setVisibility(View.VISIBLE);
                    mRightTv.setText(title);
                    mRightTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDWebView != null)
                                mDWebView.callHandler(action, new Object[]{});
                        }
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setTitle(Object msg) {
        KLog.e("params:" + msg);
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
            final String title = jsonObject.optString("title");
            // An empty title is ignored, so the current title stays. Otherwise the text is set on
            // the view's own thread.
            if (mTitle == null || StringTools.isEmpty(title)) return;

            mTitle.post(new Runnable() {
                @Override
                public void run() {
                    mTitle.setText(title);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
