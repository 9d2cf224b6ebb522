/*
 * Shows a web page and records the page being viewed in urlFlag as each load starts. Each new page
 * resets the push state and starts a ParseUrl task that asks a gateway for the page's video token;
 * the push button becomes usable when a token arrives, or at once for some typeFlag values.
 * Pushing goes through mTVAdaptation, which is bound in MainServiceConnection. The PUSH_STATUS
 * replies reach mDEHandler only while isPostClick is set, and pushHandler turns them, or a
 * timeout, into pushSucceed or pushFail. Collecting runs on CollectThread, which writes to the
 * content provider and keeps mCollectList in step. ScreenHandler shows or hides the roaming tip as
 * the network changes.
 */
package com.vallelin.lianzi;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.webSDK.webservice.RestCommunicator;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.GuideHelper;
import com.vallelin.lianzi.view.ClickWebView;
import com.vallelin.lianzi.view.RoamNetworkTip;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.network.NetworkEventProvider;
import com.vallelin.network.NetworkUtilImpl;
import com.vallelin.utils.Log;
import com.vallelin.web.video.parse.CommonVideoTitleRetriver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page (extra "url") with a bottom bar: close, collect the page into the favourites, push
 * the page's video to the TV, remote control. The video token of each page comes from the web
 * SDK gateway (ParseUrl); pushing it needs a connected TV, else the dongle wizard
 * opens and pushes it once a dongle is connected. Extras: "rsName" (the page's source, kept with
 * a favourite), "from" ("DongleMonitor": the remote button goes back there).
 */
public class WebActivity extends NewMobileActivity {

	private static final String TAG = "WebActivity";
	/** The screen created last of VideoPlayerActivity (1), DongleMonitor (2) and HomePageActivity (3). */
	public static int FORM_TYPE = 0;
	/** Time the TV has to report a push before it counts as failed. */
	private static final int PUSH_CHECK_DELAY = 10000;
	/**
	 * How long the push result popup stays before it fades, and also the delay before pushSucceed
	 * moves on to the remote.
	 */
	private static final int POPUP_TIME = 2000;
	/**
	 * Delay after onCreate before the KEY_WEB guide dialog is shown.
	 */
	private static final int GUIDE_DELAY = 500;

	ClickWebView mWebView;
	private ProgressBar mLoadingProgress;
	/** The collect button; favourites are enabled once a page is known. */
	View mCollectVideo;
	private ImageView mCollectButton;
	private ImageView mPostButton;
	View popResultView;
	private TextView popuResultTextView;
	private ImageView popuResultImageView;

	TVAdaptation mTVAdaptation;
	NetworkUtilImpl mNetworkUtilImpl;
	private NetworkChangeListener mNetworkListener = new NetworkChangeListener();
	private MainServiceConnection conn = new MainServiceConnection();
	/**
	 * Created on the main thread; it carries the roaming-tip, push follow-up and page-error
	 * messages, plus the guide and popup-hide tasks, and onDestroy clears all of them.
	 */
	Handler handler = new ScreenHandler();
	private PushHandler pushHandler = new PushHandler();

	/**
	 * Takes load progress from ProgressChromeClient as message 0, with the percent in arg1.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The bar hides once progress reaches 100 and shows at any lower value, e.g. 40
				// shows it 40% full.
				mLoadingProgress.setVisibility(msg.arg1 < 100 ? View.VISIBLE : View.GONE);
				mLoadingProgress.setProgress(msg.arg1);
			}
		}
	};

	/** The TV's push results, while a push of this page waits for one. */
	DEHandler mDEHandler = new DEHandler(new DEHandler.DEDataHandle() {
		@Override
		public void dataHandle(MainServiceHandlerCommand.HandlerCommand command, Bundle bundle) {
			// Clearing isPostClick first means that only the first status after a push is used,
			// and any later one is dropped.
			if (command == MainServiceHandlerCommand.HandlerCommand.PUSH_STATUS && isPostClick) {
				isPostClick = false;
				// A true pushStatus leads to pushSucceed and false to pushFail, both routed
				// through pushHandler.
				pushHandler.sendEmptyMessage(bundle.getBoolean("pushStatus")
						? PushHandler.PUSH_SUCCEED_CHECK : PushHandler.PUSH_FAILED_CHECK);
			}
		}
	});

