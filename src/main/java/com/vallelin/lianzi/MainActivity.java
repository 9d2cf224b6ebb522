/*
 * Runs the app's main screen as an activity group: a side-sliding view with a left menu, a body
 * whose frame hosts child activities (the home page first), and a user-info card added as a
 * fragment. Startup runs in order: onCreate counts today's launches and queues MSG_INIT and then
 * MSG_UPGRADE_CHECK; MSG_INIT builds the views, creates the DEHandler and binds MainService; the
 * bind callback loads the home page and registers that handler for dongle events. Dongle events
 * reach myDEDataHandle, which updates the static connection fields, the red-dot tips,
 * notifications and EventBus bundles, and starts a firmware check against the dongle's server. A
 * linear-acceleration listener opens the shake screen, and the parallel ids and intents lists form
 * the child-activity stack that back navigation pops.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.collect.CollectActivity;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DongleInfo;
import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.history.HistoryActivity;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.log.upload.factory.LogSubmitFactory;
import com.vallelin.lianzi.receiver.ConnectionChangeReceiver;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.settings.SettingsActivity;
import com.vallelin.lianzi.settings.dongle.DongleSetting;
import com.vallelin.lianzi.userCenter.UserLogin;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.GuideHelper;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.SkyNotification;
import com.vallelin.lianzi.util.UpdateCheck;
import com.vallelin.lianzi.util.UpgradeApkUtil;
import com.vallelin.lianzi.view.PullDoorView;
import com.vallelin.lianzi.view.RoamNetworkTip;
import com.vallelin.lianzi.view.ScrollViewExtend;
import com.vallelin.lianzi.view.SideslipBlurView;
import com.vallelin.lianzi.view.UserInfoFragmentDialog;
import com.vallelin.login.BabyInfo;
import com.vallelin.login.BabyInfoSettingActivity;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.webSDK.webservice.RestClient;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MainActivity extends ActivityGroup implements SensorEventListener {

    private static final String TAG = "MainActivity";
    /**
     * What codes for the setup prompt's buttons; the handler in showConfigDongleDailog acts only
     * on MESSAGE_WHAT_OK.
     */
    private static final int MESSAGE_WHAT_CANCEL = 0;
    private static final int MESSAGE_WHAT_OK = 1;
    /**
     * Red-dot marker whose visibility decideAttributeTip, decideSetTip and the update dialog set
     * from the stored tip flags.
     */
    ImageView indexImageView;
    /**
     * Marker shown while no dongle is connected; the connect handlers hide it.
     */
    ImageView tipImageView;
    /**
     * Last device returned by getConnectDevice; checkDongleVersion keys its prompt time by this
     * device's name.
     */
    MaxDevice device;
    /**
     * Set when a connection is interrupted; ConnectHandle compares it with the next connect time
     * to log the outage.
     */
    long disconnectTime;
    private long connectTime;
    private ConnectionChangeReceiver netReceiver;
    private FrameLayout mContent;
    SharedPreferences mSP;
    /**
     * Built by getMyUUID during MSG_INIT and passed to every log submit call in this class.
     */
    public static String phoneUuid = "";
    /**
     * MAC of the connected dongle, or the text "null" after a failed, refused or lost connection,
     * or for an adapter type 0 device.
     */
    public static String dongleMac = "";
    /**
     * Text code for the connected device: "0" for adapter type 1, "1" for adapter type 0, and
     * "null" when a connection fails or ends.
     */
    public static String deviceType = "null";
    /**
     * Set to true when the user exits through twiceFinish and again in onDestroy.
     */
    public static boolean flag = false;

    // 摇一摇
    private SensorManager mSensorManager;
    /**
     * Plays the shake sound loaded in onCreate; soundPoolId is the id returned by that load.
     */
    private SoundPool soundPool;
    private int soundPoolId;
    /**
     * Time of the previous acceleration spike above the threshold, used to measure the gap to the
     * next spike.
     */
    private long lastShakeTime;

    /**
     * Screen height in pixels, read in onCreate and used as the pull-door animation distance.
     */
    private int mScreenHeight;
    /**
     * Filled on logout from the stored QQAuth preferences.
     */
    public static String mobileNo;
    /**
     * Intent extra read in onCreate; when true the guide chain is skipped and baby info opens
     * instead.
     */
    public static final String KEY_REGISTER_SUCCCESS = "REGISTER_SUCCCESS";
    boolean isRegiterSuccess;
    public static String versionName;

    /**
     * MAC, server and version of the connected dongle, parsed from DONGLE_INFO and set back to
     * null on failure or disconnect.
     */
    public static DongleInfo dongleInfo;
    /**
     * Upgrade details parsed from the server response; showUpdateDialog shows its desc and passes
     * it to upDateDongle.
     */
    DongleNetInfo dongleNetInfo;
    /**
     * Latest instance, set in onCreate and onResume and returned by instance().
     */
    private static MainActivity __self = null;

    Dialog loadingDialog;
    RelativeLayout mWelcomeView;
    /**
     * Marks the avatar as stale; refreshAvatar redraws only while this is true and then clears it.
     */
    public static boolean isNeedUpdateAvatar = false;

    /**
     * What codes for mMyHandler: build the UI, refresh the tips, run the app upgrade check, remove
     * the user-info card and redraw the avatar.
     */
    protected static final int MSG_INIT = 0x0;
    protected static final int MSG_TIPS = 0x1;
    protected static final int MSG_UPGRADE_CHECK = 0x2;
    protected static final int MSG_HIDDEN_USERINFO_WINDOW = 0x3;
    protected static final int MSG_REFRESH_AVATAR = 0x4;
    /**
     * Shared click handler for the left menu and body buttons; each text label falls into the same
     * case as its icon, so either opens the same screen.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtil.perhibitMultiClickOfView(v);
            switch (v.getId()) {
                case R.id.header_view_back_btn:
                    finishStartView();
                    break;
                case R.id.scrollView_leftbar_set:// 设置
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    break;
                case R.id.scrollView_leftbar_CopyDongle:// 电视大屏
                case R.id.scrollView_leftbar_CopyDongle_text:
                    // With a connected session that has a device, it asks for upgrade data and
                    // opens the dongle settings; otherwise it stops the background search and
                    // opens the configuration flow.
                    if (mTVAdaptation.isConnected()) {
                        mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
                        if (mTVAdaptation.getConnectDevice() != null) {
                            Intent i = new Intent(MainActivity.this, DongleSetting.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                        } else {
                            // MainService is told to stop searching before configuration starts.
                            Intent intent = new Intent(MainActivity.this, MainService.class);
                            intent.putExtra("service_oprate", "stop_always_search");
                            startService(intent);
                            startActivity(new Intent(MainActivity.this, CopyDongleConfigActivity.class));
                            overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, MainService.class);
                        intent.putExtra("service_oprate", "stop_always_search");
                        startService(intent);
                        startActivity(new Intent(MainActivity.this, CopyDongleConfigActivity.class));
                        overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                        // A hit is logged only on the path taken while not connected.
                        LogSubmitUtil.DPHitLog(phoneUuid, dongleMac, 5, "主界面侧边栏", 1);
                    }
                    break;
                case R.id.scrollView_leftbar_EyesProtected:// 护眼
                case R.id.scrollView_leftbar_EyesProtected_text:
                    startActivity(new Intent(MainActivity.this, EyesProtectedActivity.class));
                    break;
                case R.id.scrollView_leftbar_collect:// 收藏
                case R.id.scrollView_leftbar_collect_text:
                    startActivity(new Intent(MainActivity.this, CollectActivity.class));
                    overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                    break;
                case R.id.scrollView_leftbar_history:// 历史
                case R.id.scrollView_leftbar_history_text:
                    startActivity(new Intent(MainActivity.this, HistoryActivity.class));
                    overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                    break;
                case R.id.scrollView_leftbar_settings:// 用户中心
                    userSetting();
                    break;
                case R.id.scrollView_leftbar_loginout:// 退出登入
                    mobileNo = null;
                    // The stored mobile number is read before anything is written, so it survives
                    // while the token, expiry, openid and password are cleared; commit writes the
                    // changes synchronously.
                    SharedPreferences preferences = getSharedPreferences("QQAuth", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    mobileNo = preferences.getString("mobile_no", "");
                    editor.putString("access_token", null);
                    editor.putString("expires_in", null);
                    editor.putString("openid", null);
                    editor.putString("mobile_no", mobileNo);
                    editor.putString("password", null);
                    editor.commit();
                    // Marks the user logged out, returns to the login screen and closes this
                    // activity.
                    UserInfo.getCurUser().setLogined(false);
                    Log.i(TAG, "mobile_no=" + mobileNo);
                    SysApplication.getInstance().finishUpdatePass();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                    break;
                case R.id.scrollView_leftbar_aboutUs:// 关于我们
                case R.id.scrollView_leftbar_aboutUs_text:// 关于我们
                    startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                    overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                    break;
                case R.id.scrollView_leftbar_about:// 关于大象
                    startActivity(new Intent(MainActivity.this, AboutDongleActivity.class));
                    break;
            }
        }
    };

    private final int START_VIEW_ID = 10000;
    private final int START_PAGER_VIEW_ID = 10001;

    private final int HAS_ACCOUNT = 0;
    private final int NOT_ACCOUNT = 1;
    private final int GET_ACCOUNT = 2;

    /**
     * Starts as GET_ACCOUNT and becomes NOT_ACCOUNT when getAccount's task finishes; userSetting
     * branches on it.
     */
    int mAccountStatus = GET_ACCOUNT;
    /**
     * Search callback: each device found sends start_finish to MainService; end does nothing.
     */
    OnSearchListener listen = new OnSearchListener() {

        @Override
        public void end() {
        }

        @Override
        public void DeviceSearched(Device arg0) {
            {

                Intent intent = new Intent(MainActivity.this, MainService.class);
                intent.putExtra("service_oprate", "start_finish");
                startService(intent);
            }

        }
    };

    /**
     * True between showUserInfoDialog and the handling of MSG_HIDDEN_USERINFO_WINDOW;
     * onBackPressed uses it to close the card first.
     */
    boolean isUserInfoDialogShow = false;

    /**
     * Sets the status to GET_ACCOUNT, then an AsyncTask with an empty background step switches it
     * to NOT_ACCOUNT on the main thread when it completes, so userSetting shows the busy toast
     * until then.
     */
    private void getAccount() {
        mAccountStatus = GET_ACCOUNT;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mAccountStatus = NOT_ACCOUNT;
            }
        }.execute();
    }

    /**
     * Parallel stacks: ids[i] is the tag given to the local activity manager for intents[i];
     * backToActivity refuses to run if their sizes differ.
     */
    private ArrayList<String> ids = new ArrayList<String>();
    private ArrayList<Intent> intents = new ArrayList<Intent>();
    /**
     * False only while startSubActivity swaps views; backToActivity returns early during that
     * time.
     */
    private boolean isActivityLoaded = true;
    private boolean isStartingActivity = false;

    /**
     * Starts the child activity for the tag and puts its window in place of the first child of
     * mContent. isStartingActivity drops a call made while another swap is running. The tag goes
     * through startActivity(String, Intent), so it is pushed onto the stack and may get a numeric
     * suffix.
     */
    public void startSubActivity(String tag, Intent intent) {
        if (!isStartingActivity) {
            isStartingActivity = true;
            isActivityLoaded = false;
            View curView = mContent.getChildAt(0);
            // The new child is started before the old view is removed, so its window is ready when
            // the swap happens.
            View newView = startActivity(tag, intent).getDecorView();
            mContent.removeView(curView);
            isActivityLoaded = true;
            isStartingActivity = false;
            mContent.addView(newView);
        }
    }

    /**
     * Runs when the bind completes: keeps the TV adaptation from the binder, loads the home page
     * into mContent, subscribes mDEHandler to seven connection and dongle commands, applies any
     * connection that already exists, then refreshes the tips. mContent and mDEHandler must
     * already be set, and MSG_INIT sets both before it binds.
     */
    ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mTVAdaptation = ((MainServiceBinder) service).getTVOperation();
            initContent();// 开始进入主界面
            MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_CURTIME);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_INFO);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_DATA);
            mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
            ConnectHandle2();
            mMyHandler.sendEmptyMessage(MSG_TIPS);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Applies an existing connection: marks the home page connected, hides the disconnect marker,
     * shows a notification unless launched with JUMPWELCOM or while configuring, broadcasts
     * DEVICE_CONNECTED and records the device type. It takes the same steps as ConnectHandle but
     * writes no connect or outage logs.
     */
    final void ConnectHandle2() {
        device = mTVAdaptation.getConnectDevice();
        Log.i("MainActivity", "device:" + device);
        if (device != null) {
            HomePageActivity.isDongleConnected = true;
            boolean isConfingDongle = mSP.getBoolean("is_configing_dongle", false);
            tipImageView.setVisibility(View.INVISIBLE);
            if (!getIntent().getBooleanExtra("JUMPWELCOM", false) && !isConfingDongle) {
                showNotification(R.drawable.dongle_msg_remind_success, getResources().getString(R.string.connect_success),
                        getResources().getString(R.string.connect_success), getResources().getString(R.string.normal_connect), 2000);
            }
            sendBroadcast(new Intent("DEVICE_CONNECTED"));
            // Adapter type 1 maps to deviceType "0" and also requests upgrade data; type 0 maps to
            // "1" and sets dongleMac to "null"; type 2 leaves both unchanged.
            if (device != null && AdaptateUtils.getDeviceType(device) == 1) {
                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
                deviceType = "0";
            } else if (device != null && AdaptateUtils.getDeviceType(device) == 0) {
                deviceType = "1";

                dongleMac = "null";
            } else if (device != null && AdaptateUtils.getDeviceType(device) == 2) {

            }

        }
    }

    /**
     * Exits only when two calls fall within 3000 ms. Example: exitTime 0 and a press at 50000 give
     * 50000 > 3000, so a toast shows and exitTime becomes 50000; a press at 51200 gives 1200, so
     * the end state is logged on its own thread, MainService is stopped, the application exits and
     * flag is set.
     */
    private void twiceFinish() {
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            ToastUtil.showToast(MainActivity.this, "再按一次退出青青莲子", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            new Thread() {
                @Override
                public void run() {
                    // The end-state submit runs on a separate thread, not the UI thread.
                    LogSubmitFactory.getDefaultLogSubmit().submitMessage(MainActivity.this, "state", "end");
                }
            }.start();

            stopService(new Intent(MainActivity.this, MainService.class));
            SysApplication.getInstance().exit();

            flag = true;
        }
    }

    /**
     * Time of the last first press in twiceFinish; 0 makes the first press always show the toast.
     */
    private long exitTime = 0;

    /**
     * Builds the user-info card once from mom_user_info_fragment and wires its rows. Each row
     * calls a goto method, and when that returns false the card is hidden through the delayed hide
     * message. user_info_img is kept here so refreshAvatar can draw into it.
     */
    final void initUserInfoDialog() {
        mUserInfoDialog = UserInfoFragmentDialog.newInstance(this, 20, 4.0f, true,
                false, R.layout.mom_user_info_fragment);
        // Consuming every touch keeps taps on the card's empty areas from reaching the views
        // beneath.
        mUserInfoDialog.getCustomView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        user_info_img = (ImageView) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_img));
        user_info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                // Tapping the avatar posts the hide at once, without hideUserInfoDialog's 10 ms
                // delay.
                mMyHandler.sendEmptyMessage(MSG_HIDDEN_USERINFO_WINDOW);
            }
        });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_baby_info)))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoBabyInfo returns false when it sends the user to login, so only then
                        // is the card hidden.
                        if (!gotoBabyInfo()) {
                            hideUserInfoDialog();
                        }
                    }
                });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_eye_care)))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoCareEye returns true in every case, so this row leaves the card
                        // open.
                        if (!gotoCareEye()) {
                            hideUserInfoDialog();
                        }
                    }
                });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_collect)))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoFavorite always returns true, so the card stays open.
                        if (!gotoFavorite()) {
                            hideUserInfoDialog();
                        }
                    }
                });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_baby_foot_print)))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoBabyFootPrint always returns true, so the card stays open.
                        if (!gotoBabyFootPrint()) {
                            hideUserInfoDialog();
                        }
                    }
                });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_baby_grow_trail)))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoBabyGrow always returns true, so the card stays open.
                        if (!gotoBabyGrow()) {
                            hideUserInfoDialog();
                        }
                    }
                });
        ((LinearLayout) (mUserInfoDialog.getCustomView()
                .findViewById(R.id.user_info_fragment_center)))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        // gotoCenterInfo always returns false, so this row only hides the card.
                        if (!gotoCenterInfo()) {
                            hideUserInfoDialog();
                        }
                    }
                });
    }

    /**
     * Performs no navigation and reports false.
     */
    protected boolean gotoCenterInfo() {
        boolean rs = false;
        return rs;
    }

    /**
     * Shows the firmware upgrade prompt built from dongleNetInfo, unless the activity is
     * finishing. Cancelling by touching outside or pressing back, and pressing the cancel button,
     * both show the red dot and set KEY_DONGLE_SET and KEY_LEFT_ATTR_SET; the upgrade button
     * passes dongleNetInfo to the adaptation and closes without setting them.
     */
    final void showUpdateDialog() {
        if (!isFinishing()) {
            View updateView = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.mom_update_dialog, null);
            TextView description = (TextView) updateView.findViewById(R.id.contentview);
            String showText = ".............................................................\n"
                    + dongleNetInfo.desc
                    + "\n.............................................................";
            // Literal backslash-n sequences in the server text become real line breaks.
            showText = showText.replace("\\n", "\n");
            description.setText(showText);
            Button cancel = (Button) updateView.findViewById(R.id.noupdate);
            cancel.setText("取消");
            Button update = (Button) updateView.findViewById(R.id.yesupdate);
            update.setText("升级");
            final Dialog updateDialog = new Dialog(MainActivity.this,
                    R.style.dialog_notitle);
            updateDialog.show();
            // A touch outside cancels the dialog, which runs the cancel listener below.
            updateDialog.setCanceledOnTouchOutside(true);
            updateDialog.setContentView(updateView);
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    indexImageView.setVisibility(View.VISIBLE);
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_DONGLE_SET", true);
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_LEFT_ATTR_SET", true);
                }
            });
            // dismiss does not fire the cancel listener, so the button repeats its steps itself.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.perhibitMultiClickOfView(v);
                    updateDialog.dismiss();
                    indexImageView.setVisibility(View.VISIBLE);
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_DONGLE_SET", true);
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_LEFT_ATTR_SET", true);
                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.perhibitMultiClickOfView(v);
                    mTVAdaptation.upDateDongle(dongleNetInfo);
                    updateDialog.dismiss();
                }
            });
        }
    }

    final void checkDongleVersion(final String server, final String mac) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("http://").append(server)
                            .append("/Framework/tvos/index.php?_r=base/upgrade/upgradeAction/getUpgradeInfo");
                    String url = builder.append("&mac=").append(mac).append("&ws&_new")
                            .toString();

                    HttpGet request = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(request);
                    Log.i("DongleSetting", "response.getEntity():"
                            + httpResponse.toString());
                    result = EntityUtils.toString(httpResponse.getEntity());
                } catch (Exception e) {
                    Log.e("DongleSetting",
                            "get dongle net info error:" + e.getMessage());
                } finally {
                    // Shutting down the connection manager in finally releases the client's
                    // connections whether or not the request succeeded.
                    httpClient.getConnectionManager().shutdown();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Text that is not valid JSON leaves response null; a missing field throws
                // JSONException, which skips dongleNetInfo and the tip updates.
                if (result != null) {
                    JSONObject response = null;
                    try {
                        response = new JSONObject(result);
                    } catch (JSONException e) {
                    }
                    if (response != null) {
                        try {
                            dongleNetInfo = new DongleNetInfo(response
                                    .getString("download_url"), response
                                    .getString("md5"),
                                    response.getString("desc"),
                                    response.getString("filesize"),
                                    response.getString("final_version"),
                                    response.getString("package_owner"));
                            // 24 * 60 * 60 * 1000 is 86,400,000 ms. Example: a last prompt stored
                            // at 1,000,000 and now at 90,000,000 give 89,000,000, more than a day,
                            // so the dialog shows and now is stored. A negative stored value also
                            // forces the prompt.
                            Long currentTime = System.currentTimeMillis();
                            // 距上次提示超过一天才再次弹出升级对话框
                            if ((currentTime - PreferencesUtil.getInstance(
                                    MainActivity.this).getLong(device.getName() + "time")) > 24 * 60 * 60 * 1000
                                    || PreferencesUtil.getInstance(MainActivity.this)
                                            .getLong(device.getName() + "time") < 0) {
                                showUpdateDialog();
                                PreferencesUtil.getInstance(MainActivity.this).put(
                                        device.getName() + "time", currentTime.longValue());
                            }
                            // Runs whether or not the dialog was shown.
                            indexImageView.setVisibility(View.VISIBLE);
                            PreferencesUtil.getInstance(MainActivity.this).put(
                                    "KEY_DONGLE_SET", true);
                            PreferencesUtil.getInstance(MainActivity.this).put(
                                    "KEY_LEFT_ATTR_SET", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }.execute();
    }

    /**
     * 已配对且有固件版本号可升级，设置可见
     */

    final void decideAttributeTip() {
        // Sets the red dot from KEY_LEFT_ATTR_SET; does nothing before initBodyView has found the
        // view.
        if (indexImageView != null) {
            if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                    "KEY_LEFT_ATTR_SET")) {
                indexImageView.setVisibility(View.VISIBLE);
            } else {
                indexImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 1、手动检测到有升级; 2、配对且有固件版本号通知，设置可见
     */

    final void decideSetTip() {
        // Visible when KEY_LEFT_SET, KEY_LEFT_ATTR_SET or UpdateCheck.update_detection holds,
        // otherwise gone.
        if (indexImageView != null) {
            if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                    "KEY_LEFT_SET")
                    || PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                            "KEY_LEFT_ATTR_SET") || UpdateCheck.update_detection) {
                indexImageView.setVisibility(View.VISIBLE);
            } else {
                indexImageView.setVisibility(View.GONE);
            }
            // This second check can only make the dot visible, so KEY_SET never hides it.
            if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                    "KEY_SET")
                    || UpdateCheck.update_detection) {
                indexImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slides the welcome view out over 300 ms; when the animation ends, the loading dialog is
     * dismissed and the welcome view reference dropped. The start_finish command goes to
     * MainService right away, without waiting for the animation.
     */
    final void finishStartView() {
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this,
                R.anim.new_dynamic_out_pager);
        animation.setDuration(300);
        mWelcomeView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                loadingDialog.dismiss();
                mWelcomeView = null;
            }
        });
        Intent intent = new Intent(MainActivity.this, MainService.class);
        intent.putExtra("service_oprate", "start_finish");
        startService(intent);
    }

    UserInfoFragmentDialog mUserInfoDialog = null;

    /**
     * Posts the hide with a 10 ms delay instead of removing the card in the same call.
     */
    final void hideUserInfoDialog() {
        mMyHandler.sendEmptyMessageDelayed(MSG_HIDDEN_USERINFO_WINDOW, 10);
    }

    /**
     * No account opens the login screen, a lookup still running shows the busy toast, and
     * HAS_ACCOUNT does nothing.
     */
    final void userSetting() {
        switch (mAccountStatus) {
            case NOT_ACCOUNT:
                startActivity(new Intent(MainActivity.this,
                        UserLogin.class));
                overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
                break;
            case GET_ACCOUNT:
                ToastUtil.showToast(MainActivity.this, R.string.system_busy, Toast.LENGTH_SHORT);
                break;
            case HAS_ACCOUNT:
                break;
        }
    }

    /**
     * Wires the body's settings and about buttons and keeps the content frame and both markers. It
     * must run before the bind callback uses mContent and before any tip method runs.
     */
    final void initBodyView(View v) {
        v.findViewById(R.id.scrollView_leftbar_set).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_about).setOnClickListener(
                myOnClickListener);
        mContent = (FrameLayout) v.findViewById(R.id.activity_mam_content);
        indexImageView = (ImageView) v.findViewById(R.id.img_view_red);
        tipImageView = (ImageView) v.findViewById(R.id.tip_img_view_red);
    }

    /**
     * Loads HomePageActivity under the tag "home" and adds its window to mContent; it becomes the
     * bottom of the ids and intents stack, so backing out of it calls twiceFinish.
     */
    final void initContent() {
        Intent intent = null;
        intent = new Intent(this, HomePageActivity.class);

        View newView = startActivity("home", intent).getDecorView();
        mContent.addView(newView);
        Log.i("MainActivity", "开始进入主界面3");
    }

    /**
     * Attaches the shared click handler to the left menu, hides the user-center row, makes a
     * scroll to the left edge call setIntercept, and starts the account lookup.
     */
    private void initLeftView(View v) {
        v.findViewById(R.id.scrollView_leftbar_CopyDongle)
                .setOnClickListener(myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_aboutUs).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_settings).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_settings).setVisibility(
                View.GONE);
        v.findViewById(R.id.scrollView_leftbar_loginout).setOnClickListener(myOnClickListener);
        ((ScrollViewExtend) v.findViewById(R.id.left_body_bar))
                .setOnScrollViewSideListener(leftOnScrollViewSideListener);

        v.findViewById(R.id.scrollView_leftbar_history).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_collect).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_EyesProtected).setOnClickListener(
                myOnClickListener);

        v.findViewById(R.id.scrollView_leftbar_CopyDongle_text)
                .setOnClickListener(myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_EyesProtected_text).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_collect_text).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_history_text).setOnClickListener(
                myOnClickListener);
        v.findViewById(R.id.scrollView_leftbar_aboutUs_text).setOnClickListener(
                myOnClickListener);

        getAccount();

    }

    public static MainActivity instance() {
        return __self;
    }

    /**
     * Offers dongle setup once per install: only while is_used is false and no device is
     * connected. After showing, is_used is committed as true so it never appears again. The OK
     * message stops the search and opens configuration; the cancel message has no case and does
     * nothing.
     */
    final void showConfigDongleDailog() {

        boolean isUsed = mSP.getBoolean("is_used", false);
        Log.i("isUsed", "isUsed:"
                + (!isUsed
                        && (mTVAdaptation == null || !mTVAdaptation.isConnected())));
        if (!isUsed
                && (mTVAdaptation == null || !mTVAdaptation.isConnected() || mTVAdaptation
                        .getConnectDevice() == null)) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_WHAT_OK:
                            Intent intent = new Intent(MainActivity.this,
                                    MainService.class);
                            intent.putExtra("service_oprate", "stop_always_search");
                            startService(intent);
                            startActivity(new Intent(MainActivity.this,
                                    CopyDongleConfigActivity.class));
                            break;
                    }
                }
            };

            RoamNetworkTip tip = new RoamNetworkTip(MainActivity.this, handler,
                    handler.obtainMessage(MESSAGE_WHAT_OK),
                    handler.obtainMessage(MESSAGE_WHAT_CANCEL));
            tip.setText("\u4f7f\u7528\u68d2\u68d2\u53ef\u5c06\u89c6\u9891\u63a8\u9001\u81f3\u7535\u89c6\u5927\u5c4f\u89c2\u770b\uff0c\u4fdd\u62a4\u513f\u7ae5\u89c6\u529b.\u6709\u68d2\u68d2\u7684\u5c0f\u4e3b\u4eba\u8d76\u5feb\u914d\u7f6e\u5427.");
            tip.setOKText("开始配置");
            tip.setNagtiveText("取消配置");
            tip.show();
            mSP.edit().putBoolean("is_used", true).commit();
        }
    }

    /**
     * Lets the guide chain schedule the setup prompt with a delay; any message runs
     * showConfigDongleDailog, whatever its what code.
     */
    final Handler showConfigDailog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showConfigDongleDailog();
        }
    };

    PullDoorView pullDoorView;

    /**
     * Used on the first launch of the day: shows the pull door, starts its hide animation after 5
     * s and hides it 1.2 s later, after which unregistered users enter the guide chain. Timeline:
     * shown at 0, hiding from 5000 ms, gone at 6200 ms.
     */
    final void showDownView() {
        pullDoorView.setVisibility(View.VISIBLE);
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                pullDoorView.startHideAnim();
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullDoorView.setVisibility(View.GONE);
                        if (!isRegiterSuccess) {
                            showGuideBabyInfo();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1200);
            }

        };

        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * After 1 s, shows the shake guide; dismissing it schedules the setup prompt 500 ms later. If
     * KEY_SHAKE is already set, the prompt is also scheduled at once, and guideDialog is still
     * called with that key.
     */
    final void showGuideShake() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                GuideHelper guide = new GuideHelper(MainActivity.this);// 实例化GuideHelper类
                guide.setDismissListener(new GuideHelper.GuideDailogDismissListener() {
                    @Override
                    public void dismissed() {
                        showConfigDailog.sendEmptyMessageDelayed(0, 500);
                    }
                });

                // 引导摇一摇显示
                if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                        "KEY_SHAKE")) {
                    showConfigDailog.sendEmptyMessageDelayed(0, 0);
                }
                guide.guideDialog("KEY_SHAKE");
            }
        }, 1000);
    }

    // 引导添加宝宝信息
    final void showGuideBabyInfo() {
        // After 1 s, shows the baby-info guide unless KEY_BABY_INFO is set, in which case it moves
        // straight to the shake guide; either way the chain continues in showGuideShake.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                GuideHelper guide = new GuideHelper(MainActivity.this);// 实例化GuideHelper类
                guide.setDismissListener(new GuideHelper.GuideDailogDismissListener() {

                    @Override
                    public void dismissed() {
                        showGuideShake();// 在BabyInfo引导显示后显示摇一摇引导
                    }
                });
                // 引导宝宝信息显示
                if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                        "KEY_BABY_INFO")) {
                    showGuideShake();
                } else {
                    guide.guideDialog("KEY_BABY_INFO");
                }

            }
        }, 1000);
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; the notification's intent
     * reopens MainActivity, and callers pass 2000 or 5000 as showTime.
     */
    final void showNotification(final int iconId, final String tickerText,
            final String contentTitle, final String contentText, final long showTime) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                SkyNotification skyNotification = new SkyNotification(
                        MainActivity.this, intent, 0, iconId);
                skyNotification.setTickerText(tickerText);
                skyNotification.setContentTittle(contentTitle);
                skyNotification.setContentText(contentText);
                skyNotification.setShowTime(showTime);
                skyNotification.show();
            }
        });

    }

    /**
     * Adds the card over activity_main_layout with fade animations; does nothing until
     * initUserInfoDialog has created it.
     */
    final void showUserInfoDialog() {
        if (mUserInfoDialog != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out);
            ft.add(R.id.activity_main_layout, mUserInfoDialog);
            ft.commit();
            isUserInfoDialogShow = true;
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from the startup thread in
     * onCreate are handled on the UI thread after onCreate returns.
     */
    public Handler mMyHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Builds the UI and starts the service link. Order matters: the content view
                // exists before guides and tips touch it, mDEHandler exists before the bind
                // callback registers it, and initBodyView sets mContent before initContent needs
                // it.
                case MSG_INIT: {
                    View mMain = View.inflate(MainActivity.this,
                            R.layout.activity_main, null);
                    mBaseView = new SideslipBlurView(MainActivity.this);
                    mBaseView.setLeftView(View.inflate(MainActivity.this, R.layout.activity_main_left, null), 0.7f);
                    mBaseView.setBodyView(mMain);
                    MainActivity.this.setContentView(mBaseView);
                    ((LinearLayout) mMain.findViewById(R.id.bottom_user_info))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtil.perhibitMultiClickOfView(v);
                                    showUserInfoDialog();
                                }
                            });
                    // Registered here and unregistered in onDestroy; delivers posted
                    // HomePageActivity events to onEventMainThread.
                    EventBus.getDefault().register(MainActivity.this);
                    bottom_avatar_img = (ImageView) mMain.findViewById(R.id.avatar_botton);
                    pullDoorView = (PullDoorView) mMain
                            .findViewById(R.id.viewpoint_pull_door);
                    pullDoorView.initView();

                    // When both guides were already seen, the setup prompt is scheduled directly
                    // after 1 s.
                    if (PreferencesUtil.getInstance(MainActivity.this).getBoolean(
                            "KEY_BABY_INFO")
                            && PreferencesUtil.getInstance(MainActivity.this)
                                    .getBoolean("KEY_SHAKE")) {
                        showConfigDailog.sendEmptyMessageDelayed(0, 1000);
                    }

                    /* logic for show baby info and config dongle */
                    if (mSP.getInt("today_open_count", 0) == 1) {
                        showDownView();
                    } else if (!isRegiterSuccess) {
                        showGuideBabyInfo();
                    }
                    // Registered users go straight to baby info; others get the guide again
                    // whenever the pull door is hidden.
                    if (!isRegiterSuccess) {
                        pullDoorView
                                .setListener(new PullDoorView.PullDoorViewVisibleListener() {

                                    @Override
                                    public void onHide() {
                                        showGuideBabyInfo();
                                    }
                                });
                    } else {
                        gotoBabyInfo();
                    }

                    initUserInfoDialog();
                    initBodyView(mMain);
                    initLeftView(mBaseView.getLeftView());

                    refreshAvatar();
                    // All tip flags are reset to false on each start, and the connection flow sets
                    // them again.
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_DONGLE_SET", false);
                    PreferencesUtil.getInstance(MainActivity.this).put(
                            "KEY_LEFT_ATTR_SET", false);

                    PreferencesUtil.getInstance(MainActivity.this)
                            .put("KEY_SET", false);
                    // The disconnect marker shows until a connection hides it.
                    tipImageView.setVisibility(View.VISIBLE);
                    mDEHandler = new DEHandler(myDEDataHandle);
                    getMyUUID();
                    LogSubmitUtil.DPAppStartLog(phoneUuid, getVersion());
                    // Receives the menu-item click broadcasts that re-evaluate the red dot.
                    IntentFilter filter = new IntentFilter("CLICK_UPDATE_ITEM");
                    filter.addAction("CLICK_DONGLE_ITEM");
                    registerReceiver(mReceiver, filter);
                    // Started as well as bound, so the service keeps running after this activity
                    // unbinds.
                    startService(new Intent(MainActivity.this, MainService.class));

                    bindService(new Intent(MainActivity.this, MainService.class), conn,
                            BIND_AUTO_CREATE);
                    startService(new Intent(MainActivity.this,
                            ContinuePlayServices.class));
                    decideAttributeTip();
                    decideSetTip();
                }
                    break;
                case MSG_TIPS:
                    decideAttributeTip();
                    decideSetTip();
                    break;
                case MSG_UPGRADE_CHECK:
                    // Runs the app upgrade check; either choice re-evaluates both tips.
                    UpgradeApkUtil.upgrade(MainActivity.this, new UpdateCheck.updateListerner() {

                        @Override
                        public void onCancelButtonClick() {
                            decideAttributeTip();
                            decideSetTip();
                        }

                        @Override
                        public void onUpdate() {
                            decideAttributeTip();
                            decideSetTip();
                        }
                    });
                    break;
                case MSG_HIDDEN_USERINFO_WINDOW:

                    // Removes the card and clears the shown flag; does nothing if the card was
                    // never built.
                    if (mUserInfoDialog != null) {
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.remove(mUserInfoDialog);
                        ft.commit();
                        isUserInfoDialogShow = false;
                    }
                    break;
                case MSG_REFRESH_AVATAR:
                    refreshAvatar();
                    break;
            }
        }

    };

    /**
     * Height of the body's bottom bar; View.getHeight returns 0 until a layout pass has run.
     */
    public int getBottomHeight() {

        return mBaseView.getBodyView().findViewById(R.id.mam_bottom_view)
                .getHeight();

    }

    /**
     * Back closes, in order, the pull door (hidden 500 ms after its animation starts), then the
     * user-info card, then pops the child stack or counts toward exit.
     */
    @Override
    public void onBackPressed() {
        if (pullDoorView.getVisibility() == View.VISIBLE) {
            pullDoorView.startHideAnim();
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    pullDoorView.setVisibility(View.GONE);
                }
            };
            handler.sendEmptyMessageDelayed(0, 500);
        } else if (isUserInfoDialogShow) {
            hideUserInfoDialog();
        } else {
            backToActivity();
        }
    }

    DEHandler mDEHandler;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("MainActivity.onAccuracyChanged", "accuracy:" + accuracy);
    }

    /**
     * Treats two linear-acceleration spikes above 19 on any axis, 100 to 1000 ms apart, as a
     * shake. Example: spikes at 2000 and 2400 ms give 400, so the sound plays and ShakeActivity
     * opens 500 ms later; spikes at 2000 and 3500 give 1500 and only record the time.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {
            if (Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19
                    || Math.abs(values[2]) > 19) {
                long currentUpdateTime = System.currentTimeMillis();
                long timeInterval = currentUpdateTime - lastShakeTime;
                if (timeInterval > 100 && timeInterval < 1000) {
                    // No shake triggers while the pull door is visible or before MSG_INIT has
                    // created it.
                    if (pullDoorView != null
                            && pullDoorView.getVisibility() != View.VISIBLE) {
                        // Full volume on both channels, priority 0, no loop, normal rate.
                        soundPool.play(soundPoolId, 1, 1, 0, 0, 1);
                        Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                startActivity(new Intent(MainActivity.this,
                                        ShakeActivity.class));
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 500);
                        // Unregistering stops repeat launches; onResume registers again when the
                        // user comes back.
                        mSensorManager.unregisterListener(this);
                    }
                }
                // Updated on every spike, triggered or not, so each gap is measured from the
                // previous spike.
                lastShakeTime = currentUpdateTime;
            }
        }
    }

    /**
     * Does only quick setup; view building waits for MSG_INIT, which runs after this method
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __self = this;
        SysApplication.getInstance().addActivity(this);
        // Up to 10 streams at once on the music stream, with source quality 5.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundPoolId = soundPool.load(this, R.raw.desktop_camera, 1);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;

        new Thread() {
            @Override
            public void run() {
                LogSubmitFactory.getDefaultLogSubmit().submitMessage(
                        MainActivity.this, "state", "start");
            }
        }.start();
        // True when the launching intent reports a finished registration; such users skip the
        // guide chain.
        isRegiterSuccess = getIntent()
                .getBooleanExtra(KEY_REGISTER_SUCCCESS, false);
        mSP = getSharedPreferences("SP", MODE_PRIVATE);
        // Date only, so any two launches on the same calendar day compare equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        // The first launch of a day records the date and counts from 1 again.
        if (mSP.getString("last_run_time", "")
                .equals(dateFormat.format(curDate))) {
            SharedPreferences.Editor editor = mSP.edit();
            editor.putInt("today_open_count",
                    mSP.getInt("today_open_count", 0) + 1);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = mSP.edit();
            editor.putString("last_run_time", dateFormat.format(curDate));
            editor.putInt("today_open_count", 1);
            editor.commit();
        }

        // Both messages still run on the main thread; MSG_INIT is queued first, so the views exist
        // before the upgrade check.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mMyHandler.sendEmptyMessage(MSG_INIT);
                mMyHandler.sendEmptyMessage(MSG_UPGRADE_CHECK);
            }
        }).start();
        // Allowed here because setContentView runs later in MSG_INIT, and a window feature must be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i("MainActivity", "MainActivity1");

        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // Kept in the static field; getVersion reads the package again on its own.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Makes the first refreshAvatar redraw.
        isNeedUpdateAvatar = true;

        RestClient.setSession("YOUR_SESSION_ID");

        Intent intent = new Intent(MainActivity.this, MainService.class);
        intent.putExtra("service_oprate", "start_finish");
        startService(intent);
    }

    /**
     * Set in onServiceConnected; null until the bind completes, and showConfigDongleDailog allows
     * for that.
     */
    TVAdaptation mTVAdaptation;
    boolean isBottomInit = false;
    /**
     * Acts only on the first layout pass, which isBottomInit records, and checks whether the
     * current child is a MainSubActivity.
     */
    ViewTreeObserver.OnGlobalLayoutListener mBottomListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (isBottomInit == false) {
                        isBottomInit = true;
                        Activity a = getLocalActivityManager()
                                .getCurrentActivity();
                        if (a != null && a instanceof MainSubActivity) {
                        }
                    }
                }

            };
    ImageView bottom_avatar_img;
    private ImageView user_info_img;

    /**
     * The network receiver is registered here and unregistered in onStop, so each visible period
     * has one matching pair.
     */
    @Override
    protected void onStart() {
        super.onStart();
        netReceiver = new ConnectionChangeReceiver();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(netReceiver);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Stops shake detection while the activity is not in front.
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // Sets __self, registers the shake listener again at UI rate, and redraws the avatar if it
        // is flagged.
        __self = this;
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                SensorManager.SENSOR_DELAY_UI);
        refreshAvatar();
    }

    /**
     * Version name from the package; on any failure it falls back to the version_info string.
     */
    final String getVersion() {
        String version = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.version_info);
        }
        return version;
    }

    /**
     * Builds an id from hash codes of the Android ID, device id and SIM serial: the Android ID
     * hash is the high 64 bits, and the device hash shifted left by 32 and combined with the
     * serial hash is the low 64. Concatenating with "" turns null values into the text "null", so
     * hashCode is never called on null.
     */
    final void getMyUUID() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        phoneUuid = deviceId;
    }

    /**
     * Same steps as ConnectHandle2, plus logging: connectTime is recorded, and if an interruption
     * was seen earlier the outage is logged. Example: disconnectTime 10,000 and connectTime 16,500
     * log a 6500 ms gap. The connect log is sent whenever a device exists.
     */
    final void ConnectHandle() {
        device = mTVAdaptation.getConnectDevice();
        if (device != null) {
            HomePageActivity.isDongleConnected = true;
            boolean isConfingDongle = mSP.getBoolean("is_configing_dongle", false);
            tipImageView.setVisibility(View.INVISIBLE);
            if (!getIntent().getBooleanExtra("JUMPWELCOM", false) && !isConfingDongle) {
                showNotification(R.drawable.dongle_msg_remind_success, getResources().getString(R.string.connect_success),
                        getResources().getString(R.string.connect_success), getResources().getString(R.string.normal_connect), 2000);
            }
            sendBroadcast(new Intent("DEVICE_CONNECTED"));
            if (device != null && AdaptateUtils.getDeviceType(device) == 1) {
                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
                deviceType = "0";
            } else if (device != null && AdaptateUtils.getDeviceType(device) == 0) {
                deviceType = "1";

                dongleMac = "null";
            } else if (device != null && AdaptateUtils.getDeviceType(device) == 2) {

            }

            connectTime = System.currentTimeMillis();
            if (disconnectTime > 0 && connectTime > disconnectTime) {
                LogSubmitUtil.DPUnConnectLog(phoneUuid, dongleMac, getVersion(),
                        disconnectTime, connectTime,
                        (int) (connectTime - disconnectTime));
            }
            LogSubmitUtil.DPDevConnectLog(phoneUuid, dongleMac);

        }
    }

    /**
     * Only refreshes device and marks the home page connected, with no notification or log.
     */
    final void ConnectHandle3() {
        device = mTVAdaptation.getConnectDevice();
        if (device != null) {
            HomePageActivity.isDongleConnected = true;
        }
    }

    /**
     * Handles the commands subscribed in onServiceConnected. While JUMPWELCOM is true, the next
     * command is dropped and the flag cleared.
     */
    DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {

        @Override
        public void dataHandle(MainServiceHandlerCommand.HandlerCommand command,
                Bundle data) {
            if (JUMPWELCOM) {
                JUMPWELCOM = false;
            } else {
                Log.i("CopyDongleConfig.", "command:" + command + ",data:" + data);
                // Notifications and the search restart are skipped while the configuration flow
                // has set is_configing_dongle.
                boolean isConfingDongle = mSP.getBoolean("is_configing_dongle", false);

                switch (command) {
                    case DEVICE_CONNECTTING:
                        HomePageActivity.isDongleConnected = false;
                        Log.i(TAG, "DEVICE_CONNECTTING");
                        break;
                    case DEVICE_CONNECTED:
                        // Cleared first so that only status 0 leaves it true.
                        HomePageActivity.isDongleConnected = false;
                        int status = data.getInt("status");
                        // Status 0 is connected, 1 failed and 2 refused; any other value only
                        // leaves the flag false.
                        switch (status) {
                            case 0:
                                Log.i("hq", "CONNECT_CONNECTED");
                                HomePageActivity.isDongleConnected = true;
                                ConnectHandle();
                                // After the connect handling, it asks for upgrade, system setting,
                                // play and resource data.
                                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
                                mTVAdaptation.queryInfo(InfoEnum.UI_SYSTEM_SETTING);
                                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
                                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_RESOURCEDATA);
                                break;
                            case 1:
                                Log.i(TAG, "CONNECT_FAILED");
                                // On failure the marker shows, both tip flags reset and the
                                // attribute tip is re-evaluated.
                                tipImageView.setVisibility(View.VISIBLE);
                                PreferencesUtil.getInstance(MainActivity.this).put(
                                        "KEY_DONGLE_SET", false);
                                PreferencesUtil.getInstance(MainActivity.this).put(
                                        "KEY_LEFT_ATTR_SET", false);

                                decideAttributeTip();
                                if (!isConfingDongle) {
                                    showNotification(
                                            R.drawable.tip_big_disconnect,
                                            getResources().getString(R.string.connect_fail),
                                            getResources().getString(R.string.connect_fail_prompt),
                                            getResources().getString(R.string.connect_fail_reson), 5000);
                                }
                                // The cached identity is cleared so logs and menus see no device.
                                dongleInfo = null;
                                deviceType = "null";
                                dongleMac = "null";
                                break;
                            case 2:
                                Log.i("hq", "CONNECT_REFUSED");
                                tipImageView.setVisibility(View.VISIBLE);
                                PreferencesUtil.getInstance(MainActivity.this).put(
                                        "KEY_DONGLE_SET", false);
                                PreferencesUtil.getInstance(MainActivity.this).put(
                                        "KEY_LEFT_ATTR_SET", false);
                                decideAttributeTip();
                                if (!isConfingDongle) {
                                    showNotification(
                                            R.drawable.tip_big_disconnect,
                                            getResources().getString(R.string.connect_cancel),
                                            getResources().getString(R.string.connect_refused),
                                            getResources().getString(R.string.connect_fail_cancel), 5000);
                                }
                                dongleInfo = null;
                                deviceType = "null";
                                dongleMac = "null";
                                break;
                        }
                        break;
                    // Posts remote_type 101 to EventBus subscribers, restarts the background
                    // search unless configuring, and resets the tips and identity. disconnectTime
                    // is not set here, so only interruptions feed the outage log.
                    case DEVICE_DISCONNECTED:
                        HomePageActivity.isDongleConnected = false;
                        Bundle disconnectBundle = new Bundle();
                        disconnectBundle.putInt("remote_type", 101);
                        EventBus.getDefault().post(disconnectBundle);
                        if (!isConfingDongle) {
                            Intent intent2 = new Intent(MainActivity.this,
                                    MainService.class);
                            intent2.putExtra("service_oprate",
                                    "start_always_search");
                            startService(intent2);
                        }
                        tipImageView.setVisibility(View.VISIBLE);
                        PreferencesUtil.getInstance(MainActivity.this).put(
                                "KEY_DONGLE_SET", false);
                        PreferencesUtil.getInstance(MainActivity.this).put(
                                "KEY_LEFT_ATTR_SET", false);
                        decideAttributeTip();
                        dongleInfo = null;
                        deviceType = "null";
                        dongleMac = "null";
                        break;
                    case DEVICE_INTERRUNPTED:
                        HomePageActivity.isDongleConnected = false;
                        tipImageView.setVisibility(View.VISIBLE);
                        showNotification(R.drawable.tip_connect,
                                getResources().getString(R.string.disconnect),
                                getResources().getString(R.string.disconnect),
                                getResources().getString(R.string.connect_is_interrupted), 2000);
                        // Start of the outage that ConnectHandle logs on the next connect.
                        disconnectTime = System.currentTimeMillis();
                        PreferencesUtil.getInstance(MainActivity.this).put(
                                "KEY_DONGLE_SET", false);
                        PreferencesUtil.getInstance(MainActivity.this).put(
                                "KEY_LEFT_ATTR_SET", false);
                        decideAttributeTip();
                        break;
                    case DONGLE_INFO:
                        HomePageActivity.isDongleConnected = true;
                        String info = data.getString("dongleInfo");
                        // mac, server and version must all be present before anything is stored;
                        // devSN is written only when it changed.
                        if (info != null) {
                            SRTUIData redata = new SRTUIData(info);
                            String mac = redata.getStringValue("mac");
                            String urlServer = redata.getStringValue("server");
                            String version = redata.getStringValue("version");
                            if (mac != null && urlServer != null && version != null) {
                                String devSN = redata.getStringValue("devSN");
                                if (!mSP.getString("devSN", "").equals(devSN)) {
                                    mSP.edit().putString("devSN", devSN).commit();
                                }
                                dongleInfo = new DongleInfo(mac, urlServer, version);
                                // Starts the firmware check against the dongle's own server.
                                checkDongleVersion(dongleInfo.server, dongleInfo.mac);
                                dongleMac = dongleInfo.mac;
                            }

                        }

                        ConnectHandle3();
                        break;
                    case DONGLE_CURTIME:
                        // Tells subscribers remote_type 100.
                        Bundle bundle = new Bundle();
                        bundle.putInt("remote_type", 100);
                        EventBus.getDefault().post(bundle);
                        break;
                    case DONGLE_DATA:
                        String info2 = data.getString("dongleData");
                        if (!TextUtils.isEmpty(info2)) {
                            SRTUIData jobj1 = new SRTUIData(info2);
                            // Type 0 posts remote_type 100 and -1 posts 101; any other type posts
                            // an empty bundle.
                            int type1 = jobj1.getIntValue("type");
                            Bundle bundle1 = new Bundle();
                            if (type1 == 0) {
                                bundle1.putInt("remote_type", 100);
                            } else if (type1 == -1) {
                                bundle1.putInt("remote_type", 101);
                            }
                            EventBus.getDefault().post(bundle1);
                        }
                        break;
                }
            }
        }
    };
    private Runnable hideLoadingDialog = new Runnable() {
        public void run() {
            finishStartView();
        }
    };

    /**
     * When true, myDEDataHandle skips one command and clears it.
     */
    boolean JUMPWELCOM = false;

    /**
     * Re-evaluates the tip for the menu item clicked; a DEVICE_CONNECTED action applies the
     * connection state again.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CLICK_UPDATE_ITEM")) {
                decideSetTip();
            } else if (intent.getAction().equals("CLICK_DONGLE_ITEM")) {
                decideAttributeTip();
            } else if (intent.getAction().equals("DEVICE_CONNECTED")) {
                ConnectHandle2();
            }
        }
    };

    /**
     * Pops the child stack. Example: ids [home, detail] give startId 1, so detail and its intent
     * are removed, home is started again from its saved tag and intent, its window goes into
     * mContent and detail is destroyed. With only home left, startId is 0 and the call goes to
     * twiceFinish.
     */
    public void backToActivity() {
        if (!isActivityLoaded) {
            return;
        } else {
            if (ids.size() != intents.size()) {
                Log.e("ContainerActivity", "backToActivity 堆栈混乱");
                return;
            }
            int startId = ids.size() - 1;
            String oldid = getLocalActivityManager().getCurrentId();
            if (startId >= 1) {
                ids.remove(startId);
                intents.remove(startId);
                View newView = getLocalActivityManager()
                        .startActivity(ids.get(startId - 1),
                                intents.get(startId - 1)).getDecorView();
                View curView = mContent.getChildAt(0);
                mContent.removeView(curView);
                mContent.addView(newView);
                // The old child is destroyed after the new view is in place, so mContent is filled
                // again before the old activity goes.
                getLocalActivityManager().destroyActivity(oldid, true);

            } else {
                twiceFinish();
            }
        }
    }

    /**
     * Registers the child under a tag not yet in ids by adding a counter: with "home" present,
     * "home" becomes "home0"; if that is taken too, "home1", and so on. The tag and intent are
     * pushed before the local activity manager starts it; while finishing, nothing is pushed and
     * null is returned.
     */
    public Window startActivity(String tag, Intent intent) {
        final String defid = tag;
        int i = 0;
        // 同名标识已存在时追加序号
        while (ids.contains(tag)) {
            tag = defid + String.valueOf(i);
            i++;
        }
        if (!this.isFinishing()) {
            ids.add(tag);
            intents.add(intent);
            return getLocalActivityManager().startActivity(tag, intent);
        } else {
            Log.e("ContainerActivity", "activity is finish, why start subActivity!!!");
            return null;
        }
    }

    /**
     * Passes the left-edge scroll on to the side-slip view.
     */
    public void setIntercept() {
        mBaseView.setIntercept();
    }

    public TVAdaptation getTVAdaptation() {
        return mTVAdaptation;
    }

    /**
     * When logged in, opens the baby-info settings and returns true. Otherwise opens login with
     * loginType "babyinfo" and returns false, which makes the card's handler hide it.
     */
    protected boolean gotoBabyInfo() {
        boolean rs = false;
        if (UserInfo.getCurUser().isLogined()) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, BabyInfoSettingActivity.class);
            MainActivity.this.startActivity(intent);
            overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
            rs = true;
        } else {
            Intent intent = new Intent();
            intent.putExtra("loginType", "babyinfo");
            intent.setClass(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            MainActivity.this.overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
            rs = false;
        }
        return rs;
    }

    /**
     * Opens the history screen and reports true, so the card stays.
     */
    protected boolean gotoBabyFootPrint() {
        boolean rs = true;
        startActivity(new Intent(MainActivity.this, HistoryActivity.class));
        overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);

        return rs;
    }

    /**
     * Opens the growth screen and reports true.
     */
    protected boolean gotoBabyGrow() {
        boolean rs = true;
        startActivity(new Intent(MainActivity.this, BabyGrowActivity.class));
        overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
        return rs;
    }

    /**
     * Opens the favorites screen and reports true.
     */
    protected boolean gotoFavorite() {
        boolean rs = true;
        startActivity(new Intent(MainActivity.this, CollectActivity.class));
        overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
        return rs;
    }

    /**
     * Opens eye protection, without a transition, and reports true.
     */
    protected boolean gotoCareEye() {
        boolean rs = true;
        Intent intent = new Intent();
        intent.setClass(this, EyesProtectedActivity.class);
        MainActivity.this.startActivity(intent);
        return rs;
    }

    /**
     * Redraws both avatar views from the first baby's avatar file path, so the user's baby list
     * must hold an entry when this runs. It acts only while isNeedUpdateAvatar is set and both
     * views exist; an empty path or a file that does not decode falls back to ic_avatar_album. The
     * flag is cleared afterwards.
     */
    public void refreshAvatar() {
        if (isNeedUpdateAvatar && bottom_avatar_img != null && user_info_img != null) {
            String babyInfo = ((BabyInfo) UserInfo.getCurUser().getBabies().get(0)).avatar;
            if (!TextUtils.isEmpty(babyInfo)) {
                Bitmap tmpAvatar = BitmapFactory.decodeFile(babyInfo);
                if (tmpAvatar != null) {
                    bottom_avatar_img.setImageBitmap(tmpAvatar);
                    user_info_img.setImageBitmap(tmpAvatar);
                } else {
                    bottom_avatar_img.setImageResource(R.drawable.ic_avatar_album);
                    user_info_img.setImageResource(R.drawable.ic_avatar_album);
                }
            } else {
                bottom_avatar_img.setImageResource(R.drawable.ic_avatar_album);
                user_info_img.setImageResource(R.drawable.ic_avatar_album);
            }
            isNeedUpdateAvatar = false;
        }
    }

    /**
     * Debounces: three calls 100 ms apart cause one redraw, 500 ms after the last.
     */
    public void refreshAvatarMSG() {
        mMyHandler.removeMessages(MSG_REFRESH_AVATAR);
        mMyHandler.sendEmptyMessageDelayed(MSG_REFRESH_AVATAR, 500);
    }

    private SideslipBlurView mBaseView;
    /**
     * Reaching the left edge of the menu's scroll view calls setIntercept; the right edge does
     * nothing.
     */
    private ScrollViewExtend.OnScrollViewSideListener leftOnScrollViewSideListener = new ScrollViewExtend.OnScrollViewSideListener() {

        @Override
        public void onLeftSide() {
            setIntercept();
        }

        @Override
        public void onRightSide() {
        }
    };

    /**
     * EventBus calls this on the main thread for each posted HomePageActivity; the pull door
     * animates from one screen height to minus one over 1000 and its close flag is reset.
     */
    public void onEventMainThread(HomePageActivity activity) {
        pullDoorView.setVisibility(View.VISIBLE);
        pullDoorView.startShowAnim(mScreenHeight, -mScreenHeight, 1000);
        pullDoorView.mCloseFlag = false;
    }

    /**
     * Unregisters from EventBus and the service handler, then unbinds and unregisters the receiver
     * inside try blocks, since both throw if nothing is registered, and sets flag.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mTVAdaptation != null) {
            mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
        }
        try {
            if ((conn != null)) {
                unbindService(conn);
            }
        } catch (Exception e) {
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        flag = true;
        if (mReceiver != null) {
            try {
                MainActivity.this.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
