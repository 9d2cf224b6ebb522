/*
 * Shows the app's home web page in a pull-to-refresh WebView and keeps a yellow warning bar in
 * step with network and server reachability. Every load goes through loadhomeUrl, which first
 * copies the session cookies into the WebView cookie manager. The WebViewClient sends each
 * followed link one of several ways: it loads in place, opens in an external browser, starts the
 * video player by a delayed message, shows the purchase dialog, or falls back to a blank page.
 * Network changes and page finishes call connectChanged, which starts a background probe thread.
 * That thread and the JavaScript bridge post messages to viewHandler, which changes the bar on the
 * UI thread. progressHanlder drives a loading dialog through paired delayed show and hide
 * messages.
 */
package com.vallelin.lianzi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.upload.UrlParseUtil;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.ProgressDialogBar;
import com.vallelin.lianzi.view.PullToRefreshLayout;
import com.vallelin.lianzi.view.PullableWebView;
import com.vallelin.lianzi.view.RoamNetworkTip;
import com.vallelin.lianzi.view.SingleButtonTips;
import com.vallelin.login.BabyInfo;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.network.HttpServerConnectionTest;
import com.vallelin.network.NetworkEventProvider;
import com.vallelin.network.NetworkUtilImpl;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.FileUtils;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;
import com.vallelin.web.video.parse.ParseUrl;
import com.vallelin.web.video.parse.WLVideoUrlRetriver;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import com.alibaba.fastjson.JSONObject;

/**
 * Relies on the title-bar helpers of MainSubActivity (getTBLeftItem, getTBRightItem,
 * getTBMiddleText, getRightView). The left item doubles as the "back to home" button. It is
 * visible only while a sub-page is loaded.
 */
public class HomePageActivity extends MainSubActivity {
	protected static final String TAG = "HomePageActivity";
	/**
	 * Page titles are tested with TITLE.contains(title), so any title that is a substring of this
	 * constant counts as the home site and sets bQQLZ.
	 */
	protected static final String TITLE = "\u9752\u9752\u83b2\u5b50";
	PullableWebView myWebView;
	ViewPager topicPager;
	TextView back_tv2;
	/**
	 * Set by onReceivedTitle on every title change. While true, MSG_CONNECT_CHANGE hides the bar
	 * but does not reload mCurrentUrl.
	 */
	protected boolean bQQLZ = false;
	
	
	public static final String BLANK_URL = "about:blank";
	/**
	 * Clears bTestConnectAfterLoadUrl before probing. A successful probe then posts
	 * MSG_SRV_RECONNECT, which reloads the current page unless the page already reported its
	 * marker string.
	 */
	private NetworkEventProvider.Listener mNUIListener = new NetworkEventProvider.Listener() {
		@Override
		public void onNetworkChange(boolean isConnected) {
			bTestConnectAfterLoadUrl = false;
			connectChanged(isConnected);
		}
	};

	
	
	
	
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at the instance being
	 * destroyed, so a newer instance's reference survives an older one's teardown.
	 */
	static HomePageActivity __self = null;
	
	public static HomePageActivity getInstance(){
		return __self;
	}
	
	final String homePageUrl = ServerAddressConstants
			.getSERVER_HOME() + "/v2/vhome/mainpage";
	/**
	 * Last non-blank URL passed to loadhomeUrl or accepted for in-place loading.
	 * MSG_CONNECT_CHANGE reloads this URL after reconnecting.
	 */
	String mCurrentUrl = homePageUrl;
	ProgressDialogBar progressBar = null;
	protected static final int MSG_PROGRESS_SHOW = 0;
	protected static final int MSG_PROGRESS_HIDE = 1;

	/**
	 * Both delays are static and are rewritten after first use. The first page start waits 4000 ms
	 * before the dialog and later starts wait 50 ms. The first finish hides after 50 ms and later
	 * finishes hide after 300 ms, for as long as the process lives.
	 */
	protected static long TIME_DELAY_PRROGRESS_SHOW = 4000;
	protected static long TIME_DELAY_PRROGRESS_HIDE = 50;

