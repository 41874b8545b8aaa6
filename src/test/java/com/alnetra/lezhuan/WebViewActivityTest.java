/*
 * Exercises WebViewActivity and the JavaScript bridge of its DWebView. The tests cover page
 * loading, the share item, back-key history and the offline page. They also cover bridge methods
 * that report login and device, navigate, pass API requests, show a reward dialog and change the
 * title bar. open launches through MyAppUtils.toWebView and started checks the class of the next
 * started intent; other test classes reuse both. Bridge calls go through web.call, with Answer
 * collecting any asynchronous result.
 */
package com.alnetra.lezhuan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.alnetra.lezhuan.ui.activity.mine.RegisterActivity;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.utils.MyAppUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class WebViewActivityTest extends AppTestBase {

    /**
     * Keeps only the last value given to complete(Object). Because complete() and progress updates
     * are ignored, value stays null when the bridge never answers with a value.
     */
    static class Answer implements CompletionHandler<Object> {
        Object value;
        public void complete(Object v) { value = v; }
        public void complete() {}
        public void setProgressData(Object v) {}
    }

    static WebViewActivity open(String url, String title, HashMap<String, String> params) {
        // A bare Activity is started only to give toWebView a context. The intent it starts is
        // then used to start WebViewActivity itself.
        MyAppUtils.toWebView(start(Activity.class, null), url, title, params);
        return start(WebViewActivity.class, nextStarted());
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        // Consumes the next started intent and fails unless it targets type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static void login() {
        UserEntity user = new UserEntity();
        user.id = 1;
        user.token = "token-user1";
        MyAppUtils.saveUserInfo(user);
    }

    @Test
    public void newsDetailLoadsSharesAndCloses() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "101");
        WebViewActivity a = open("/news/view?", "新闻详情", params);
        DWebView web = a.findViewById(R.id.wv_content);
        // The loaded URL is the base plus the path plus "id=101&", followed by more query text.
        // For that reason only the prefix is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://app.host.example/news/view?id=101&"));
        // The load must carry exactly the headers getHeadersHashMap builds for the same params.
        assertEquals(MyAppUtils.getHeadersHashMap(params), shadowOf(web).getLastAdditionalHttpHeaders());
        // The title bar is found two parents above the web view, and its first two texts are the
        // title and the share item.
        assertEquals(asList("新闻详情", "分享"), texts((View) web.getParent().getParent()).subList(0, 2));
        a.findViewById(R.id.right_tv).performClick();
        // Sharing while logged out opens WXLoginActivity instead of the dialog.
        started(WXLoginActivity.class);
        login();
        a.findViewById(R.id.right_tv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Once logged in, the same item opens a dialog offering friends and moments.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(asList("微信好友", "朋友圈")));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyGoesBackOnePageAtATimeThenCloses() {
        WebViewActivity a = open("/help/index?", "常见问题", new HashMap<>());
        DWebView web = a.findViewById(R.id.wv_content);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Three history entries are pushed: the loaded page and two more. That leaves two steps
        // back before the history runs out.
        for (String page : asList(shadowOf(web).getLastLoadedUrl(), "https://app.host.example/help/a", "https://app.host.example/help/b")) {
            shadowOf(web).pushEntryToHistory(page);
        }
        // With the web view focused, a key goes to its key listener first and then, unless used, to
        // the activity (here WebView's own dispatch is a stand-in that skips the listener).
        View.OnKeyListener onKey = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent.DispatcherState state = a.getWindow().getDecorView().getKeyDispatcherState();
        for (int presses = 1; presses <= 3; presses++) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                // Only keys the listener declines reach the activity, as a focused view's dispatch
                // would do.
                if (!onKey.onKey(web, KeyEvent.KEYCODE_BACK, key)) {
                    key.dispatch(a, state, a);
                }
            }
            // Worked through: presses 1 and 2 each go back once, giving counts 1 and 2. Press 3
            // has no history left, so it finishes the activity and the count stays at 2.
            assertEquals(Math.min(presses, 2), shadowOf(web).getGoBackInvocations());
            assertEquals(presses == 3, a.isFinishing());
        }
    }

    @Test
    public void offlineShowsRetryPage() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the activity treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity a = open("/help/index?", "常见问题", new HashMap<>());
        // Offline, nothing is loaded and the window shows only the title and the retry text.
        assertNull(shadowOf((DWebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals(asList("常见问题", "网络不可用，点击重试"), texts(a.getWindow().getDecorView()));
    }

    @Test
    public void jsLoginStateDeviceAndNavigation() throws Exception {
        DWebView web = open("/task/index?", "任务", new HashMap<>()).findViewById(R.id.wv_content);
        // isUserLogin answers with a JSONObject whose isLogin tracks the stored login at call
        // time.
        assertFalse(((JSONObject) web.call("isUserLogin", null, null)).getBoolean("isLogin"));
        login();
        assertTrue(((JSONObject) web.call("isUserLogin", null, null)).getBoolean("isLogin"));
        JSONObject device = (JSONObject) web.call("getDeviceInfo", null, null);
        // brand comes from Build.BRAND and the channel is "xiaomi".
        assertEquals(Build.BRAND + "/xiaomi", device.getString("brand") + "/" + device.getString("channel"));
        web.call("jumpToLogin", null, null);
        started(WXLoginActivity.class);
        web.call("jumpToBindMobile", null, null);
        started(RegisterActivity.class);
        // openWindow takes JSON with a title and a relative url. The url is expanded with the base
        // host before a new WebViewActivity starts.
        web.call("openWindow", "{\"title\":\"邀请好友\",\"url\":\"/invite/index?\"}", null);
        Intent page = started(WebViewActivity.class);
        assertEquals("邀请好友", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("https://app.host.example/invite/index?"));
    }

    @Test
    public void jsSendRequestAnswers() throws Exception {
        DWebView web = open("/task/index?", "任务", new HashMap<>()).findViewById(R.id.wv_content);
        JSONObject news = request(web, "{\"url\":\"api/news/detail\",\"query\":{\"id\":\"101\"}}");
        assertEquals("101 新版上线，看资讯领金币", news.getInt("id") + " " + news.getString("title"));
        // Server errors reach the page in one isError shape with code and message. Here the
        // missing news id yields code 404.
        assertEquals("{\"isError\":true,\"code\":404,\"message\":\"新闻不存在\"}",
                request(web, "{\"url\":\"api/news/detail\",\"query\":{\"id\":\"999\"}}").toString());
        // Calling user info without a login yields code 401 with the re-login message.
        assertEquals("{\"isError\":true,\"code\":401,\"message\":\"登录已失效,请重新登录\"}",
                request(web, "{\"url\":\"api/user/info\"}").toString());
        Answer none = new Answer();
        // An empty argument only shows a toast and never calls the handler.
        web.call("sendRequest", "", none);
        assertEquals("参数为空", lastToast());
        assertNull(none.value);
    }

    private static JSONObject request(DWebView web, String arg) throws Exception {
        Answer answer = new Answer();
        web.call("sendRequest", arg, answer);
        // sendRequest answers asynchronously, so the helper waits for the handler's value.
        waitUntil(() -> answer.value != null);
        return (JSONObject) answer.value;
    }

    @Test
    public void jsRewardTitleAndRightItem() throws Exception {
        WebViewActivity a = open("/task/index?", "任务", new HashMap<>());
        DWebView web = a.findViewById(R.id.wv_content);
        web.call("showRewardAlert", "0", null);
        web.call("showRewardAlert", "abc", null);
        // A reward of "0" and a non-number both show no dialog. Only a positive number such as
        // "50" shows "+50" with the accept button.
        assertNull(ShadowDialog.getLatestDialog());
        web.call("showRewardAlert", "50", null);
        assertEquals(asList("+50金币", "开心收下"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        web.call("setTitle", "{\"title\":\"签到\"}", null);
        web.call("setRightItem", "{\"title\":\"规则\",\"action\":\"showRule\"}", null);
        // Idling is needed because setTitle and setRightItem change the views on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("签到", "规则"), texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.right_tv).performClick();
        // Tapping the custom right item calls back into the page with the action given, here
        // showRule, as the method.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"method\":\"showRule\""));
    }
}
