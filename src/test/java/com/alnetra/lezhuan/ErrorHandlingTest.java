/*
 * Checks how failures become user-facing results. One test runs a table of throwables through
 * ExceptionHandle.handleException and checks the code, the message and that the original throwable
 * is kept as the cause. The other makes real presenter calls against AppServer. It checks the
 * callback hook order and the toasts shown, and that a quiet callback still runs its failure hooks
 * without a toast.
 */
package com.alnetra.lezhuan;

import static com.alnetra.lezhuan.model.response.ExceptionHandle.handleException;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.response.ExceptionHandle.ResponeThrowable;
import com.alnetra.lezhuan.ui.presenter.CommonPresenter;
import com.alnetra.lezhuan.ui.presenter.UserPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class ErrorHandlingTest extends AppTestBase {

    private static HttpException http(int code, String body) {
        // Builds a Retrofit error response with the given status and JSON body, wrapped as the
        // RxJava adapter's HttpException.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void handleExceptionGivesCodeAndMessage() {
        // Each row holds a throwable, the expected code and the expected message. For example, the
        // 401 takes its message from the body's message field, while the 500 with an empty body
        // falls back to "网络不可用".
        Object[][] cases = {
            {http(401, "{\"message\":\"登录已失效\"}"), 401, "登录已失效"},
            {http(500, "{}"), 500, "网络不可用"},
            {new JsonParseException("x"), 1001, "解析错误"},
            {new ConnectException(), 1002, "连接失败"},
            {new SSLHandshakeException("x"), 1005, "证书验证失败"},
            {new ConnectTimeoutException(), 1006, "连接超时"},
            {new SocketTimeoutException(), 1006, "连接超时"},
            {new ClassCastException(), 1007, "类型转换出错"},
            {new NullPointerException(), -100, "数据有空"},
            {new UnknownHostException(), 404, "服务器地址未找到,请检查网络或地址"},
            {new IllegalStateException(), 1000, "未知错误"},
        };
        for (Object[] c : cases) {
            ResponeThrowable r = handleException((Throwable) c[0]);
            // The throwable's text is the assertion message, so a failing row names itself.
            assertEquals(c[0].toString(), c[1], r.code);
            assertEquals(c[0].toString(), c[2], r.message);
            assertSame(c[0], r.getCause());
        }
    }

    @Test
    public void callbackToastsAndRunsFailureHooksOnlyOnFailure() throws Exception {
        PresenterTest.Call<JsonObject> missing = new PresenterTest.Call<>();
        // The server answers share id 999 as missing, so the call fails and toasts the server's
        // message.
        new CommonPresenter().getShareinfo("999", "", missing);
        assertNull(missing.get());
        // A failure runs error, failure and finish in that order, and never success.
        assertEquals(asList("error", "failure", "finish"), missing.hooks);
        assertEquals("分享内容不存在", lastToast());
        PresenterTest.Call<UserEntity> expired = new PresenterTest.Call<>();
        // An old token fails through the same path with the login-expired toast.
        new UserPresenter().getUserInfo("1", "old-token", expired);
        expired.get();
        assertEquals(asList("error", "failure", "finish"), expired.hooks);
        assertEquals("登录已失效,请重新登录", lastToast());
        PresenterTest.Call<UserEntity> quiet = new PresenterTest.Call<>();
        quiet.quiet = true;
        // quiet suppresses the toast but not the hooks.
        new UserPresenter().getUserInfo("1", "old-token", quiet);
        quiet.get();
        assertEquals(asList("error", "failure", "finish"), quiet.hooks);
        PresenterTest.Call<UserEntity> ok = new PresenterTest.Call<>();
        new UserPresenter().getUserInfo("1", "token-user1", ok);
        assertEquals("测试用户", ok.get().name);
        assertEquals(asList("success"), ok.hooks);
        // Only two toasts, the missing share and the expired login, which shows that the quiet
        // call added none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
