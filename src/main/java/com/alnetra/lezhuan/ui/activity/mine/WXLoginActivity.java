/*
 * Login screen that offers WeChat authorisation, with an optional switch to phone login. Tapping
 * the image sends an auth request through WXUtils. This screen learns the outcome only through an
 * EventBus UserEntity event, on which it closes. It registers with EventBus in onStart and
 * unregisters in onDestroy, so it can receive that event from its first start until it is
 * destroyed.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.WXUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信登陆
 */

public class WXLoginActivity extends BaseActivity {

    @Bind(R.id.wx_login_img)
    ImageView mImageView;
    @Bind(R.id.use_phone_login_tv)
    TextView mMobileLoginTv;
    @Bind(R.id.back_img)
    ImageView mBackImg;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxlogin;
    }


    @Override
    public void initView() {

        // MyAppUtils.isShowMobileLogin alone decides whether the phone-login entry is offered.
        if (MyAppUtils.isShowMobileLogin()) {
            mMobileLoginTv.setVisibility(View.VISIBLE);
        } else {
            mMobileLoginTv.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.wx_login_img, R.id.use_phone_login_tv, R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_login_img:
                WXUtils.getInstance().sendAuthRequest();
                break;
            case R.id.use_phone_login_tv:
                toMobileLogin();
                break;
            case R.id.back_img:
                finish();
                break;
        }

    }

    /**
     * The screen registers in onStart but unregisters only in onDestroy, so events still arrive
     * while it is stopped in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where finish() is called. Any
     * UserEntity closes the screen, including the empty one posted on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEntity event) {
        finish();
    }

    /**
     * LoginActivity opens on top without finishing this screen, so pressing back returns here.
     */
    private void toMobileLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

}
