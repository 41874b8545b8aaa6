/*
 * Drives the home, micro and task tabs of MainActivity against AppServer. The helpers main, page,
 * view, item, pairs, tab, serve and next come from MainActivityTest; home also waits for the home
 * pager's adapter, and offline clears the active network. serve sets what the server answers for
 * one call: null makes it fail, and an empty array makes it empty. AppServer.reset undoes that.
 * The tests cover channel registration and caching, reordering with pages kept in step, news rows,
 * refresh, load-more and its retry, empty and failing channels, the fixed micro tabs and the task
 * page reload.
 */
package com.alnetra.lezhuan;

import static com.alnetra.lezhuan.MainActivityTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;

import appserver.AppServer;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.alnetra.lezhuan.ui.fragment.HomeFragment;
import com.alnetra.lezhuan.ui.fragment.NewsListFragment;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class HomeNewsTest extends AppTestBase {
    /**
     * The first news title in the recommend channel; its appearance shows that the list loaded.
     */
    static final String FIRST = "新版上线，看资讯领金币";
    /**
     * Expected page order, each entry as title=channelCode, the form pairs produces.
     */
    static final List<String> HOME = asList("推荐=recommend", "科技=tech", "体育=sports", "财经=finance");

    static ViewPager home(MainActivity main) throws Exception {
        ViewPager vp = view(page(main, 0), R.id.vp_content);
        // Returns only after the pager has an adapter, so callers can read its pages.
        waitUntil(() -> vp.getAdapter() != null);
        return vp;
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetWorkUtils.isNetworkAvailable return false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void homeRegistersCachesChannelsAndNextStartUsesCache() throws Exception {
        // The first start registers the device, giving id 1001, and caches both the full and the
        // selected channel lists.
        assertEquals(HOME, pairs(home(main())));
        assertEquals("1001", PreUtils.getString("dvid", ""));
        assertTrue(PreUtils.getString("catsjson", "").contains("finance"));
        assertTrue(PreUtils.getString("newselectedChannelJson", "").contains("finance"));
        // With an empty channel answer, the second start still shows the same four channels and
        // keeps the device id, which proves the cache is used.
        serve(null, "news_cats", new JsonArray());
        ViewPager vp = home(main());
        waitUntil(() -> texts(vp).contains(FIRST));
        assertEquals(HOME, pairs(vp));
        assertEquals("1001", PreUtils.getString("dvid", ""));
    }

    @Test
    public void channelMovesKeepPagesPaired() throws Exception {
        MainActivity main = main();
        ViewPager vp = home(main);
        HomeFragment home = (HomeFragment) page(main, 0);
        home.onItemMove(0, 2); // [科技, 体育, 推荐, 财经], then 财经 out and back at 1
        home.onMoveToOtherChannel(3, 0);
        home.onMoveToMyChannel(0, 1);
        // After all three moves, every page is still paired with its own channel code.
        assertEquals(asList("科技=tech", "财经=finance", "体育=sports", "推荐=recommend"), pairs(vp));
        // The current item stays at 0, which now holds the tech page.
        assertEquals("tech", home.getCurrentChannelCode());
        vp.setCurrentItem(3);
        assertEquals("recommend", home.getCurrentChannelCode());
        // The tab labels follow the new page order.
        assertEquals(asList("科技", "财经", "体育", "推荐"), texts(view(home, R.id.tab_channel)));
    }

    @Test
    public void newsListRowsRefreshLoadMoreAndClick() throws Exception {
        Fragment news = item(home(main()), 0);
        RecyclerView rv = view(news, R.id.rv_news);
        // The first page of the recommend channel holds 10 rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // Checks that the first four rows render as four distinct view types.
        assertEquals(asList(100, 300, 400, 200), asList(rv.getAdapter().getItemViewType(0),
                rv.getAdapter().getItemViewType(1), rv.getAdapter().getItemViewType(2), rv.getAdapter().getItemViewType(3)));
        // Clicking row 1 opens the detail page for news id 102.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("新闻详情", web.getStringExtra("title"));
        // Only the prefix is checked; more query parameters follow the id.
        assertTrue(web.getStringExtra("url").startsWith("https://app.host.example/news/view?id=102&"));
        BGARefreshLayout refresh = view(news, R.id.refresh_layout);
        refresh.beginRefreshing();
        // The refresh ends with the update tip shown and the refresh layout back to idle.
        waitUntil(() -> texts(news.getView()).contains("新闻资讯有10条数据更新"));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        // From here the recommend channel's news calls fail, so scrolling to the last row starts a
        // load-more that toasts the server's message.
        serve("news", "recommend", null);
        rv.scrollToPosition(9);
        waitUntil(() -> "频道不存在".equals(lastToast()));
        // Restores the normal answers before the retry.
        AppServer.reset();
        ((NewsListFragment) news).onLoadMoreRequested(); // the failed load-more's retry asks for the same page
        // The retried page adds 2 rows, taking the count from 10 to 12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void newsListEmptyRetryAndOffline() throws Exception {
        ViewPager vp = home(main());
        // Tech fails and sports answers empty, so each page shows its own state.
        serve("news", "tech", null);
        serve("news", "sports", new JsonArray());
        vp.setCurrentItem(1);
        // A failed first load shows the retry prompt and toasts the server's message.
        waitUntil(() -> texts(item(vp, 1).getView()).contains("网络不可用，点击重试"));
        assertEquals("频道不存在", lastToast());
        vp.setCurrentItem(2);
        waitUntil(() -> texts(item(vp, 2).getView()).contains("暂无数据"));
        Fragment news = item(vp, 0);
        waitUntil(() -> texts(news.getView()).contains(FIRST));
        // The assertion follows beginRefreshing with no waiting, so the offline path finishes
        // synchronously with the offline text and an idle refresh state.
        offline();
        BGARefreshLayout refresh = view(news, R.id.refresh_layout);
        refresh.beginRefreshing();
        assertTrue(texts(news.getView()).contains("网络不可用，请稍后重试"));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    }

    @Test
    public void microTabShowsFixedChannelTabsWithDividers() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        Fragment micro = page(main, 2);
        ViewPager vp = view(micro, R.id.micro_vp_content);
        // The micro tab has exactly two channel pages.
        assertEquals(asList("段子=micro_joke", "趣图=micro_pic"), pairs(vp));
        TabLayout tabs = view(micro, R.id.micro_tab_channel);
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        // The tab strip is the TabLayout's first child, a LinearLayout with dividers between tabs.
        assertEquals(LinearLayout.SHOW_DIVIDER_MIDDLE, ((LinearLayout) tabs.getChildAt(0)).getShowDividers());
        waitUntil(() -> texts(vp).contains("程序员的周末：修好了家里的路由器"));
    }

    @Test
    public void taskTabLoadsTaskPageEachTimeShown() throws Exception {
        MainActivity main = main();
        WebView wv = view(page(main, 3), R.id.wv_content);
        ShadowWebView shadow = shadowOf(wv);
        // Loading a blank page first lets getLastLoadedUrl show whether showing the tab loads the
        // task page again.
        wv.loadUrl("about:blank");
        tab(main, 3);
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://app.host.example/task/index?"));
        // The request carries the same headers that getHeadersHashMap(null) builds.
        assertEquals(MyAppUtils.getHeadersHashMap(null), shadow.getLastAdditionalHttpHeaders());
        tab(main, 4);
        wv.loadUrl("about:blank");
        // Offline, showing the tab loads nothing and shows the retry text instead.
        offline();
        tab(main, 3);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        assertTrue(texts(page(main, 3).getView()).contains("网络不可用，点击重试"));
    }
}
