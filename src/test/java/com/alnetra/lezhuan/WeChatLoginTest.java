/*
 * Covers WeChat login from both sides. On one side, WXLoginActivity sends an auth request through
 * the API object held by WXUtils. On the other, WXEntryActivity handles the answers the WeChat app
 * delivers. The answer helper builds such an answer intent. Events records everything posted on
 * the default EventBus, so the order of user and reward events can be checked. The last test needs
 * no server: every cancel, deny or share result only finishes the entry screen with a toast.
 */
package com.alnetra.lezhuan;

import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.activity.mine.LoginActivity;
import com.alnetra.lezhuan.ui.activity.mine.RegisterActivity;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.alnetra.lezhuan.utils.WXUtils;
import com.alnetra.lezhuan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class WeChatLoginTest extends AppTestBase {

    /**
     * Subscribing to Object makes EventBus deliver every posted type. Events therefore holds all
     * events in post order.
     */
    public static class Events extends ArrayList<Object> {
        @Subscribe
        public void on(Object event) {
            add(event);
        }
    }

    /** The answer as the WeChat app sends it. */
    static Intent answer(BaseResp resp) {
        Bundle b = new Bundle();
        // toBundle writes the response fields, such as errCode, code and type, into the extras
        // that WXEntryActivity reads back.
        resp.toBundle(b);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The package, SDK level and token key extras describe the sender as the WeChat app. The
        // checksum extra is filled from com.tencent.mm.opensdk.channel.a.a.a with the same null
        // content, SDK level and package.
        return intent(WXEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
    }

    @Test
    public void loginScreenSendsAuthAndOffersPhoneLogin() throws Exception {
        List<Object> sent = new ArrayList<>();
        Field f = WXUtils.class.getDeclaredField("mWxApi");
        f.setAccessible(true);
        // Here mWxApi is an instance field set on WXUtils.getInstance(). The lambda returns true
        // only for sendReq, whose ArrayList.add gives true after recording the request, and false
        // for any other call.
        f.set(WXUtils.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, a) -> m.getName().equals("sendReq") && sent.add(a[0])));
        PreUtils.putString("configbasejson", "{\"is_mobile_login\":false}");
        WXLoginActivity a = start(WXLoginActivity.class, intent(WXLoginActivity.class));
        // With is_mobile_login false in the saved config, the phone login link is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.use_phone_login_tv).getVisibility());
        a.findViewById(R.id.wx_login_img).performClick();
        // Idling lets the click's work reach sendReq before the scope is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        // Any UserEntity posted on the default bus closes the login screen.
        EventBus.getDefault().post(new UserEntity());
        assertTrue(a.isFinishing());

        PreUtils.putString("configbasejson", "{\"is_mobile_login\":true}");
        View link = start(WXLoginActivity.class, intent(WXLoginActivity.class)).findViewById(R.id.use_phone_login_tv);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginAnswerLogsInAndOpensBindingForNewUser() throws Exception {
        Events events = new Events();
        // Registering before the start is needed so the events posted during the answer's handling
        // are caught.
        EventBus.getDefault().register(events);
        SendAuth.Resp resp = new SendAuth.Resp();
        // When a code has no user behind it, the server creates a user with a reward of 100 and no
        // mobile number. That is why the bind screen opens and a 100 reward event follows the user
        // event.
        resp.code = "wx_code_new";
        WXEntryActivity a = start(WXEntryActivity.class, answer(resp));
        waitUntil(a::isFinishing);
        UserEntity user = MyAppUtils.getUserInfo();
        assertEquals(3, user.id);
        assertEquals(user.token, MyAppUtils.getUserToken());
        // The JPush alias is set to the new user's id as a string.
        assertEquals("3", JPushInterface.getAlias());
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(user.token, ((UserEntity) events.get(0)).token);
        assertEquals(100, ((MessageEvent) events.get(1)).reward);

        events.clear();
        // A code tied to an existing user logs in without a reward. Only the user event is posted
        // and no bind screen is started.
        resp.code = "wx_code_user2";
        a = start(WXEntryActivity.class, answer(resp));
        waitUntil(a::isFinishing);
        assertEquals("微信老用户", MyAppUtils.getUserInfo().name);
        assertEquals("2", JPushInterface.getAlias());
        assertNull(nextStarted());
        assertEquals(1, events.size());
    }

    @Test
    public void cancelDeniedAndShareAnswersShowToasts() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = ERR_USER_CANCEL;
        // Each answer finishes the entry screen at once, so isFinishing is checked without
        // waiting.
        assertTrue(start(WXEntryActivity.class, answer(login)).isFinishing());
        // The same ERR_USER_CANCEL code gives different toasts for a login answer and a share
        // answer.
        assertEquals("登录取消了", lastToast());
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = ERR_USER_CANCEL;
        assertTrue(start(WXEntryActivity.class, answer(share)).isFinishing());
        assertEquals("分享取消了", lastToast());
        login.errCode = ERR_AUTH_DENIED;
        assertTrue(start(WXEntryActivity.class, answer(login)).isFinishing());
        // ERR_AUTH_DENIED on login gives the generic failure toast.
        assertEquals("失败", lastToast());
        share.errCode = ERR_OK;
        assertTrue(start(WXEntryActivity.class, answer(share)).isFinishing());
        assertEquals("分享成功", lastToast());
        // None of these answers may leave a stored login behind.
        assertFalse(MyAppUtils.isLogin());
    }
}
