/* Stand-in for DSBridge's DWebView: JS object registry and native<->page calls, the members this app calls. */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> mObjects = new HashMap<>();
    private int mCallbackId;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        // Kept only for call, and nothing is exposed to the page, unlike DSBridge, where page
        // scripts invoke these methods.
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("method", method).put("callbackId", ++mCallbackId)
                    .put("data", new JSONArray(args == null ? Arrays.asList() : Arrays.asList(args)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Sent at once, with no queue and no way to get the page's return value, unlike DSBridge,
        // which holds calls until the page's bridge is ready.
        final String js = "window._handleMessageFromNative(" + msg + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) evaluateJavascript(js, null);
        else new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(js, null));
    }

    public Object call(String methodName, Object arg, CompletionHandler handler) {
        int dot = methodName.lastIndexOf('.');
        Object target = mObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        if (target == null) return null;
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class) || p.length == 0
                    || p[0] != Object.class || p.length > 2 || (p.length == 2 && p[1] != CompletionHandler.class)) continue;
            try {
                m.setAccessible(true);
                return p.length == 1 ? m.invoke(target, arg) : m.invoke(target, arg, handler);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
