/*
 * Drives the app's main screen under Robolectric, using helpers inherited from AppTestBase such as
 * start, intent, waitUntil, texts and nextStarted. The static helpers here start MainActivity,
 * reach the pager's fragments and the bottom-bar tabs, check which activity was launched next,
 * read drawable resource ids and rewrite the server's JSON data through reflection. The first test
 * follows the launch path: the launcher intent starts SplashActivity, which must store the config
 * and menu preferences before it finishes and hands off to MainActivity. The second test checks
 * that an extra bundle opens a web page and that sticky and plain gold events each show a reward
 * dialog.
 */
package com.alnetra.lezhuan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import appserver.AppServer;
import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.SplashActivity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.alnetra.lezhuan.ui.adapter.ChannelPagerAdapter;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    static MainActivity main() {
        return start(MainActivity.class, intent(MainActivity.class));
    }

    static Fragment page(Activity main, int tab) {
        // Looks up the activity's content pager by id and passes it to item, so tab indexes follow
        // the adapter's page order.
        return item(main.findViewById(R.id.vp_content), tab);
    }

    static Fragment item(View pager, int i) {
        // The cast assumes the pager's adapter is a ChannelPagerAdapter; any other adapter type
        // throws ClassCastException here.
        return ((ChannelPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(i);
    }

    static <T extends View> T view(Fragment f, int id) {
        // getView stays null until the fragment has created its view, so call this only after the
        // fragment has been shown.
        return f.getView().findViewById(id);
    }

    /**
     * Clicks the tab-th child of the bottom bar, so the index follows the layout order of the
     * bar's items, with 0 as the first tab.
     */
    static void tab(Activity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(tab).performClick();
    }

    /** "title=channelCode" of each page of a channel pager. */
    static List<String> pairs(ViewPager pager) {
        // Each entry joins the adapter's page title with the newschannelCode argument of that
        // page's fragment; a page titled A whose fragment holds code a gives "A=a".
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.add(pager.getAdapter().getPageTitle(i) + "=" + item(pager, i).getArguments().getString("newschannelCode"));
        }
        return out;
    }

    static Intent next(Class<?> type) {
        // Fails unless the next started intent targets the given class, then returns the intent so
        // the caller can start that activity with it.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static int icon(BottomBarItem item) {
        // Returns the resource id the drawable was created from, so tests can compare an icon
        // against R.mipmap constants instead of comparing bitmaps.
        return shadowOf(item.getImageView().getDrawable()).getCreatedFromResId();
    }

    /** Changes the stand-in server's data (under its lock): a null list removes the key. */
    static void serve(String kind, String key, JsonArray list) throws Exception {
        // setAccessible lets the test read the static db field whatever its access modifier, and
        // get(null) works because the field is static.
        Field f = AppServer.class.getDeclaredField("db");
        f.setAccessible(true);
        synchronized (AppServer.class) {
            JsonObject o = (JsonObject) f.get(null);
            // A null kind edits the top-level object. Otherwise the named child object must
            // already exist, since every later step works on it.
            o = kind == null ? o : o.getAsJsonObject(kind);
            if (list == null) o.remove(key); else o.add(key, list);
        }
    }

    @Test
    public void launcherOpensMainAndHomeTabRefreshes() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        // Polls until splash has stored both the base config JSON and the menu JSON as nonempty
        // preferences; the menu must include the message-center entry.
        waitUntil(() -> !PreUtils.getString("configbasejson", "").isEmpty() && !PreUtils.getString("mydatamenu", "").isEmpty());
        assertTrue(PreUtils.getString("mydatamenu", "").contains("消息中心"));
        // Advancing the main looper by two seconds runs what splash posted with a delay. After
        // that splash must be finishing and must have started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        MainActivity main = start(MainActivity.class, next(MainActivity.class));
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        assertEquals(asList("首页", "视频", "微头条", "任务", "我的"), texts(bar));
        View pager = main.findViewById(R.id.vp_content);
        // Channel titles load asynchronously, so the test polls until they and the banner text
        // appear in the pager.
        waitUntil(() -> texts(pager).containsAll(asList("推荐", "科技", "体育", "财经", "新版上线，看资讯领金币")));
        BottomBarItem home = bar.getBottomItem(0);
        // Clicking the home tab while it is selected starts a refresh. Its icon switches to the
        // loading mipmap at once and back to the selected one when the refresh ends, and the pager
        // then shows a tip reporting 10 updated items.
        home.performClick();
        assertEquals(R.mipmap.tab_loading, icon(home));
        waitUntil(() -> icon(home) == R.mipmap.tab_selected);
        assertTrue(texts(pager).contains("新闻资讯有10条数据更新"));
    }

    @Test
    public void goldEventsAndExtraBundle() throws Exception {
        MessageEvent sticky = new MessageEvent();
        sticky.reward = 50;
        // The gold event is posted sticky before the activity exists, so it is delivered when the
        // activity registers. Afterwards no sticky MessageEvent may remain.
        EventBusUtils.postStickyGoldRewardEvent(sticky);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://app.host.example/act?id=1");
        bundle.putString("title", "活动");
        // An extrabundle carrying url and title makes MainActivity start WebViewActivity with the
        // same two extras.
        start(MainActivity.class, intent(MainActivity.class).putExtra("extrabundle", bundle));
        Intent web = next(WebViewActivity.class);
        assertEquals("活动", web.getStringExtra("title"));
        assertEquals("https://app.host.example/act?id=1", web.getStringExtra("url"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+50金币"));
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));
        MessageEvent gold = new MessageEvent();
        gold.reward = 30;
        // A plain gold event posted while the activity is live must show a fresh dialog with the
        // new reward.
        EventBusUtils.postGoldRewardEvent(gold);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+30金币"));
    }
}
