/*
 * Settings screen that shows the app version, a cache-clear action and a logout button shown only
 * to a logged-in user. It has no presenter, and all of its work happens in onClick. Clearing the
 * cache starts Glide's cache removal, shows a loading dialog, then closes the dialog with a
 * success toast one second later through a Handler. Logging out wipes the stored user info, posts
 * an empty UserEntity so subscribers see a logged-out state, and closes the screen.
 */
package com.alnetra.lezhuan.ui.activity.mine;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.UIUtils;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.app_version_tv)
    TextView mAppVersionTv;
    @Bind(R.id.login_out_btn)
    Button mLoginOutBtn;
    @Bind(R.id.tv_author)
    TextView mTvTitle;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, and nothing in this screen reads one.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    public void initView() {
        mTvTitle.setText("设置");

        mAppVersionTv.setText(AppUtils.getAppVersionName());

        // Login state is checked when the view is set up and picks the logout button's visibility.
        if (MyAppUtils.isLogin()) {
            mLoginOutBtn.setVisibility(View.VISIBLE);
        } else {
            mLoginOutBtn.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.clear_rv, R.id.login_out_btn, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_rv:
                DialogUtils.showLoadingDialog(this, "清理缓存中...");
                GlideUtils.clearImageAllCache(this);
                // The dialog and toast follow a fixed 1000 ms delay that is not tied to when
                // clearImageAllCache completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissDialog();
                                UIUtils.showToast("清理缓存成功");
                            }
                        });
                    }
                }, 1000);
                break;
            case R.id.login_out_btn:
                MyAppUtils.clearUserInfo();
                // An empty UserEntity stands for "logged out" to subscribers. WXLoginActivity, for
                // example, finishes on any UserEntity event.
                EventBusUtils.postEvent(new UserEntity());
                UIUtils.showToast("退出登录成功");
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
