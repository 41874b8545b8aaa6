/*
 * Checks two user paths from start to finish. The first is the share dialog sending a timeline
 * message through a WeChat API object. The second is a notification opening a web page, either
 * behind the main screen or by way of the splash screen. The share test swaps the static mWxApi
 * field of WechatShareTools for a dynamic proxy that records each sendReq argument. The push test
 * changes the running-process list through Robolectric's ActivityManager shadow, and that list
 * decides which branch notificationToWebView takes.
 */
package com.alnetra.lezhuan;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnetra.lezhuan.model.event.SerializableHashMap;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.SplashActivity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.WechatShareTools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShareAndPushTest extends AppTestBase {

    @Test
    public void momentsShareReachesWeChat() throws Exception {
        List<Object> sent = new ArrayList<>();
        Field api = WechatShareTools.class.getDeclaredField("mWxApi");
        // setAccessible is needed because the field is private to WechatShareTools. Setting it
        // with a null target only works when the field is static.
        api.setAccessible(true);
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add(args[0]);
            // A proxy that returned null for a boolean or int method would throw
            // NullPointerException on unboxing. So boolean methods answer true, int methods answer
            // 0, and all other methods get null.
            return m.getReturnType() == boolean.class ? (Object) true : m.getReturnType() == int.class ? (Object) 0 : null;
        }));
        WebViewActivity page = WebViewActivityTest.open("/task/index?", "任务", new HashMap<>());
        DialogUtils.showWxShareDialog(page, "999");
        // An unknown id ("999") must end in a toast and no dialog at all. The null check below
        // depends on no dialog having been shown yet.
        waitUntil(() -> "分享内容不存在".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());
        DialogUtils.showWxShareDialog(page, "102");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_moments_tv).performClick();
        // The moments item both dismisses the dialog and sends exactly one request, which the size
        // check of 1 pins down.
        assertFalse(dialog.isShowing());
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The scene, URL, title and description must all come from the share info for id 102, with
        // the description being the title behind a fixed prefix.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://share.example/moments/102", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("城市夜景灯光秀今晚开幕", req.message.title);
        assertEquals("推荐阅读：城市夜景灯光秀今晚开幕", req.message.description);
        // Only asserts that some thumbnail bytes were attached, not which image they came from.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void pushOpensPageWhetherAppRunsOrNot() {
        Context app = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "12");
        String url = "https://app.host.example/message/index?id=12&";
        // A process entry named after the app's own package makes the app count as running. In
        // that case notificationToWebView starts MainActivity and the page together.
        RunningAppProcessInfo self = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(singletonList(self));
        MyAppUtils.notificationToWebView(app, "/message/index?", "消息", params);
        // startActivities(main, page): the latest start comes back first
        Intent page = WebViewActivityTest.started(WebViewActivity.class);
        WebViewActivityTest.started(MainActivity.class);
        // Only the start of the URL is checked, since the page URL is the base plus path plus
        // "id=12&" followed by more query text.
        assertTrue(page.getStringExtra("url").startsWith(url));
        assertEquals("消息", page.getStringExtra("title"));
        // With an empty process list the app counts as not running. The target is then carried to
        // SplashActivity inside the "extrabundle" bundle instead.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        MyAppUtils.notificationToWebView(app, "/message/index?", "消息", params);
        Bundle extra = WebViewActivityTest.started(SplashActivity.class).getBundleExtra("extrabundle");
        assertTrue(extra.getString("url").startsWith(url));
        assertEquals("消息", extra.getString("title"));
        // The params map must survive the trip as a SerializableHashMap stored under
        // "serializablehashmap".
        assertEquals(params, ((SerializableHashMap) extra.getSerializable("serializablehashmap")).getMap());
        // In this branch only the splash screen is started, with nothing queued after it.
        assertNull(nextStarted());
    }
}
