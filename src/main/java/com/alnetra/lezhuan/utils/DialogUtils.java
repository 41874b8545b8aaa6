/*
 * Shows the app's small dialogs: one loading dialog, a gold-reward dialog and WeChat share
 * choices, each made by inflating a layout into a plain Dialog through showDialog. Only the
 * loading dialog is kept, in the static mLoadingDialog, so showLoadingDialog and dismissDialog
 * work as a pair. The other dialogs close themselves from their buttons. The id-based share entry
 * first fetches content from CommonPresenter and hands it to JsApi, while the model-based one
 * sends the chosen scene to WechatShareTools.
 */
package com.alnetra.lezhuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.listener.GoldOnClickListener;
import com.alnetra.lezhuan.model.entity.WechatShareModel;
import com.alnetra.lezhuan.ui.js.JsApi;
import com.alnetra.lezhuan.ui.presenter.CommonPresenter;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class DialogUtils {

    /**
     * At most one loading dialog is tracked; it keeps its Context until dismissDialog clears the
     * field.
     */
    private static Dialog mLoadingDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, "加载中...");
    }

    public static void showLoadingDialog(Context context, String msg) {
        // Closes any earlier loading dialog first, so the field never loses track of one still on
        // screen.
        dismissDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.loading_tv)).setText(msg);
        mLoadingDialog = showDialog(context, view);
    }

    public static void dismissDialog() {
        // isShowing skips a dialog already closed; the field is reset either way, so a later call
        // starts fresh.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * 金币奖励弹窗
     */
    public static void showGoldDialog(Context context, int reward, final GoldOnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gold, null);
        ((TextView) view.findViewById(R.id.gold_tv)).setText("+" + reward + "金币");
        final Dialog dialog = showDialog(context, view);
        view.findViewById(R.id.gold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always closes before the listener runs; a null listener just closes
                // it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * 从服务器获取分享内容后弹出分享框
     */
    public static void showWxShareDialog(final Context context, String id) {
        // The share dialog opens only if the request succeeds; on failure nothing opens here.
        new CommonPresenter().getShareinfo(id, MyAppUtils.getUserToken(), new SubscriberCallBack<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject shareInfo) {
                // The server's object is passed on as its JSON text.
                new JsApi(context).share(shareInfo.toString());
            }
        });
    }

    /**
     * 分享到微信好友或朋友圈
     */
    public static void showWxShareDialog(Context context, final WechatShareModel shareModel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wx_share, null);
        final Dialog dialog = showDialog(context, view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.share_friend_tv) {
                    // Friends get wxUrl and moments get momentsUrl, so the two scenes can carry
                    // different links.
                    WechatShareTools.shareURL(shareModel, shareModel.wxUrl, SendMessageToWX.Req.WXSceneSession);
                } else if (v.getId() == R.id.share_moments_tv) {
                    WechatShareTools.shareURL(shareModel, shareModel.momentsUrl, SendMessageToWX.Req.WXSceneTimeline);
                }
            }
        };
        view.findViewById(R.id.share_friend_tv).setOnClickListener(listener);
        view.findViewById(R.id.share_moments_tv).setOnClickListener(listener);
        // Cancel shares the listener but matches neither id, so it only dismisses the dialog.
        view.findViewById(R.id.share_cancel_tv).setOnClickListener(listener);
    }

    private static Dialog showDialog(Context context, View view) {
        // Callers get the dialog back already showing.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
