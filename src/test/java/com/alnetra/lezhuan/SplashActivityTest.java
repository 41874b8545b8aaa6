/*
 * Starts SplashActivity under different saved states and checks what it leaves behind. That covers
 * the sticky UserEntity and MessageEvent on EventBus's default bus, the stored login and token,
 * the JPush tags and the next activity started. Logged-in cases wait for the sticky UserEntity,
 * because the refresh finishes asynchronously. The ad case instead idles the main looper and
 * inspects the started intent.
 */
package com.alnetra.lezhuan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.SplashActivity;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    /**
     * Saves a user with only id and token through MyAppUtils.saveUserInfo. The splash therefore
     * starts with a stored login to refresh.
     */
    static void login(int id, String token) {
        UserEntity u = new UserEntity();
        u.id = id;
        u.token = token;
        MyAppUtils.saveUserInfo(u);
    }

    static <T> T sticky(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    @Test
    public void refreshesLoggedInUserWithReward() throws Exception {
        login(2, "token-user2");
        Field tags = JPushInterface.class.getDeclaredField("sTags");
        tags.setAccessible(true);
        // Nulling the static sTags field means the later tag assertion can only pass if this
        // splash start set the tags.
        tags.set(null, null);
        start(SplashActivity.class, intent(SplashActivity.class));
        waitUntil(() -> sticky(UserEntity.class) != null);
        assertEquals("微信老用户", sticky(UserEntity.class).name);
        // unread_count is a string, so it is compared with "1" rather than 1.
        assertEquals("1", MyAppUtils.getUserInfo().unread_count);
        assertEquals("token-user2", MyAppUtils.getUserToken());
        // The refresh for user 2 must also post a sticky MessageEvent carrying a reward of 30.
        assertEquals(30, sticky(MessageEvent.class).reward);
        assertEquals(Collections.singleton("release"), JPushInterface.getTags());
    }

    @Test
    public void failedRefreshClearsLogin() throws Exception {
        login(1, "wrong-token");
        start(SplashActivity.class, intent(SplashActivity.class));
        waitUntil(() -> sticky(UserEntity.class) != null);
        // A failed refresh still posts a sticky UserEntity, but an empty one with id 0. Reading
        // "userinfojson" with default "x" and getting "" proves the stored JSON was overwritten
        // with an empty string, not removed.
        assertEquals(0, sticky(UserEntity.class).id);
        assertFalse(MyAppUtils.isLogin());
        assertEquals("", PreUtils.getString("userinfojson", "x"));
        assertNull(sticky(MessageEvent.class));
        // A rejected token produces no reward event and no toast.
        assertNull(lastToast());
    }

    @Test
    public void adIdsGoToMainOnNoAdWithExtraBundle() throws Exception {
        PreUtils.putString("configbasejson", "{\"andriod\":{\"launch_ad_appid\":\"11\",\"launch_ad_posid\":\"22\"}}");
        Bundle extra = new Bundle();
        extra.putString("url", "/task/index");
        SplashActivity splash = start(SplashActivity.class, intent(SplashActivity.class).putExtra("extrabundle", extra));
        // Idling the main looper lets the ad code reach its no-ad outcome and move on to
        // MainActivity.
        shadowOf(getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The incoming extrabundle, here a url of "/task/index", must be handed on unchanged to
        // MainActivity.
        assertEquals("/task/index", next.getBundleExtra("extrabundle").getString("url"));
        assertNotNull(splash.splashAD);
        assertTrue(splash.isFinishing());
        // Without a stored login, no user refresh happens and no sticky UserEntity is posted.
        assertNull(sticky(UserEntity.class));
    }
}
