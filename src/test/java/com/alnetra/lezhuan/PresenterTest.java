/*
 * Calls each presenter directly against the server, without any activity, and checks the parsed
 * results. Three receivers collect them. Call records a SubscriberCallBack's data and which hooks
 * fired; Text captures raw string responses and parses them as JSON; Screen implements the
 * presenters' view interfaces and keeps only the latest result. Every get or next blocks in
 * waitUntil until something arrives, so each test sends one request, waits, then sends the next.
 */
package com.alnetra.lezhuan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import appserver.AppServer;

import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.*;
import com.alnetra.lezhuan.model.response.CommentResponse;
import com.alnetra.lezhuan.ui.presenter.*;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.view.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscriber;

public class PresenterTest extends AppTestBase {

    /** A SubscriberCallBack that records its data and which hooks ran. */
    static class Call<T> extends SubscriberCallBack<T> {
        T data;
        /**
         * Setting quiet makes shouldShowErrorToast return false, so failures add no toast.
         */
        boolean quiet;
        /**
         * Hook names in firing order, for example success followed by finish.
         */
        final List<String> hooks = new ArrayList<>();

        protected void onSuccess(T t) {
            data = t;
            hooks.add("success");
        }

        protected void onError() {
            hooks.add("error");
        }

        protected void onFailure() {
            hooks.add("failure");
        }

        protected void onFinish() {
            hooks.add("finish");
        }

        protected boolean shouldShowErrorToast() {
            return !quiet;
        }

        /**
         * Returns once any hook has run. data stays null when the first hook was error or failure.
         */
        T get() throws Exception {
            waitUntil(() -> !hooks.isEmpty());
            return data;
        }
    }

    /** A plain subscriber for the calls answering a string. */
    static class Text extends Subscriber<String> {
        String data;
        Throwable error;

        public void onCompleted() {
        }

        public void onError(Throwable e) {
            error = e;
        }

        public void onNext(String s) {
            data = s;
        }

        /**
         * Waits for either onNext or onError, then parses data as a JSON object.
         */
        JsonObject get() throws Exception {
            waitUntil(() -> data != null || error != null);
            return new JsonParser().parse(data).getAsJsonObject();
        }
    }

    /** The views the presenters report to. */
    static class Screen implements INewsCatsView, INewsListView, IVideoListView, INewsDetailView {
        /**
         * One slot shared by all the view callbacks. onError stores "error" so that a failure also
         * ends the wait in next.
         */
        Object data;
        String tip;

        public void onSucces(List<Channel> list) {
            data = list;
        }

        public void onGetNewsListSuccess(List<News> list, String tip) {
            data = list;
            this.tip = tip;
        }

        public void onSuccess(VideoEntity result, String tip) {
            data = result;
            this.tip = tip;
        }

        public void onGetNewsDetailSuccess(String result) {
            data = result;
        }

        public void onGetCommentSuccess(CommentResponse result) {
            data = result;
        }

        public void onError() {
            data = "error";
        }

        @SuppressWarnings("unchecked")
        <T> T next() throws Exception {
            waitUntil(() -> data != null);
            T out = (T) data;
            data = null;
            return out;
        }
    }

    static void login(int id, String token) {
        UserEntity u = new UserEntity();
        u.id = id;
        u.token = token;
        MyAppUtils.saveUserInfo(u);
    }

    @Test
    public void channelsAndNews() throws Exception {
        Screen s = new Screen();
        // Fetching the channels also stores a device id, which reads back as "1001" afterwards.
        new NewsCatsPresenter(s).getCatsByDeviceId();
        List<Channel> cats = s.next();
        assertEquals("1001", MyAppUtils.getDvid());
        assertEquals("tech", cats.get(1).channelCode);
        // Page 1 of 10 items from the recommend channel; the tip reports 2 updated items.
        new NewsListPresenter(s).getNewsList("recommend", 1, 10);
        List<News> news = s.next();
        assertEquals(111, news.get(0).id);
        assertEquals(3, news.get(1).extra.size());
        assertEquals("新闻资讯有2条数据更新", s.tip);
    }

    @Test
    public void videos() throws Exception {
        Screen s = new Screen();
        VideoListPresenter p = new VideoListPresenter(s);
        Call<List<Channel>> cats = new Call<>();
        p.getVideoCats(cats);
        assertEquals("v_funny", cats.get().get(1).channelCode);
        // The second request passes back the first page's bd ("v1010") and gets the page starting
        // at v1011.
        p.getVideoList("v_recommend", 0, 10, "v1003");
        VideoEntity first = s.next();
        assertEquals("v1001", first.list.get(0).id);
        assertEquals("v1010", first.bd);
        p.getVideoList("v_recommend", 1, 10, first.bd);
        VideoEntity more = s.next();
        assertEquals("v1011", more.list.get(0).id);
        assertEquals("新闻资讯有2条数据更新", s.tip);
        Text view = new Text();
        // getVideoView answers a raw string; play_url sits inside its result object.
        p.getVideoView("v2001", "ext-v2001", view);
        assertEquals("http://127.0.0.1:1/video/v2001.mp4", view.get().getAsJsonObject("result").get("play_url").getAsString());
    }

