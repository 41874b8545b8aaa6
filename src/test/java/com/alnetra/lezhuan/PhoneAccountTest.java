/*
 * Tests the phone login and phone-binding screens. Each input check stops the click with a toast;
 * valid input goes to the server, and on success the app saves the user, posts events and finishes
 * the activity. The activity under test is kept in field a, so type and click act on whichever
 * screen the current test started. events records the EventBus events posted after registration,
 * in order.
 */
package com.alnetra.lezhuan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import appserver.AppServer;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.activity.mine.LoginActivity;
import com.alnetra.lezhuan.ui.activity.mine.RegisterActivity;
import com.alnetra.lezhuan.utils.MyAppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class PhoneAccountTest extends AppTestBase {

    /**
     * Used as an ordered list via get, size and isEmpty; index 0 is the first event received.
     */
    private final WeChatLoginTest.Events events = new WeChatLoginTest.Events();
    private Activity a;

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper shows any toast the click posted before lastToast is read. If this
     * click showed none, an earlier toast may be returned.
     */
    private String click(int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return lastToast();
    }

    /**
     * Binding needs a logged-in user. The event subscriber is registered only after the user is
     * saved.
     */
    private void loggedIn() {
        UserEntity u = new UserEntity();
        u.id = 1;
        u.token = "token-user1";
        MyAppUtils.saveUserInfo(u);
        EventBus.getDefault().register(events);
    }

    @Test
    public void loginChecksStopWithToast() throws Exception {
        a = start(LoginActivity.class, intent(LoginActivity.class));
        // The checks run in a fixed order: empty phone, 10-digit phone, empty password,
        // 5-character password, then no network. Each one stops before any request is sent.
        assertEquals("请输入手机号码", click(R.id.login_btn));
        type(R.id.login_phone_et, "1380013800");
        assertEquals("请输入正确号码", click(R.id.login_btn));
        type(R.id.login_phone_et, "13800138000");
        assertEquals("请输入密码", click(R.id.login_btn));
        type(R.id.login_pwd_et, "12345");
        assertEquals("密码必须为6位", click(R.id.login_btn));
        type(R.id.login_pwd_et, "123456");
        // Clearing the active network makes the network check, the last one, fail once every field
        // is valid.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络不可用", click(R.id.login_btn));
    }

    @Test
    public void loginAgainstServer() throws Exception {
        EventBus.getDefault().register(events);
        a = start(LoginActivity.class, intent(LoginActivity.class));
        type(R.id.login_phone_et, "13800138000");
        type(R.id.login_pwd_et, "654321");
        click(R.id.login_btn);
        // A wrong password reaches the server, which rejects it. No user is saved and the activity
        // stays open.
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(MyAppUtils.isLogin() || a.isFinishing());
        type(R.id.login_pwd_et, "123456");
        click(R.id.login_btn);
        waitUntil(a::isFinishing);
        UserEntity user = MyAppUtils.getUserInfo();
        assertEquals("测试用户", user.name);
        // A successful login gets a token issued by the server, not the fixture token used
        // elsewhere.
        assertNotEquals("token-user1", MyAppUtils.getUserToken());
        // Exactly one event is posted, a UserEntity carrying the same token that was saved.
        assertEquals(user.token, ((UserEntity) events.get(0)).token);
        assertEquals(1, events.size());
    }

    @Test
    public void smsAndBindChecksStopWithToast() throws Exception {
        loggedIn();
        a = start(RegisterActivity.class, intent(RegisterActivity.class));
        // The SMS button checks only the phone. The bind button checks the code, then a
        // 6-character password, then a matching confirmation.
        assertEquals("请输入手机号", click(R.id.get_validate_code_tv));
        type(R.id.login_phone_et, "1370013700");
        assertEquals("请输入正确号码", click(R.id.get_validate_code_tv));
        type(R.id.login_phone_et, "13700137000");
        assertEquals("请输入验证码", click(R.id.bind_btn));
        type(R.id.login_validate_et, "123456");
        type(R.id.setting_pwd_et, "12345");
        assertEquals("请输入6位密码", click(R.id.bind_btn));
        type(R.id.setting_pwd_et, "123456");
        type(R.id.confirm_pwd_et, "654321");
        assertEquals("两次输入的密码不一致", click(R.id.bind_btn));
        type(R.id.confirm_pwd_et, "123456");
        click(R.id.bind_btn);
        // Every local check passes, but the server never issued this code, so it rejects the bind:
        // no events, and the activity stays open.
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertTrue(events.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void bindWithSmsCodeAndInvite() throws Exception {
        loggedIn();
        // The usermobile extra fills in the phone field, so the SMS request can go out without
        // typing.
        a = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("usermobile", "13700137000"));
        click(R.id.get_validate_code_tv);
        // smsCode stays null until the server has handled the SMS request, so this waits for it.
        waitUntil(() -> AppServer.smsCode("13700137000") != null);
        type(R.id.login_validate_et, AppServer.smsCode("13700137000"));
        type(R.id.setting_pwd_et, "654321");
        type(R.id.confirm_pwd_et, "654321");
        type(R.id.invitation_code_et, "LZ1002");
        click(R.id.bind_btn);
        waitUntil(a::isFinishing);
        assertEquals("绑定号码成功", lastToast());
        assertEquals("13700137000", MyAppUtils.getUserInfo().mobile);
        assertEquals("13700137000", ((UserEntity) events.get(0)).mobile);
        // The bind posts the updated user first and then a MessageEvent with a 200-coin reward.
        assertEquals(200, ((MessageEvent) events.get(1)).reward);
    }
}
