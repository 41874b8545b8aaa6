package com.alnetra.lezhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.SplashActivity;
import com.alnetra.lezhuan.utils.PreUtils;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashSavesMenuAndConfigThenOpensMain() throws Exception {
        SplashActivity splash = start(SplashActivity.class, intent(SplashActivity.class));
        waitUntil(() -> !PreUtils.getString("mydatamenu", "").isEmpty() && !PreUtils.getString("configbasejson", "").isEmpty());
        assertTrue(PreUtils.getString("mydatamenu", "").contains("消息中心"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
