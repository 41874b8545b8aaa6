/*
 * Tests the settings screen. It shows the app version and hides the logout button when no user is
 * saved, and clearing deletes Glide's disk cache and shows a success toast only after a delay.
 * Logging out clears the saved user, posts a UserEntity with id 0 and finishes the activity;
 * WeChatLoginTest.Events records the posted events.
 */
package com.alnetra.lezhuan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.ui.activity.mine.SettingActivity;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class SettingActivityTest extends AppTestBase {

    @Test
    public void showsVersionAndClearsImageCache() throws Exception {
        Glide.tearDown(); // as in a fresh process: no Glide left from an earlier test's app
        SettingActivity a = start(SettingActivity.class, intent(SettingActivity.class));
        assertEquals("1.0", ((TextView) a.findViewById(R.id.app_version_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.login_out_btn).getVisibility());
        // Puts a file into Glide's disk-cache directory so the clear action has something to
        // delete.
        File cached = new File(a.getCacheDir(), "image_manager_disk_cache/old.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.clear_rv).performClick();
        waitUntil(() -> !cached.exists());
        // No toast appears right after the file is deleted. The success toast shows only after
        // another second of main-looper time.
        assertNull(lastToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清理缓存成功", lastToast());
    }

    @Test
    public void logOutClearsUser() {
        UserEntity user = new UserEntity();
        user.id = 1;
        user.token = "token-user1";
        MyAppUtils.saveUserInfo(user);
        WeChatLoginTest.Events events = new WeChatLoginTest.Events();
        EventBus.getDefault().register(events);
        SettingActivity a = start(SettingActivity.class, intent(SettingActivity.class));
        View out = a.findViewById(R.id.login_out_btn);
        assertEquals(View.VISIBLE, out.getVisibility());
        out.performClick();
        // Idling runs the work the click posted, so the user is cleared and the toast shown before
        // the assertions below.
        shadowOf(getMainLooper()).idle();
        assertFalse(MyAppUtils.isLogin());
        assertNull(MyAppUtils.getUserInfo());
        // The posted user has id 0, so subscribers receive an empty user.
        assertEquals(0, ((UserEntity) events.get(0)).id);
        assertEquals("退出登录成功", lastToast());
        assertTrue(a.isFinishing());
    }
}
