/*
 * Shows a launch screen that either plays a full-screen splash ad or, when the stored config lacks
 * an ad app id or position id, waits two seconds, then opens MainActivity and finishes. While the
 * screen is up, initData starts requests for the menu settings, the base config and, for a
 * logged-in user, the profile, caching results in preferences or posting them as sticky events.
 * The canJump flag, shared by the ad listener and onPause/onResume, holds the jump to MainActivity
 * until the user is back on this screen after clicking the ad.
 */
package com.alnetra.lezhuan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.ADAndroid;
import com.alnetra.lezhuan.model.entity.Config;
import com.alnetra.lezhuan.model.entity.MyMenu;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.presenter.CommonPresenter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.utils.StringTools;
import com.alnetra.lezhuan.utils.UIUtils;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

    /**
     * Skip-button label; the %d is filled with the whole seconds left, computed in onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    @Bind(R.id.splash_container)
    public ViewGroup container;
    @Bind(R.id.skip_view)
    public TextView skipView;
    @Bind(R.id.splash_holder)
    public ImageView splashHolder;

    public SplashAD splashAD;
    /**
     * False until the first onResume and again while the activity is paused; next only leaves the
     * screen when it is true.
     */
    public boolean canJump = false;


    @Override
    protected BasePresenter createPresenter() {
        return createCommonPresenter();
    }

    /**
     * getMyMenu and getBaseConfig cast the inherited presenter to CommonPresenter, so this must
     * keep returning one.
     */
    protected CommonPresenter createCommonPresenter() {
        return new CommonPresenter();
    }

    @Override
    public boolean enableSlideClose() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        // 6.0及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(//全屏
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        doGetSplachADOrToMain();
    }

    private void doGetSplachADOrToMain() {
        Config config = MyAppUtils.getConfig();
        // Any gap in the chain (no config, no android section, or an empty app id or position id)
        // skips the ad entirely.
        if (config == null
                || config.andriod == null
                || StringTools.isEmpty(config.andriod.launch_ad_appid)
                || StringTools.isEmpty(config.andriod.launch_ad_posid)) {
            toMainPostDelay();
            return;
        }

        getSplachAD(config.andriod);
    }

    private void toMainPostDelay() {
        // The 2000 ms delay keeps the placeholder image on screen briefly before leaving when
        // there is no ad.
        UIUtils.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                toMain();
            }
        }, 2000);
    }

    private void getSplachAD(ADAndroid aDAndroid) {
        fetchSplashAD(this, container, skipView, aDAndroid.launch_ad_appid, aDAndroid.launch_ad_posid, new SplashADListener() {
            @Override
            public void onADPresent() {
                KLog.i("AD_DEMO", "SplashADPresent");
                splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
            }

            @Override
            public void onADClicked() {
                KLog.i("AD_DEMO", "SplashADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                KLog.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
                // Rounds to the nearest second: 2600 ms gives 2.6, which rounds to 3, so the label
                // shows 3.
                skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADDismissed() {
                KLog.i("AD_DEMO", "SplashADDismissed");
                // Goes through next rather than toMain, so a dismissal while the user is on a page
                // opened by an ad click does not leave yet.
                next();
            }

            @Override
            public void onNoAD(AdError error) {
                KLog.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
                // A failed ad load leaves at once, without the two-second wait.
                toMain();
            }

        }, 0);
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the incoming "extrabundle" to MainActivity unchanged, and only when one was
        // passed.
        if (getIntent().getBundleExtra("extrabundle") != null) {
            intent.putExtra("extrabundle", getIntent().getBundleExtra("extrabundle"));
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    /**
     * 用一个变量控制当前开屏页面是否可以跳转：点击广告会打开新的页面，
     * 从那个页面返回时再切换标志位，使开屏页可以进行跳转。
     */
    private void next() {
        // Trace: ad clicked, onPause sets false, the ad is dismissed while away and next only sets
        // true; onResume then sees true and calls next again, which now jumps. If the ad is
        // dismissed with the screen in front, onResume has already set true, so the first call
        // jumps.
        if (canJump) {
            toMain();
        } else {
            canJump = true;
        }
    }

    @Override
    public void initData() {
        // These requests are not awaited; toMain can run before any of them answers.
        getMyMenu();
        getBaseConfig();
        getUserInfo();
        StatService.start(this);
        MyAppUtils.setJPushTags(this);

    }

    /**
     * 获取用户信息接口
     */
    private void getUserInfo() {
        if (MyAppUtils.isLogin()) {
            // The user id is stored as an int (default 0) and sent as its decimal string.
            String userId = PreUtils.getInt("userid", 0) + "";
            String userToken = PreUtils.getString("usertoken", "");
            new UserPresenter().getUserInfo(userId, userToken, new SubscriberCallBack<UserEntity>() {
                @Override
                protected void onSuccess(UserEntity t) {
                    KLog.e("user:" + t.toString());
                    MyAppUtils.saveUserInfo(t);
                    // Only a positive reward raises the sticky gold-reward event.
                    if (t.reward > 0) {
                        MessageEvent msg = new MessageEvent();
                        msg.reward = t.reward;
                        EventBusUtils.postStickyGoldRewardEvent(msg);
                    }
                    postEvent(t);
                }

                @Override
                protected void onFinish() {
                    MyAppUtils.clearUserInfo();
                    postEvent(new UserEntity());
                }

                @Override
                protected boolean shouldShowErrorToast() {
                    return false;
                }
            });
        }

    }

    private void postEvent(UserEntity t) {
        // Sticky posting keeps the latest UserEntity, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(t);
    }

    /**
     * 得到设置信息
     */
    private void getMyMenu() {
        ((CommonPresenter) presenter).getSetting(new SubscriberCallBack<List<List<MyMenu>>>() {
            @Override
            protected void onSuccess(List<List<MyMenu>> t) {
                String menuJson = new Gson().toJson(t);
                KLog.e("menuJson:" + menuJson);
                // The menu lists are cached as JSON under "mydatamenu" for later reads.
                PreUtils.putString("mydatamenu", menuJson);
            }

            @Override
            protected void onFinish() {
                KLog.e("onError");
            }
        });
    }

    /**
     * 得到配置信息
     */
    private void getBaseConfig() {
        ((CommonPresenter) presenter).getBase(new SubscriberCallBack<Config>() {
            @Override
            protected void onSuccess(Config t) {
                // The base config is cached as JSON under "configbasejson".
                PreUtils.putString("configbasejson", new Gson().toJson(t));
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // This is the only call made to the ad SDK here; everything after it arrives through the
        // listener's callbacks.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for instance to a page opened by an ad click, clears the flag so a
        // dismissal while away only re-arms it.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after creation the flag is false, so nothing happens; setting it
        // true afterwards lets a later dismissal jump at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key codes are consumed so they cannot leave the splash screen; every other
        // key gets default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
