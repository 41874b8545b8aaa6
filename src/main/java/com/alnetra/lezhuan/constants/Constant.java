/*
 * Holds app-wide constants: string keys named after the data stored or passed under them, a login
 * banner image URL, the comment page size and the WeChat app id.
 */
package com.alnetra.lezhuan.constants;

public class Constant {
    /**
     * Each key's text must stay distinct from the others, since two equal keys would read and
     * overwrite each other's value.
     */
    public static final String WEBVIEW_TITLE = "title";
    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_COOKIE = "webviewcookie";
    public static final String NEWS_CHANNEL_CODE = "newschannelCode";
    public static final String USER_ID = "userid";
    public static final String USER_MOBILE = "usermobile";
    public static final String USER_TOKEN = "usertoken";
    public static final String USER_INFO_JSON = "userinfojson";
    public static final String CATS_JSON = "catsjson";
    public static final String VIDEO_CHANNEL_JSON = "videochanneljson";
    public static final String MY_DATA_MENU = "mydatamenu";
    public static final String UNSELECTED_NEWS_CHANNEL_JSON = "newsunselectChannelJson";
    public static final String SELECTED_NEWS_CHANNEL_JSON = "newselectedChannelJson";
    public static final String UNSELECTED_MICRO_CHANNEL_JSON = "microunselectChannelJson";
    public static final String SELECTED_MICRO_CHANNEL_JSON = "microselectedChannelJson";
    public static final String CONFIG_BASE_JSON = "configbasejson";
    public static final String EXTRA_BUNDLE = "extrabundle";
    public static final String SERIALIZABLE_HASHMAP = "serializablehashmap";
    public static final String USER_HAD_INVIDE = "userhadinvide";

    public static final String LOGIN_BANNER_IMG_URL = "https://file.appserver.example/resource/mpi_banner.png";

    /**
     * Number of comments per page in comment lists.
     */
    public static final int COMMENT_PAGE_SIZE = 20;

    /**
     * Read by MyApp.onCreate and handed to WechatShareTools.init.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