	/**
	 * SHOW disables the WebView and creates a dialog only when bShowLoadProgress is true and none
	 * exists. It always schedules HIDE 5000 ms later as an upper bound. HIDE cancels a pending
	 * SHOW and re-enables the WebView. Exceptions such as a missing view are only logged.
	 */
	public Handler progressHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_PROGRESS_SHOW:
					myWebView.setEnabled(false);
					if (bShowLoadProgress && progressBar == null) {
						progressBar = ProgressDialogBar.createDialog(HomePageActivity.this);
						progressBar.show();
					}
					this.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE, 5000);
					break;
				case MSG_PROGRESS_HIDE:
					// Removing the pending SHOW means a fast page never flashes the dialog.
					// Example: a start at t=0 queues SHOW for t=4000. A finish at t=1000 queues
					// HIDE for t=1050, which drops that SHOW before it runs.
					this.removeMessages(MSG_PROGRESS_SHOW);
					myWebView.setEnabled(true);
					if (progressBar != null && progressBar.isShowing()) {
						progressBar.dismiss();
						progressBar = null;
					}
					break;
				}
			}catch(Exception e){
				Log.d("HomePageActivity", "Exception ex:" + e.getMessage());
			}
		}

	};
	String mVideoUrl = null;
	// 播放网络视频
	public static final int MSG_STARTVIDEO = 100024588;
	/**
	 * Created in onCreate; MSG_CONNECT_CHANGE and MSG_STARTVIDEO check it for null before calling
	 * isConnected.
	 */
	NetworkUtilImpl mNUI = null;
	/**
	 * Static and shared by both warning-bar click handlers. A tap less than 1000 ms after the last
	 * accepted tap opens nothing.
	 */
	static long time_mark = System.currentTimeMillis();

	LinearLayout mWarnningBarLayout = null;

	TextView mWarningTextView = null;
	ImageView mWarningEntrance = null;

	SingleButtonTips singleButtonTips = null;

	protected static final long DELAY_WARRNING_SHOW_HIDE = 100;
	protected static final long DELAY_RECONNECT_TIME = 500;
	String mYellowWarnServerText = null;
	String mYellowWarnNoneNetWorkText = null;

	protected static final int MSG_HIDE_WARNNING_BAR = 1000245892;
	protected static final int MSG_SRV_RECONNECT = 1000245891;
	protected static final int MSG_SRV_CONNECT_EXCEPTION_SHOW = 1000245890;
	protected static final int MSG_CONNECT_CHANGE = 1000245889;

	/**
	 * Read when a link carries stick=1. While false, such links open the purchase dialog instead
	 * of video playback.
	 */
	public static boolean isDongleConnected = false;

	/**
	 * Page index used by the myThread runnable. Its values arrive at viewHandler's default branch
	 * and become the topicPager item.
	 */
	AtomicInteger what = new AtomicInteger(0);
	boolean isContinue = false;
	boolean isAutoSlide = false;
	public static boolean bTestWebStop = false;
	/**
	 * Claimed under the HomePageActivity class lock at the start of each probe, so at most one
	 * TestWebNetWorkThread probes at a time across all instances.
	 */
	static volatile boolean mbTestRunning = false;
	/**
	 * Built on the main thread during construction, so its messages run on the UI thread. The
	 * probe thread and the JavaScript bridge post here instead of touching views themselves.
	 */
	final Handler viewHandler = new Handler() {
		private static final long PLAY_LIMITED_TIMEOUT = 1000;
		private long mTimeNow = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Rechecks the link when the message runs. If connected, the bar hides after 200 ms
			// and the current page reloads unless bQQLZ is set. If disconnected, the network bar
			// shows at once.
			case MSG_CONNECT_CHANGE:
				if (mNUI != null) {
					Log.i(TAG, "HomePageActivity MSG_CONNECT_CHANGE 1");
					if (mNUI.isConnected()) {
						Log.i(TAG, "HomePageActivity MSG_CONNECT_CHANGE 2");

						Log.i(TAG, "HomePageActivity MSG_CONNECT_CHANGE 3");
						if (myWebView != null
								&& !TextUtils.isEmpty(mCurrentUrl)) {
							Log.i(TAG, "HomePageActivity MSG_CONNECT_CHANGE 4");
							removeMessages(MSG_HIDE_WARNNING_BAR);
							sendEmptyMessageDelayed(MSG_HIDE_WARNNING_BAR,
									DELAY_TIME_200MS);
							if (!bQQLZ) {
								loadhomeUrl(mCurrentUrl);// 自动重连上时设置刷新
							}
						}
					} else {
						Log.i(TAG, "HomePageActivity MSG_CONNECT_CHANGE 5");
						showNetworkExceptionBar();
					}
				}
				break;

			case MSG_HIDE_WARNNING_BAR:
				hideWarningBar();
				break;

			case MSG_SRV_CONNECT_EXCEPTION_SHOW:
				Log.i(TAG, "HomePageActivity MSG_SRV_CONNECT_EXCEPTION_SHOW 1");
				// The server bar is shown only if the link is still up. Otherwise the network bar
				// is scheduled 100 ms later, because a dead link already explains the failure.
				if (mNUI.isConnected()) {
					Log.i(TAG,
							"HomePageActivity MSG_SRV_CONNECT_EXCEPTION_SHOW 2");
					showSrvExceptionBar();
				} else {
					Log.i(TAG,
							"HomePageActivity MSG_SRV_CONNECT_EXCEPTION_SHOW 3");
					removeMessages(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR);
					sendEmptyMessageDelayed(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR,
							DELAY_WARRNING_SHOW_HIDE);
				}
				break;

			case MSG_NETPHYTHIC_DISCONNECT_SHOWBAR:
				showNetworkExceptionBar();
				break;
			// Removing any queued MSG_CONNECT_CHANGE first collapses a burst of reconnect requests
			// into one reload 100 ms after the last request.
			case MSG_SRV_RECONNECT:
				removeMessages(MSG_CONNECT_CHANGE);
				sendEmptyMessageDelayed(MSG_CONNECT_CHANGE,
						DELAY_WARRNING_SHOW_HIDE);
				break;

			// Wraps the URL from msg.obj in a ready-made MSG_STARTVIDEO message and hands it, with
			// this handler, to a RoamNetworkTip dialog.
			case MSG_HINTDIALOG:
				Message videoMsg = Message.obtain();
				videoMsg.what = MSG_STARTVIDEO;
				videoMsg.obj = (String) msg.obj;
				new RoamNetworkTip(HomePageActivity.this, this, videoMsg, null).show();
				break;

			case MSG_STARTVIDEO:
				// Only URLs accepted by isNeedParseUrl start VideoPlayerActivity, with url, image
				// and vid extras taken from UrlParseUtil. Any other URL is just logged.
				if (mNUI == null || !(mNUI.isConnected())) {
					ToastUtil.showToast(HomePageActivity.this,
							R.string.cannot_connect_server_please_try_again, 0);
				} else {
					Log.e(TAG, "HomePageActivity----->VideoPlayerActivity1");
					// 普通视频请求
					String videoUrl = (String) msg.obj;
					if (!isNeedParseUrl(getApplicationContext(), videoUrl)) {
						Log.i(TAG, "HomePageActivity----->WebActivity");
					} else {
						Intent intent = new Intent(HomePageActivity.this,
								VideoPlayerActivity.class);
						intent.putExtra("url", videoUrl);
						String image = UrlParseUtil.getImageUrl(videoUrl);
						String vid = UrlParseUtil.getVid(videoUrl);
						intent.putExtra("image", image);
						intent.putExtra("vid", vid);
						startActivity(intent);
						Log.e(TAG, "HomePageActivity----->VideoPlayerActivity"
								+ videoUrl);
					}
				}
				break;
			// Any message code not matched above is taken as a page index for topicPager.
			default:
				topicPager.setCurrentItem(msg.what);
				break;
			}
		}
	};

	public void disableWebView() {
		if (myWebView != null) {
			myWebView.setEnabled(false);
		}
	}

	public void enbleWebView() {
		if (myWebView != null) {
			myWebView.setEnabled(true);
		}
	}

	/**
	 * Tests fixed host substrings in order, and the first match decides. Null or empty input gives
	 * false. One branch matches a host but leaves the result false, so such links are not parsed.
	 * One branch also calls WLVideoUrlRetriver.initApp(ctx) before returning true. A URL
	 * containing both the second and third substrings gives false because the earlier branch wins.
	 */
	public static boolean isNeedParseUrl(Context ctx, String url) {
		boolean bUrlIncluded = false;
		
		if (TextUtils.isEmpty(url)) {
			Log.e(ParseUrl.class.toString(), "P A R S E url not included,"
					+ url);
		}else if (url.contains(".qq.com")) { // Qq视频
			bUrlIncluded = true;
		} else if (url.contains("qiyi.com")) { // 爱奇艺，不解析
		} else if (url.contains("youku.com")) { // 优酷视频
			bUrlIncluded = true;
		} else if (url.contains("56.com")) { // 56com
			WLVideoUrlRetriver.initApp(ctx);
			bUrlIncluded = true;
		} else if (url.contains("letv.com")) { // letv
			bUrlIncluded = true;
		}else if (url.contains("vendorhost")) {
			bUrlIncluded = true;
		} else {
			Log.e(ParseUrl.class.toString(), "P A R S E url not included,"
					+ url);
		}

		return bUrlIncluded;
	}

	/**
	 * The warning views are looked up in onCreate, so this and the two show methods need onCreate
	 * to have run.
	 */
	final void hideWarningBar() {
		Log.e("TSS", "hideWarningBar ");
		mWarnningBarLayout.setVisibility(View.GONE);
	}

	/**
	 * Loads the no-network text once and caches it. The bar is rebuilt only when it is hidden or
	 * shows other text (compared ignoring case), so repeated messages do not reset it.
	 */
	final void showNetworkExceptionBar() {
		if (mYellowWarnNoneNetWorkText == null) {
			mYellowWarnNoneNetWorkText = getResources().getString(
					R.string.no_wifi_connected);
		}
		String tmp = null;
		CharSequence cs = mWarningTextView.getText();
		if (cs != null) {
			tmp = cs.toString();
		}
		Log.e("TSS", "showNetworkExceptionBar tmp:" + tmp);
		if (mWarnningBarLayout.getVisibility() != View.VISIBLE
				|| (!mYellowWarnNoneNetWorkText.equalsIgnoreCase(tmp))) {
			Log.e("TSS", "showNetworkExceptionBar 1");
			mWarningTextView.setText(R.string.no_wifi_connected);
			mWarningEntrance.setVisibility(View.VISIBLE);
			mWarnningBarLayout.setBackgroundColor(COLOR_LOACL_NETWORK_ERROR_YELLOW);

			mWarnningBarLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommonUtil.perhibitMultiClickOfView(view);
					Log.e("TSS", "showNetworkExceptionBar viewHandler 1");
					long time = System.currentTimeMillis();
					// Besides perhibitMultiClickOfView, this 1000 ms gate on the static time_mark
					// stops a double tap from opening the guide activity twice.
					if (time - time_mark >= 1000) {
						Log.e("TSS", "showNetworkExceptionBar viewHandler 2");
						time_mark = time;
						Intent intent = new Intent();
						intent.setClass(HomePageActivity.this,
								NetWorkExceptionGuideActivity.class);

						startActivity(intent);
					}
				}
			});

			mWarnningBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the same view as the network bar, so the text comparison below tells which bar is
	 * showing. Example: with the network bar visible, a server message finds different text and
	 * turns the bar into the server bar with the yellow_red colour.
	 */
	final void showSrvExceptionBar() {
		if (mYellowWarnServerText == null) {
			mYellowWarnServerText = getResources().getString(
					R.string.lianzi_can_not_connect_to_server);
		}
		String tmp = null;
		CharSequence cs = mWarningTextView.getText();
		if (cs != null) {
			tmp = cs.toString();
		}
		Log.e("TSS", "showSrvExceptionBar tmp:" + tmp);
		if (mWarnningBarLayout.getVisibility() != View.VISIBLE
				|| (!mYellowWarnServerText.equalsIgnoreCase(tmp))) {
			Log.e("TSS", "showSrvExceptionBar 1");
			mWarningTextView
					.setText(R.string.lianzi_can_not_connect_to_server);
			mWarningEntrance.setVisibility(View.VISIBLE);
			mWarnningBarLayout.setBackgroundColor(COLOR_SRV_ERROR_YELLOW);

			mWarnningBarLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommonUtil.perhibitMultiClickOfView(view);

					Log.e("TSS", "showSrvExceptionBar viewHandler");

					Log.e("TSS", "showSrvExceptionBar viewHandler 1");
					long time = System.currentTimeMillis();
					if (time - time_mark >= 1000) {
						Log.e("TSS", "showSrvExceptionBar viewHandler 2");
						time_mark = time;
						Intent intent = new Intent();
						intent.setClass(HomePageActivity.this,
								CannotConnServerExceptionGuideActivity.class);
						startActivity(intent);
					}
				}
			});

			mWarnningBarLayout.setVisibility(View.VISIBLE);
		}
	}

	protected static final long DELAY_TIME_200MS = 200;
	protected static final long DELAY_TIME_500MS = 500;
	// 当前Activity加载成功前收到判断无网络时显示的黄色警告条
	private int COLOR_SRV_ERROR_YELLOW = 0;
	/**
	 * Both colours stay 0 until onCreate reads them from resources.
	 */
	private int COLOR_LOACL_NETWORK_ERROR_YELLOW = 0;

	protected static final int MSG_NETPHYTHIC_DISCONNECT_SHOWBAR = 1000245894;
	protected static final int MSG_HINTDIALOG = 1000245893;
	private Handler mHandler = new Handler();

	public static final int SHOW_REMOTE = 100;
	public static final int HIDE_REMOTE = 101;
	public static final String REMOTE_TYPE_KEY = "remote_type";

	public static boolean isRemoteShow = false;

	public static Context MLContext;

	HtmlUtil mHtmlUtil = null;

	/**
	 * Delivered by EventBus because onCreate registers this activity. A Bundle without
	 * REMOTE_TYPE_KEY defaults to HIDE_REMOTE and hides the right view. Any other value changes
	 * nothing.
	 */
	public void onEvent(Bundle event) {

		int remote_type = event.getInt(REMOTE_TYPE_KEY, HIDE_REMOTE);

		if (remote_type == SHOW_REMOTE) {

			getRightView().setVisibility(View.VISIBLE);
			isRemoteShow = true;

		} else if (remote_type == HIDE_REMOTE) {

			getRightView().setVisibility(View.INVISIBLE);
			isRemoteShow = false;

		}

	}

	private static int count = 1;

	@Override
	public void initSubBottom(int curNum) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	BabyInfo babyInfo = new BabyInfo();

	/**
	 * Parses the response as JSON and fills the shared babyInfo fields. It then replaces the
	 * current user's baby list with that one object and saves the user and session cookies. The
	 * poster image downloads to "<username>.jpg" in the QQLZ extra dir. A parse error is logged
	 * and may leave fields partly updated. onFailure only logs.
	 */
	AsyncHttpResponseHandler ahrh_getinfo = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			Log.e(TAG, "resfreshandler localBabyInfo:"
					+ String.valueOf(babyInfo));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String _s = new String(responseBody);
			Log.e(TAG, "ahrh_getinfo onSuccess:" + _s + " ,localBabyInfo:"
					+ String.valueOf(babyInfo));
			if (!TextUtils.isEmpty(_s)) {
				try {
					JSONObject _jso = JSONObject.parseObject(_s);

					babyInfo.nickname = _jso.getString("b_nkname");
					babyInfo.born = _jso.getString("b_birthdate");
					String type = _jso.getString("b_sex");
					babyInfo.gender = type;
					String posterUrl = _jso.getString("b_poster");
					UserInfo _uinfo = UserInfo.getCurUser();
					final String username = _uinfo.getName();
					final String avatarPath = FileUtils.getQQLZExtraDir()
							+ username + ".jpg";
					babyInfo.avatar = avatarPath;
					// The same babyInfo object is reused on every onStart, so after this step the
					// list holds exactly that one object.
					UserInfo.getCurUser().babies.clear();
					UserInfo.getCurUser().babies.add(babyInfo);
					// With no poster URL the avatar path set a few lines above is replaced by an
					// empty string, and nothing is downloaded.
					if (posterUrl != null) {
						FinalHttp finalHttp = new FinalHttp();
						finalHttp.download(
								ServerAddressConstants
										.getPicAddress(posterUrl), avatarPath,
								new AjaxCallBack<File>() {

									@Override
									public void onLoading(long count,
											long current) {
									}

									@Override
									public void onSuccess(File t) {
										Log.e("onSuccess", "File:" + t);
										// The flag is set whether or not MainActivity has a live
										// instance. refreshAvatarMSG is called only when
										// instance() is non-null.
										MainActivity.isNeedUpdateAvatar = true;
										if (MainActivity.instance() != null) {
											MainActivity.instance()
													.refreshAvatarMSG();
										}
									}
								});
					} else {
						babyInfo.avatar = "";
					}
					String parent = _jso.getString("b_parent");
					babyInfo.parent = parent;
					// Runs after every field, including parent, is filled, so the saved user data
					// holds the whole update.
					UserInfo.writeInReference();
					SessionUtil.saveValidateCookies();
				} catch (Exception e) {
					Log.e(TAG, "ahrh_getinfo parse error:" + e.getMessage());
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (singleButtonTips != null) {
			singleButtonTips.hide();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titlebar_type = 0;
		setContent(R.layout.activity_webview);

		Log.e(TAG, "onCreate:" + "EventBus->register");
		// Lets onEvent(Bundle) receive remote show/hide events. onDestroy unregisters.
		EventBus.getDefault().register(this);

		// 列表右侧的图
		this.getTBRightItem().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				Intent mIntent = new Intent(HomePageActivity.this,
						VideoPlayerActivity.class);
				mIntent.putExtra("playmode", 0);
				startActivity(mIntent);
			}
		});

		WebActivity.FORM_TYPE = 3;
		Log.i(TAG, "HomePageActivity1");
		
		HomePageActivity.MLContext = this;
		SysApplication.getInstance().addActivity(this);
		
		__self = this;
		myWebView = (PullableWebView) findViewById(R.id.lianzi_webview);
		// Only the pull-down gesture is active. Pull-up load-more is switched off for this
		// WebView.
		myWebView.setCanPullUp(false);
		
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		// 设置下拉刷新监听器
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(0);
						// The pull gesture reloads nothing itself. It ends the refresh animation
						// and posts this activity instance as an EventBus event.
						EventBus.getDefault().post(HomePageActivity.this);
					}
				}.sendEmptyMessageDelayed(0, 0);
			}

			// Ends the load-more animation 5000 ms later without loading anything.
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 5000);
			}
		});

		myWebView.setHorizontalScrollBarEnabled(false);

		{
			// The back icon is prepared here but hidden until a category or in-place sub-page is
			// opened.
			ImageView lff = (ImageView) getTBLeftItem();
			lff.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back_to_toplevel));
			getTBLeftItem().setVisibility(View.GONE);
		}

		back_tv2 = (TextView) getTBMiddleText();
		back_tv2.setText(R.string.qingqingliangzi);
		// Returns to the home page: restores the title, hides the button itself and reloads
		// homePageUrl with the progress dialog allowed.
		getTBLeftItem().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				HomePageActivity.this.back_tv2.setText(R.string.qingqingliangzi);
				getTBLeftItem().setVisibility(View.GONE);
				bShowLoadProgress = true;
				loadhomeUrl(HomePageActivity.this.homePageUrl);
			}
		});

		// The pulsing right item stays invisible until an onEvent SHOW_REMOTE bundle arrives.
		ImageView allClassify = (ImageView) getTBRightItem();
		allClassify.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.allclassiy));
		
		Animation mMainBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_anim);
		allClassify.startAnimation(mMainBottomAnimation);
		allClassify.setScaleX(0.6f);
		allClassify.setScaleY(0.6f);

		getRightView().setVisibility(View.INVISIBLE);
		// Shown for stick=1 links while no dongle is connected. Its buy button opens a fixed page
		// with ACTION_VIEW and then hides the dialog.
		singleButtonTips = new SingleButtonTips(HomePageActivity.this, null,
				null, null, R.layout.include_hint_dialog);
		singleButtonTips.setCancleOnClickOtherZone(true);

		Dialog mDialogMin = singleButtonTips.getDialog();
		LinearLayout mStickBuy = (LinearLayout) mDialogMin
				.findViewById(R.id.hint_dailog_buy_stick);

		mStickBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				Log.d(TAG, "buy stick");
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);

				intent.setData(Uri
						.parse("http://wd.koudai.com/item.html?itemID=492297526&wfr=c"));
				startActivity(intent);

				singleButtonTips.hide();
			}
		});

		myWebView.setMapTrackballToArrowKeys(true);
		myWebView.setScrollbarFadingEnabled(true);
		WebSettings settings = myWebView.getSettings();
		settings.setUserAgentString(ServerAddressConstants.USERAGENT);
		settings.setLoadWithOverviewMode(true);
		// JavaScript must be on for pages to call the local_obj bridge added below.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(getCacheDir().getAbsolutePath());

		settings.setPluginState(WebSettings.PluginState.ON);

		mHtmlUtil = new HtmlUtil(this);

		// Pages reach HtmlUtil as window.local_obj. Of its methods only processHtmlContent carries
		// @JavascriptInterface, which is the only kind of method the WebView exposes to scripts on
		// modern Android.
		myWebView.addJavascriptInterface(mHtmlUtil, "local_obj");

		// Initialises Vitamio off the UI thread with the raw resource named "libarm".
		// onPostExecute does nothing with the boolean result.
		new AsyncTask<Object, Object, Boolean>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				return Vitamio.initialize(HomePageActivity.this, getResources()
						.getIdentifier("libarm", "raw", getPackageName()));

			}

			@Override
			protected void onPostExecute(Boolean initialized) {
			}
		}.execute();

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (TITLE.contains(title)) {
					HomePageActivity.this.bQQLZ = true;
				} else {
					HomePageActivity.this.bQQLZ = false;
				}
			}
		});

		myWebView.setWebViewClient(new WebViewClient() {

			// bLoading guards onPageStarted so a second start before the matching finish posts no
			// extra SHOW message. onPageFinished resets it.
			private static final long LOAD_LIMITED_TIMEOUT = 2000;
			private String mFailingUrl = "";
			private String startUrl = "";
			private boolean bLoading = false;
			private long mTimeNow = 0;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap bm) {
				synchronized (this) {
					// An early return here also skips super.onPageStarted for the repeated start.
					if (bLoading) {
						return;
					} else {
						bLoading = true;
					}
				}
				Log.i("HomepageActivity-onPageStarted", "url=" + url);
				progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_SHOW,
						TIME_DELAY_PRROGRESS_SHOW);
				TIME_DELAY_PRROGRESS_SHOW = 50;
				super.onPageStarted(view, url, bm);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("HomepageActivity-onPageFinished", "url=" + url
						+ " startUrl:" + startUrl + " homeUrl:" + homePageUrl
						+ " mFailingUrl:" + mFailingUrl);
				progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE,
						TIME_DELAY_PRROGRESS_HIDE);
				TIME_DELAY_PRROGRESS_HIDE = 300;
				// Marks this probe as following a page load. A successful probe then skips
				// MSG_SRV_RECONNECT, which stops each finished load from starting another reload.
				bTestConnectAfterLoadUrl = true;

				connectChanged(mNUI.isConnected());
				synchronized (this) {
					bLoading = false;
				}
				mTimeNow = 0;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				Log.i("TSS", "errorCode=" + errorCode + ",description="
						+ description + ",failingUrl=" + failingUrl);
				// Stops the load, clears history and shows about:blank. loadhomeUrl does not store
				// the blank URL, so mCurrentUrl still names the last real page for the next
				// reconnect reload.
				view.stopLoading();
				view.clearHistory();
				bShowLoadProgress = true;
				loadhomeUrl(BLANK_URL);
				mFailingUrl = failingUrl;
			}

			// Returning false lets the WebView load the URL in place; returning true means it was
			// handled here. While the multi-tap guard is closed, the URL is dropped by returning
			// true.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.e("TSS", "shouldOverrideUrlLoading url:" + url);
				if (!CommonUtil.isbCanMultiTap()) {
					return true;
				} else {
					CommonUtil.perhibitMultiTapOfView();
				}

				// Links with browser=pass leave the app and open in the system browser.
				if (url != null
						&& url.contains("browser=pass")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					Log.e("TSS", "shouldOverrideUrlLoading url:1");
					// Checks run in this order, and the first match wins. A URL with both cate=
					// and stick=1 is treated as a category page and loads in place. Each in-place
					// branch reruns the probe as if after a load, so no reload follows.
					String cate = getClassifyName(url);// 分类名
					if (cate != null) {
						mCurrentUrl = url;//分类赋值给当前链接
						back_tv2.setText(cate);//设置分类名称给标题头
						getTBLeftItem().setVisibility(View.VISIBLE);
						bTestConnectAfterLoadUrl = true;
						connectChanged(mNUI.isConnected());
						return false;
					} else if (isUrlNeedPass(url)) {
						mCurrentUrl = url;
						getTBLeftItem().setVisibility(View.VISIBLE);
						bTestConnectAfterLoadUrl = true;
						connectChanged(mNUI.isConnected());
						return false;
					} else if (ServerAddressConstants.isVideoAddress(url)) { // 视频地址
						if (isStick(url) && (!isDongleConnected)) {
							singleButtonTips.show();
						} else {
							Log.e("TSS", "shouldOverrideUrlLoading url:2");

							viewHandler.removeMessages(MSG_STARTVIDEO);
							Message mMsg = Message.obtain();
							mMsg.what = MSG_STARTVIDEO;
							mMsg.obj = url;
							viewHandler.sendMessageDelayed(mMsg, 100);
						}
					} else if (isPadOffice(url)) {
						mCurrentUrl = url;
						getTBLeftItem().setVisibility(View.VISIBLE);
						bTestConnectAfterLoadUrl = true;
						connectChanged(mNUI.isConnected());
						return false;
					} else if (isNeedParseUrl(getApplicationContext(), url)) {
						if (isStick(url) && (!isDongleConnected)) {
							singleButtonTips.show();
						} else {
							Log.e("TSS", "shouldOverrideUrlLoading url:2");

							viewHandler.removeMessages(MSG_STARTVIDEO);
							Message mMsg = Message.obtain();
							mMsg.what = MSG_STARTVIDEO;
							mMsg.obj = url;
							viewHandler.sendMessageDelayed(mMsg,
									DELAY_WARRNING_SHOW_HIDE * 5);
						}
					} else {
						mFailingUrl = url;
						view.stopLoading();
						view.clearHistory();
						bShowLoadProgress = true;
						loadhomeUrl(BLANK_URL);
					}

					return true;
				}
			}

		});

		try {
			mNUI = new NetworkUtilImpl(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWarnningBarLayout = (LinearLayout) findViewById(R.id.warning_bar);
		mWarningTextView = (TextView) findViewById(R.id.warning_tv);
		mWarningEntrance = (ImageView) findViewById(R.id.right_arrow_warning);
		COLOR_SRV_ERROR_YELLOW = getResources().getColor(
				R.color.yellow_red);
		COLOR_LOACL_NETWORK_ERROR_YELLOW = getResources().getColor(
				R.color.light_yellow_grey);

		// When offline at start the page is not loaded. It loads later through the listener, then
		// the probe, then MSG_SRV_RECONNECT and MSG_CONNECT_CHANGE, which reloads mCurrentUrl
		// (still homePageUrl at that point).
		if (!mNUI.isConnected()) {
			viewHandler.sendEmptyMessage(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR);
		} else {
			bShowLoadProgress = true;
			loadhomeUrl(homePageUrl);
		}

		try {
			// Registered after the first load decision, so the initial state comes from the
			// isConnected check above, not from a listener callback.
			mNUI.register();
			mNUI.addListener(mNUIListener);
		} catch (Exception e) {
			Log.e("HomePageActivity",
					"onCreate test Server:" + e.getMessage());
		}
    }

	/**
	 * If connected, allows the dialog and starts a probe thread; a probe already running makes the
	 * new thread exit at once. If disconnected, shows the network bar 500 ms later, and a newer
	 * call replaces a pending one.
	 */
	final void connectChanged(boolean connected) {
		Log.e("HomePageActivity", "onNetworkChange isConnected " + connected);
		if (connected) {
			try {
				bShowLoadProgress = true;
				new TestWebNetWorkThread(this).start();
			} catch (Exception e) {
				Log.e("HomePageActivity",
						"onNetworkChange test Server:" + e.getMessage());
			}			
		} else {
			viewHandler.removeMessages(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR);
			viewHandler.sendEmptyMessageDelayed(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR, DELAY_TIME_500MS);
		}
	}

	/**
	 * Null gives false; otherwise true only when the URL contains padmaurl=pass.
	 */
	public static boolean isUrlNeedPass(String url) {
		boolean bUrlIncluded = false;

		if (url == null) {

		} else if (url.contains("padmaurl=pass")) {
			bUrlIncluded = true;
		}
		return bUrlIncluded;
	}
	
	/**
	 * bTestConnectAfterLoadUrl true keeps a successful probe from reloading the page.
	 * bShowLoadProgress decides whether MSG_PROGRESS_SHOW may create the dialog.
	 */
	boolean bTestConnectAfterLoadUrl = false;
	boolean bShowLoadProgress = true;
	/**
	 * If SessionUtil has a cookie store, its cookies replace every WebView cookie before the load.
	 * Each one is set for the target URL as name=value plus its domain. For example, a cookie a
	 * with value b on domain d becomes "a=b; domain=d". With no store the WebView cookies are left
	 * as they are.
	 */
	final void loadhomeUrl(String url){
		CookieStore cookieStore = SessionUtil.getStore();
    	if (null != cookieStore){
        	// 同步cookie信息
        	CookieSyncManager.createInstance(this);

    		CookieManager cookieManager = CookieManager.getInstance();
    		cookieManager.setAcceptCookie(true);
    		List<Cookie> lsc = cookieStore.getCookies();
    		// Clearing before the loop drops cookies left from an earlier session. Moving it after
    		// the loop would wipe the cookies just copied.
    		cookieManager.removeAllCookie();
    		for (Cookie ck : lsc) {
    			String cookieString = ck.getName() + "=" + ck.getValue() + "; domain="
    					+ ck.getDomain();
    			Log.e("TSS", "cookieString " + cookieString);
    			cookieManager.setCookie(url, cookieString);
    		}

    		CookieSyncManager.getInstance().sync();
    	}
    	
		// about:blank is never stored, so error and fallback pages do not replace the page that
		// reconnect reloads.
		if (!BLANK_URL.equalsIgnoreCase(url)) {
			mCurrentUrl = url;
		}
		
        myWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		// Resets the static counter that onResume uses to turn auto-slide on or off.
		count = 1;
		EventBus.getDefault().unregister(this);
		try {
			mNUI.delListener(mNUIListener);
			mNUI.unRegister();
		} catch (Exception e) {
			Log.e("HomePageActivity",
					"onStart test Server:" + e.getMessage());
		}
		if (__self == this) {
			__self = null;
		}
		if (MLContext == this) {
			MLContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// count 1 turns auto-slide off. Any count above 1 turns it on and lets myThread post page
		// changes.
		if (count == 1) {
			isAutoSlide = false;
		} else if (count > 1) {
			isAutoSlide = true;
			isContinue = true;
		}
		super.onResume();

	}

	@Override
	protected void onRestart() {
		Log.e("HomePageActivity", "onRestart test Server:" + 1);
		try {
			// Probes without the dialog. With bTestConnectAfterLoadUrl false, a successful probe
			// reloads the current page unless the marker was seen. The probe thread sets
			// bShowLoadProgress back to true when it finishes normally.
			bTestConnectAfterLoadUrl = false;
			bShowLoadProgress = false;
			new TestWebNetWorkThread(this).start();
		} catch (Exception e) {
			Log.e("HomePageActivity", "onStart test Server:" + e.getMessage());
		}
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the baby profile on every start while a user is logged in. The result arrives
		// in ahrh_getinfo.
		if (UserInfo.getCurUser().isLogined()) {
			ApiUtils.post(
					ServerAddressConstants.getQQLZBabyInfo(),
					new ApiParams().with(
							getString(R.string.http_param_username),
							UserInfo.getCurUser().getName()), ahrh_getinfo);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns the URL-decoded text from after the last "cate=" to the end of the URL, or null when
	 * there is none. Example: "p?cate=b&y=2" gives "b&y=2", because the text is not cut at the
	 * next parameter.
	 */
	public String getClassifyName(String url) {
		if (url == null) {
			return null;
		}
		if (url.contains("cate=")) {
			String tmp = url.substring(url.lastIndexOf("cate=")
					+ "cate=".length());
			if (!TextUtils.isEmpty(tmp)) {
				return URLDecoder.decode(tmp);
			}
		}

		return null;
	}
	public boolean isStick(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// A plain substring test, so "stick=10" also counts as stuck.
		if (url.contains("stick=1")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否为.vendorhost.域名的url
	 */
	public boolean isPadOffice(String url) {
		// Requires a dot on both sides of the host word, a stricter match than the bare substring
		// that isNeedParseUrl accepts.
		if (TextUtils.isEmpty(url)) {
			return false;
		} else if (url.contains(".vendorhost.")) {
			return true;
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a sub-page (left item visible and WebView history present) reloads the home page
		// instead of stepping back through history. onReceivedError clears history, so after an
		// error Back falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()
				&& getTBLeftItem().getVisibility() == View.VISIBLE) {
			back_tv2.setText(R.string.qingqingliangzi);
			getTBLeftItem().setVisibility(View.GONE);
			bShowLoadProgress = true;
			loadhomeUrl(homePageUrl);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onLowMemory() {
		Log.i(TAG, "HomePage--------onLowMemory");
		super.onLowMemory();

	}

	/**
	 * Bridge object for page scripts. bQqlzShown records whether the last reported content held
	 * the marker string, and the probe thread reads it to choose between hiding the bar and
	 * reloading.
	 */
	static class HtmlUtil {
		final HomePageActivity activity;
		HtmlUtil(HomePageActivity activity) {
			this.activity = activity;
			bQqlzShown = false;
		}

	    private  void setQqlzShown(boolean qqlzShown) {
			bQqlzShown = qqlzShown;
		}

	    
	    /**
	     * Hides the bar through viewHandler and records that the marker was seen.
	     */
	    public void hideQqlzWarnBar(){
			activity.viewHandler.removeMessages(MSG_HIDE_WARNNING_BAR);
			activity.viewHandler.sendEmptyMessage(MSG_HIDE_WARNNING_BAR);
			setQqlzShown(true);
		}

	    private boolean bQqlzShown;
	    public boolean isQqlzShown(){
	    	return bQqlzShown;
	    }
	    
		@JavascriptInterface
		public void processHtmlContent(String content){
			Log.i("TSS", "content:" + content);
			if(!TextUtils.isEmpty(content) && content.contains("This-string-for-tss-scanning-test")){
				Log.i("TSS", "processHtmlContent 1");
				hideQqlzWarnBar();
			}else{
				Log.i("TSS", "processHtmlContent 2");
				showQqlzWarnBar();
			}
		}
		
		/**
		 * Clears the marker flag, then raises the server bar if the link is up, or the network bar
		 * if not.
		 */
		public void showQqlzWarnBar(){
			setQqlzShown(false);

			if (activity.mNUI.isConnected()) {
				activity.viewHandler.sendEmptyMessage(MSG_SRV_CONNECT_EXCEPTION_SHOW);
			} else {
				activity.viewHandler
						.sendEmptyMessage(MSG_NETPHYTHIC_DISCONNECT_SHOWBAR);
			}
		}
		
	}

	static class TestWebNetWorkThread extends Thread {
		final HomePageActivity activity;

		TestWebNetWorkThread(HomePageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Check-and-set under the class lock. A second thread that finds a probe running only
			// re-allows the dialog and exits.
			synchronized (HomePageActivity.class) {
				if (HomePageActivity.mbTestRunning) {
					activity.bShowLoadProgress = true;
					return;
				}
				HomePageActivity.mbTestRunning = true;
			}
			try {
				boolean isConnected = false;
				// Another thread may set bTestWebStop to true to end the retry loop early and skip
				// the result handling below.
				HomePageActivity.bTestWebStop = false;
				// 首次测试失败后最多再重试3次
				for (int TRYSTIME = 3; TRYSTIME >= 0; TRYSTIME--) {
					Log.e(HomePageActivity.TAG, "TestWebNetWorkThread 1");
					try {
						Log.e(HomePageActivity.TAG, "TestWebNetWorkThread 2");
						isConnected = HttpServerConnectionTest
								.testServer200OK(ServerAddressConstants
										.getQQLZLOGOURLSNIFFERSERVER());
					} catch (Exception e) {
						Log.e(HomePageActivity.TAG,
								"exception: " + e.getMessage());
					}
					
					// Sleeps 200 ms after every attempt, successful ones included, so the loop
					// takes at most four probes plus 800 ms of sleep.
					try {
						Thread.sleep(200);
					} catch (Exception ignored) {
					}
					if (isConnected || HomePageActivity.bTestWebStop) {
						break;
					}
				}
				Log.e(HomePageActivity.TAG, "TestWebNetWorkThread 3");
				if (!HomePageActivity.bTestWebStop) {
					// A failed probe schedules the server bar 100 ms later. That handler shows the
					// network bar instead if the link has since dropped.
					if (!isConnected) {
						Log.e(HomePageActivity.TAG,
								"TestWebNetWorkThread run:1");
						activity.viewHandler
								.removeMessages(MSG_SRV_CONNECT_EXCEPTION_SHOW);
						activity.viewHandler.sendEmptyMessageDelayed(
								MSG_SRV_CONNECT_EXCEPTION_SHOW,
								DELAY_WARRNING_SHOW_HIDE);
					} else {
						Log.e(HomePageActivity.TAG,
								"TestWebNetWorkThread run:2");
						// Server reachable but no marker seen yet. Unless this probe follows a
						// page load, it requests a reload and returns at once after clearing
						// mbTestRunning. Once the marker has been seen, the bar is hidden after
						// 100 ms.
						if (!activity.mHtmlUtil.isQqlzShown()) {
							Log.e(HomePageActivity.TAG,
									"TestWebNetWorkThread run:3");
							if (!activity.bTestConnectAfterLoadUrl) {
								activity.viewHandler
										.sendEmptyMessage(MSG_SRV_RECONNECT);
								HomePageActivity.mbTestRunning = false;
								return;
							}
						} else {
							activity.viewHandler
									.removeMessages(MSG_HIDE_WARNNING_BAR);
							activity.viewHandler.sendEmptyMessageDelayed(
									MSG_HIDE_WARNNING_BAR, DELAY_WARRNING_SHOW_HIDE);
							Log.e(HomePageActivity.TAG, "TestWebNetWorkThread 4");
						}
					}
				}
			} catch (Exception e) {
				// Any unexpected error is treated like an unreachable server.
				Log.e(HomePageActivity.TAG, "TestWebNetWorkThread Exception:"
						+ 1);
				activity.viewHandler
						.removeMessages(MSG_SRV_CONNECT_EXCEPTION_SHOW);
				activity.viewHandler.sendEmptyMessageDelayed(
						MSG_SRV_CONNECT_EXCEPTION_SHOW, DELAY_WARRNING_SHOW_HIDE);
				Log.e(HomePageActivity.TAG,
						"Test Server:" + e.getMessage());
			}
			// Re-allows the dialog and releases the single-probe flag for the next connectChanged
			// or onRestart.
			activity.bShowLoadProgress = true;
			HomePageActivity.mbTestRunning = false;
		}
	}

	/**
	 * Every 2500 ms while isAutoSlide holds, posts the current page index to viewHandler if
	 * isContinue is set. The index increments even when nothing is posted, so sliding resumes at a
	 * later page.
	 */
	static class myThread implements Runnable {
		final HomePageActivity activity;

		myThread(HomePageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			while (activity.isAutoSlide) {
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
				}
				if (activity.isContinue) {
					activity.viewHandler.sendEmptyMessage(activity.what.get());
				}
				activity.what.incrementAndGet();
			}
		}
	}
}
