/*
 * Tests the message-center screen against the server. The login helper saves a user id and token
 * through MyAppUtils, and each list load, load-more or refresh succeeds or fails depending on
 * which token is saved when that request goes out. The test instance subscribes to EventBus to
 * catch the UnReadEvent that follows marking all messages read. A separate user-info request then
 * confirms that the unread count on the server dropped to zero.
 */
package com.alnetra.lezhuan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.MessageEntity;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.UnReadEvent;
import com.alnetra.lezhuan.ui.activity.mine.MessageCenterActivity;
import com.alnetra.lezhuan.ui.adapter.MessageCenterAdapter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.bluesky.uikit.refreshlayout.BGARefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class MessageCenterActivityTest extends AppTestBase {
    /**
     * Set by onUnRead when the event arrives; markAllRead polls it with waitUntil.
     */
    private UnReadEvent unread;
    private UserEntity user;

    @Subscribe
    public void onUnRead(UnReadEvent event) {
        unread = event;
    }

    /**
     * Saves a user carrying only an id and a token. The tests switch the token between requests to
     * make the server reject one.
     */
    private static void login(int id, String token) {
        UserEntity u = new UserEntity();
        u.id = id;
        u.token = token;
        MyAppUtils.saveUserInfo(u);
    }

    private static List<MessageEntity> rows(MessageCenterActivity a) {
        // Reads the adapter's backing list, so sizes count loaded rows, not rows on screen.
        return ((MessageCenterAdapter) ((RecyclerView) a.findViewById(R.id.rv_news)).getAdapter()).getData();
    }

    @Test
    public void firstPageMoreAndRefresh() throws Exception {
        login(1, "token-user1");
        MessageCenterActivity a = start(MessageCenterActivity.class, intent(MessageCenterActivity.class));
        // The first page holds 10 messages.
        waitUntil(() -> rows(a).size() == 10);
        assertEquals(asList("消息中心", "全部已读", "金币到账"), texts(a.getWindow().getDecorView()).subList(0, 3));
        RecyclerView list = a.findViewById(R.id.rv_news);
        // With a wrong token saved, scrolling to the end triggers a load-more that fails with the
        // login-expired toast. The 10 rows stay and the retry page does not replace the list.
        login(1, "token-wrong");
        list.scrollBy(0, 10000);
        waitUntil(() -> "登录已失效,请重新登录".equals(lastToast()));
        assertEquals(10, rows(a).size());
        assertFalse(texts(a.getWindow().getDecorView()).contains("网络不可用，点击重试"));
        login(1, "token-user1");
        a.onLoadMoreRequested(); // the failed load-more's retry asks for the same page
        // The second page adds 2 rows, making 12, ordered newest first from id 12 down to id 1.
        waitUntil(() -> rows(a).size() == 12);
        assertEquals(12, rows(a).get(0).id);
        assertEquals(1, rows(a).get(11).id);
        // Back at the top, a pull-to-refresh reloads only the first page, so the list drops back
        // to 10 rows once the layout is idle.
        list.scrollBy(0, -10000);
        BGARefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        refresh.beginRefreshing();
        waitUntil(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(10, rows(a).size());
    }

    @Test
    public void emptyAndRetryPages() throws Exception {
        // Logging in with a WeChat code the server hasn't seen creates a fresh account with no
        // messages, so the screen shows its empty-state text.
        new UserPresenter().wxLogin("wx_code_new", new SubscriberCallBack<UserEntity>() {
            @Override
            protected void onSuccess(UserEntity u) {
                MyAppUtils.saveUserInfo(u);
            }
        });
        waitUntil(MyAppUtils::isLogin);
        MessageCenterActivity empty = start(MessageCenterActivity.class, intent(MessageCenterActivity.class));
        waitUntil(() -> texts(empty.findViewById(R.id.refresh_layout)).contains("暂无数据"));
        // With a wrong token the very first load fails, so the screen shows the retry page and the
        // login-expired toast.
        login(1, "token-wrong");
        MessageCenterActivity failed = start(MessageCenterActivity.class, intent(MessageCenterActivity.class));
        waitUntil(() -> texts(failed.findViewById(R.id.refresh_layout)).contains("网络不可用，点击重试"));
        assertEquals("登录已失效,请重新登录", lastToast());
    }

    @Test
    public void markAllRead() throws Exception {
        login(1, "token-user1");
        MessageCenterActivity a = start(MessageCenterActivity.class, intent(MessageCenterActivity.class));
        // Registers after the activity starts, so only events posted from the mark-all-read click
        // onward are caught.
        EventBus.getDefault().register(this);
        a.findViewById(R.id.right_tv).performClick();
        waitUntil(() -> unread != null);
        assertEquals("全部已读", lastToast());
        new UserPresenter().getUserInfo("1", "token-user1", new SubscriberCallBack<UserEntity>() {
            @Override
            protected void onSuccess(UserEntity u) {
                user = u;
            }
        });
        waitUntil(() -> user != null);
        // The server reports unread_count as the string "0" once all messages are marked read.
        assertEquals("0", user.unread_count);
    }
}
