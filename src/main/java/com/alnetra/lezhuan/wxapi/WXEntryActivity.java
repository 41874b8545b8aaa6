/*
 * Handles the results the WeChat SDK returns after a login or share request and turns each into
 * user feedback. initView hands the launching intent to the SDK, which calls back onResp on this
 * activity. A denied or cancelled result shows a toast and closes the screen, and a successful
 * share does the same. A successful login sends its code to the server through UserPresenter; the
 * answer then drives storing the user, the push alias, optional phone binding, events and closing.
 */
package com.alnetra.lezhuan.wxapi;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.activity.mine.RegisterActivity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is kept here; wxLogin creates its own UserPresenter for each login request.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The SDK object is created on each launch with the app id, and handleIntent reads the
        // result carried by the launching intent and passes it to onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this,
                Constant.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        KLog.e("errorCode:" + resp.errCode);

        // An errCode not listed here matches no case, so it gets no toast and the activity stays
        // open.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel of some other request type gets no toast, but the screen still closes
                // after this inner switch.
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Toast.makeText(this, "登录取消了", Toast.LENGTH_SHORT).show();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(this, "分享取消了", Toast.LENGTH_SHORT).show();
                        break;
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // A login answer is a SendAuth.Resp; its code is sent to the server,
                        // and the screen stays open until that call ends.
                        wxLogin(((SendAuth.Resp) resp).code);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        ToastUtils.showShort("分享成功");
                        finish();
                        break;
                }
                break;
        }
    }

    private void wxLogin(String code) {
        new UserPresenter().wxLogin(code, new SubscriberCallBack<UserEntity>() {
            @Override
            public void onStart() {
                // onStart runs before the request, so the dialog stays up while waiting; both
                // onSuccess and onError dismiss it.
                DialogUtils.showLoadingDialog(WXEntryActivity.this);
            }

            /**
             * 回传登录结果
             */
            @Override
            protected void onSuccess(UserEntity result) {
                KLog.e("wxLogin:result:" + result.toString());
                DialogUtils.dismissDialog();

                //存储登录数据
                MyAppUtils.saveUserInfo(result);

                //设置别名
                MyAppUtils.setJPushAlias(WXEntryActivity.this,result.id + "");

                //判断是否需要绑定手机号
                if (result.need_bind_mobile) {
                    // Opening registration does not stop this method: the events are still posted
                    // and this activity finishes right after startActivity.
                    toRegister(result);
                }
                // The whole UserEntity is posted as an event; a separate gold reward event follows
                // only when reward is positive, so a reward of 0 posts nothing extra.
                EventBusUtils.postEvent(result);
                if (result.reward > 0) {
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.reward = result.reward;
                    EventBusUtils.postGoldRewardEvent(messageEvent);
                }
                finish();
            }

            @Override
            protected void onError() {
                DialogUtils.dismissDialog();
                // On failure nothing is stored and no message is shown; the dialog goes away and
                // the screen closes.
                finish();
            }
        });
    }

    /**
     * 前往注册界面
     */
    private void toRegister(UserEntity userEntity) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The registration screen receives the server's mobile and had_invite values under these
        // two extra keys.
        intent.putExtra("usermobile", userEntity.mobile);
        intent.putExtra("userhadinvide", userEntity.had_invite);
        startActivity(intent);
    }
}
