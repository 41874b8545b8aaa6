/*
 * Gathers the app's request and session helpers around values stored through PreUtils.
 * buildCommenParams collects device and session fields: builderUrl appends them to every query
 * string, and getHeadersHashMap signs them with getNewstkStr into a single newstk header.
 * saveUserInfo and clearUserInfo write the userid, usertoken and userinfojson keys that isLogin,
 * getUserToken and getUserInfo read back. The WebView methods build the URL with builderUrl before
 * starting WebViewActivity.
 */
package com.alnetra.lezhuan.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.alnetra.lezhuan.model.entity.Config;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.SerializableHashMap;
import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.alnetra.lezhuan.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppUtils {

  /**
   * Empty when nothing was stored, in which case buildCommenParams leaves dvid out.
   */
  public static String getDvid() {
    return PreUtils.getString("dvid", "");
  }

  @SuppressLint("MissingPermission")
  public static String builderUrl(String url, HashMap<String, String> params) {
    StringBuilder stringBuilder = new StringBuilder();
    // A full URL always gets "?" appended; a bare path is prefixed with the fixed base host and
    // gets "?" only if it does not already contain one.
    if (url.startsWith("https") || url.startsWith("http")) {
      stringBuilder.append(url).append("?");
    } else {
      stringBuilder.append("https://app.host.example" + url).append(url.contains("?") ? "" : "?");
    }
    // Caller params come first, then the common params, each as key=value& with the value appended
    // as given, in HashMap iteration order.
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> item : params.entrySet()) {
        stringBuilder.append(item.getKey()).append("=").append(item.getValue()).append("&");
      }
    }
    HashMap<String, String> hashMap = buildCommenParams();
    for (Map.Entry<String, String> item : hashMap.entrySet()) {
      stringBuilder.append(item.getKey()).append("=").append(item.getValue()).append("&");
    }
    // Drops the trailing "&"; the common params are never empty, so the last character is always
    // that separator.
    String urlStr = stringBuilder.substring(0, stringBuilder.length() - 1);
    KLog.e("url:" + urlStr);

    return urlStr;
  }

  /**
   * Caller params override common params that share a key, but the returned map holds only the
   * newstk signature, not the parameters themselves.
   */
  public static HashMap<String, String> getHeadersHashMap(Map<String, String> params) {
    HashMap<String, String> resultHashMap = new HashMap<>();
    HashMap<String, String> hashMap = buildCommenParams();
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> item : params.entrySet()) {
        hashMap.put(item.getKey(), item.getValue());
      }
    }
    String str = getNewstkStr(hashMap);
    resultHashMap.put("newstk", str);

    return resultHashMap;
  }

  /**
   * 按key排序后拼接所有key和value，计算MD5签名
   */
  public static String getNewstkStr(HashMap<String, String> map) {
    // Sorting by key makes the signature independent of HashMap order. For {b=2, a=1} the keys
    // give "a|b" and the values give "1&2", and the result is the lowercase MD5 of "a|b1&2"
    // followed by the lowercase MD5 of "1&2".
    List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
    Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
      @Override
      public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return o1.getKey().compareTo(o2.getKey());
      }
    });
    StringBuilder sb = new StringBuilder();
    StringBuilder sbValue = new StringBuilder();
    for (Map.Entry<String, String> item : list) {
      sb.append(item.getKey()).append("|");
      sbValue.append(item.getValue()).append("&");
    }
    // An empty map makes these substrings throw; getHeadersHashMap never passes one, because the
    // common params are always present.
    String allKeyStr = sb.substring(0, sb.length() - 1);
    String allValuesStr = sbValue.substring(0, sbValue.length() - 1);
    KLog.e("allKeyStr:" + allKeyStr);
    KLog.e("allValuesStr:" + allValuesStr);
    String newStr =
        allKeyStr + allValuesStr + EncryptUtils.encryptMD5ToString(allValuesStr).toLowerCase();

    return EncryptUtils.encryptMD5ToString(newStr).toLowerCase();
  }

  @SuppressLint("MissingPermission")
  @NonNull
  public static HashMap<String, String> buildCommenParams() {
    HashMap<String, String> hashMap = new HashMap<>();
    // device_id is the IMEI only when READ_PHONE_STATE is granted, and "none" otherwise. dvid and
    // token are added only when non-empty, so the key set, and therefore what getNewstkStr signs,
    // changes with login and device state.
    if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
      hashMap.put("device_id", PhoneUtils.getIMEI());
    } else {
      hashMap.put("device_id", "none");
    }
    hashMap.put("device_type", "2");
    hashMap.put("version", DeviceUtils.getSDKVersionName());
    hashMap.put("brand", android.os.Build.BRAND);
    String dvid = getDvid();
    if (!TextUtils.isEmpty(dvid)) {
      hashMap.put("dvid", dvid);
    }
    hashMap.put("app_version", "1.0");
    String androidId = TextUtils.isEmpty(DeviceUtils.getAndroidID()) ? "0" : DeviceUtils.getAndroidID();
    String serial = TextUtils.isEmpty(Build.SERIAL) ? "0" : Build.SERIAL;
    hashMap.put("android_id", androidId);
    hashMap.put("channel", "xiaomi");
    hashMap.put("serialno", serial);
    String userToken = MyAppUtils.getUserToken();
    if (!TextUtils.isEmpty(userToken)) {
      hashMap.put("token", userToken);
    }

    return hashMap;
  }

  @SuppressLint("MissingPermission")
  public static JSONObject getDeviceInfoJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      // Mirrors the common device fields as JSON, with the same IMEI-or-"none" value under both
      // deviceid and imei; a JSONException leaves only the fields put before it.
      String androidId = TextUtils.isEmpty(DeviceUtils.getAndroidID()) ? "0" : DeviceUtils.getAndroidID();
      String imei = PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE) ? PhoneUtils.getIMEI() : "none";
      jsonObject.put("deviceid", imei);
      jsonObject.put("andriod_id", androidId);
      jsonObject.put("imei", imei);
      jsonObject.put("brand", android.os.Build.BRAND);
      jsonObject.put("channel", "xiaomi");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject;
  }

  public static boolean isLogin() {
    int id = PreUtils.getInt("userid", 0);
    String token = PreUtils.getString("usertoken", "");

    // Logged in only when both a positive user id and a non-empty token are stored, as
    // saveUserInfo writes them and clearUserInfo resets them.
    return id > 0 && !TextUtils.isEmpty(token);
  }

  public static String getUserId() {
    return PreUtils.getInt("userid", 0) + "";
  }

  public static String getUserToken() {
    return PreUtils.getString("usertoken", "");
  }

  public static UserEntity getUserInfo() {
    // Reads the JSON that saveUserInfo wrote; after clearUserInfo this is the empty string.
    String userInfoJson = PreUtils.getString("userinfojson", "");

    Gson gson = new Gson();

    return gson.fromJson(userInfoJson, UserEntity.class);
  }

  public static boolean isShowMobileLogin() {
    Config config = getConfig();
    if (config == null) {
      return false;
    } else {
      return config.is_mobile_login;
    }
  }

  public static Config getConfig() {
    String configJson = PreUtils.getString("configbasejson", "");
    // Empty stored JSON returns null without parsing, and isShowMobileLogin treats that null as
    // false.
    if (StringTools.isEmpty(configJson)) {
      return null;
    }
    Gson gson = new Gson();

    return gson.fromJson(configJson, Config.class);
  }

  public static void saveUserInfo(UserEntity userEntity) {
    // Writes the three keys read by isLogin, getUserToken and getUserInfo, so userEntity must not
    // be null.
    PreUtils.putInt("userid", userEntity.id);
    PreUtils.putString("usertoken", userEntity.token);
    Gson gson = new Gson();
    String userInfoStr = gson.toJson(userEntity);
    PreUtils.putString("userinfojson", userInfoStr);
  }

  public static void clearUserInfo() {
    // Resets to 0 and empty strings, which isLogin reads as logged out.
    PreUtils.putInt("userid", 0);
    PreUtils.putString("usertoken", "");
    PreUtils.putString("userinfojson", "");
  }

  public static void toWebView(Context context, String url, String title, HashMap params) {
    // params go both into the query string and, wrapped in a SerializableHashMap, into the extras;
    // with null params, setMap is never called.
    String builderUrl = builderUrl(url, params);
    SerializableHashMap serializableHashMap = new SerializableHashMap();
    if (params != null) {
      serializableHashMap.setMap(params);
    }
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", builderUrl);
    intent.putExtra("title", title);
    intent.putExtra("serializablehashmap", serializableHashMap);
    context.startActivity(intent);
  }

  /**
   * 跳到webview页面 根据app是否在运行 采用不同的处理方法
   */
  public static void notificationToWebView(Context context, String url, String title, HashMap params) {
    String builderUrl = builderUrl(url, params);
    SerializableHashMap serializableHashMap = new SerializableHashMap();
    if (params != null) {
      serializableHashMap.setMap(params);
    }
    // If the process is alive, MainActivity is started beneath WebViewActivity so that leaving the
    // page returns to it. FLAG_ACTIVITY_NEW_TASK on the first intent lets this start from a
    // context that is not an Activity.
    if (SystemUtils.isAppAlive(context, context.getPackageName())) {
      KLog.e("the app process is alive");
      Intent homeIntent = new Intent(context, MainActivity.class);
      homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("url", builderUrl);
      intent.putExtra("title", title);
      intent.putExtra("serializablehashmap", serializableHashMap);
      context.startActivities(new Intent[] { homeIntent, intent });
    } else {
      KLog.e("the app process is dead");
      // If the process is dead, the app starts through its launcher intent, and the page data is
      // packed into the extrabundle Bundle for the launch activity to read.
      Intent launchIntent =
          context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      Bundle bundle = new Bundle();
      bundle.putString("url", builderUrl);
      bundle.putString("title", title);
      bundle.putSerializable("serializablehashmap", serializableHashMap);
      launchIntent.putExtra("extrabundle", bundle);
      context.startActivity(launchIntent);
    }
  }

  public static String getWebViewCookie() {
    // Returns the stored cookie string, or empty when none was saved.
    return PreUtils.getString("webviewcookie", "");
  }

  public static void setJPushAlias(Context context, String alias) {
    JPushInterface.setAlias(context, 1111, alias);
  }

  public static void setJPushTags(Context context) {
    // Sends JPush a tag set holding only "release".
    Set<String> tagSet = new LinkedHashSet<>();
    tagSet.add("release");
    JPushInterface.setTags(context, 1112, tagSet);
  }
}
