/*
 * Shows the first-run guide pages and a one-time disclaimer popup, then opens LoginActivity.
 * onCreate starts the push service, records version info and fires a background request for the
 * start-image info. It then decides from stored flags whether to skip straight to login. The guide
 * pages sit in a ScrollLayout whose page changes drive the dot indicators through onViewChange.
 * The disclaimer is shown from a delayed message and blocks scrolling until its button is tapped;
 * startUse and the skip path both leave through gotoLoin, which finishes this activity.
 */
package com.vallelin.lianzi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.view.ScrollLayout;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends NewMobileActivity implements ScrollLayout.OnViewChangeListener {
	/**
	 * Keys in the "loginPreference" file: the version code of the last run, whether start use was
	 * tapped, and whether the disclaimer was accepted.
	 */
	private static final String LAST_RUN_VERSION_KEY = "last_run_version" ;
	private final static String IS_START_USE_KEY = "is_start_use" ;
	private final static String IS_KNOW_DUTY_KEY = "is_know_duty" ;
	
	ScrollLayout guide_scroll_layout;
	private ImageView[] imgs;

	// 当前页码
	private int currentItem;
	// 即step页面切换小圆点数目
	private LinearLayout pointLLayout;
	// 小圆点的总数
	private int count;

	SharedPreferences mSP;
	int lastRunVersion; // 上次运行的版本
	int currentVersion; // 当前版本
	private boolean isStartUse ; //是否使用
	private boolean isKnowDuty ; //免责声明
	
	
	PopupWindow dutyWindow ;
	/**
	 * Shared by startUse and gotoLoin, so an extra added in startUse travels with the login
	 * intent.
	 */
	private Intent intent = new Intent();
	
	RelativeLayout mainRLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		//开启推送百度服务
		// Push: 以apikey的方式登录
		PushManager.startWork(getApplicationContext(),
				0,
				getMetaValue(this, "api_key"));
		PushManager.enableLbs(getApplicationContext());
		PackageManager manager;
		manager = this.getPackageManager();
		// The version name goes into a static field on MainActivity; if the lookup fails, that
		// field is left unchanged.
		try {
			MainActivity.versionName = manager.getPackageInfo(
					GuideActivity.this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		mSP = this.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
		lastRunVersion = mSP.getInt(LAST_RUN_VERSION_KEY, 0);
		isStartUse = mSP.getBoolean(IS_START_USE_KEY, false) ;
		isKnowDuty = mSP.getBoolean(IS_KNOW_DUTY_KEY, false) ;
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);

			currentVersion = info.versionCode;
			// The current code is saved at once, so the next launch compares against this run. If
			// the lookup fails, currentVersion becomes -1 and nothing is saved; with the default 0
			// stored, -1 ≠ 0 and the guide is shown.
			mSP.edit().putInt(LAST_RUN_VERSION_KEY, currentVersion).apply();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			currentVersion = -1;
		}
		
		// Runs on every launch, including the skip path just before the activity finishes.
		getDownPageInfo() ;
		
		// Skips the guide when the version is unchanged and "start use" was tapped before.
		// gotoLoin finishes the activity, and onCreate returns without init or the popup.
		if (currentVersion == lastRunVersion && isStartUse) { // 本次程序运行启动与上次的版本一致则不显示导航动画，直接跳转登录界面
			
			gotoLoin() ;
			return;
		}
		

		init();
		
		// Reached only on the path that stays on the guide; once the disclaimer is accepted, the
		// stored flag keeps it from showing again.
		if(!isKnowDuty){
			initDutyWindow();
			// The popup is shown from the handler 500 ms later rather than inside onCreate.
			popupHandler.sendEmptyMessageDelayed(0, 500);
		}
		
	}
	
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread.
	 * Message 0 shows the disclaimer centred over mainRLayout and locks guide scrolling.
	 */
	private Handler popupHandler = new Handler(){
		public void handleMessage(Message message){
			
			switch (message.what) {
			case 0:
				dutyWindow.showAtLocation(mainRLayout, Gravity.CENTER, 0, 0) ;	
				guide_scroll_layout.setScrollEnable(false) ;
				dutyWindow.update() ;
				break;

			default:
				break;
			}
		}
	};  

	/**
	 * Posts to the update URL with no parameters. On success the JSON fields date, imgurl and
	 * realurl are stored through PreferencesUtil. A missing field throws JSONException, which is
	 * only logged, and nothing after it is stored.
	 */
	public void getDownPageInfo() {
		ApiUtils.post(ServerAddressConstants.getUpdateUrl(), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Log.e("getDownPageInfo", "onSuccess");
						if (responseBody != null) {
							Log.e("getDownPageInfo", new String(responseBody));
							String currentImgUrl;
							String currentImgOpenUrl ;
							long serverCurrentImgVersion;
							JSONObject json;
							try {
								json = new JSONObject(new String(responseBody));
								serverCurrentImgVersion = json.getLong("date");
								currentImgUrl = json.getString("imgurl");
								currentImgOpenUrl = json.getString("realurl") ;
								
								Log.e("getDownPageInfo", "serverCurrentImgVersion:"
										+ serverCurrentImgVersion
										+ ",currentImgUrl:" + currentImgUrl +",currentImgOpenUrl:"+currentImgOpenUrl);
								
								PreferencesUtil.getInstance(GuideActivity.this).put(
										"KEY_CURRENT_IMG_SERVER_VERSION",
										serverCurrentImgVersion);
								PreferencesUtil.getInstance(GuideActivity.this).put(
										"KEY_CURRENT_IMG_URL", currentImgUrl);
								
								PreferencesUtil.getInstance(GuideActivity.this).put("KEY_CURRENT_IMG_OPEN_URL", currentImgOpenUrl);

								long localCurrentImgVersion = PreferencesUtil
										.getInstance(GuideActivity.this).getLong(
												"KEY_CURRENT_IMG_LOCAL_VERSION");
								// 本地不等于现在服务器版本 显示
								if (localCurrentImgVersion != serverCurrentImgVersion) {
									ImageView startHomeIV = new ImageView(GuideActivity.this);
									BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
									TranslateAnimation alphaAnimation = new TranslateAnimation(
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.0f);
									
									bitmapDisplayConfig.setAnimation(alphaAnimation);
									FinalBitmap.create(GuideActivity.this).display(
											startHomeIV, currentImgUrl,
											bitmapDisplayConfig);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Log.e("getDownPageInfo", "throwable" + error);
					}
				});
	}



	/**
	 * The dot count is taken from the number of guide pages, so the dot layout needs at least that
	 * many ImageView children. Each dot is tagged with its index, and the disabled dot marks the
	 * current page, starting at page 0.
	 */
	private void init() {
		guide_scroll_layout = (ScrollLayout) findViewById(R.id.guide_scroll_layout);
		pointLLayout = (LinearLayout) findViewById(R.id.guide_point_layout);
		mainRLayout = (RelativeLayout) findViewById(R.id.main_rlayout) ;
		count = guide_scroll_layout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}

		currentItem = 0;
		imgs[currentItem].setEnabled(false);//第一个不可用
		guide_scroll_layout.SetOnViewChangeListener(this);
	}

	private void initDutyWindow(){
		View view = View.inflate(this, R.layout.duty_popup_view, null) ;
		// A non-focusable popup sized to its content; know_duty_button is its only handled
		// control.
		dutyWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT,
	            false);
		
		View knowDutyIButton = view.findViewById(R.id.know_duty_button) ;
		knowDutyIButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v) ;
				switch (v.getId()) {
				case R.id.know_duty_button:
					// Saves the acceptance, closes the popup and unlocks scrolling again.
					mSP.edit().putBoolean(IS_KNOW_DUTY_KEY,true).apply() ;
					dutyWindow.dismiss() ;
					guide_scroll_layout.setScrollEnable(true) ;
					break;

				default:
					break;
				}
			}
		});
	}

	/***
	 * 设置当前的引导页
	 */
	private void setcurrentPoint(int currentItem) {
		// Ignores indexes outside 0..count-1 and the page that is already current. Otherwise the
		// old dot is enabled and the new one disabled; for example, moving from 0 to 1 enables
		// imgs[0] and disables imgs[1].
		if (currentItem < 0 || currentItem > count - 1 || this.currentItem == currentItem) {
			return;
		}
		imgs[this.currentItem].setEnabled(true);
		imgs[currentItem].setEnabled(false);

		this.currentItem = currentItem;
	}



	@Override
	public void onViewChange(int view) {
		setcurrentPoint(view);
	}

	@Override
	public void over() {

	}

	/**
	 * Marks start use as done, so later launches of the same version skip the guide, and tags the
	 * login intent with loginType "guide".
	 */
	public void startUse(View view){
		mSP.edit().putBoolean(IS_START_USE_KEY, true).apply();
		intent.putExtra("loginType" ,"guide");
		gotoLoin() ;
	}
	
    /**
     * Finishing after starting login removes the guide from the back stack; the fade pair replaces
     * the default transition.
     */
    public void gotoLoin(){
    	intent.setClass(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_anim,R.anim.fade_out_anim);
		finish();
    	
    }
    

    /**
     * 获取meta中的信息
     * @param context
     * @param name
     * @return
     */
    public String getMetaValue(Context context, String name) {
        // Returns null for a null argument, a missing meta-data bundle or key, or a failed package
        // lookup.
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || name == null) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }
}
