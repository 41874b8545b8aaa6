/*
 * Start-up hook: after BaseApp's own setup it disables KLog output, initializes LitePal and
 * utilcode Utils with the application context, passes itself to WXUtils and WechatShareTools with
 * Constant.APP_ID, then starts JPush.
 */
package com.alnetra.lezhuan.app;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.alnetra.lezhuan.app.base.BaseApp;
import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.utils.WXUtils;
import com.alnetra.lezhuan.utils.WechatShareTools;
import com.socks.library.KLog;

import org.litepal.LitePalApplication;

public class MyApp extends BaseApp {
    @Override
    public void onCreate() {
        super.onCreate();

        KLog.init(false);

        LitePalApplication.initialize(getApplicationContext());
        Utils.init(getApplicationContext());

        WXUtils.getInstance().regToWx(this);
        WechatShareTools.init(this, Constant.APP_ID);

        JPushInterface.init(this);
    }

}
