/*
 * Tests the application class and the MyAppUtils and ImageTools helpers. It covers startup, with
 * push init and WeChat registration; URL building and the newstk header signature; login state and
 * config kept in preferences; and JPEG quality reduction under a size limit. MyAppUtils is
 * statically imported, so builderUrl, getNewstkStr and the user helpers appear unqualified. The
 * expected signature is computed with PresenterTest's md5.
 */
package com.alnetra.lezhuan;

import static com.alnetra.lezhuan.utils.MyAppUtils.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.alnetra.lezhuan.app.MyApp;
import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.utils.ImageTools;
import com.alnetra.lezhuan.utils.PreUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyAppTest extends AppTestBase {

    @Test
    public void appStartRegistersWechatAndInitsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertTrue(JPushInterface.isInited());
        // WeChat installed (signed as the SDK checks): onCreate's registrations reach it
        byte[] sdk = IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        // Reading the bytes as ISO-8859-1 maps each byte to exactly one char, so the regex sees
        // the SDK class bytes unchanged and the signature string is taken from the SDK itself.
        Matcher sign = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        assertTrue(sign.find());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature(sign.group())};
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Runs onCreate again now that the signed package is installed. Exactly two register
        // broadcasts carrying the app id must follow.
        app.onCreate();
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                sent.add(i.getStringExtra("_mmessage_content"));
            }
        }
        assertEquals(Collections.nCopies(2, "weixin://registerapp?appid=" + Constant.APP_ID), sent);
    }

    @Test
    public void urlsAndNewstkSignature() {
        // The stored dvid must appear in every query that builderUrl produces.
        PreUtils.putString("dvid", "1001");
        HashMap<String, String> q = new HashMap<>();
        q.put("id", "7");
        String url = builderUrl("http://h.example/a", q);
        // A full URL keeps its own host. Its query holds the given parameter plus the common
        // device parameters.
        assertTrue(url, url.startsWith("http://h.example/a?"));
        assertTrue(query(url).containsAll(asList("id=7", "dvid=1001", "device_type=2", "channel=xiaomi")));
        // A relative path gets the app host prepended. A path that already ends in '?' must not
        // produce a doubled '?'.
        url = builderUrl("/task/index?", null);
        assertTrue(url, url.startsWith("https://app.host.example/task/index?"));
        assertTrue(query(url).contains("app_version=1.0"));
        assertFalse(url, url.contains("??"));
        url = builderUrl("/help/index", null);
        assertTrue(url, url.startsWith("https://app.host.example/help/index?") && query(url).contains("app_version=1.0"));

        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("token", "t");
        m.put("id", "7");
        m.put("app", "1.0");
        // Expected value traced: the keys are sorted to app, id, token (insertion order was token,
        // id, app) and joined with '|'. The values in that order are joined with '&' to give
        // 1.0&7&t, and the md5 of that string is appended. The md5 of the whole is the result.
        assertEquals(PresenterTest.md5("app|id|token" + "1.0&7&t" + PresenterTest.md5("1.0&7&t")), getNewstkStr(m));
        HashMap<String, String> all = buildCommenParams();
        all.put("id", "7");
        // The header map must sign q merged with the common parameters, so its newstk equals
        // signing all common parameters plus id.
        assertEquals(getNewstkStr(all), getHeadersHashMap(q).get("newstk"));
    }

    @Test
    public void loginStateAndConfig() {
        // With empty preferences there is no user and no config, and mobile login stays hidden.
        assertFalse(isLogin());
        assertNull(getUserInfo());
        assertNull(getConfig());
        assertFalse(isShowMobileLogin());
        UserEntity u = new UserEntity();
        u.id = 2;
        u.token = "token-user2";
        u.name = "微信老用户";
        saveUserInfo(u);
        assertTrue(isLogin());
        assertEquals("2", getUserId());
        assertEquals("token-user2", getUserToken());
        assertEquals("微信老用户", getUserInfo().name);
        // The common parameters include token only while a user is saved; clearing the user
        // removes it.
        assertEquals("token-user2", buildCommenParams().get("token"));
        clearUserInfo();
        assertFalse(isLogin());
        assertNull(getUserInfo());
        assertFalse(buildCommenParams().containsKey("token"));

        // The config is parsed from the configbasejson preference; its key is spelled andriod,
        // matching the entity field.
        PreUtils.putString("configbasejson", "{\"andriod\":{\"launch_ad_appid\":\"a1\"},\"is_mobile_login\":false}");
        assertEquals("a1", getConfig().andriod.launch_ad_appid);
        assertFalse(isShowMobileLogin());
        // A config without the andriod block still parses, and the is_mobile_login flag alone
        // decides isShowMobileLogin.
        PreUtils.putString("configbasejson", "{\"is_mobile_login\":true}");
        assertTrue(isShowMobileLogin());
    }

    @Test
    public void bitmap2BytesLowersQualityOnlyWhileOverLimit() {
        // Random opaque pixels from a fixed seed keep the JPEG large and repeatable, so each
        // quality level yields a distinct byte length.
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int[] px = new int[100 * 100];
        Random r = new Random(1);
        for (int i = 0; i < px.length; i++) {
            px[i] = r.nextInt() | 0xff000000;
        }
        bm.setPixels(px, 0, 100, 0, 0, 100, 100);
        // With no effective limit the output equals the quality-100 encoding. With the limit set
        // to the quality-60 size, lowering stops exactly at 60.
        assertArrayEquals(jpeg(bm, 100), ImageTools.bitmap2Bytes(bm, Integer.MAX_VALUE));
        assertArrayEquals(jpeg(bm, 60), ImageTools.bitmap2Bytes(bm, jpeg(bm, 60).length));
    }

    private static byte[] jpeg(Bitmap bm, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static Set<String> query(String url) {
        // Splits everything after the first '?' on '&'. An empty part, as a doubled '?' or a
        // trailing '&' would leave, fails the test.
        Set<String> parts = new HashSet<>(asList(url.substring(url.indexOf('?') + 1).split("&")));
        assertFalse(url, parts.contains(""));
        return parts;
    }
}
