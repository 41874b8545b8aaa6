/*
 * Shows the task-center web page in a DWebView, with a JsApi object exposed to the page's scripts.
 * initView fixes the header and installs a state view on the container, and initListener
 * configures the WebView, its loading progress bar and back-key handling. load() builds the page
 * address and loads it with MyAppUtils headers when the network is up, otherwise it shows the
 * retry layout. It runs on every onResume and every time the fragment becomes visible, so the page
 * is fetched again each time the user returns.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.ui.js.JsApi;
import com.alnetra.lezhuan.ui.presenter.MicroPresenter;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.NetWorkUtils;
import com.github.nukc.stateview.StateView;
import com.socks.library.KLog;

import wendu.dsbridge.DWebView;

public class WebViewFragment extends BaseFragment {


	public static final String URL= "url";
	@Bind(R.id.iv_back) ImageView mIvBack;
	@Bind(R.id.tv_author) TextView mTvTitle;
	@Bind(R.id.pb_loading) ProgressBar mPbLoading;
	@Bind(R.id.wv_content) DWebView mWvContent;
	@Bind(R.id.container_layout) LinearLayout mContainer;

	@Override
	protected BasePresenter createPresenter() {
		return createMicroPresenter();
	}

	protected MicroPresenter createMicroPresenter() {
		return new MicroPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Assigned after super.initView, so the state view that load() switches between content
		// and retry is the one injected into mContainer.
		stateView = StateView.inject(mContainer);
		stateView.setLoadingResource(R.layout.page_loading);
		stateView.setRetryResource(R.layout.page_net_error);//无网络时的重试布局
		// The back button is hidden and the header title is fixed.
		mIvBack.setVisibility(View.GONE);
		mTvTitle.setText("任务中心");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();

		KLog.e("onResume()");
		load();

	}

	private void load() {
		//加载url
		String url = MyAppUtils.builderUrl("/task/index?", null);
		//如果网络不可用,则显示重试视图
		if (NetWorkUtils.isNetworkAvailable(context)) {
			stateView.showContent();
			// Loaded with the headers from MyAppUtils.getHeadersHashMap.
			mWvContent.loadUrl(url, MyAppUtils.getHeadersHashMap(null));
		} else {
			stateView.showRetry();
		}

	}

	@Override
	public void initListener() {
		WebSettings webSettings = mWvContent.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);//向网页提供DOM Stroage api的实现，默认false。
		webSettings.setJavaScriptEnabled(true);
		// Remote debugging of the page is enabled only when the app is built with the debuggable
		// flag.
		DWebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// With a null namespace, JsApi's methods are exposed to page scripts through DSBridge
		// without a prefix.
		mWvContent.addJavascriptObject(new JsApi(context), null);

		// These setters exist from API 16 on and switch off file-URL access for pages loaded from
		// file URLs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 on, the WebView is given the compatibility mode for mixed content.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		//设置初始化的监听事件
		mWvContent.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				// The progress bar is shown when a page starts, advanced through
				// onProgressChanged, and hidden when the page finishes.
				mPbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mPbLoading.setVisibility(View.GONE);
			}
		});

		//WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题等等。
		mWvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//更新进度条
				mPbLoading.setProgress(newProgress);
			}
		});
		//返回响应的按键
		mWvContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps through the WebView's history and consumes the key, but returns false
				// when there is no history so the host can handle it.
				if (event.getAction() == KeyEvent.ACTION_DOWN){
					switch (keyCode){
						case KeyEvent.KEYCODE_BACK://系统返回键
							if (mWvContent.canGoBack()) {
								mWvContent.goBack();
								return true;
							}
							break;
					}

				}

				return false;
			}
		});
	}

	/**
	 * fragment 状态处理
	 * @param isVisible
	 */
	@Override
	protected void onVisibleChanged(boolean isVisible) {
		super.onVisibleChanged(isVisible);
		KLog.e("isVisible:" + isVisible);
		//当任务中心为当前显示时刷新
		if (isVisible) {
			load();
		}
	}
}
