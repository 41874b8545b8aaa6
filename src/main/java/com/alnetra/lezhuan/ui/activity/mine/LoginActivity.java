/*
 * Login screen: it reads a phone number and password, checks them locally, and only then asks
 * UserPresenter to log in, with a loading dialog shown while the request runs. On success the user
 * is stored, the push alias is set to the user's id, the UserEntity is posted on the event bus and
 * the screen closes. On failure only the dialog is dismissed.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.NetWorkUtils;
import com.alnetra.lezhuan.utils.UIUtils;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_phone_et)
    EditText mPhoneEt;

    @Bind(R.id.login_pwd_et)
    EditText mPwdEt;

    @Bind(R.id.tv_author)
    TextView mTitle;

    @Override
    protected BasePresenter createPresenter() {
        return createUserPresenter();
    }

    /**
     * doLogin casts presenter back to UserPresenter, which holds as long as createPresenter keeps
     * returning this method's result.
     */
    protected UserPresenter createUserPresenter() {
        return new UserPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTitle.setText(getString(R.string.logint_btn));
    }

    @OnClick({R.id.login_btn, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty phone, phone
     * length other than 11 (a 10-digit entry is rejected), empty password, password length other
     * than 6, and then no network. Only input that passes all five checks reaches the login
     * request.
     */
    private void doLogin() {
        String mobile = mPhoneEt.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            UIUtils.showToast("请输入手机号码");
            return;
        }

        if (mobile.length() != 11) {
            UIUtils.showToast("请输入正确号码");
            return;
        }

        String password = mPwdEt.getText().toString();

        if (TextUtils.isEmpty(password)) {
            UIUtils.showToast("请输入密码");
            return;
        }

        if (password.length() != 6) {
            UIUtils.showToast("密码必须为6位");
            return;
        }

        if (!NetWorkUtils.isNetworkAvailable(this)) {
            UIUtils.showToast("网络不可用");
            return;
        }

        ((UserPresenter) presenter).mobilelogin(mobile, password, new SubscriberCallBack<UserEntity>() {
            @Override
            public void onStart() {
                DialogUtils.showLoadingDialog(LoginActivity.this);
            }

            @Override
            protected void onSuccess(UserEntity userEntity) {
                // The dialog shown in onStart is dismissed first on both outcomes. The numeric id
                // is turned into a string for the push alias, and finish comes last so it follows
                // saving and posting the user.
                DialogUtils.dismissDialog();

                //登录成功
                MyAppUtils.saveUserInfo(userEntity);

                //设置推送
                MyAppUtils.setJPushAlias(LoginActivity.this, userEntity.id + "");

                //发布用户信息事件
                EventBusUtils.postEvent(userEntity);

                //跳回页面
                finish();
            }

            @Override
            protected void onFailure() {
                DialogUtils.dismissDialog();
            }
        });
    }
}
