/*
 * Shows a question-and-answer web page in a ClickWebView under the shared title bar, with back and
 * reload buttons and a progress bar. onCreate sets the content, wires the bar buttons and WebView
 * clients, and then loads a URL whose host comes from NetSettings. Page progress goes from the
 * chrome client as messages to progressHandler, which drives the progress bar. Back first walks
 * the WebView history, and onDestroy detaches and destroys the WebView.
 */
package com.vallelin.lianzi;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelin.config.NetSettings;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.lianzi.view.ClickWebView;

public class QAWebActivity extends NewMobileActivity {
	
	private ClickWebView mWebView;
	private static final int RUN_PROGRESS = 0;
	/**
	 * Set in onCreate before any pause or resume; the WebView's onPause and onResume are called
	 * only when it is 11 or above.
	 */
	private int mSdkInt = 0;
	
	ProgressBar mLoadingProgress;

	
	/**
	 * One listener serves both bar buttons and picks the action by view id: back goes through
	 * onBackPressed, and the right button reloads the page.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(android.view.View v) {
			
			switch (v.getId()) {	
			case R.id.top_back_btn:
				onBackPressed();
				break;
			case R.id.top_right_btn:
				reload();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Needs setContent to have run first, because the WebView and the progress bar are looked up
	 * in that content.
	 */
	private void initChildrenView() {
		
		ImageView leftbtn = (ImageView) getTBLeftItem();
		leftbtn.setImageDrawable(
				BitmapGray.getPhotoDrawable(QAWebActivity.this,R.drawable.back_image_states));
		leftbtn.setOnClickListener(mOnClickListener);
		
		ImageView rightbtn = (ImageView)getTBRightItem();
		rightbtn.setImageDrawable(
				BitmapGray.getPhotoDrawable(QAWebActivity.this,R.drawable.refurbish_image_states));
		rightbtn.setOnClickListener(mOnClickListener);
		
		TextView titlebar_text = (TextView) getTBMiddleText();
		titlebar_text.setText(R.string.question_title);
		
		mWebView = (ClickWebView) findViewById(R.id.qa_webview);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);

		initializeOptions(mWebView);
		mLoadingProgress = (ProgressBar) findViewById(R.id.loading_webview_progressbar);
		mLoadingProgress.setIndeterminate(false);
	}	
	
	private void initializeOptions(WebView webView) {
		if(webView==null) return;
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);// 支持加载图片
		webSettings.setUseWideViewPort(true);//使用宽视口
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setSaveFormData(true); //保存表单数据
        webSettings.setSavePassword(true); 
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; " + Build.MODEL + " Build/"
    			+ Build.DEVICE + ") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
    	CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT > 7) {
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 设置支持flash插件
		}
		webSettings.setSupportZoom(true);// 设置可以支持缩放 
        webSettings.setSupportMultipleWindows(false);// 设置不支持多窗口
        webSettings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView's own history first, and the activity closes with the
		// slide animation only when there is nothing left to go back to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.layout_question_webview);
		SysApplication.getInstance().addActivity(this);
		mSdkInt = UtilClass.getAndroidSDKVersion();
		initChildrenView();
		// The host comes from NetSettings.get with the key help.qa and a fallback argument, while
		// the scheme and path are fixed.
		loadUrl("http://" + NetSettings.get("help.qa", "dev.tv.example") + "/wxshow/web/question.html");
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		if (mSdkInt >= 11) {
			mWebView.onPause();
		}
		super.onPause();
	}
	
    @SuppressLint("NewApi")
	@Override
    public void onResume() {
        super.onResume();
        if (mSdkInt >= 11) {
            mWebView.onResume();
        }
    }
    
	@Override
	public void onDestroy() {
		// The WebView is removed from its parent before destroy and the field is set to null; this
		// is the only place it is released.
		if (mWebView != null) {
		    ViewParent parent = mWebView.getParent();
		    if (parent != null && parent instanceof ViewGroup) {
		        ((ViewGroup)parent).removeView(mWebView);
		    }
		    mWebView.removeAllViews();
		    mWebView.destroy();
		    mWebView = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Created with the activity, so it handles messages on the main thread. A progress message
	 * shows the bar and sets its value, and 100 hides it again: 30 shows the bar at 30, and 100
	 * removes it.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RUN_PROGRESS:
				if (!mLoadingProgress.isShown()) {
					mLoadingProgress.setVisibility(View.VISIBLE);
				}
				mLoadingProgress.setProgress(msg.arg1);
				if (msg.arg1 == 100) {
					mLoadingProgress.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**WebView的页面加载的监听器*/
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 当页面开受load时会回调这个方法
		};

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完后会回很这个方法
		};

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);

		}
	};
	
	/**WebView加载进度改变的监听器*/
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Each progress callback becomes a RUN_PROGRESS message carrying the percentage in
			// arg1.
			Message msg = new Message();
			msg.what = RUN_PROGRESS;
			msg.arg1 = progress;
			progressHandler.sendMessage(msg);
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	};
	
	/**
	 * A null URL is ignored, a URL equal to the one shown is reloaded, and any other URL goes
	 * through sanitizeUrl first. Before the first load getUrl returns null, so the first call
	 * always loads.
	 */
	public void loadUrl(String url) {
		if(url==null) return;
		if(TextUtils.equals(url, mWebView.getUrl()))
			mWebView.reload();
		else
			mWebView.loadUrl(sanitizeUrl(url));
	}
	
	private String sanitizeUrl(String url) {
		if (url != null && (url.startsWith("www.") || url.indexOf(":") == -1)) {
			url = "http://" + url;
		}
		return url;
	}
	
	public void reload() {
		mWebView.reload();
	}
}
