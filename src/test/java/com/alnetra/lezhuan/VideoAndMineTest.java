/*
 * Drives the video tab and the mine tab of MainActivity through helpers shared with
 * MainActivityTest, namely tab, page, item, view, texts, pairs and serve. The videos helper opens
 * tab 1, waits for the three video channels and for ten rows in the first one, and returns that
 * channel's fragment. The video tests first wait for a device id, because a blank id leads to the
 * retry page. The mine test lets SplashActivity save the menu, checks each row's target while
 * logged out, then logs in by phone and checks the name and unread badge.
 */
package com.alnetra.lezhuan;

import static com.alnetra.lezhuan.MainActivityTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetra.lezhuan.model.event.SerializableHashMap;
import com.alnetra.lezhuan.model.event.UnReadEvent;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.SplashActivity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.alnetra.lezhuan.ui.activity.mine.LoginActivity;
import com.alnetra.lezhuan.ui.activity.mine.MessageCenterActivity;
import com.alnetra.lezhuan.ui.activity.mine.SettingActivity;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.utils.EventBusUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;

import com.google.gson.JsonArray;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideoAndMineTest extends AppTestBase {

    /**
     * Returns only once the first channel holds exactly 10 rows including a known title. Callers
     * can therefore click row 0 or scroll to position 9 straight away.
     */
    static Fragment videos(MainActivity main) throws Exception {
        tab(main, 1);
        ViewPager vp = view(page(main, 1), R.id.vp_content);
        waitUntil(() -> vp.getAdapter() != null);
        // Channels are compared as "title=code" pairs in adapter order. The codes are the ones
        // serve and the list requests use.
        assertEquals(asList("推荐=v_recommend", "搞笑=v_funny", "美食=v_food"), pairs(vp));
        RecyclerView rv = view(item(vp, 0), R.id.rv_news);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10 && texts(rv).contains("小猫第一次见到雪"));
        return item(vp, 0);
    }

    static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. This helper
        // therefore only works for rows currently on screen.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void videoListFromServerThenFromSavedRecord() throws Exception {
        MainActivity main = main();
        waitUntil(() -> !MyAppUtils.getDvid().isEmpty());
        Fragment list = videos(main);
        RecyclerView rv = view(list, R.id.rv_news);
        // The channel list is kept in preferences under "videochanneljson", checked here through
        // the last code, "v_food".
        assertTrue(PreUtils.getString("videochanneljson", "").contains("v_food"));
        row(rv, 0).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("视频详情", web.getStringExtra("title"));
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "v1001");
        map.put("ext", "ext-v1001");
        // A row click passes both the video id and its ext value ("ext-v1001") as page params.
        assertEquals(map, ((SerializableHashMap) web.getSerializableExtra("serializablehashmap")).getMap());
        // The row's share icon must open the dialog with the friend item. This is checked by
        // finding share_friend_tv rather than by text.
        row(rv, 0).findViewById(R.id.share_img).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_friend_tv) != null);
        // Selecting tab 1 while it is already shown refreshes the current channel. The fragment
        // then shows the update message with a count of 10.
        tab(main, 1);
        waitUntil(() -> texts(list.getView()).contains("新闻资讯有10条数据更新"));
        // With the recommend channel served as null, a fresh MainActivity must still pass the same
        // ten-row check.
        serve("videos", "v_recommend", null);
        videos(main());
    }

    @Test
    public void videoListLoadMoreEmptyAndRetry() throws Exception {
        MainActivity main = main();
        waitUntil(() -> !MyAppUtils.getDvid().isEmpty());
        RecyclerView rv = view(videos(main), R.id.rv_news);
        rv.scrollToPosition(9);
        // Scrolling to the last of the 10 rows loads the next page, and the count settles at 12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        serve("videos", "v_funny", null);
        // A null channel and an empty array lead to different pages. Null gives the retry text on
        // channel 1 and the empty array gives the no-data text on channel 2.
        serve("videos", "v_food", new JsonArray());
        ViewPager vp = view(page(main, 1), R.id.vp_content);
        vp.setCurrentItem(1);
        waitUntil(() -> texts(item(vp, 1).getView()).contains("网络不可用，点击重试"));
        vp.setCurrentItem(2);
        waitUntil(() -> texts(item(vp, 2).getView()).contains("暂无数据"));
    }

    @Test
    public void videoListWithoutDeviceIdShowsRetry() throws Exception {
        MainActivity main = main();
        waitUntil(() -> !MyAppUtils.getDvid().isEmpty());
        // Blanking "dvid" after it was saved makes the first channel show the retry text instead
        // of rows.
        PreUtils.putString("dvid", "");
        tab(main, 1);
        ViewPager vp = view(page(main, 1), R.id.vp_content);
        waitUntil(() -> vp.getAdapter() != null && item(vp, 0).getView() != null
                && texts(item(vp, 0).getView()).contains("网络不可用，点击重试"));
    }

    @Test
    public void mineRowsLoggedOutThenLoggedInWithUnreadBadge() throws Exception {
        start(SplashActivity.class, intent(SplashActivity.class));
        // Waiting for "mydatamenu" ensures the splash has stored the menu that builds the mine
        // rows.
        waitUntil(() -> !PreUtils.getString("mydatamenu", "").isEmpty());
        MainActivity main = main();
        tab(main, 4);
        Fragment mine = page(main, 4);
        RecyclerView rv = view(mine, R.id.rv_mine);
        // Adapter positions do not follow this text order one to one: wallet is row 1, message
        // center row 4, FAQ row 5 and settings row 7.
        waitUntil(() -> texts(mine.getView()).equals(asList("点击登录", "我的钱包", "邀请好友", "消息中心", "常见问题", "设置")));
        view(mine, R.id.user_name_tv).performClick();
        // While logged out, the header, wallet and message center all open WXLoginActivity. FAQ
        // and settings open their own screens.
        next(WXLoginActivity.class);
        row(rv, 1).performClick();
        next(WXLoginActivity.class);
        row(rv, 4).performClick();
        next(WXLoginActivity.class);
        row(rv, 5).performClick();
        assertEquals("常见问题", next(WebViewActivity.class).getStringExtra("title"));
        row(rv, 7).performClick();
        next(SettingActivity.class);
        // Logging in through a separate LoginActivity must update the mine fragment that is
        // already shown. It should pick up the name and an unread count of 9, both in the row text
        // and in the badge.
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        TextView badge = row(rv, 4).findViewById(R.id.unread_count_tv);
        waitUntil(() -> texts(mine.getView()).containsAll(asList("测试用户", "9")) && badge.getText().toString().equals("9"));
        row(rv, 4).performClick();
        next(MessageCenterActivity.class);
        row(rv, 1).performClick();
        assertEquals("我的钱包", next(WebViewActivity.class).getStringExtra("title"));
        // An empty UnReadEvent is enough to hide the badge; any state other than VISIBLE passes.
        EventBusUtils.postUnReadEvent(new UnReadEvent());
        waitUntil(() -> badge.getVisibility() != View.VISIBLE);
    }
}
