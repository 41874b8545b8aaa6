/*
 * Screen where a user binds a phone number, a six-character password and an optional invitation
 * code. initView fills the phone field from the launching intent and hides the invitation row when
 * the intent says the user was already invited; initData loads the banner. Clicks reach onClick,
 * which either requests an SMS code through UserPresenter.getBindSms or checks the form in doBind
 * and sends it through UserPresenter.bind. Each request shows a loading dialog when it starts and
 * dismisses it when it ends. A successful bind saves the user, posts it over EventBus and closes
 * the screen.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.model.entity.BindUserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.model.response.ExceptionHandle;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.UIUtils;

import rx.Subscriber;

/**
 * 绑定手机号、密码和邀请码
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.login_phone_et)
    EditText mPhoneEt;
    @Bind(R.id.login_validate_et)
    EditText mValidateEt;
    @Bind(R.id.get_validate_code_tv)
    TextView mGetValidateCodeEt;
    //设置的密码
    @Bind(R.id.setting_pwd_et)
    EditText mSettingPwdEt;
    //设置的确认密码
    @Bind(R.id.confirm_pwd_et)
    EditText mConfirmPwdEt;

    @Bind(R.id.invitation_code_et)
    EditText mInvitationCodeEt;

    @Bind(R.id.bind_btn)
    Button mBindBtn;
    @Bind(R.id.tv_author)
    TextView mTitle;

    @Bind(R.id.banner_img)
    ImageView mBannerImg;
    @Bind(R.id.had_invide_layout)
    LinearLayout mHadInvideLayout;

    @Override
    protected BasePresenter createPresenter() {
        // createPresenter delegates to createUserPresenter so that a subclass can supply its own
        // UserPresenter. doBind and getValidateCode cast the shared presenter to UserPresenter,
        // and any other type would fail there with a ClassCastException.
        return createUserPresenter();
    }

    protected UserPresenter createUserPresenter() {
        return new UserPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void initView() {
        mTitle.setText("绑定信息");
        // A missing "usermobile" extra leaves the phone field empty. A missing "userhadinvide"
        // flag defaults to false, which shows the invitation-code row.
        String mobile = getIntent().getStringExtra("usermobile");
        boolean hadInvide = getIntent().getBooleanExtra("userhadinvide", false);

        mPhoneEt.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        if (hadInvide) {
            mHadInvideLayout.setVisibility(View.GONE);
        } else {
            mHadInvideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        GlideUtils.loadBindBannerImg(this, Constant.LOGIN_BANNER_IMG_URL, mBannerImg, R.mipmap.login_banner_img);
    }

    @OnClick({R.id.get_validate_code_tv, R.id.bind_btn, R.id.iv_back})
    public void onClick(View view) {
        // All three ids share this one handler, and the view's id selects the action.
        switch (view.getId()) {
            case R.id.get_validate_code_tv:
                getValidateCode();
                break;
            case R.id.bind_btn:
                doBind();
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. The phone
     * must be non-empty and exactly 11 characters, so a 10-character "1380013800" is rejected. The
     * verification code must be non-empty. Both password fields must hold 6 characters, and then
     * the confirmation is compared with the password.
     */
    private void doBind() {
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast("请输入手机号");
            return;
        }
        // Length is the only format check, so any 11 characters pass, letters and spaces included.
        if (phone.length() != 11) {
            UIUtils.showToast("请输入正确号码");
            return;
        }
        String verifyCode = mValidateEt.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UIUtils.showToast("请输入验证码");
            return;
        }

        String pwdStr = mSettingPwdEt.getText().toString();
        if (!TextUtils.isEmpty(pwdStr) && pwdStr.length() == 6) {

        } else {
            UIUtils.showToast("请输入6位密码");
            return;
        }

        if (pwdStr.length() != 6) {
            UIUtils.showToast("请输入6位密码");
            return;
        }

        String confirmPwdStr = mConfirmPwdEt.getText().toString();

        if (!TextUtils.isEmpty(confirmPwdStr) && pwdStr.length() == 6) {

        } else {
            UIUtils.showToast("请输入6位确认密码");
            return;
        }

        if (confirmPwdStr.length() != 6) {
            UIUtils.showToast("请输入6位确认密码");
            return;
        }

        if (!pwdStr.endsWith(confirmPwdStr)) {
            UIUtils.showToast("两次输入的密码不一致");
            return;
        }

        // The invitation code is read and sent as typed. It is sent even when the row is hidden or
        // left blank, in which case it may be empty.
        String invideCode = mInvitationCodeEt.getText().toString();
        ((UserPresenter) presenter).bind(phone, verifyCode, EncryptUtils.encryptMD5ToString(pwdStr).toLowerCase(), invideCode, new SubscriberCallBack<BindUserEntity>() {
            @Override
            protected void onSuccess(BindUserEntity userEntity) {
                // The dialog is closed before finish() runs below, so it is not left attached to a
                // finishing activity.
                DialogUtils.dismissDialog();
                UIUtils.showToast("绑定号码成功");
                MyAppUtils.saveUserInfo(userEntity.userInfo);
                // Posting the saved user info lets every subscriber to that event type receive the
                // newly bound user.
                EventBusUtils.postEvent(userEntity.userInfo);
                // A reward of zero or less posts no gold event. A reward of 50 posts one
                // MessageEvent carrying 50.
                if (userEntity.reward > 0) {
                    MessageEvent event = new MessageEvent();
                    event.reward = userEntity.reward;
                    EventBusUtils.postGoldRewardEvent(event);
                }
                finish();

            }

            @Override
            protected void onFinish() {
                DialogUtils.dismissDialog();
            }

            @Override
            public void onStart() {
                DialogUtils.showLoadingDialog(RegisterActivity.this);
            }
        });
    }


    /**
     * getValidateCode applies the same phone checks as doBind before requesting the SMS, so both
     * actions reject the same numbers.
     */
    private void getValidateCode() {
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            UIUtils.showToast("请输入正确号码");
            return;
        }
        ((UserPresenter) presenter).getBindSms(phone, new Subscriber<String>() {
            @Override
            public void onCompleted() {
                DialogUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DialogUtils.dismissDialog();
                // ExceptionHandle turns the throwable into a message, which is shown to the user
                // as a toast after the dialog closes.
                UIUtils.showToast(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                DialogUtils.showLoadingDialog(RegisterActivity.this);
            }
        });
    }
}
