/*
 * Converts any Throwable from a network call into a ResponeThrowable carrying an integer code and
 * a user-facing Chinese message. handleException logs the throwable, then tests its type in a
 * fixed order: HTTP errors read the server's error body for a message, ServerException passes its
 * own code and message through, and parse, connect, SSL, timeout, cast, null and unknown-host
 * errors each map to a constant from ERROR or to 404. Anything else becomes UNKNOWN.
 */
package com.alnetra.lezhuan.model.response;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.socks.library.KLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionHandle {

    private static final int BADRERUEST = 400;//请求错误
    private static final int UNAUTHORIZED = 401; //未认证 (用户登录)
    private static final int PAYMENTREQUIRED = 402;//需要付款
    private static final int FORBIDDEN = 403; //禁止访问 (授权错误)
    private static final int NOT_FOUND = 404;//未找到
    private static final int REQUEST_TIMEOUT = 408;//超时
    private static final int INTERNAL_SERVER_ERROR = 500; //服务器内部错误
    private static final int BAD_GATEWAY = 502; //错误网关
    private static final int SERVICE_UNAVAILABLE = 503;//无法获得服务
    private static final int GATEWAY_TIMEOUT = 504;//网关超时

    /**
     * Never returns null, since every branch assigns ex, so callers can read code and message
     * directly. The branches are instanceof tests in order, so a throwable matching several types
     * takes the first one.
     */
    public static ResponeThrowable handleException(Throwable e) {

        KLog.i("tag","e.toString = "+e.toString());


        ResponeThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpExc = (HttpException) e;
            // Code starts as HTTP_ERROR and becomes the real status only after the error body is
            // read and parsed; if reading or parsing throws, the stack trace is printed and the
            // result keeps 1003 with the default message.
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            ex.message = "网络不可用";

            try {
                // ResponseBody.string() consumes the body, so it can be read only this once.
                String errorJson = httpExc.response().errorBody().string();
                // optString yields an empty string for a missing key. Example: status 401 with
                // body {"message":"token expired"} gives code 401 and that text; status 401 with
                // body {} gives code 401 and the default text.
                String message = new JSONObject(errorJson).optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ex.code = httpExc.code();
                    ex.message = message;
                } else {
                    ex.code = httpExc.code();
                    ex.message = "网络不可用";
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else if (e instanceof ServerException) {
            // Code and message are copied straight from the exception, so server-defined codes
            // pass through unchanged.
            ServerException resultException = (ServerException) e;

            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //均视为解析错误

            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            // All three parser exception types share code 1001 and this message.
            ex.message = "解析错误";
        } else if (e instanceof ConnectException) {
            //均视为网络错误
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            // Only ConnectException lands here; UnknownHostException is matched further down and
            // other IO errors fall to UNKNOWN.
            ex.message = "连接失败";
        } else if (e instanceof SSLHandshakeException) {
            //ssl错误
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof ConnectTimeoutException) {
            // Both timeout kinds share TIMEOUT_ERROR (1006) and the same message.
            ex = new ResponeThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ClassCastException) {
            ex = new ResponeThrowable(e, ERROR.FORMAT_ERROR);
            ex.message = "类型转换出错";
        } else if (e instanceof NullPointerException) {
            // ERROR.NULL is the only negative code, -100, apart from the 1000-range codes.
            ex = new ResponeThrowable(e, ERROR.NULL);
            ex.message = "数据有空";
        } else if (e instanceof UnknownHostException) {
            // Uses the HTTP value NOT_FOUND (404) rather than an ERROR code, so by code alone it
            // matches an HTTP 404 response.
            ex = new ResponeThrowable(e, NOT_FOUND);
            ex.message = "服务器地址未找到,请检查网络或地址";
        } else {
            // Fallback for every type not matched above.
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * Numeric codes for failures that are not HTTP statuses; 1004 is not assigned.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;

        /**
         * 类型转换出错
         */
        public static final int FORMAT_ERROR = 1007;


        /**
         * 为null
         */
        public static final int NULL = -100;
    }

    /**
     * Returned by handleException with code set by the constructor and message set afterwards by
     * the chosen branch; callers must read the public message field for the user-facing text.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        /**
         * super(throwable) keeps the original as the cause and makes getMessage() return the
         * cause's toString(), not the message field.
         */
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * Carries a code and message that handleException's second branch copies as is; it has only
     * the default constructor, so both fields must be assigned before it is thrown.
     */
    class ServerException extends RuntimeException {
        int code;
        String message;
    }

}
