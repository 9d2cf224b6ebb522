/*
 * Walks the phone through giving a dongle the phone's current Wi-Fi network and then reconnecting
 * to it over that network. onCreate records the current SSID, registers a Wi-Fi broadcast receiver
 * and binds MainService; once bound, mDEHandler receives the service's commands and either a
 * device search starts or the start screen is shown. If the search finds no dongle, a Wi-Fi scan
 * finds the dongle's own access point, the phone joins it, and the search runs again. The dongle
 * is then queried for its connection state and AP list, given the network and password, and
 * watched until it is online. After that the phone returns to its network, the result is saved in
 * SharedPreferences, mLastHandler replaces mDEHandler, and a final search reconnects and can push
 * media. Screens are switched by messages to the static mHandler, timeouts are TimerTasks on one
 * Timer that post message 11, and many boolean fields gate steps so they do not repeat.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DongleApState;
import com.vallelin.lianzi.data.DongleData;
import com.vallelin.lianzi.data.DongleWifi;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;

import java.util.List;
import java.util.Timer;

public class CopyDongleConfigActivity extends Activity {
    /**
     * SSID of the dongle's own access point, taken from the latest scan hit; saved as
     * connected_device and compared in quoted form against the phone's current network.
     */
    String                 dongleSsid;
    /**
     * Network the phone was on when the screen opened: the one the dongle is told to join and the
     * one the phone returns to. Set in initEnv, and from a broadcast only while still null.
     */
    String                 mCurrentSsid;
    /**
     * Receives service commands during configuration; it is unregistered on success and
     * mLastHandler takes over.
     */
    DEHandler              mDEHandler;
    /**
     * Assigned only in onServiceConnected, so it is null until the MainService binding completes;
     * calls on it without a null check rely on binding being done.
     */
    TVAdaptation           mTvAdaptation;
    WifiManager            mWifiManager;
    BroadcastReceiver      wifiReceiver            = null;
    /**
     * Static so the timer and task classes can post to it; each new activity instance replaces it
     * in initUIHandler, and its messages run on the main thread that created it.
     */
    static Handler         mHandler                = null;
    /**
     * CONFIG_STATE_* are values for the result intent extra, while MESSAGE_CONFIG_SUCCESS is a
     * handler message; equal numbers elsewhere (10, 11) do not clash because extras and handler
     * messages are separate channels.
     */
    public static final String CONFIG_STATE          = "config_state";
    public static final int CONFIG_STATE_SUCCESS  = 10;
    public static final int CONFIG_STATE_FAILED   = 11;
    public static final int CONFIG_STATE_CANCEL   = 12;
    public static final int MESSAGE_CONFIG_SUCCESS = 13;

    /**
     * The two state strings are compared with the connectAPState extra of DONGLE_CONNECTAP_STATET.
     */
    public static final String SKY_CONNECTAP_STATE_FAILED  = "failed";
    public static final String SKY_CONNECTAP_STATE_SUCCEED = "succeed";
    public static final String SKY_INFO_CONNECTAP_STATE    = "SKY_INFO_CONNECTAP_STATE";
    public static final String SKY_INFO_GET_APINFO         = "SKY_INFO_GET_APINFO";
    public static final String SKY_INFO_GET_CONNECTINFO    = "SKY_INFO_GET_CONNECTINFO";

    /**
     * Handler message codes; the timer and async task classes post 11 by number, so it must stay
     * equal to MESSAGE_ERROR_TIP.
     */
    private static final int MESSAGE_ERROR_TIP           = 11;
    private static final int MESSAGE_HANDLING            = 7;
    private static final int MESSAGE_START_CONFIG        = 6;
    private static final int MESSAGE_INPUT_PWD           = 8;
    private static final int MESSAGE_AUTHENTICATION      = 9;
    private static final int MESSAGE_PWD_INVALID         = 10;
    private static final int MESSAGE_SHOW_DONGLE_ATTRIBUTE = 12;
    private static final int MESSAGE_LAST_SEARCHING      = 14;
    private static final int MESSAGE_LAST_SEARCH_ERROR_TIP = 15;

    /**
     * Milliseconds; READ_INFO_TIME_OUT also bounds the wait for the phone to join the dongle's
     * access point.
     */
    private static final int SEARCH_TIME_OUT       = 10 * 1000;
    private static final int CONNECT_TIME_OUT      = 2 * 1000;
    private static final int READ_INFO_TIME_OUT    = 15 * 1000;
    /**
     * getPassWordNeccesaryLength uses the same 8 and 4 as literals.
     */
    private static final int SECUREITY_LEN_WPA     = 8;
    private static final int SECUREITY_LEN_WEP     = 4;

    private String           mediaTitle;
    String                 mediaUrl;
    EditText               password_et;
    TextView               wifiName;
    LinearLayout           wifi_pwd_input;
    LinearLayout           config_ll_1;
    LinearLayout           config_ll_2;
    RelativeLayout         handing_rl;
    RelativeLayout         online_rl;
    RelativeLayout         online2_buy_wechat;
    RelativeLayout         authenticating_rl;
    RelativeLayout         handing_bg;
    Button                 start_configuration_btn;
    Button                 enter;
    Button                 resume_input_btn;
    ImageView              progress_img;
    ImageView              search_img;
    ImageView              refresh_img;
    ImageView              people_img;
    ImageView              verify_img;
    ImageView              config_stick_img_btn;
    TextView               config_text_views;
    TextView               tips_tv;
    Timer                  timer;
    /**
     * Pending timeouts. Each is cancelled and replaced when restarted and cancelled when the
     * matching reply arrives; when one fires it posts message 11 unless the final search has
     * begun.
     */
    ReadInfoTimerTask checkOutTimer          = null;
    ReadInfoTimerTask authenticateTimer      = null;
    private ConnectDongleAsynTask  mConnectDongleAsyn   = null;

    DEHandler       mLastHandler;
    private LastConnectDongleAsynTask mLastConnectDongleAsync = null;

    /**
     * Put on refresh_img only after configuration succeeds, so from then on the refresh button
     * retries the final search instead of the whole flow.
     */
    View.OnClickListener   lastSearchClick     = null;

    SharedPreferences      sp                 = null;
    /**
     * Makes postVideo push the media at most once.
     */
    boolean                isPostMedia       = false;

    /**
     * Used only to log how long configuration took when success is reached.
     */
    long                   startConfigTime;
    private ServiceConnection conn;
    private OnSearchListener dongleSearchLis  = null;
    private OnSearchListener lastSearchLis    = null;

    WifiConnectTimerTask   wifiConnectOutTimer = null;
    GetConnectionInfoRetry getConnectionInfoRetry = null;
    /**
     * Frequency and flag string of the dongle's AP-list entry for mCurrentSsid; the flags decide
     * the password length and whether a password is asked. mWifiFlag is null until AP info
     * arrives.
     */
    int                    mFreq;
    String                 mWifiFlag;
    /**
     * State shared by service callbacks, the receiver, timers and the UI handler; isErrorTip in
     * particular stops most further steps until refresh clears it.
     */
    boolean                isFindDeivce      = false;
    boolean                isLastFindDevice  = false;
    boolean                isScaning          = false;
    boolean                isShowPwdInput    = false;
    boolean                isAuthentication   = false;
    boolean                isLastSearched    = false;
    /**
     * Set false when the dongle's AP states list mCurrentSsid as disconnected; the dongle is then
     * sent that network with a null password and isConnect false instead of prompting.
     */
    boolean                isNewConnect       = true;
    boolean                isConfigSucess     = false;
    boolean                isConnectingToDongleWifi = false;
    boolean                isReadInfo         = false;
    boolean                isWifiConnecting   = false;
    boolean                isWifiChange       = false;
    /**
     * Makes setDongleWifi send at most one request until a failed join or the error tip clears it.
     */
    boolean                isDongleWifiPwdSetted = false;
    /**
     * Start time of the current join attempt, used by connectDongelByWifi to drop a guard older
     * than 10 s.
     */
    private long              startConnectDongleWifi = 0L;

    boolean                isErrorTip         = false;
    int                    lastestLen          = 0;

    public final static String TAG                             = "CopyDongleConfig.";
    /**
     * Restarts the wait for DONGLE_CONNECTAP_STATET after setDongleWifi; the name given to the
     * task only appears in its timeout log.
     */
    final void checkAuthenticateTimeOut(final int time) {
        if (authenticateTimer != null) {
            authenticateTimer.cancel();
        }
        authenticateTimer = new ReadInfoTimerTask(this, "DONGLE_CONNECTAP_STATET");
        timer.schedule(authenticateTimer, time);
    }

    /**
     * Restarts the general reply wait; dataHandle cancels it on every command it receives, not
     * only on connection info.
     */
    private void checkTimeOut(final int time) {
        if (checkOutTimer != null) {
            checkOutTimer.cancel();
        }
        checkOutTimer = new ReadInfoTimerTask(this, "UI_INFO_GET_CONNECTINFO");
        timer.schedule(checkOutTimer, time);
    }

    /**
     * Keeps a single join timeout pending; after 15 s the task checks whether the phone is on
     * dongleSsid.
     */
    private void checkWifiConnectTimeOut() {
        if (wifiConnectOutTimer != null) {
            wifiConnectOutTimer.cancel();
        }
        wifiConnectOutTimer = new WifiConnectTimerTask(this);
        timer.schedule(wifiConnectOutTimer, READ_INFO_TIME_OUT);
    }
    /**
     * Joins the dongle's access point from a scan hit. isConnectingToDongleWifi blocks repeat
     * calls; a repeat made at least 10 s after the start only clears the flag, so with calls at 0
     * s and 12 s the second one does nothing and a third one joins again. The receiver also clears
     * the flag when the phone lands on dongleSsid, and so does the error tip.
     */
    final void connectDongelByWifi(MaxDevice mdev) {
        if (!isConnectingToDongleWifi) {
            checkWifiConnectTimeOut();
            startConnectDongleWifi = System.currentTimeMillis();
            isConnectingToDongleWifi = true;

            DongleData wifiInfo = mdev.getDongleDevice();
            Log.i("CopyDongleConfig.connectDongelByWifi", "connectDongelByWifi: ssid:" + wifiInfo.ssid + ",security:"
                    + wifiInfo.security + ",isConfig:" + wifiInfo.isConfig + ",status:" + wifiInfo.status);
            // A secured dongle AP without a saved profile gets a new profile whose password is
            // derived from its SSID by the helper; otherwise the networkId held in the DongleData
            // is enabled.
            if (wifiInfo.security != 0 && !wifiInfo.isConfig) {
                String pwd = UtilClass.getDongelDefaultPwd(wifiInfo.ssid);
                connectDongleWifi(wifiInfo.ssid, pwd);
            } else {// config
                if (mWifiManager.enableNetwork(wifiInfo.networkId, true)) {
                    mWifiManager.reconnect();
                }
            }
        } else {
            Log.i("CopyDongleConfig.connectDongelByWifi", "isConnecting to Dongle Wifi");
            if (System.currentTimeMillis() - startConnectDongleWifi >= 10 * 1000) {
                isConnectingToDongleWifi = false;
            }
        }
    }

    /**
     * Builds a WPA2-PSK (RSN) profile allowing TKIP and CCMP; SSID and key are wrapped in double
     * quotes, as WifiConfiguration expects for plain text. The phone disconnects first, then the
     * profile is added and enabled with other networks disabled; it is saved and reconnected only
     * if enabling succeeds.
     */
    private void connectDongleWifi(String ssid, String pwd) {
        Log.i("CopyDongleConfig.connectDongleWifi", "ssid:" + ssid);
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + ssid + "\"";
        conf.preSharedKey = "\"" + pwd + "\"";
        mWifiManager.disconnect();
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        int networkId = this.mWifiManager.addNetwork(conf);
        if (mWifiManager.enableNetwork(networkId, true)) {
            mWifiManager.saveConfiguration();
            mWifiManager.reconnect();
        }
    }

    /**
     * Cancels a running connect before starting a new one, so only the latest device is connected;
     * a cancelled AsyncTask skips onPostExecute. A null device is ignored.
     */
    final void connectToDongle(MaxDevice dev) {
        if (dev != null) {
            if (this.mConnectDongleAsyn != null) {
                mConnectDongleAsyn.cancel(true);
            }
            mConnectDongleAsyn = new ConnectDongleAsynTask(this,dev);
            mConnectDongleAsyn.execute();
        }
    }

    /**
     * Minimum password length from the AP flags, matched case-insensitively:
     * "[WPA2-PSK-CCMP][ESS]" contains wpa and gives 8, "[WEP][ESS]" gives 4, "[ESS]" gives 0. Null
     * or empty flags give -1, so any password passes a >= check; wpa is tested first when both
     * appear.
     */
    final int getPassWordNeccesaryLength(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return -1;
        } else {
            int len = 0;
            flag = flag.toLowerCase();
            if (flag.contains("wpa")) {
                len = 8;
            } else if (flag.contains("wep")) {// wep
                len = 4;
            }
            return len;
        }
    }

    /**
     * Written true by saveDongleConfiguration after a successful configuration.
     */
    final boolean hasConfigDongle() {
        return this.sp.getBoolean("HAS_CONFIG_DONGLE", false);
    }

    /**
     * Each screen state starts from here and then shows only its own views; a new view must be
     * hidden here too or it stays visible across states.
     */
    final void hideAllView() {
        config_ll_1.setVisibility(View.GONE);
        config_ll_2.setVisibility(View.GONE);

        handing_bg.setVisibility(View.GONE);
        handing_rl.setVisibility(View.GONE);
        tips_tv.setVisibility(View.GONE);
        config_text_views.setVisibility(View.GONE);
        progress_img.setVisibility(View.GONE);
        search_img.setVisibility(View.GONE);
        online_rl.setVisibility(View.GONE);
        refresh_img.setVisibility(View.GONE);
        authenticating_rl.setVisibility(View.GONE);
        people_img.setVisibility(View.GONE);
        verify_img.setVisibility(View.GONE);
        config_stick_img_btn.setVisibility(View.GONE);
        resume_input_btn.setVisibility(View.GONE);

        wifi_pwd_input.setVisibility(View.GONE);
        password_et.setVisibility(View.GONE);
    }

    /**
     * Creates the service callbacks and binds MainService. Commands arrive only after
     * onServiceConnected registers mDEHandler. That callback runs on the main thread after
     * onCreate returns, so the search listeners, views and mHandler set up later in onCreate exist
     * by then.
     */
    private void initDlnaListen() {
        mDEHandler = new DEHandler(new DEHandler.DEDataHandle() {
            public void dataHandle(MainServiceHandlerCommand.HandlerCommand cm, Bundle data) {
                // Any reply shows the service is answering, so the general reply timeout is
                // cancelled before dispatch.
                if (checkOutTimer != null) {
                    checkOutTimer.cancel();
                }

                Log.i("CopyDongleConfig.dataHandle", "command:" + cm + ",currentThread。ID：" + Thread.currentThread().getId());

                CopyDongleConfigActivity.this.isReadInfo = true;

                switch (cm) {
                    // The dongle link is up, so ask the dongle for its connection info.
                    case DEVICE_CONNECTED:
                        mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
                        Log.i("CopyDongleConfig.dataHandle", "device connect success ,query connetionInfo");
                        break;

                    case GET_NETCONNECT:
                        // A reply arrived, so the retry loop started by retryGetConnectionInfo
                        // stops at its next check.
                        if (getConnectionInfoRetry != null) {
                            getConnectionInfoRetry.cancel();
                        }

                        String connetctstate = data.getString("connectState");

                        // The connectState extra is itself a structured string; SRTUIData pulls
                        // the connectState and connectSsid values out of it.
                        SRTUIData suiData = new SRTUIData(connetctstate);
                        String connetstate = suiData.getStringValue("connectState");
                        String dongleWifiSSID = suiData.getStringValue("connectSsid");

                        String currSSID = UtilClass.getCurrentSsid(mWifiManager);
                        // The phone is already on the dongle's access point, so the join timeout
                        // is no longer needed.
                        if (currSSID != null && currSSID.equals(dongleSsid) && wifiConnectOutTimer != null) {
                            wifiConnectOutTimer.cancel();
                        }
                        // Dongle offline: if it reports a network, it is sent that network again
                        // without a password; otherwise the AP list is fetched when the flags are
                        // unknown, or the user is asked for a password.
                        if (UtilClass.isDisConnected(connetstate)) {// not connected
                            if (!TextUtils.isEmpty(dongleWifiSSID)) {
                                setDongleWifi(dongleWifiSSID, null, mWifiFlag, false);
                            } else {
                                if (mWifiFlag == null) {
                                    mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_APINFO);
                                } else if (!isErrorTip) {
                                    Log.i("CopyDongleConfig.dataHandle", "isErrorTip:" + isErrorTip);
                                    mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
                                }
                            }
                        } else if (UtilClass.isConnected(connetstate)) {// connect
                            Log.i("CopyDongleConfig.dataHandle.GET_NETCONNECT", "dongleWifiSSID :" + dongleWifiSSID
                                    + ",currentSSID:" + currSSID + ",mCurrentSsid:" + mCurrentSsid);
                            // Dongle online on the phone's network while the phone is still on the
                            // dongle AP: configuration worked, so the dongle link is dropped and
                            // the phone moves back. Success is then posted by the receiver once it
                            // reports mCurrentSsid connected.
                            if (AdaptateUtils.isDongleWifi(currSSID) && dongleWifiSSID.equals(mCurrentSsid)) {
                                isConfigSucess = true;
                                Log.i("CopyDongleConfig.dataHandle.SKY_INFO_GET_CONNECTINFO", "current is DongleWifi, connected to currentSsid:"
                                        + mCurrentSsid);
                                if (mCurrentSsid != null) {
                                    mTvAdaptation.disConnect();
                                    // True unless mWifiFlag contains both ESS and WPS and none of
                                    // WEP, WPA or WAPI; for example "[WPA2-PSK-CCMP][ESS]" takes
                                    // this branch and "[WPS][ESS]" takes the open-network branch.
                                    if (mWifiFlag == null || mWifiFlag.contains("WEP") || mWifiFlag.contains("WPA")
                                            || mWifiFlag.contains("WAPI") || !mWifiFlag.contains("ESS")
                                            || !mWifiFlag.contains("WPS")) {
                                        UtilClass.connectToWifiBySsid(mWifiManager, mCurrentSsid);
                                    } else {// open network
                                        // Open network: a profile with no key management is added
                                        // and enabled with the other networks disabled.
                                        WifiConfiguration wc = new WifiConfiguration();
                                        wc.allowedAuthAlgorithms.clear();
                                        wc.allowedGroupCiphers.clear();
                                        wc.allowedKeyManagement.clear();
                                        wc.allowedPairwiseCiphers.clear();
                                        wc.allowedProtocols.clear();
                                        wc.SSID = "\"" + mCurrentSsid + "\"";
                                        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        mWifiManager.enableNetwork(mWifiManager.addNetwork(wc), true);
                                    }

                                } else {
                                    if (!isErrorTip)
                                        mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
                                }
                            } else if (currSSID != null && currSSID.equals(mCurrentSsid)) {
                                Log.i("CopyDongleConfig.dataHandle.GET_NETCONNECT", "config success...");
                                if (!isErrorTip)
                                    mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
                            } else if (currSSID != null && !currSSID.equals(mCurrentSsid)) {
                                Log.i("CopyDongleConfig.dataHandle.GET_NETCONNECT", "currentSSid :" + mCurrentSsid);
                                mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_APINFO);
                            }
                        }

                        break;

                    case DONGLE_APINFO:
                        // apInfo is parsed into the networks the dongle sees and the states of
                        // networks it knows; a null parse skips the case.
                        String info = data.getString("apInfo");
                        Log.i("CopyDongleConfig.dataHandle.SKY_INFO_GET_APINFO", "currentSSid :" + mCurrentSsid);
                        DongleWifi dongleWifi = DongleWifi.createDongleWifi(info);
                        Log.i("CopyDongleConfig.dataHandle.SKY_INFO_GET_APINFO", "dongleWifi :" + dongleWifi);

                        if (dongleWifi != null) {
                            List<DongleWifiAp> aplist = dongleWifi.getWifiApList();
                            // Takes flags and frequency from the first AP named mCurrentSsid; if
                            // none matches, the earlier values stay.
                            for (int i = 0; i < aplist.size(); i++) {
                                DongleWifiAp tempAp = aplist.get(i);
                                if (tempAp == null || tempAp.getSsid() == null || !tempAp.getSsid().equals(mCurrentSsid))
                                    continue;

                                Log.i(TAG, "tempAp.getSsid:" + tempAp.getSsid());
                                mWifiFlag = tempAp.getFlgs();
                                mFreq = tempAp.getFreq();
                                Log.i("CopyDongleConfig.dataHandle.DONGLE_APINFO", "flag:" + mWifiFlag);
                                break;
                            }

                            List<DongleApState> stateList = dongleWifi.getDongleApStateList();

                            // The first matching state decides: connected to mCurrentSsid means
                            // configured, and disconnected from it means the dongle already knows
                            // the network.
                            for (int i = 0; i < stateList.size(); i++) {
                                DongleApState temp = stateList.get(i);
                                if (temp == null) {
                                    continue;
                                }
                                if (temp.isConnected() && temp.getSsid().equals(mCurrentSsid)) {
                                    Log.i("CopyDongleConfig.dataHandle.DONGLE_APINFO", "dongle wifi config success");
                                    isConfigSucess = true;
                                    break;
                                } else if (temp.isDisConnected() && (mCurrentSsid != null && mCurrentSsid.equals(temp.getSsid()))) {
                                    isNewConnect = false;
                                    break;
                                }
                            }

                            // Not configured: a new network prompts for a password unless
                            // authentication is running or the error tip is shown; a known network
                            // is sent again without a password.
                            if (!isConfigSucess) {
                                if (isNewConnect) {
                                    if (!isAuthentication && !isErrorTip) {
                                        Log.i("CopyDongleConfig.dataHandle.DONGLE_APINFO", "MESSAGE_INPUT_PWD");
                                        mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
                                    }
                                } else {
                                    setDongleWifi(mCurrentSsid, null, mWifiFlag, false);
                                }
                            } else {
                                // Configured: same return path as GET_NETCONNECT, moving the phone
                                // off the dongle AP or showing success if it is already elsewhere.
                                String currentSSID = UtilClass.getCurrentSsid(mWifiManager);
                                if (AdaptateUtils.isDongleWifi(currentSSID)) {
                                    Log.i("CopyDongleConfig.dataHandle.DONGLE_APINFO", "current is DongleWifi, connected to currentSsid:" + mCurrentSsid);
                                    mTvAdaptation.disConnect();
                                    if (mWifiFlag == null || mWifiFlag.contains("WEP") || mWifiFlag.contains("WPA")
                                            || mWifiFlag.contains("WAPI") || !mWifiFlag.contains("ESS")
                                            || !mWifiFlag.contains("WPS")) {
                                        UtilClass.connectToWifiBySsid(mWifiManager, mCurrentSsid);
                                    } else {// open network
                                        WifiConfiguration wc = new WifiConfiguration();
                                        wc.allowedAuthAlgorithms.clear();
                                        wc.allowedGroupCiphers.clear();
                                        wc.allowedKeyManagement.clear();
                                        wc.allowedPairwiseCiphers.clear();
                                        wc.allowedProtocols.clear();
                                        wc.SSID = "\"" + mCurrentSsid + "\"";
                                        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        mWifiManager.enableNetwork(mWifiManager.addNetwork(wc), true);
                                    }
                                } else {
                                    if (!isErrorTip) {
                                        Log.i("CopyDongleConfig.dataHandle.DONGLE_APINFO", "dongle wifi config success ,and current wifi is the first wifi");
                                        mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
                                    }
                                }

                            }
                        }

                        break;

                    case DONGLE_CONNECTAP_STATET:
                        // The reply to setDongleWifi has arrived, so its 30 s timeout is
                        // cancelled.
                        if (authenticateTimer != null) {
                            authenticateTimer.cancel();
                        }

                        // Handled only when isWifiChange shows a request was sent; clearing it
                        // makes a repeated report a no-op.
                        if (isWifiChange) {
                            isWifiChange = false;
                            String connectState = data.getString("connectAPState");
                            Log.i(TAG + "DONGLE_CONNECTAP_STATET", connectState);
                            if (SKY_CONNECTAP_STATE_FAILED.equals(connectState)) {// invalide
                                                                                  // password
                                isConfigSucess = false;
                                isDongleWifiPwdSetted = false;
                                if (!isErrorTip)
                                    mHandler.sendEmptyMessage(MESSAGE_PWD_INVALID);
                            } else if (SKY_CONNECTAP_STATE_SUCCEED.equals(connectState)) {// wifi关联到dongle成功
                                // A join report is confirmed by querying connection info now and
                                // through GetConnectionInfoRetry: with 10000, 5000 and 3, queries
                                // go out at about 10, 15 and 20 s and the error tip follows at
                                // about 25 s unless a GET_NETCONNECT reply cancels it.
                                if (!isConfigSucess && !isErrorTip) {
                                    isConfigSucess = true;
                                    mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
                                    retryGetConnectionInfo(10 * 1000, 5 * 1000, 3);
                                }
                            }
                        }

                        break;
                    default:
                        break;
                }
            }

        });

        conn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mTvAdaptation = ((MainServiceBinder) service).getTVOperation();

                // The filter lets only these six commands through to mDEHandler;
                // DEVICE_DISCONNECTED and DEVICE_CONNECTTING fall to the default branch there.
                MainServiceHandlerFilter filter = new MainServiceHandlerFilter();

                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING);
                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);

                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.GET_NETCONNECT);
                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_APINFO);
                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_CONNECTAP_STATET);

                mTvAdaptation.registerMainServiceHandler(mDEHandler, filter);

                // A dongle configured before skips the start screen and searches at once.
                if (hasConfigDongle()) {
                    searchAndHanding();
                } else {
                    mHandler.sendEmptyMessage(MESSAGE_START_CONFIG);
                }
            }
        };

        Intent intent = new Intent(this, MainService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // Connects to the first found device whose name marks it as a dongle; isFindDeivce keeps
        // later hits from starting more connects until a result of 0 clears it.
        dongleSearchLis = new OnSearchListener() {

            @Override
            public void DeviceSearched(Device dev) {
                Log.i("CopyDongleConfig.DeviceSearched", "device :" + dev);
                if (dev != null) {
                    if (!isFindDeivce) {
                        if (AdaptateUtils.isDongleDevice(dev.getName())) {
                            synchronized (dev) {
                                isFindDeivce = true;
                                Log.i("CopyDongleConfig.DeviceSearched:", "device:" + dev);
                                connectToDongle(new MaxDevice(dev));
                            }
                        }
                    }
                }
            }

            @Override
            public void end() {
                Log.i("CopyDongleConfig.OnSearchListener.end", "end");
                if (!isFindDeivce && !isScaning && !isFinishing() && !mTvAdaptation.isConnected()
                        && !mTvAdaptation.isConnecting() && mWifiManager.startScan()) {
                    isScaning = true;
                }
            }
        };

        // Listener for the final search. A found device is connected unless the adaptation is
        // already connected or connecting; if it is connected, success is returned, media is
        // pushed when a URL was given, and the activity closes after 3 s.
        lastSearchLis = new OnSearchListener() {

            @Override
            public void DeviceSearched(Device dev) {
                Log.i("CopyDongleConfig.lastSearchLis.DeviceSearched", "search Device:" + dev);
                if (dev != null && !isLastFindDevice && !mTvAdaptation.isConnected() && !mTvAdaptation.isConnecting()) {
                    lastConnectToDongle(new MaxDevice(dev));
                } else if (mTvAdaptation.isConnected()) {
                    Intent data = new Intent();
                    data.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_SUCCESS);
                    setResult(Activity.RESULT_OK, data);
                    sp.edit().putBoolean("is_configing_dongle", false).commit();
                    if (mediaUrl != null) {
                        postVideo();
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                }
            }

            @Override
            public void end() {
                // Clears isLastSearched so the refresh button can search again, then shows the
                // retry screen unless the activity is finishing.
                isLastSearched = false;
                Log.i("CopyDongleConfig.lastSearchLis.END", "end");
                if (!isFinishing()) {
                    mHandler.sendEmptyMessage(MESSAGE_LAST_SEARCH_ERROR_TIP);
                }
            }
        };

        // Registered for DEVICE_CONNECTED only, after success. Status 1 or 2 shows the retry
        // screen; status 0 pushes media if given, returns CONFIG_STATE_SUCCESS and closes after 3
        // s.
        mLastHandler = new DEHandler(new DEHandler.DEDataHandle() {
            public void dataHandle(MainServiceHandlerCommand.HandlerCommand cm, Bundle data) {
                switch (cm) {
                    case DEVICE_CONNECTED:
                        int status = data.getInt("status");
                        switch (status) {
                            case 1:
                            case 2:
                                mHandler.sendEmptyMessage(MESSAGE_LAST_SEARCH_ERROR_TIP);
                                break;
                            case 0:
                                if (mediaUrl != null)
                                    postVideo();
                                Intent data1 = new Intent();
                                data1.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_SUCCESS);
                                setResult(Activity.RESULT_OK, data1);
                                sp.edit().putBoolean("is_configing_dongle", false).commit();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 3000);

                                break;
                        }

                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Ends with CONFIG_STATE_CANCEL when Wi-Fi is off, there is no current SSID, or the phone is
     * already on a dongle AP, since mCurrentSsid must be a network to give the dongle. finish()
     * does not stop onCreate, so the rest of setup still runs.
     */
    private void initEnv() {
        this.timer = new Timer();
        // sp and timer are used by nearly every later step, so initEnv must run before the other
        // init methods.
        this.sp = getSharedPreferences("SP", Context.MODE_PRIVATE);

        mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            ToastUtil.showToast(this, R.string.connect_wifi_dongle_tip, Toast.LENGTH_SHORT);
            Intent data = new Intent();
            data.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_CANCEL);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            mCurrentSsid = UtilClass.getCurrentSsid(mWifiManager);
            if (TextUtils.isEmpty(mCurrentSsid)) {
                ToastUtil.showToast(this, R.string.connect_wifi_dongle_tip, Toast.LENGTH_SHORT);
                Intent data = new Intent();
                data.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_CANCEL);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                if (AdaptateUtils.isDongleWifi(mCurrentSsid)) {
                    ToastUtil.showToast(this, R.string.connect_wifi_dongle_tip_already, Toast.LENGTH_SHORT);
                    Intent data = new Intent();
                    data.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_CANCEL);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    private void initUIHandler() {
        // Handler built on the main thread; each message hides all views and shows one state, and
        // all messages are dropped once the activity is finishing.
        mHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                if (CopyDongleConfigActivity.this.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MESSAGE_START_CONFIG:
                        hideAllView();
                        showStartConfig();
                        break;
                    case MESSAGE_HANDLING:
                        hideAllView();
                        showHanding();
                        break;
                    case MESSAGE_INPUT_PWD:
                        hideAllView();
                        showInputPWD(mCurrentSsid, mWifiFlag);
                        break;
                    case MESSAGE_LAST_SEARCH_ERROR_TIP:
                        hideAllView();
                        showLastSearchErrorTip();
                        break;
                    case MESSAGE_LAST_SEARCHING:
                        hideAllView();
                        showLastSearching();
                        break;
                    case MESSAGE_CONFIG_SUCCESS:

                        // The receiver and both service paths can post success, so copies already
                        // queued are dropped and the steps below run once.
                        mHandler.removeMessages(MESSAGE_CONFIG_SUCCESS);

                        Log.i("CopyDongleConfig.MESSAGE_CONFIG_SUCCESS", "distanceTime:" + (System.currentTimeMillis() - startConfigTime));
                        saveDongleConfiguration();

                        // unregisterReceiver throws if the receiver is already gone; the exception
                        // is ignored because back and destroy also unregister.
                        try {
                            unregisterReceiver(wifiReceiver);
                        } catch (Exception ignored) {
                        }

                        mTvAdaptation.unRegisterMainServiceHandler(mDEHandler);

                        // After 3 s the final phase begins: mLastHandler listens for the
                        // reconnect, refresh retries only the final search, and the final search
                        // starts.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
                                filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
                                mTvAdaptation.registerMainServiceHandler(mLastHandler, filter);
                                refresh_img.setOnClickListener(lastSearchClick);
                                lastSearch();
                            }
                        }, 3000);

                        break;
                    case MESSAGE_PWD_INVALID:
                        isAuthentication = false;
                        hideAllView();
                        showAuthenticatedFailed();
                        break;
                    case MESSAGE_SHOW_DONGLE_ATTRIBUTE:
                        break;
                    case MESSAGE_AUTHENTICATION:
                        hideAllView();
                        showAuthenticating();
                        // The dongle gets 30 s to report its join result before the error tip.
                        checkAuthenticateTimeOut(30 * 1000);
                        isAuthentication = true;
                        break;
                    case MESSAGE_ERROR_TIP:
                        // Resets the in-progress guards so a refresh can send setDongleWifi and
                        // join the dongle AP again; isErrorTip stays set until the refresh button
                        // clears it.
                        isErrorTip = true;
                        isAuthentication = false;
                        isDongleWifiPwdSetted = false;
                        isConnectingToDongleWifi = false;
                        hideAllView();
                        showErrorTip();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initVideoAddress() {
        Intent intent = getIntent();
        // Both extras are optional; a null media_url means nothing is pushed on success.
        mediaTitle = intent.getStringExtra("media_title");
        mediaUrl = intent.getStringExtra("media_url");
    }

    private void initView() {
        config_text_views = (TextView) findViewById(R.id.config_text_view);
        config_stick_img_btn = (ImageView) findViewById(R.id.config_stick_img_btn);
        start_configuration_btn = (Button) findViewById(R.id.start_configuration_btn);
        online_rl = (RelativeLayout) findViewById(R.id.online_layout);
        config_ll_1 = (LinearLayout) findViewById(R.id.lianzi_configuration_ll1);
        config_ll_2 = (LinearLayout) findViewById(R.id.lianzi_configuration_ll2);

        wifi_pwd_input = (LinearLayout) findViewById(R.id.online_layout2);
        wifiName = (TextView) findViewById(R.id.wifi_name);
        password_et = (EditText) findViewById(R.id.password_et);
        enter = (Button) findViewById(R.id.enter);
        // Enter starts disabled until the watcher sees enough characters for the current flags.
        enter.setClickable(false);
        enter.setBackgroundResource(R.drawable.button_pressed_n);
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With null flags the limit is -1, so any text, even empty, enables Enter.
                if (password_et.getText().length() < getPassWordNeccesaryLength(mWifiFlag)) {
                    enter.setClickable(false);
                    enter.setBackgroundResource(R.drawable.button_pressed_n);
                } else {
                    enter.setBackgroundResource(R.drawable.button_normal);
                    enter.setClickable(true);
                }
            }
        });

        enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                lastestLen = getPassWordNeccesaryLength(mWifiFlag);
                Editable etr = password_et.getText();
                String pwd = etr == null ? "" : etr.toString();
                // Length is checked again at click time against the flags as they are then.
                if (pwd.length() >= lastestLen) {
                    Log.i("CopyDongleConfig.enter.onclick", "password length:" + pwd.length());
                    isShowPwdInput = false;
                    //show connect to dongle
                    setDongleWifi(mCurrentSsid, pwd, mWifiFlag, true);
                    InputMethodUtil.hideIME(CopyDongleConfigActivity.this, password_et);
                }
            }
        });

        online2_buy_wechat = (RelativeLayout) findViewById(R.id.online2_buy_wechat);

        //handing_dialog
        search_img = (ImageView) findViewById(R.id.radar_img);
        search_img.setBackgroundResource(R.drawable.blue_frame_animation);
        final AnimationDrawable animationDrawable1 = (AnimationDrawable) search_img.getBackground();
        search_img.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable1.start();
            }
        });
        progress_img = (ImageView) findViewById(R.id.progress_img);
        handing_rl = (RelativeLayout) findViewById(R.id.handing_layout);
        tips_tv = (TextView) findViewById(R.id.handing_tips_tv);
        handing_bg = (RelativeLayout) findViewById(R.id.handing_bg);
        refresh_img = (ImageView) findViewById(R.id.refresh_img);
        refresh_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                // Cleared first because searchAndHanding does nothing while isErrorTip is set.
                isErrorTip = false;
                searchAndHanding();
            }
        });
        lastSearchClick =  new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                lastSearch();
            }
        };

        authenticating_rl = (RelativeLayout) findViewById(R.id.hover_img_rl);
        people_img = (ImageView) findViewById(R.id.people_img);

        verify_img = (ImageView) findViewById(R.id.verify_icon);

        verify_img.setBackgroundResource(R.drawable.blue_frame_animation);
        final AnimationDrawable animationDrawable2 = (AnimationDrawable) verify_img.getBackground();
        verify_img.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable2.start();
            }
        });

        config_stick_img_btn = (ImageView) findViewById(R.id.config_stick_img_btn);

        resume_input_btn = (Button) findViewById(R.id.resume_input_btn);
        resume_input_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                // Reopens the password panel after a failed join.
                mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
            }
        });
    }

    private void initWifiReceiver() {
        // Registered in onCreate and unregistered on success, back or destroy; it runs on the main
        // thread.
        wifiReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Scan results: while not yet configured and nothing is connected or connecting,
                // the phone joins the dongle AP unless it is already on it, or the error tip
                // appears when no dongle AP was found. The null check covers scans that finish
                // before the service is bound.
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    isScaning = false;
                    if (!isConfigSucess) {
                        MaxDevice scanRet = searchByWifi();
                        Log.i("CopyDongleConfig.wifiReceiver.onReceive", "scanning wifi ,scan Result:" + scanRet);
                        if (mTvAdaptation != null && !mTvAdaptation.isConnected()
                                && !mTvAdaptation.isConnecting() && !isFinishing()) {
                            Log.i("CopyDongleConfig.wifiReceiver.onReceive", "wifi should connected to device:" + scanRet);
                            if (scanRet != null && !isErrorTip) {
                                dongleSsid = scanRet.getDongleDevice().ssid;
                                if (!dongleSsid.equals(UtilClass.getCurrentSsid(mWifiManager))) {
                                    connectDongelByWifi(scanRet);
                                }
                            } else if (scanRet == null && !isErrorTip) {
                                mHandler.sendEmptyMessage(MESSAGE_ERROR_TIP);
                            }
                        }
                    }
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    // Network changes carry a NetworkInfo whose extra info holds the SSID; it is
                    // compared below in quoted form.
                    NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    String ssid = null;
                    if (netInfo != null) {
                        ssid = netInfo.getExtraInfo();
                    }

                    if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED && ssid != null) {
                        isWifiConnecting = false;
                        // The phone is back on its own network after success.
                        if (ssid.equals("\"" + mCurrentSsid + "\"") && isConfigSucess && !isErrorTip) {//config success,and connect to first 
                            Log.i("CopyDongleConfig.wifiReceiver.onReceive", "the last config success,current wifi:" + mCurrentSsid);
                            mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
                        } else {
                            // mCurrentSsid is filled from here only when it was never set and
                            // dongleSsid is not a dongle name.
                            if (!AdaptateUtils.isDongleWifi(dongleSsid) && mCurrentSsid == null) {
                                mCurrentSsid = ssid;
                                Log.i("CopyDongleConfig.wifiReceiver.onReceive", "mCurrentSsid:" + mCurrentSsid);
                            }
                            // The phone has joined the dongle AP, so its timeout stops and the
                            // dongle is searched for as a device.
                            if (ssid.equals("\"" + dongleSsid + "\"")
                                    && AdaptateUtils.isDongleWifi(dongleSsid)) {
                                if (wifiConnectOutTimer != null) {
                                    wifiConnectOutTimer.cancel();
                                }
                                Log.i(TAG, "connected to :" + dongleSsid);
                                if (isConnectingToDongleWifi) {
                                    isConnectingToDongleWifi = false;
                                }
                                if (!isConfigSucess) {
                                    search();
                                }

                            }
                        }

                    } else if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTING) {
                        isWifiConnecting = true;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Same single-task pattern as connectToDongle, for the final reconnect.
     */
    final void lastConnectToDongle(MaxDevice dev) {
        Log.i("CopyDongleConfig.lastConnectToDongle", "CONNECT TO DEVICE:" + dev);
        if (dev != null) {
            if (this.mLastConnectDongleAsync != null) {
                mLastConnectDongleAsync.cancel(true);
            }
            mLastConnectDongleAsync = new LastConnectDongleAsynTask(this,dev);
            mLastConnectDongleAsync.execute();
        }
    }

    /**
     * isLastSearched blocks overlapping final searches until lastSearchLis.end clears it; while
     * set, ReadInfoTimerTask timeouts stay silent.
     */
    final void lastSearch() {
        if (!isLastSearched) {
            isLastSearched = true;
            Log.i("CopyDongleConfig.lastSearch", "lastSearch!");
            mHandler.sendEmptyMessage(MESSAGE_LAST_SEARCHING);
            mTvAdaptation.searchDevice(null, lastSearchLis, 15000);
        } else {
            Log.i("CopyDongleConfig.lastSearch", "now is lastSearching ....");
        }
    }

    /**
     * Pushes at most once and only while connected; if pushing is then in progress, remote control
     * starts on this window and the video player is closed, otherwise the activity finishes.
     */
    final void postVideo() {
        if (mTvAdaptation != null && mTvAdaptation.isConnected() && !isPostMedia) {
            isPostMedia = true;
            mTvAdaptation.skyPushMedia(String.valueOf(1), 4, mediaTitle, mediaUrl,
                    sp.getString("devSN", "historyUser"));

            if(mTvAdaptation.isPushing()){
                mTvAdaptation.startRemote(this, getWindow().getDecorView());
                SysApplication.getInstance().exitVideoPlayer();
            }else{
                finish();
            }

        }
    }

    /**
     * Replaces any running retry: the first query comes after delay ms, then one every sleepTime
     * ms, retryTime queries in all.
     */
    final void retryGetConnectionInfo(int delay, int sleepTime, int retryTime) {
        if (getConnectionInfoRetry != null) {
            getConnectionInfoRetry.cancel();
        }

        getConnectionInfoRetry = new GetConnectionInfoRetry(this,sleepTime, retryTime);
        timer.schedule(getConnectionInfoRetry, delay);
    }

    /**
     * HAS_CONFIG_DONGLE makes the next visit skip the start screen; see hasConfigDongle.
     */
    final void saveDongleConfiguration() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("connected_device", dongleSsid);
        edit.putString("dongle_connected_wifi", mCurrentSsid);
        edit.putBoolean("HAS_CONFIG_DONGLE", true);
        edit.commit();
    }

    /**
     * Connected: ask for connection info and start the 15 s reply timeout. Connecting: wait for
     * its callback. Idle: a 10 s device search through dongleSearchLis.
     */
    final void search() {
        if (mTvAdaptation.isConnected()) {
            Log.i(TAG + "search", "mTvAdaptation is connected");
            mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
            checkTimeOut(READ_INFO_TIME_OUT);
        } else if (mTvAdaptation.isConnecting()) {
            Log.i(TAG + "search", "mTvAdaptation is connecting");
        } else {
            Log.i(TAG + "search", "start searchDeive");
            mTvAdaptation.searchDevice(null, dongleSearchLis, 1000 * 10);
        }
    }

    final void searchAndHanding() {
        // Does nothing while the error tip is shown, so refresh must clear isErrorTip first.
        if (!isErrorTip) {
            mHandler.sendEmptyMessage(MESSAGE_HANDLING);
            search();
        }
    }

    private void searchAndRefresh() {
        checkTimeOut(READ_INFO_TIME_OUT);
        search();
    }

    private MaxDevice searchByDlna() {
        MaxDevice dv;
        dv = mTvAdaptation.searchDongle(SEARCH_TIME_OUT);

        return dv;
    }

    /**
     * Returns a device for the first scan result named as a dongle AP, or null. A saved profile
     * with a stored key whose SSID matches, quoted or plain, is preferred and marked isConfig, so
     * connectDongelByWifi enables it instead of adding a new one; the scan's BSSID is kept.
     */
    final MaxDevice searchByWifi() {
        MaxDevice dev = null;
        isScaning = false;
        List<ScanResult> results = mWifiManager.getScanResults();

        DongleData dd = null;
        List<WifiConfiguration> rc = mWifiManager.getConfiguredNetworks();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                ScanResult temp = results.get(i);
                String ndssid = temp.SSID;

                if (AdaptateUtils.isDongleWifi(ndssid)) {
                    WifiConfiguration rec = null;
                    if (rc != null) {
                        for (int j = 0; j < rc.size(); j++) {
                            rec = rc.get(j);
                            if (rec != null && rec.preSharedKey != null) {
                                if (rec.SSID.equals("\"" + ndssid + "\"") || ndssid.equals(rec.SSID)) {
                                    break;
                                }
                            }
                            // Reset after each non-matching entry, so only a match survives the
                            // loop.
                            rec = null;
                        }
                    }

                    if (rec != null) {
                        dd = new DongleData(rec);
                        dd.isConfig = true;
                        dd.bssid = temp.BSSID;
                    } else {
                        dd = new DongleData(temp);
                    }

                    dev = new MaxDevice(dd);
                    break;
                }
            }
        }

        return dev;
    }

    /**
     * Sends the dongle its target network once per attempt. isWifiChange marks the request so the
     * DONGLE_CONNECTAP_STATET reply is handled, and the authenticating screen with its 30 s
     * timeout follows. The password is null when re-sending a known network.
     */
    final void setDongleWifi(String wifi, String password, String flags, boolean isConnect) {
        Log.i("CopyDongleConfig.setDongleWifi", "isDongleWifiPwdSetted:"+isDongleWifiPwdSetted+",isErrorTip:"+isErrorTip);
        if (!isDongleWifiPwdSetted&&!isErrorTip) {
            isDongleWifiPwdSetted = true;
            isWifiChange = true;
            Log.i(TAG + "setDongleWifi", "wifi:" + wifi +",flags:"+flags+",isNewConnect:" + isConnect);
            mTvAdaptation.setDongleWifi(wifi, password, flags, isConnect, mFreq);
            mHandler.sendEmptyMessage(MESSAGE_AUTHENTICATION);
            Log.i("CopyDongleConfig.setDongleWifi", "wifi:" + wifi +",flags:"+flags+",isNewConnect:" + isConnect);
        }
    }

    final void showAuthenticatedFailed() {
        config_ll_1.setVisibility(View.VISIBLE);
        config_stick_img_btn.setVisibility(View.VISIBLE);
        // Shown when the dongle reports a failed join; the resume button reopens password entry.
        config_text_views.setText(R.string.configuration_time_out_str);
        config_text_views.setVisibility(View.VISIBLE);
        resume_input_btn.setVisibility(View.VISIBLE);
    }

    final void showAuthenticating() {
        config_ll_1.setVisibility(View.VISIBLE);
        handing_bg.setVisibility(View.VISIBLE);
        authenticating_rl.setVisibility(View.VISIBLE);
        people_img.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.people_image_rotate);
        people_img.setAnimation(rotate);
        verify_img.setVisibility(View.VISIBLE);
        config_text_views.setText(R.string.login_tips_str);
        config_text_views.setVisibility(View.VISIBLE);
    }

    private void showConnectDialog(final String wifi, final String flag) {
        // Only flags exactly equal to "[ESS]" count as open and are sent with an empty password;
        // other flags get a dialog, and isShowPwdInput stops a second dialog opening until a long
        // enough password is entered.
        if ("[ESS]".equals(flag)) {// 0open
            setDongleWifi(wifi, "", flag, true);
            mHandler.sendEmptyMessage(MESSAGE_AUTHENTICATION);
        } else {
            if (!isShowPwdInput) {
                isShowPwdInput = true;
                final View view = View.inflate(this, R.layout.online_layout, null);
                final Dialog dialog = new Dialog(this, R.style.DialogStyle);
                TextView wifiName = (TextView) view.findViewById(R.id.wifi_name);
                wifiName.setText(getString(R.string.wifi_name_str, wifi));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view);
                Button button = (Button) view.findViewById(R.id.enter);
                button.setText(R.string.connect_bt);
                final EditText passwordEdit = (EditText) view.findViewById(R.id.password_et);

                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.perhibitMultiClickOfView(v);
                        int len = getPassWordNeccesaryLength(flag);
                        Editable etr = passwordEdit.getText();
                        String pwd = etr == null ? "" : etr.toString();
                        if (pwd.length() >= len) {
                            Log.i("CopyDongleConfig.showConnectDialog.enter.onclick", "password length:" + pwd.length());
                            isShowPwdInput = false;
                            setDongleWifi(wifi, pwd, flag, true);
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        }
    }

    final void showErrorTip() {
        config_ll_1.setVisibility(View.VISIBLE);
        handing_bg.setVisibility(View.VISIBLE);
        online_rl.setVisibility(View.VISIBLE);
        refresh_img.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.search_img_rotate);
        refresh_img.setAnimation(rotate);
        config_text_views.setText(R.string.connect_time_out_str);
        config_text_views.setVisibility(View.VISIBLE);
    }

    final void showHanding() {
        config_ll_1.setVisibility(View.VISIBLE);
        handing_bg.setVisibility(View.VISIBLE);
        handing_rl.setVisibility(View.VISIBLE);
        tips_tv.setVisibility(View.VISIBLE);
        config_text_views.setText(R.string.start_configuration_str);
        config_text_views.setVisibility(View.VISIBLE);
        progress_img.setVisibility(View.VISIBLE);
        Animation push_anim = AnimationUtils.loadAnimation(this, R.anim.progress_bar_anim);
        progress_img.startAnimation(push_anim);
        search_img.setVisibility(View.VISIBLE);
    }

    final void showInputPWD(String wifi, String wifiFlag) {
        //0open
        Log.i(TAG + "showInputPWD", "wifi:" + wifi + ",wifiFlag:" + wifiFlag);

        // Without flags the AP list is requested first; its DONGLE_APINFO reply can post
        // MESSAGE_INPUT_PWD again once the flags are known.
        if (wifiFlag == null) {
            mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_APINFO);
        } else {
            // WEP, WPA or WAPI flags show the password panel; any other flags are treated as open
            // and sent with an empty password.
            if (wifiFlag.contains("WEP") || wifiFlag.contains("WPA") || wifiFlag.contains("WAPI")) {
                wifi_pwd_input.setVisibility(View.VISIBLE);
                password_et.setVisibility(View.VISIBLE);
                wifiName.setText(getString(R.string.wifi_name_str, wifi));
            } else {
                setDongleWifi(wifi, "", wifiFlag, true);
            }
        }
    }

    final void showLastSearchErrorTip() {
        config_ll_1.setVisibility(View.VISIBLE);
        handing_bg.setVisibility(View.VISIBLE);
        online_rl.setVisibility(View.VISIBLE);
        refresh_img.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.search_img_rotate);
        refresh_img.setAnimation(rotate);
        config_text_views.setText(R.string.connect_time_out_str);
        config_text_views.setVisibility(View.VISIBLE);
    }

    final void showLastSearching() {
        config_ll_1.setVisibility(View.VISIBLE);
        handing_bg.setVisibility(View.VISIBLE);
        handing_rl.setVisibility(View.VISIBLE);
        config_text_views.setText(R.string.connect_last_str);
        config_text_views.setVisibility(View.VISIBLE);
        progress_img.setVisibility(View.VISIBLE);
        Animation push_anim = AnimationUtils.loadAnimation(this, R.anim.progress_bar_anim);
        progress_img.startAnimation(push_anim);
        search_img.setVisibility(View.VISIBLE);
    }

    final void showStartConfig() {
        config_ll_2.setVisibility(View.VISIBLE);
    }

    private void showToastOfLessPwd(int len) {
        String msg = "密码少于" + len + "位";
        ToastUtil.showToast(this, msg, Toast.LENGTH_LONG);
        Log.d(TAG, "showToastOfLessPwd:" + msg);
    }


    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Backing out cancels: it clears is_configing_dongle, detaches from the service and
        // receiver, returns CONFIG_STATE_CANCEL and starts MainService with start_always_search.
        sp.edit().putBoolean("is_configing_dongle", false).commit();

        try {
            unbindService(conn);
            unregisterReceiver(wifiReceiver);
            mTvAdaptation.unRegisterMainServiceHandler(mDEHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent data = new Intent();
            data.putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_CANCEL);
            setResult(Activity.RESULT_OK, data);
            Intent intent = new Intent(this, MainService.class);
            intent.putExtra("service_oprate", "start_always_search");
            startService(intent);
        } catch (Exception ignored) {
        }

        // If the phone is not on its own network, for instance still on the dongle AP, it is moved
        // back before finishing; the secured path waits 2 s first and the open path finishes at
        // once.
        if (this.mCurrentSsid != null && !mCurrentSsid.equals(UtilClass.getCurrentSsid(mWifiManager))) {
            if (this.mWifiFlag == null || this.mWifiFlag.contains("WEP") || this.mWifiFlag.contains("WPA")
                    || this.mWifiFlag.contains("WAPI") || !this.mWifiFlag.contains("ESS")
                    || !this.mWifiFlag.contains("WPS")) {
                this.mTvAdaptation.disConnect();
                UtilClass.connectToWifiBySsid(mWifiManager, mCurrentSsid);
                ToastUtil.showToast(this, getString(R.string.text_connectTo_toast, this.mCurrentSsid),
                        Toast.LENGTH_SHORT);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {// open network
                WifiConfiguration wc = new WifiConfiguration();
                wc.allowedAuthAlgorithms.clear();
                wc.allowedGroupCiphers.clear();
                wc.allowedKeyManagement.clear();
                wc.allowedPairwiseCiphers.clear();
                wc.allowedProtocols.clear();
                wc.SSID = "\"" + this.mCurrentSsid + "\"";
                wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                int netId = mWifiManager.addNetwork(wc);
                mWifiManager.enableNetwork(netId, true);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initEnv creates sp and the Timer used later, initWifiReceiver and
        // initDlnaListen need them, and service callbacks that use mHandler and the views only run
        // after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lianzi_start_configuration_activity);
        SysApplication.getInstance().addActivity(this);
        startConfigTime = System.currentTimeMillis();
        initVideoAddress();
        initEnv();
        initWifiReceiver();
        initDlnaListen();
        initView();
        initUIHandler();
        sp.edit().putBoolean("is_configing_dongle", true).commit();
    }

    @Override
    public void onDestroy() {
        // Each release has its own try because success or back may already have done it.
        try {
            if (mTvAdaptation != null) {
                mTvAdaptation.unRegisterMainServiceHandler(mDEHandler);
                mTvAdaptation.unRegisterMainServiceHandler(mLastHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(wifiReceiver);
        } catch (Exception ignored) {
        }
        // Stops pending timeouts; messages posted later by a task already running are dropped
        // because handleMessage returns while finishing.
        timer.cancel();

        sp.edit().putBoolean("is_configing_dongle", false).commit();

        people_img.clearAnimation();
        progress_img.clearAnimation();
        refresh_img.clearAnimation();
        super.onDestroy();
    }


    public void startConifg(View view) {
        // Drops a queued MESSAGE_HANDLING so only the one posted by searchAndHanding runs.
        mHandler.removeMessages(MESSAGE_HANDLING);
        searchAndHanding();
    }

}
