/*
 * Hosts a DWebView page whose URL, header map and title come in through the Intent, with a
 * progress bar, a retry view when offline and, for news or video detail titles, a share button
 * that needs a login. initView sets up the state view, initData reads the extras and loads the
 * page, and initListener configures the WebView, the JsApi bridge and the share click. Full-screen
 * video from the page is moved into a black holder on the window decor with a landscape
 * orientation. The back key closes that view first, then walks back through page history, then
 * leaves.
 */
package com.alnetra.lezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.WechatShareModel;
import com.alnetra.lezhuan.model.event.SerializableHashMap;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.ui.base.BaseActivity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.js.JsApi;
import com.alnetra.lezhuan.ui.presenter.NewsDetailPresenter;
import com.alnetra.lezhuan.utils.DialogUtils;
import com.alnetra.lezhuan.utils.ImageTools;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.NetWorkUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.github.nukc.stateview.StateView;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_author)
    TextView mTvTitle;
    @Bind(R.id.pb_loading)
    ProgressBar mPbLoading;
    @Bind(R.id.wv_content)
    DWebView mWvContent;
    @Bind(R.id.right_tv)
    TextView mRighteTv;
    @Bind(R.id.container_layout)
    LinearLayout mContainer;
    /**
     * Intent extra key under which callers put the page address.
     */
    public static final String URL = "url";
    /**
     * Read from the "serializablehashmap" extra; it supplies both the request headers in initData
     * and the "id" the share click sends.
     */
    private SerializableHashMap mHashMap;

    @Override
    protected BasePresenter createPresenter() {
        return createNewsDetailPresenter();
    }

    protected NewsDetailPresenter createNewsDetailPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        mRighteTv.setTextColor(getResources().getColor(R.color.color_333333));
        // StateView placed in mContainer switches between the page content, the page_loading
        // layout and the page_net_error retry layout.
        stateView = StateView.inject(mContainer);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(URL);
        mHashMap = (SerializableHashMap) getIntent().getSerializableExtra("serializablehashmap");
        String title = getIntent().getStringExtra("title");
        // With no title extra, neither the title nor the share button is touched and both keep
        // their layout defaults.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            // Only these two exact titles get the share button; any other title hides it and
            // clears its text.
            if ("新闻详情".equals(title)||"视频详情".equals(title)){
                mRighteTv.setVisibility(View.VISIBLE);
                mRighteTv.setText("分享");
            }else {
                mRighteTv.setVisibility(View.GONE);
                mRighteTv.setText("");
            }
        }
        // When offline the URL is never loaded; only the retry layout is shown.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            stateView.showContent();
            mWvContent.loadUrl(url, MyAppUtils.getHeadersHashMap(mHashMap.getMap()));
        } else {
            stateView.showRetry();
        }
    }

    @Override
    public void initListener() {
        myWebViewSetting();

        mRighteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyAppUtils.isLogin()) {
                    // The map's "id" value is cast to String, so it must be stored as one.
                    String id = (String) mHashMap.getMap().get("id");
                    DialogUtils.showWxShareDialog(WebViewActivity.this, id);
                } else {
                    // Without a login the tap opens WXLoginActivity instead of the share dialog.
                    toLogin();
                }
            }
        });

    }

    private void toLogin() {
        startActivity(new Intent(this, WXLoginActivity.class));
    }

    private void testShareLocalImag() {
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.dialog_gold_bg);
        byte[] bytes = ImageTools.bitmap2Bytes(bmp, 32);
        DialogUtils.showWxShareDialog(this, new WechatShareModel("https://www.baidu.com", "https://open.weixin.qq.com/cgi-bin/index?t=home/index&lang=zh_CN", "测试标题", "测试内容", bytes));
    }

    private void myWebViewSetting() {
        WebSettings settings = mWvContent.getSettings();
        //调整到适合webview的大小（缩放至屏幕大小）
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //设置开启DOM存储 API权限
        settings.setDomStorageEnabled(true);
        //设置支持Js
        settings.setJavaScriptEnabled(true);

        // WebView content debugging is switched on only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The page's JavaScript gets this JsApi object under a null namespace; it receives the
        // WebView plus the title and right-hand text views.
        mWvContent.addJavascriptObject(new JsApi(this, mWvContent, mTvTitle, mRighteTv), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other files or content from other origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page never loads insecure subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //显示加载进度条
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //移除加载中……
                mPbLoading.setVisibility(View.GONE);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                // Each finished page's cookies are saved under "webviewcookie", replacing the
                // previous page's value.
                PreUtils.putString("webviewcookie", cookieStr);
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient() {
            //监控loading进度的值
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {
                // A blank full-size frame replaces the default indicator while a video loads.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }
        });

        mWvContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Handled only on key up, with no full-screen video open and history to go
                    // back to; returning false otherwise lets the activity's onKeyUp handle the
                    // rest.
                    if (keyCode == KeyEvent.KEYCODE_BACK && customView == null && mWvContent.canGoBack()) {
                        mWvContent.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is nulled in onDestroy, so this check keeps a late lifecycle call from
        // touching a destroyed WebView.
        if (mWvContent != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            mWvContent.resumeTimers();
            mWvContent.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWvContent != null) {
            mWvContent.pauseTimers();
            mWvContent.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvContent != null) {
            // After destroy the field is nulled so the null checks in onResume and onPause skip
            // it.
            mWvContent.destroy();
            mWvContent = null;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }


    /**
     * customView is non-null exactly while full-screen video is shown; both back-key handlers
     * check it to decide what Back does.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams FULLSCREEN_LAYOUT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black full-window backdrop that holds the page's full-screen video view.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes every touch, so none pass through to the page underneath.
            return true;
        }
    }

    //全屏播放视频时显示、隐藏自定义视图
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second full-screen request while one is showing is refused by telling its callback it
        // is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, FULLSCREEN_LAYOUT_PARAMS);
        decor.addView(fullscreenContainer, FULLSCREEN_LAYOUT_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        // Full-screen video always switches to sensor landscape, with the status bar hidden just
        // before.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void hideCustomView() {
        // Does nothing when no full-screen view is open, so a repeated hide call has no effect.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView its full-screen view is closed, after the holder has been removed from
        // the decor.
        customViewCallback.onCustomViewHidden();
        mWvContent.setVisibility(View.VISIBLE);
        // Always returns to sensor portrait, not to whatever orientation was in use before.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    private void setStatusBarVisibility(boolean isVisible) {
        // setFlags with FLAG_FULLSCREEN as the mask: true gives 0 and clears full-screen so the
        // status bar shows, false sets it and hides the bar.
        int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back order: close full-screen video if open, else go back one page if there is history,
        // else fall to default handling, which leaves the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (mWvContent.canGoBack()) {
                        mWvContent.goBack();
                    } else {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