    @Test
    public void commentsAndDetails() throws Exception {
        Screen s = new Screen();
        NewsDetailPresenter p = new NewsDetailPresenter(s);
        p.getNewsDetail("105");
        assertTrue(s.<String>next().contains("这是一篇关于“气象台：本周末全市晴好”的资讯正文"));
        // Page 2 of article 101's comments: total 25 with 5 rows here. With 20 per page that is
        // items 21 to 25, so has_more is false and the first row is commenter 21.
        p.getComment("101", "news", 2);
        CommentResponse c = s.next();
        assertEquals(25, c.total_number);
        assertEquals(5, c.data.size());
        assertFalse(c.has_more);
        assertEquals("网友21", c.data.get(0).comment.user_name);
    }

    @Test
    public void menuConfigAndTasks() throws Exception {
        login(1, "token-user1");
        Call<List<List<MyMenu>>> menu = new Call<>();
        // The menu comes back as groups of items; the message-center entry is the first item of
        // group 1.
        new CommonPresenter().getSetting(menu);
        assertEquals("消息中心", menu.get().get(1).get(0).name);
        Call<Config> base = new Call<>();
        new CommonPresenter().getBase(base);
        assertTrue(base.get().is_mobile_login);
        assertEquals("", base.data.andriod.launch_ad_appid);
        Text tasks = new Text();
        new MicroPresenter().getTaskView(tasks);
        String done = tasks.get().getAsJsonObject("result").getAsJsonArray("tasks").toString();
        // The done flags are checked against the serialized JSON text, so the server's field order
        // matters here.
        assertTrue(done, done.contains("\"id\":2,\"title\":\"阅读5篇资讯\",\"reward\":20,\"done\":true"));
        assertTrue(done, done.contains("\"id\":3,\"title\":\"观看3个视频\",\"reward\":30,\"done\":false"));
    }

    @Test
    public void shareData() throws Exception {
        Call<JsonObject> news = new Call<>();
        // Share info is fetched for an article id and then for a video id, and each returns its
        // own fields.
        new CommonPresenter().getShareinfo("103", "", news);
        assertEquals("http://127.0.0.1:1/img/2.png", news.get().get("image").getAsString());
        assertEquals("https://share.example/wx/103", news.data.get("wx_url").getAsString());
        Call<JsonObject> video = new Call<>();
        new CommonPresenter().getShareinfo("v1001", "", video);
        assertEquals("推荐阅读：小猫第一次见到雪", video.get().get("describe").getAsString());
    }

    @Test
    public void wxLoginBindThenPhoneLogin() throws Exception {
        UserPresenter p = new UserPresenter();
        Call<UserEntity> wx = new Call<>();
        // A new WeChat code creates user 3, who still needs to bind a mobile number and receives a
        // 100-coin reward.
        p.wxLogin("wx_new", wx);
        UserEntity u = wx.get();
        assertEquals(3, u.id);
        assertTrue(u.need_bind_mobile);
        assertEquals(100, u.reward);
        // The user is saved so the SMS and bind calls go out with this user's token.
        MyAppUtils.saveUserInfo(u);
        Text sms = new Text();
        p.getBindSms("13700137000", sms);
        assertEquals("验证码已发送", sms.get().get("message").getAsString());
        Call<BindUserEntity> bind = new Call<>();
        // bind receives the lowercase md5 of the password, the code the server issued and an
        // invite code. It returns a 200-coin reward and the updated user.
        p.bind("13700137000", AppServer.smsCode("13700137000"), md5("abcdef"), "LZ1001", bind);
        assertEquals(200, bind.get().reward);
        assertFalse(bind.data.userInfo.need_bind_mobile);
        Call<UserEntity> phone = new Call<>();
        // mobilelogin is given the plain password, while bind was given its md5. The login must
        // match the same user 3 and issue a new token.
        p.mobilelogin("13700137000", "abcdef", phone);
        assertEquals(3, phone.get().id);
        assertNotEquals(u.token, phone.data.token);
        Call<UserEntity> info = new Call<>();
        p.getUserInfo("3", phone.data.token, info);
        assertEquals("13700137000", info.get().mobile);
    }

    @Test
    public void messagesAndMarkRead() throws Exception {
        login(1, "token-user1");
        MessageCenterPresenter p = new MessageCenterPresenter();
        Call<List<MessageEntity>> page = new Call<>();
        p.getMessage(1, page);
        // Messages come newest first: id 2, then id 1.
        assertEquals(asList(2, 1), asList(page.get().get(0).id, page.data.get(1).id));
        Text read = new Text();
        p.makeread(read);
        assertEquals("全部已读", read.get().get("message").getAsString());
        Call<UserEntity> info = new Call<>();
        new UserPresenter().getUserInfo("1", "token-user1", info);
        // After makeread the server reports the user's unread count as "0".
        assertEquals("0", info.get().unread_count);
    }

    static String md5(String s) {
        // Lowercase hex of the string's MD5 digest; also used by MyAppTest for the expected newstk
        // value.
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(s).toLowerCase();
    }
}