	/** The addresses of the collected pages; CollectThread adds and removes. */
	List<String> mCollectList = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Only one collect or uncollect runs at a time; collectOrUncollect checks isRunning on this
	 * thread.
	 */
	private CollectThread mCollectThread = null;
	/**
	 * The gateway lookup for the current page; it is stopped and replaced whenever a new page
	 * starts.
	 */
	ParseUrl mParseUrl = null;

	/** The page shown now. */
	String urlFlag = "";
	/**
	 * Compared with "topic" and "search_online_media" in onPageStarted to allow a push without a
	 * gateway lookup.
	 */
	String typeFlag = "";
	String mFrom;
	/**
	 * The gateway's token; when set, postVideo sends it in place of urlFlag.
	 */
	String mVideoToken = null;
	private String mRsName;
	/**
	 * Gates postVideo and sets the push button's alpha.
	 */
	private boolean canPost = false;
	/**
	 * True from the moment a push is sent until a status arrives or the push fails.
	 */
	private boolean isPostClick = false;
	/**
	 * Once the user chooses to continue on roaming data, later connected-network changes no longer
	 * show or hide the tip.
	 */
	boolean mbContinueToPlayUnder3G = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_web);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		mRsName = intent.getStringExtra("rsName");
		mFrom = intent.getStringExtra("from");
		Log.i(TAG, "url " + url + " from " + mFrom);

		((ImageView) getTBLeftItem()).setImageResource(R.drawable.back_image_states);
		((TextView) getTBMiddleText()).setText(mRsName);

		mLoadingProgress = (ProgressBar) findViewById(R.id.progress);
		mWebView = (ClickWebView) findViewById(R.id.my_webview);
		WebSettings settings = mWebView.getSettings();
		// JavaScript is needed for the tap-to-link script and the local_obj bridge.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		// Exposes getUrl to page scripts as window.local_obj.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		mWebView.setWebViewClient(new PageWebViewClient());
		mWebView.setWebChromeClient(new ProgressChromeClient());
		mWebView.setOnSingleTapUpListener(new LinkTapListener());

		View.OnClickListener onClick = new BottomBarClickListener();
		findViewById(R.id.go_back).setOnClickListener(onClick);
		mCollectVideo = findViewById(R.id.collect_video);
		mCollectVideo.setOnClickListener(onClick);
		findViewById(R.id.post_video).setOnClickListener(onClick);
		findViewById(R.id.monitor).setOnClickListener(onClick);
		mCollectButton = (ImageView) findViewById(R.id.collect_video_button);
		mPostButton = (ImageView) findViewById(R.id.post_video_button);
		popResultView = findViewById(R.id.pop_result);
		popuResultTextView = (TextView) findViewById(R.id.popu_activity_result);
		popuResultImageView = (ImageView) findViewById(R.id.popu_activity_result_image);
		// Favourites stay disabled until onPageStarted reports a page, and the push button starts
		// dimmed because canPost is false.
		disableFavorite();
		showPostState();
		// Fills mCollectList from the provider, so that CheckCollect can mark a page that was
		// already collected.
		loadCollectList();

		mNetworkUtilImpl = new NetworkUtilImpl(this);
		mNetworkUtilImpl.addListener(mNetworkListener);
		mNetworkUtilImpl.register();
		// If the device is already on roaming data, the tip is shown at once.
		if (mNetworkUtilImpl.isRoamDataConnected()) {
			handler.sendEmptyMessage(1000256);
		}

		// Binding is asynchronous, so mTVAdaptation stays null until MainServiceConnection runs.
		bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);
		if (!TextUtils.isEmpty(url)) {
			// With no "url" extra, nothing is loaded.
			mWebView.loadUrl(url);
		}
		handler.postDelayed(new ShowGuideTask(), GUIDE_DELAY);
	}

	@Override
	public void onDestroy() {
		// Drops the pending tip, push follow-up and popup tasks, so none of them runs after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		pushHandler.removeCallbacksAndMessages(null);
		// A stopped parse task discards its result in onPostExecute.
		if (mParseUrl != null) {
			mParseUrl.stop();
		}
		// mTVAdaptation is null if the service never connected.
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unbindService(conn);
		mNetworkUtilImpl.delListener(mNetworkListener);
		mNetworkUtilImpl.unRegister();
		((ViewGroup) mWebView.getParent()).removeView(mWebView);
		mWebView.destroy();
		super.onDestroy();
	}

	/** Back goes back in the page's history first. */
	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
			// Sets the animation for leaving this screen.
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}

	/** The title bar's back button shows while the page has a history to go back in. */
	final void updateGoBackButton() {
		getTBLeftItem().setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
	}

	/** Shows the page's title; called from the collect thread too. */
	final void setMyTitle(final String title) {
		// runOnUiThread lets CollectThread call this method from its own thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView) getTBMiddleText()).setText(title);
			}
		});
	}

	/** A new page: its video is not known until the gateway gives the page's token. */
	final void updatePostVideoButton() {
		// Each new page clears canPost and the old token, stops the previous lookup so that its
		// late result is dropped, and starts a fresh lookup.
		canPost = false;
		mVideoToken = null;
		if (mParseUrl != null) {
			mParseUrl.stop();
		}
		mParseUrl = new ParseUrl(urlFlag);
		mParseUrl.execute();
		showPostState();
	}

	/** The page has a video that can be pushed. */
	final void setCanPost() {
		canPost = true;
		showPostState();
	}

	private void showPostState() {
		// Alpha 255 is opaque; 100 dims the button to show that it is not ready.
		mPostButton.setAlpha(canPost ? 255 : 100);
	}

	/**
	 * Pushes the page's video to the connected TV; with no TV connected the dongle wizard opens
	 * and pushes it once connected.
	 */
	final void postVideo() {
		// Without a known video, the push only shows a toast.
		if (!canPost) {
			ToastUtil.showToast(this, R.string.videourlerror, Toast.LENGTH_SHORT);
			return;
		}
		// The gateway token comes first; pages that typeFlag allows are pushed by their own
		// address.
		String videoUrl = mVideoToken != null ? mVideoToken : urlFlag;
		String title = mWebView.getTitle();
		Log.i(TAG, "postVideo " + videoUrl + " connected " + (mTVAdaptation != null && mTVAdaptation.isConnected()));
		if (mTVAdaptation != null && mTVAdaptation.isConnected()) {
			// Set before the push so that mDEHandler accepts the PUSH_STATUS that answers it.
			isPostClick = true;
			// The last argument is the saved devSN, or "historyUser" when none is saved.
			mTVAdaptation.skyPushMedia(String.valueOf(1), TVAdaptation.MEDIA_ONLINE, title, videoUrl,
					getSharedPreferences("SP", MODE_PRIVATE).getString("devSN", "historyUser"));
			// Timeout: if no status arrives within PUSH_CHECK_DELAY, pushHandler calls pushFail;
			// an earlier status removes this message first.
			pushHandler.sendEmptyMessageDelayed(PushHandler.PUSH_FAILED_CHECK, PUSH_CHECK_DELAY);
		} else {
			// Tells the service to stop its repeated searching before the dongle setup screen
			// opens.
			Intent stopSearch = new Intent(this, MainService.class);
			stopSearch.putExtra("service_oprate", "stop_always_search");
			startService(stopSearch);

			Intent intent = new Intent(this, CopyDongleConfigActivity.class);
			intent.putExtra("media_title", title);
			intent.putExtra("media_url", videoUrl);
			startActivity(intent);
		}
	}

	/** The TV plays the page's video: then the remote (or back to DongleMonitor). */
	final void pushSucceed() {
		// Cancels the pending timeout so that pushFail does not follow a success.
		pushHandler.removeMessages(PushHandler.PUSH_FAILED_CHECK);
		showPopup(true, R.string.push_ok);
		// After POPUP_TIME, ScreenHandler's 100018 case either finishes back to DongleMonitor or
		// opens the remote.
		handler.sendEmptyMessageDelayed(100018, POPUP_TIME);
	}

	final void pushFail() {
		pushHandler.removeMessages(PushHandler.PUSH_FAILED_CHECK);
		// Clearing isPostClick here means a status that arrives after the timeout is ignored.
		isPostClick = false;
		showPopup(false, R.string.push_fail);
	}

	private void showPopup(boolean succeeded, int text) {
		popResultView.setVisibility(View.VISIBLE);
		popResultView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_enter));
		popResultView.setBackgroundResource(succeeded ? R.drawable.popu_result_bg : R.drawable.popu_fail_bg);
		popuResultTextView.setText(text);
		popuResultTextView.setTextColor(Color.parseColor(succeeded ? "#173900" : "#473000"));
		popuResultImageView.setImageResource(succeeded ? R.drawable.action_success : R.drawable.action_fail);
		// HidePopupTask fades the popup after POPUP_TIME; each popup shown posts its own fade
		// task.
		handler.postDelayed(new HidePopupTask(), POPUP_TIME);
	}

	/** Collects the page, or removes it from the favourites when it is collected. */
	final void collectOrUncollect() {
		// Does nothing while a previous collect thread is running or before any page is known.
		if ((mCollectThread != null && mCollectThread.isRunning()) || TextUtils.isEmpty(urlFlag)) {
			return;
		}
		// The choice is read from mCollectList, which the thread updates only after its provider
		// write.
		boolean collected = mCollectList.contains(urlFlag);
		mCollectThread = new CollectThread(collected ? CollectThread.UN_COLLECT : CollectThread.COLLECT,
				urlFlag, mWebView.getTitle(), mRsName, "", getContentResolver(), handler);
		mCollectThread.start();
		// The icon flips at once, before the thread finishes; e.g. collecting a page shows the
		// cancel icon immediately.
		showCollectState(!collected);
	}

	/** Shows whether the page is collected; a known page can be collected. */
	final void CheckCollect(String url) {
		showCollectState(mCollectList.contains(url));
		enableFavorite();
	}

	private void showCollectState(boolean collected) {
		mCollectButton.setImageResource(collected ? R.drawable.footbar_icon_addcollect_cancel
				: R.drawable.footbar_icon_addcollect);
	}

	final void enableFavorite() {
		// The enabled state and the icon alpha change together; disableFavorite reverses both.
		mCollectVideo.setEnabled(true);
		mCollectButton.setAlpha(255);
	}

	private void disableFavorite() {
		mCollectVideo.setEnabled(false);
		mCollectButton.setAlpha(100);
	}

	/** The collected pages, from the content provider. */
	private void loadCollectList() {
		// Only the WEB_URL column is requested, so column 0 is the address.
		Cursor cursor = getContentResolver().query(DataBaseHelper.VideoCollect.CONTENT_URI,
				new String[] { DataBaseHelper.VideoCollect.WEB_URL }, null, null, null);
		// A null cursor leaves the list empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			mCollectList.add(cursor.getString(0));
		}
		cursor.close();
	}

	class ProgressChromeClient extends WebChromeClient
	{
		public void onProgressChanged(WebView view, int progress)
		{
			// Progress goes to progressHandler, which updates the bar.
			Message message = new Message();
			message.what = 0;
			message.arg1 = progress;
			progressHandler.sendMessage(message);
			super.onProgressChanged(view, progress);
		}

		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
		}
	}

	class MainServiceConnection
		implements ServiceConnection
	{
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// Pushing and the remote work only after this assignment.
			mTVAdaptation = ((MainServiceBinder)binder).getTVOperation();
			// The TV's push results reach mDEHandler
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.PUSH_STATUS);
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
		}

		public void onServiceDisconnected(ComponentName name)
		{
		}
	}

	class PageWebViewClient extends WebViewClient
	{
		/**
		 * The failing address since the last finished load; empty means no error was reported.
		 */
		private String mFailingUrl = "";

		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
		{
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		public void onPageFinished(WebView view, String url)
		{
			updateGoBackButton();
			// After a load that reported an error, message 1000181 re-enables favourites.
			if (!TextUtils.isEmpty(this.mFailingUrl))
			{
				handler.sendEmptyMessage(1000181);
				this.mFailingUrl = "";
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The current url with an appended "&x" or "?x" counts as the same page
			String ampersandUrl = urlFlag + "&x";
			String questionUrl = urlFlag + "?x";
			// E.g. with urlFlag set to a, loads of a, a&x and a?x keep the current page; any other
			// address becomes the new page.
			if ((!url.equals(urlFlag)) && (!url.equals(ampersandUrl)) && (!url.equals(questionUrl)))
			{
				urlFlag = url;
				boolean updateButton = true;
				// Topic pages outside the host checked here, and "search_online_media" pages, can
				// be pushed by their own address, so no lookup starts.
				if ((typeFlag.equals("topic")) && (!url.startsWith("http://tvos.media.example")))
				{
					setCanPost();
					updateButton = false;
				}
				if (typeFlag.equals("search_online_media"))
				{
					setCanPost();
					updateButton = false;
				}
				if (updateButton)
					updatePostVideoButton();
				// Runs for every new page: it enables favourites and shows whether the page is
				// collected.
				CheckCollect(urlFlag);
			}
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Log.e("WebActivity", "onReceivedError : " + failingUrl + " description:" + description);
			// onPageFinished checks this value and clears it.
			this.mFailingUrl = failingUrl;
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
		{
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	class BottomBarClickListener
		implements View.OnClickListener
	{
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.go_back:
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
				break;
			case R.id.collect_video:
				collectOrUncollect();
				break;
			case R.id.post_video:
				postVideo();
				break;
			case R.id.monitor:
				// When the screen was opened from DongleMonitor, the remote button returns there
				// instead of opening the remote.
				if ("DongleMonitor".equals(mFrom))
					finish();
				else
					mTVAdaptation.startRemote(WebActivity.this, getWindow().getDecorView());
				break;
			default:
				break;
			}
		}
	}

	class NetworkChangeListener
		implements NetworkEventProvider.Listener
	{
		public void onNetworkChange(boolean connected)
		{
			if (!connected)
			{
				// Message 2 is queued on disconnection; a later roaming connection removes it if
				// it is still queued.
				handler.sendEmptyMessage(2);
				return;
			}
			if (mbContinueToPlayUnder3G)
				return;
			if (mNetworkUtilImpl.isRoamDataConnected())
			{
				handler.removeMessages(2);
				handler.sendEmptyMessage(1000256);
				return;
			}
			// Any other connection hides the roaming tip.
			handler.sendEmptyMessage(1000257);
		}
	}

	class ScreenHandler extends Handler
	{
		// Kept between messages, so that 1000257 hides the tip that 1000256 showed
		private RoamNetworkTip tip = null;

		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			default:
				return;
			case 1000256:
				// The tip is built once and reused; it gets this handler with a continue message
				// 1000258 and an exit message 10002570, both handled below.
				if (tip == null)
				{
					Message continueMessage = Message.obtain();
					continueMessage.what = 1000258;
					Message exitMessage = Message.obtain();
					exitMessage.what = 10002570;
					tip = new RoamNetworkTip(WebActivity.this, this, continueMessage, exitMessage);
				}
				tip.show();
				return;
			case 1000257:
				if (tip != null)
					tip.hide();
				return;
			case 1000258:
				// Continuing stops later network changes from showing the tip.
				mbContinueToPlayUnder3G = true;
				return;
			case 10002570:
				// Exit hides the tip first, then closes the screen.
				sendEmptyMessage(1000257);
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
				return;
			case 100018:
				if ("DongleMonitor".equals(mFrom))
				{
					finish();
					return;
				}
				// Works like the monitor button: back to DongleMonitor, otherwise the TV remote.
				mTVAdaptation.startRemote(WebActivity.this, getWindow().getDecorView());
				return;
			case 1000181:
			}
			// Message 1000181 leaves the switch and reaches here, re-enabling favourites after a
			// load error.
			if (mCollectVideo != null)
				enableFavorite();
		}
	}

	class LinkTapListener
		implements ClickWebView.OnSingleTapUpListener
	{
		public void OnSingleTapUp(float x, float y)
		{
			// Asks the page for the link under the tap, reported back through local_obj.getUrl
			mWebView.loadUrl("javascript:window.local_obj.getUrl(document.elementFromPoint(" + x + "*document.body.clientWidth, " + y + "*document.body.clientHeight).href);");
		}
	}

	class ShowGuideTask
		implements Runnable
	{
		public void run()
		{
			new GuideHelper(WebActivity.this).guideDialog("KEY_WEB");
		}
	}

	class HidePopupTask
		implements Runnable
	{
		public void run()
		{
			// Does nothing if the popup is already hidden.
			if (popResultView.getVisibility() == View.VISIBLE)
			{
				Animation animation = AnimationUtils.loadAnimation(WebActivity.this, R.anim.my_alpha_out);
				animation.setAnimationListener(new HidePopupAnimationListener());
				popResultView.startAnimation(animation);
			}
		}

		class HidePopupAnimationListener
			implements Animation.AnimationListener
		{
			public void onAnimationEnd(Animation animation)
			{
				// The view goes GONE only after the fade ends, so the fade stays visible.
				popResultView.setVisibility(View.GONE);
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationStart(Animation animation)
			{
			}
		}
	}

	class CollectThread extends Thread
	{
		public static final int COLLECT = 0;
		public static final int UN_COLLECT = 1;
		private final ContentResolver mContentResolver;
		private final Handler mHandler;
		private final String mRs;
		private String mTitle;
		private final int mType;
		private final String mUrl;
		private final String mlogo;
		/**
		 * Becomes false only at the end of run, after the provider write and the list update.
		 */
		private boolean isRunning = true;

		public CollectThread(int mType, String mUrl, String mTitle, String mRs, String mlogo, ContentResolver mContentResolver, Handler mHandler)
		{
			this.mType = mType;
			this.mUrl = mUrl;
			this.mTitle = mTitle;
			this.mRs = mRs;
			this.mContentResolver = mContentResolver;
			this.mHandler = mHandler;
			this.mlogo = mlogo;
		}

		public boolean isRunning()
		{
			return this.isRunning;
		}

		public void run()
		{
			switch (this.mType)
			{
			case COLLECT:
				// With no page title, the title is fetched from the page content on this thread
				// and shown in the title bar.
				if (TextUtils.isEmpty(this.mTitle))
				{
					this.mTitle = new CommonVideoTitleRetriver().getTitleFromContent(this.mUrl);
					if (!TextUtils.isEmpty(this.mTitle))
						setMyTitle(this.mTitle);
				}
				ContentValues values = new ContentValues();
				values.put("source", this.mRs);
				values.put("title", this.mTitle);
				values.put("webUrl", this.mUrl);
				values.put("image", this.mlogo);
				// The insert comes before the list add, so collectOrUncollect treats the page as
				// collected only after it is stored.
				this.mContentResolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, values);
				mCollectList.add(this.mUrl);
				// The last argument is 0 for a collect here and 1 for an uncollect below.
				LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mUrl, 0);
				break;
			case UN_COLLECT:
				// Deletes every row with this address.
				this.mContentResolver.delete(DataBaseHelper.VideoCollect.CONTENT_URI, "webUrl=?", new String[] { this.mUrl });
				mCollectList.remove(this.mUrl);
				LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mUrl, 1);
				break;
			default:
				break;
			}
			this.isRunning = false;
		}
	}

	class InJavaScriptLocalObj
	{
		@JavascriptInterface
		public void getUrl(final String url)
		{
			Log.i("InJavaScriptLocalObj", "getUrl = " + url);
			// Ignores null, "undefined" and addresses that are not network addresses, and also the
			// current page and its &x and ?x forms.
			if ((url != null) && (!url.equals("undefined")) && (URLUtil.isNetworkUrl(url)))
			{
				String ampersandUrl = urlFlag + "&x";
				String questionUrl = urlFlag + "?x";
				if ((!url.equals(urlFlag)) && (!url.equals(ampersandUrl)) && (!url.equals(questionUrl)))
					// JavaScript calls come on a thread of their own; the web view is used on the UI thread
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							mWebView.loadUrl(url);
						}
					});
			}
		}
	}

	class ParseUrl extends AsyncTask<Void, String, String>
	{
		private final String NO_PARSE = "no_parse";
		private boolean isStop = false;
		/**
		 * The encoded page address is appended after htmlUrl=.
		 */
		private final String http = "http://" + RestCommunicator.host("dg.tvos.media.example") + "/Framework/tvos/index.php?_r=aggregation/Api/GetParseUrl&_s=YOUR_SERVICE_KEY&htmlUrl=";
		private String mUrl;

		public ParseUrl(String mUrl)
		{
			this.mUrl = mUrl;
		}

		protected String doInBackground(Void[] params)
		{
			// If the header request fails, length stays 0 and contentType stays null, so the page
			// still goes to the parse request below.
			long length = 0L;
			HttpClient client = new DefaultHttpClient();
			String contentType = null;
			try
			{
				HttpGet get = new HttpGet(this.mUrl);
				// 10 s connect and read timeouts for both requests on this client.
				client.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
				client.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
				HttpResponse response = client.execute(get);
				contentType = response.getEntity().getContentType().getValue();
				length = response.getEntity().getContentLength();
				// Only the headers are needed; the connection is freed for the parse request
				get.abort();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("WebActivity", "url = " + this.mUrl);
			Log.i("WebActivity", "type = " + contentType);
			Log.i("WebActivity", "length = " + length);
			try
			{
				// Encoded as one query value, so characters such as & and ? in the page address do
				// not split the gateway's parameters.
				this.mUrl = URLEncoder.encode(this.mUrl, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			String result;
			// HTML pages and small responses are handed to the parse service
			if (((contentType != null) && (contentType.contains("text/html"))) || (length < 102400L))
			{
				// HTML, or any response under 102400 bytes, goes to the parse service; e.g. a 5 MB
				// video file gets no_parse, while an unknown length of -1 counts as small.
				result = null;
				try
				{
					Log.i("WebActivity", "http get url = " + this.mUrl);
					HttpGet parseGet = new HttpGet(this.http + this.mUrl);
					result = EntityUtils.toString(client.execute(parseGet).getEntity(), "utf-8");
					Log.i("WebActivity", "result = " + result);
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// no_parse makes onPostExecute leave canPost and the token as they are.
				result = "no_parse";
			}
			// Shuts the client down whether or not the requests succeeded.
			client.getConnectionManager().shutdown();
			return result;
		}

		protected void onPostExecute(String result)
		{
			// A stopped task belongs to a page no longer shown, so its result is dropped and
			// mParseUrl keeps pointing at the newer task.
			if (("no_parse".equals(result)) || (this.isStop))
				return;
			mParseUrl = null;
			if (result != null)
			{
				String token = null;
				try
				{
					// A missing key or a result that is not JSON leaves token null, so nothing
					// changes.
					token = new JSONObject(result).getString("videoToken");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// setCanPost runs only for a new, non-empty token; the same token arriving again
				// changes nothing.
				if ((mVideoToken != null) && (!TextUtils.isEmpty(token)))
				{
					if (!mVideoToken.equals(token))
					{
						mVideoToken = token;
						setCanPost();
					}
				}
				else if (!TextUtils.isEmpty(token))
				{
					mVideoToken = token;
					setCanPost();
				}
			}
		}

		public void stop()
		{
			// Only sets a flag; the HTTP requests still finish, and onPostExecute then discards
			// the result.
			this.isStop = true;
		}
	}

	class PushHandler extends Handler
	{
		/**
		 * Sent with a delay by postVideo as the timeout, and at once by mDEHandler when the TV
		 * reports a failed push.
		 */
		public static final int PUSH_FAILED_CHECK = 100;
		public static final int PUSH_SUCCEED_CHECK = 101;

		/**
		 * Both results run on the main thread, where the popup updates the views.
		 */
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			case PUSH_FAILED_CHECK:
				pushFail();
				break;
			case PUSH_SUCCEED_CHECK:
				pushSucceed();
				break;
			default:
				break;
			}
		}
	}
}
