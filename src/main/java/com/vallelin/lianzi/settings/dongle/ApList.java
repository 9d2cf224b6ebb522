/*
 * Lists the Wi-Fi access points a dongle reports, and lets the user make the dongle connect to
 * one, disconnect, or forget a saved one. onCreate builds the views, registers a connectivity
 * receiver and binds MainService. Once bound, the activity registers mDEHandler for dongle replies
 * and asks for the AP list. Every reply comes back through mDEDataHandle, which rebuilds the list,
 * marks the adapter's connected and connecting entries, and enables or greys the disconnect
 * button. isWifiChange, mOpreate, isGettingApState and the adapter's two marked entries are shared
 * across callbacks. After a successful connect, if the phone itself sits on the dongle's network,
 * it is moved to the same network, and ConnectDongle then searches for the dongle again.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DEHandler.DEDataHandle;
import com.vallelin.lianzi.data.DongleWifi;
import com.vallelin.lianzi.data.DongleWifiAdapter;
import com.vallelin.lianzi.data.DongleWifiAdapter.OnWifiClear;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.UtilClass.Config;
import com.vallelin.lianzi.view.PullDownView.OnPullDownListener;
import com.vallelin.lianzi.view.RightSlip;
import com.vallelin.lianzi.view.RightSlip.OnRightShow;
import com.vallelin.lianzi.view.RightSlipPullDownView;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Status values this class writes on DongleWifiAp entries are 0 for the connected one, 1 for a
 * saved one, and -1 while a forget request is pending; taps treat any other value as an unsaved
 * network.
 */
public class ApList extends NewMobileActivity {
    private static final String TAG = "ApList";

    // tv adapter handle with service
    TVAdaptation mTVAdaptation;

    // pulldown widget
    RightSlipPullDownView pullDown;

    // wifi list adapter widget
    DongleWifiAdapter mDongleWifiAdapter;

    // ssid passed in with the intent
    private String mSsid = "";

    // operation type
    private final int NONE = -1;

    /**
     * Codes for mOpreate; the DONGLE_APSTATUSLIST branch reads mOpreate to choose which toast
     * matches the reported state.
     */
    private final int CONNECT_WIFI = 0;
    private final int FORGET_WIFI = 1;
    private final int DISCONNECT_WIFI = 2;
    /**
     * Written as CONNECT_WIFI by setDongleWifi and as FORGET_WIFI by the forget dialog.
     */
    int mOpreate = NONE;

    // operation result
    private final int CONNECTED = 0;
    private final int FAILED = 1;

    // dongle wifi array
    List mDongleWifiAps = new ArrayList<DongleWifiAp>();

    // handler
    DEHandler mDEHandler;

    // system wifi manager
    WifiManager mWifiManager;

    // disconnect view
    private View mDisConnectView;

    // disconnect text
    private TextView mDisConnectText;

    /**
     * Timeouts that ConnectDongle passes to searchDongle and connecte.
     */
    private static final int CONNECT_TIME_OUT = 1000;
    private static final int SEARCH_TIME_OUT = 1000;

    /**
     * Static, so the values outlive this activity instance. While isConnectingToHomeWifi is true,
     * CONNECTIVITY_ACTION broadcasts are ignored and NETWORK_STATE_CHANGED_ACTION is watched for
     * homeWifiSsid. It is cleared when that network connects, or when connectToWifiBySsid enables
     * no saved configuration.
     */
    public static boolean isConnectingToHomeWifi = false;
    public static boolean isConnectedToHomeWifi = false;
    /**
     * Held without quotes; the receiver adds quotes before comparing it with the network's extra
     * info.
     */
    String homeWifiSsid;

    /**
     * mTVAdaptation stays null until this callback runs. Calls that use it without a null check
     * depend on the service having been bound first.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mTVAdaptation = ((MainServiceBinder) service).getTVOperation();

            // register the task command
            MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
            filter.addCommand(HandlerCommand.DONGLE_APINFO);
            filter.addCommand(HandlerCommand.DONGLE_APSTATUSLIST);
            filter.addCommand(HandlerCommand.DONGLE_CONNECTAP_STATET);
            filter.addCommand(HandlerCommand.DONGLE_DISCONNECTAP_STATE);
            filter.addCommand(HandlerCommand.DONGLE_FORGETAP_STATE);
            filter.addCommand(HandlerCommand.DEVICE_DISCONNECTED);
            filter.addCommand(HandlerCommand.GET_NETCONNECT);

            // The handler is registered before the AP query is sent, so the DONGLE_APINFO reply
            // has somewhere to go.
            mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
            getApList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // click to operate wifi's settings or connect
    private OnItemClickListener myOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DongleWifiAp dongleWifiAp = (DongleWifiAp) parent.getItemAtPosition(position);
            // getWifiAp is used throughout this class as the adapter's currently connected entry.
            if (mDongleWifiAdapter.getWifiAp() == null) {
                // if not connected
                if (dongleWifiAp.getStatus() == 1) { // if but saved
                    setDongleWifi(dongleWifiAp, null, false);
                } else { // not saved and not connected
                    String flags = dongleWifiAp.getFlgs();
                    if (!flags.contains("WPA") && !flags.contains("WEP")) {
                        setDongleWifi(dongleWifiAp, null, true);
                    } else {
                        showConnectDialog(dongleWifiAp);
                    }
                }
            } else if (dongleWifiAp.getStatus() != 0) {
                if (dongleWifiAp.getStatus() == 1) { // if but saved
                    setDongleWifi(dongleWifiAp, null, false);
                } else if (!dongleWifiAp.getFlgs().contains("WPA") && !dongleWifiAp.getFlgs().contains("WEP")) {
                    setDongleWifi(dongleWifiAp, null, true);
                } else {
                    showConnectDialog(dongleWifiAp);
                }
            }
        }
    };

    /**
     * Called by the adapter's clear action. An entry already at -1 has a forget request in flight,
     * so it gets no second dialog.
     */
    private OnWifiClear myOnWifiClear = new OnWifiClear() {
        @Override
        public void clear(DongleWifiAp dongleWifiAp) {
            if (dongleWifiAp.getStatus() != -1) {
                forgetWifiApDialog(dongleWifiAp);
            }
        }

    };

    /**
     * onSingleTapUp repeats the item-click rules for a row that has been slid open. rightShow
     * hands the opened row to pullDown.
     */
    private OnRightShow myOnRightShow = new OnRightShow() {
        @Override
        public void onSingleTapUp(RightSlip rightSlip) {
            DongleWifiAp dongleWifiAp = (DongleWifiAp) rightSlip.getData();
            if (dongleWifiAp != null) {
                if (mDongleWifiAdapter.getWifiAp() == null) {
                    // if not connected
                    if (dongleWifiAp.getStatus() == 1) { // if but saved
                        setDongleWifi(dongleWifiAp, null, false);
                    } else { // not saved and not connected
                        String flags = dongleWifiAp.getFlgs();
                        if (!flags.contains("WPA") && !flags.contains("WEP")) {
                            setDongleWifi(dongleWifiAp, null, true);
                        } else {
                            showConnectDialog(dongleWifiAp);
                        }
                    }
                } else if (dongleWifiAp.getStatus() != 0) {
                    if (dongleWifiAp.getStatus() == 1) { // if but saved
                        setDongleWifi(dongleWifiAp, null, false);
                    } else if (!dongleWifiAp.getFlgs().contains("WPA") && !dongleWifiAp.getFlgs().contains("WEP")) {
                        setDongleWifi(dongleWifiAp, null, true);
                    } else {
                        showConnectDialog(dongleWifiAp);
                    }
                }
            }
        }

        @Override
        public void rightShow(RightSlip rightSlip) {
            pullDown.setRightSlip(rightSlip);
        }
    };

    // get the wifi list
    private OnPullDownListener pullDownListener = new OnPullDownListener() {
        @Override
        public void onRefresh() {
            getApList();
        }

        @Override
        public void onLoadMore() {
        }
    };

    /**
     * CONNECTIVITY_ACTION feeds onWiFiStateChange unless the phone is switching networks.
     * NETWORK_STATE_CHANGED_ACTION ends that switch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (!isConnectingToHomeWifi) {
                    NetworkInfo info = (NetworkInfo) intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        String type = info.getTypeName();
                        NetworkInfo.State state = info.getState();
                        onWiFiStateChange(type, state);
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Log.e(TAG, "NETWORK_STATE_CHANGED_ACTION, info:" + info);
                if (isConnectingToHomeWifi && info != null && info.getState() == State.CONNECTED) {
                    // The extra info is compared against the SSID wrapped in double quotes. For
                    // example, homeWifiSsid "Home" matches the extra info "\"Home\"". On a match,
                    // a background thread searches for the dongle again.
                    if (info.getExtraInfo().equals("\"" + homeWifiSsid + "\"")) {
                        isConnectingToHomeWifi = false;
                        isConnectedToHomeWifi = true;
                        new ConnectDongle().start();
                    }
                }
            }
        }
    };

    /**
     * Set before GetAPStateThread starts and cleared by DONGLE_APSTATUSLIST or GET_NETCONNECT,
     * which ends the polling loop. It is volatile because that worker thread reads it.
     */
    volatile boolean isGettingApState;
    private OnClickListener myOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            CommonUtil.perhibitMultiClickOfView(view);
            if (view == getTBLeftItem()) {
                onBackPressed();
                return;
            } else if (view == getTBRightItem()) {
                pullDown.autoRefresh();
                return;
            } else {
                switch (view.getId()) {
                    case R.id.dissconnect_layout:
                        // The connected entry is moved into the connecting slot before the request
                        // is sent. On failure, the DONGLE_DISCONNECTAP_STATE branch restores it
                        // from that slot.
                        DongleWifiAp wifiAp = mDongleWifiAdapter.getWifiAp();
                        if (wifiAp != null) {
                            mDongleWifiAdapter.setConnectingDevice(wifiAp);
                            // The button is greyed and loses its listener right away, so a second
                            // disconnect cannot be sent while one is pending.
                            setCannotDisConnect();
                            mDongleWifiAdapter.setConnectDeVice(null);
                            mDongleWifiAdapter.notifyDataSetChanged();

                            mTVAdaptation.disConnectWifi();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * The order matters. mDEHandler must exist before bindService, because onServiceConnected
     * registers it. initView must run before any reply touches the disconnect views. mSsid
     * receives the "ssid" extra, and onWiFiStateChange compares the phone's current SSID with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.act_dongle_apinfo);

        // initialize
        mSsid = getIntent().getStringExtra("ssid");
        mDEHandler = new DEHandler(mDEDataHandle);

        // initiate top bar
        ImageView iBack = (ImageView) getTBLeftItem();
        iBack.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.selector_goback_btn));
        iBack.setOnClickListener(myOnClickListener);
        ImageView iRefresh = (ImageView) getTBRightItem();
        iRefresh.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.selector_refresh_btn));
        iRefresh.setOnClickListener(myOnClickListener);

        // set the title
        TextView tvTitle = (TextView) getTBMiddleText();
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        tvTitle.setText(R.string.dongle_apinfo);

        // init the view and bind the service
        initView();
        registerReceiver();
        bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);
    }

    // send the wifi password and info to dongle
    final void setDongleWifi(DongleWifiAp dongleWifiAp, String pwd, boolean isOpen) {
        isWifiChange = true;
        mOpreate = CONNECT_WIFI;
        mTVAdaptation.setDongleWifi(dongleWifiAp.getSsid(), pwd, dongleWifiAp.getFlgs(), isOpen, dongleWifiAp.getFreq());
        // Requests the connection info; its reply arrives as GET_NETCONNECT.
        mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_CONNECTINFO);

        // The previously connected entry returns to saved (1). The target becomes the connecting
        // entry, and disconnect stays disabled until a reply arrives.
        DongleWifiAp connectDeVice = mDongleWifiAdapter.getWifiAp();
        if (connectDeVice != null) {
            connectDeVice.setStatus(1);
        }
        setCannotDisConnect();
        mDongleWifiAdapter.setConnectDeVice(null);
        mDongleWifiAdapter.setConnectingDevice(dongleWifiAp);
        mDongleWifiAdapter.notifyDataSetChanged();
    }

    // init view
    private void initView() {
        pullDown = (RightSlipPullDownView) findViewById(R.id.pull_down);
        pullDown.enableLoadMore(false);
        pullDown.enableAutoFetchMore(true, 0);
        pullDown.setOnPullDownListener(pullDownListener);

        mDongleWifiAdapter = new DongleWifiAdapter(this, mDongleWifiAps); // set wifi
        mDongleWifiAdapter.setOnRightShow(myOnRightShow); // slip to show clear
        mDongleWifiAdapter.setOnWifiClear(myOnWifiClear); // clear the password
        ListView listView = pullDown.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(mDongleWifiAdapter);
        listView.setOnItemClickListener(myOnItemClickListener);

        mDisConnectView = findViewByChildId(R.id.dissconnect_layout);
        mDisConnectText = (TextView) findViewByChildId(R.id.dissconnect_text);
    }

    // a dongle wifi change is in progress
    boolean isWifiChange = false;

    /**
     * Receives the commands registered in onServiceConnected, one branch per command.
     */
    private DEDataHandle mDEDataHandle = new DEDataHandle() {
        @Override
        public void dataHandle(HandlerCommand cmd, Bundle data) {
            switch (cmd) {
                case DONGLE_APINFO:
                    Log.d("aplist", "DONGLE_APINFO isWifiChange = " + isWifiChange);
                    // While a change is pending, one AP-info reply is dropped and the flag is
                    // consumed, so the following reply rebuilds the list normally.
                    if(isWifiChange == true){
                        isWifiChange = false;
                        break;
                    }
                    String apInfo = data.getString("apInfo");
                    Log.d("aplist", "DONGLE_APINFO apInfo = " + apInfo);
                    // When parsing fails, the list stays empty and only an error is logged.
                    DongleWifi dongleWifi = DongleWifi.createDongleWifi(apInfo);
                    mDongleWifiAps.clear();
                    if (dongleWifi != null) {
                        List wifiApList = dongleWifi.getWifiApList();
                        // Duplicates are removed before the entries are copied, so each SSID
                        // appears once and the match below finds at most one entry.
                        removeSameWifi(wifiApList);
                        mDongleWifiAps.addAll(wifiApList);

                        // The AP the dongle reports as configured is matched to a list entry by
                        // SSID and marked connected, which also enables disconnect.
                        DongleWifiAp setedDongleWifiAp = dongleWifi.getWifiAp();
                        if (setedDongleWifiAp != null) {
                            for (int i = 0; i < mDongleWifiAps.size(); i++) {
                                DongleWifiAp dongleWifiAp = (DongleWifiAp) mDongleWifiAps.get(i);
                                if (setedDongleWifiAp.getSsid().equals(dongleWifiAp.getSsid())) {
                                    mDongleWifiAdapter.setConnectDeVice(dongleWifiAp);

                                    setCanDisConnect();
                                    break;
                                }
                            }
                        }

                    } else {
                        Log.e("MainService", "获取信息失败，请联系dongle端de查看数据格式 apInfo = " + apInfo);
                    }

                    mDongleWifiAdapter.notifyDataSetChanged();
                    // Both indicators are stopped so the pull-down spinner ends whether the list
                    // came from a refresh or from the first query.
                    pullDown.notifyDidDataLoad(false);
                    pullDown.notifyDidRefresh(false);
                    break;
                // Only handled while a change is pending; the flag is consumed here. The first
                // state entry whose flags equal "connected" names the dongle's current AP.
                case DONGLE_APSTATUSLIST:
                    isGettingApState = false;
                    if (!isWifiChange) {
                        break;
                    }
                    isWifiChange = false;
                    String jsonText = data.getString("apStatusList");
                    SRTUIData srtuiData = new SRTUIData(jsonText);

                    List stateList = SRTUIData.createList(srtuiData.getStringValue("stateListInfo"));
                    if (stateList != null) {
                        SRTUIData tmpData = null;
                        boolean flag = false;
                        DongleWifiAp connectDeVice = null;
                        for (int i = 0; i < stateList.size(); i++) {
                            tmpData = (SRTUIData) stateList.get(i);
                            if ("connected".equals(tmpData.getStringValue("flags"))) {
                                connectDeVice = new DongleWifiAp();
                                connectDeVice.setSsid(tmpData.getStringValue("ssid"));
                                flag = true;
                                break;
                            }
                        }

                        // connectDeVice is non-null exactly when flag is true, so it can be
                        // dereferenced here.
                        if (flag) {
                            for (int i = 0; i < mDongleWifiAps.size(); i++) {
                                DongleWifiAp dongleWifiAp = (DongleWifiAp) mDongleWifiAps.get(i);
                                if (connectDeVice.getSsid().equals(dongleWifiAp.getSsid())) {
                                    dongleWifiAp.setStatus(0);
                                    mDongleWifiAdapter.setConnectDeVice(dongleWifiAp);
                                    setCanDisConnect();
                                    break;
                                }
                            }
                        }
                        // Example: with mOpreate CONNECT_WIFI and "Cafe" connecting, a report of
                        // "Office" connected gives a FAILED toast, yet "Office" is still marked as
                        // the connected entry. FORGET_WIFI falls to default and shows no toast.
                        switch (mOpreate) {
                            case CONNECT_WIFI:
                                DongleWifiAp connectingWifi = mDongleWifiAdapter.getConnecttingDevice();
                                if (flag && connectDeVice.getSsid().equals(connectingWifi.getSsid())) {
                                    showToast(CONNECTED);
                                    connectingWifi.setStatus(0);
                                } else {
                                    showToast(FAILED);
                                }
                                break;
                            case DISCONNECT_WIFI:
                                if (flag) {
                                    showToast(FAILED);
                                } else {
                                    showToast(CONNECTED);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (mOpreate) {
                            case CONNECT_WIFI:
                                showToast(FAILED);
                                break;
                            case DISCONNECT_WIFI:
                                showToast(CONNECTED);
                                break;
                            default:
                                break;
                        }
                    }
                    // The connecting entry is cleared in every outcome of this branch.
                    mDongleWifiAdapter.setConnectingDevice(null);
                    mDongleWifiAdapter.notifyDataSetChanged();
                    break;
                // Only a pending change is acted on. The connecting entry was set by
                // setDongleWifi, and on "succeed" its SSID is used to find and mark the list
                // entry.
                case DONGLE_CONNECTAP_STATET:
                    if (isWifiChange == true){
                        isWifiChange = false;                    
                        String connectState = data.getString("connectAPState");
                        if ("succeed".equals(connectState)) {
                            DongleWifiAp connectingDevices = mDongleWifiAdapter.getConnecttingDevice();
                            for (int i = 0; i < mDongleWifiAps.size(); i++) {
                                DongleWifiAp dongleWifiAp = (DongleWifiAp) mDongleWifiAps.get(i);
                                if (connectingDevices.getSsid().equals(dongleWifiAp.getSsid())) {
                                    dongleWifiAp.setStatus(0);
                                    mDongleWifiAdapter.setConnectDeVice(dongleWifiAp);

                                    setCanDisConnect();
                                    break;
                                }
                            }

                            DongleWifiAp connectDeVice = mDongleWifiAdapter.getWifiAp();
                            showToast(CONNECTED);
                            connectDeVice.setStatus(0);
                            setCanDisConnect();
                            // Other screens listen for this action string.
                            sendBroadcast(new Intent("dongle_wifi_connected"));
                        } else {
                            showToast(FAILED);
                            setCannotDisConnect();
                        }
                        mDongleWifiAdapter.setConnectingDevice(null);
                        mDongleWifiAdapter.notifyDataSetChanged();
                    }
                    break;
                // On success, the entry parked in the connecting slot by the disconnect click goes
                // back to saved, and both slots are cleared. On failure, that entry is put back as
                // connected and disconnect is re-enabled.
                case DONGLE_DISCONNECTAP_STATE:
                    String disconnectState = data.getString("disConnectAPState");
                    if ("succeed".equals(disconnectState)) {
                        showToast(CONNECTED);
                        DongleWifiAp connectingDevice = mDongleWifiAdapter.getConnecttingDevice();
                        if (connectingDevice != null) {
                            connectingDevice.setStatus(1);
                        }
                        mDongleWifiAdapter.setConnectingDevice(null);
                        mDongleWifiAdapter.setConnectDeVice(null);
                        setCannotDisConnect();
                        mDongleWifiAdapter.notifyDataSetChanged();
                        sendBroadcast(new Intent("dongle_wifi_disconnected"));
                    } else {
                        showToast(FAILED);
                        setCanDisConnect();
                        mDongleWifiAdapter.setConnectDeVice(mDongleWifiAdapter.getConnecttingDevice());
                        mDongleWifiAdapter.setConnectingDevice(null);
                        mDongleWifiAdapter.notifyDataSetChanged();
                    }
                    break;
                // The activity closes when the link to the receiver is lost.
                case DEVICE_DISCONNECTED:
                    ToastUtil.showToast(ApList.this, R.string.dongle_receiver_disconnect, Toast.LENGTH_SHORT);
                    finish();
                    break;
                // forgetWifiApDialog stores the forgotten AP as the connecting entry. If that is
                // the same object as the connected entry (reference comparison), the connection is
                // also dropped and a disconnect broadcast is sent.
                case DONGLE_FORGETAP_STATE:
                    String forgetState = data.getString("forgetAPState");
                    if ("succeed".equals(forgetState)) {
                        showToast(CONNECTED);
                        if (mDongleWifiAdapter.getConnecttingDevice() == mDongleWifiAdapter.getWifiAp()) {
                            mDongleWifiAdapter.setConnectDeVice(null);
                            setCannotDisConnect();
                            sendBroadcast(new Intent("dongle_wifi_disconnected"));
                        }
                        mDongleWifiAdapter.setConnectingDevice(null);
                        mDongleWifiAdapter.notifyDataSetChanged();
                    } else {
                        showToast(FAILED);
                    }
                    break;
                // Also stops GetAPStateThread polling. A "disconnected" state counts as failure.
                // Otherwise the connecting entry's SSID is matched, marked connected and
                // announced.
                case GET_NETCONNECT:
                    isGettingApState = false;
                    String connectionInfo = data.getString("connectState");
                    SRTUIData srtuiData2 = new SRTUIData(connectionInfo);
                    String connectState2 = srtuiData2.getStringValue("connectState");
                    String ssid2 = srtuiData2.getStringValue("connectSsid");
                    Log.i(TAG, "dongleWifiSSid:" + ssid2);
                    if ("disconnected".equals(connectState2)) {
                        showToast(FAILED);
                        setCannotDisConnect();
                    } else {
                        DongleWifiAp connectingWifi = mDongleWifiAdapter.getConnecttingDevice();
                        if (connectingWifi != null && connectingWifi.getSsid() != null) {
                            for (int i = 0; i < mDongleWifiAps.size(); i++) {
                                DongleWifiAp dongleWifiAp = (DongleWifiAp) mDongleWifiAps.get(i);
                                if (connectingWifi.getSsid().equals(dongleWifiAp.getSsid())) {
                                    dongleWifiAp.setStatus(0);
                                    mDongleWifiAdapter.setConnectDeVice(dongleWifiAp);
                                    setCanDisConnect();
                                    break;
                                }
                            }
                        }
                        DongleWifiAp dongleWifiAp = mDongleWifiAdapter.getWifiAp();
                        showToast(CONNECTED);
                        if (dongleWifiAp != null) {
                            dongleWifiAp.setStatus(0);
                        }
                        setCanDisConnect();
                        sendBroadcast(new Intent("dongle_wifi_connected"));

                        // The phone's current network is checked. If it is the dongle's own
                        // network, the phone is moved to the network the dongle just joined,
                        // connectSsid; the receiver completes this step.
                        String currentSsid = mWifiManager.getConnectionInfo().getSSID();
                        Log.i(TAG, "currentSsid:" + currentSsid);

                        if (AdaptateUtils.isDongleWifi(currentSsid)) {
                            isConnectingToHomeWifi = true;
                            Log.i(TAG, "connect to SSID:" + ssid2);
                            connectToWifiBySsid(ssid2);
                        }
                    }
                    mDongleWifiAdapter.setConnectingDevice(null);
                    mDongleWifiAdapter.notifyDataSetChanged();
                // There is no break before default, so control falls into the empty default, which
                // only breaks.
                default:
                    break;
            }
        }
    };

    // get the wifi list
    final void getApList() {
        if (mTVAdaptation != null) {
            mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_APINFO);
        }
    }

    // remove the same wifi in list
    final void removeSameWifi(List list) {
        if (list != null) {
            DongleWifiAp temp, temp2;
            for (int i = 0; i < list.size(); i++) {
                temp = (DongleWifiAp) list.get(i);
                for (int j = 0; j < i; j++) {
                    temp2 = (DongleWifiAp) list.get(j);
                    if (temp2.getSsid().equals(temp.getSsid())) {
                        if(temp2.getLevel() > temp.getLevel()){
                            list.remove(i);
                        }else{
                            list.remove(j);
                        }
                        // After either removal, the element after the survivor now sits at index i
                        // once the loop increments, so no element is skipped.
                        i--;
                        break;
                    }
                }
            }
        }
    }

    // the dongle wifi is connected ,then can disconnect
    final void setCanDisConnect() {
        mDisConnectText.setTextColor(0xffffffff);
        mDisConnectView.setBackgroundResource(R.drawable.main_bottom_selector_button);
        mDisConnectView.setOnClickListener(myOnClickListener);
    }

    // set no dongle wifi connected, can't disconnect
    final void setCannotDisConnect() {
        mDisConnectText.setTextColor(0xffbcbcbc);
        mDisConnectView.setBackgroundResource(R.drawable.button_statuts_unclick_bg);
        mDisConnectView.setOnClickListener(null);
    }

    // register the wifi broadcast
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    // dialog show connect information
    final void showConnectDialog(final DongleWifiAp dongleWifiAp) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_edit_psw_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        TextView tvTip = (TextView) view.findViewById(R.id.dialog_tip);
        tvTip.setText(getString(R.string.dongle_dialog_tip, dongleWifiAp.getSsid()));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        final Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        confirm.setText(R.string.confirm_modify);
        cancel.setText(R.string.cancel);
        final EditText text = (EditText) view.findViewById(R.id.dongle_wifi_password);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString() != null && !charSequence.toString().equals("")
                        && charSequence.toString().length() > 0) {
                    confirm.setTextColor(getResources().getColor(R.color.orangered));
                    confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtil.perhibitMultiClickOfView(view);
                            dialog.dismiss();
                            String password = text.getText().toString();

                            Config config = new Config();
                            config.ssid = dongleWifiAp.getSsid();
                            config.pwd = password;
                            // A typed password is sent with isOpen true.
                            setDongleWifi(dongleWifiAp, password, true);
                        }
                    });
                } else {
                    confirm.setTextColor(Color.parseColor("#9e9e9e"));
                    confirm.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirm reconnects to the AP with no password, as for a saved network; cancel only
     * dismisses.
     */
    private void showReconncetDialog(final DongleWifiAp dongleWifiAp) {
        View view = View.inflate(this, R.layout.dialog_pads, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        confirm.setText(R.string.confirm_modify);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
                setDongleWifi(dongleWifiAp, null, false);
            }
        });
    }

    /**
     * Asks whether to clear the saved password. On confirm, it records FORGET_WIFI and sends the
     * forget request. The entry is set to -1 so OnWifiClear ignores it, and it is parked in the
     * connecting slot so DONGLE_FORGETAP_STATE can compare it with the connected entry.
     */
    final void forgetWifiApDialog(final DongleWifiAp dongleWifiAp) {
        View view = View.inflate(this, R.layout.dialog_pads, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        final Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText("是否清除密码？");
        confirm.setText(R.string.clear);
        cancel.setText(R.string.cancel);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();

                mOpreate = FORGET_WIFI;
                mTVAdaptation.forgetWifiAp(dongleWifiAp.getSsid());
                dongleWifiAp.setStatus(-1);
                mDongleWifiAdapter.setConnectingDevice(dongleWifiAp);
            }
        });
    }

    /**
     * Shows a centred short toast with a custom view. A code other than CONNECTED or FAILED leaves
     * the image and text as the layout defines them.
     */
    final void showToast(int rst) {
        View form = getLayoutInflater().inflate(R.layout.toast, null);
        ImageView image = (ImageView) form.findViewById(R.id.toast_image);
        TextView textView = (TextView) form.findViewById(R.id.toast_msg);
        switch (rst) {
            case CONNECTED:
                image.setImageResource(R.drawable.ok);
                textView.setText(R.string.operate_success);
                break;

            case FAILED:
                image.setImageResource(R.drawable.error);
                textView.setText(R.string.operate_failed);
                break;
        }

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(form);
        toast.show();
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    private void showConfigconncetDialog(final DongleWifiAp dongleWifiAp, final int connectState) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pads, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.perhibitMultiClickOfView(view);
                dialog.dismiss();
            }
        });
    }

    // wifi is turn off and on
    final void onWiFiStateChange(String type, State state) {
        boolean isDongleWifi = false;
        if (type.equals("WIFI")) {
            if (state == NetworkInfo.State.CONNECTED) {
                WifiInfo mobileWifi = mWifiManager.getConnectionInfo();
                String ssid = mobileWifi.getSSID();
                if (mobileWifi != null && ssid != null && !mSsid.equals(ssid)) {
                    isDongleWifi = true;

                    if(isWifiChange == true){
                        isWifiChange = false;
                        
                        mDongleWifiAdapter.setConnectingDevice(null);
                        mDongleWifiAdapter.notifyDataSetChanged();    
                    }                    
                    
                }
                
                // isGettingApState is set before the thread starts, so a second broadcast arriving
                // meanwhile does not start another poller.
                if (!isDongleWifi && isWifiChange && mTVAdaptation != null && !isGettingApState) {
                    isGettingApState = true;
                    new GetAPStateThread().start();
                }
                
            } else if (state == NetworkInfo.State.DISCONNECTED) {
            }
        }
    }

    // unregister the broadcast
    private void unRegisterReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered by an earlier stop
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the receiver, so it is registered again here; onCreate covers the
        // first start.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterReceiver();
    }

    @Override
    public void onDestroy() {
        // Unbinds, then drops the command handler if the service was ever connected.
        unbindService(conn);
        if (mTVAdaptation != null) {
            mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    /**
     * Records homeWifiSsid, so NETWORK_STATE_CHANGED can recognise the network, and connects the
     * phone to a saved network by plain SSID. When no saved configuration is enabled, the
     * home-network switch flag is cleared.
     */
    final void connectToWifiBySsid(String ssid){
        homeWifiSsid = ssid;
        Log.i("QQLZ", "ssid :" + ssid);
        boolean found = false;
        // getConfiguredNetworks may return null, so that case is treated the same as an empty
        // list.
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WifiConfiguration wc = list.get(i);
                Log.i("QQLZ", "wc.SSID :" + wc.SSID);
                // Saved configurations hold their SSID in double quotes, so the plain SSID is
                // wrapped before comparing. Every matching entry is tried, and found becomes true
                // if any enableNetwork call succeeds.
                if (("\"" + ssid + "\"").equals(wc.SSID)) {
                    // The second argument, true, asks Android to disable the other configured
                    // networks while connecting to this one.
                    if (mWifiManager.enableNetwork(wc.networkId, true)) {
                        found = true;
                    }
                }
            }
        }
        // With no network enabled, the flag is cleared so CONNECTIVITY_ACTION handling resumes.
        if (!found) {
            isConnectingToHomeWifi = false;
        }
    }
    
    /**
     * Polls for up to six rounds with a 2000 ms sleep each, about 12 s in total. Only the first
     * round sends the query, because count is 1 there after the post-increment.
     */
    class GetAPStateThread extends Thread {
        private int mMaxCount = 6;

        public void run() {
            int count = 0;
            // When a reply clears isGettingApState, the && short-circuits before count++. A reply
            // during the first five rounds therefore leaves count at 5 or below, which skips the
            // timeout block.
            while (isGettingApState && count++ < mMaxCount) {
                if (count < 2) {
                    mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_CONNECTINFO);
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // On timeout count reaches 7, since the failing check still increments it.
            if (count >= mMaxCount) {
                isGettingApState = false;
                // Posted through mDEHandler so the toast and adapter updates run on the handler's
                // thread. The isFinishing check avoids touching a closing activity.
                mDEHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ApList.this.isFinishing()) {
                            ToastUtil.showToast(ApList.this, R.string.dongle_receiver_no_connect, Toast.LENGTH_SHORT);

                            isWifiChange = false;
                            mDongleWifiAdapter.setConnectingDevice(null);
                            mDongleWifiAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs off the UI thread after the phone reaches the target network. If no dongle is found,
     * DEVICE_CONNECTED is reported with status 1. If one is found, connecte is called only when
     * isConnected and isConnecting both hold and the device name passes isDongleDevice.
     */
    class ConnectDongle extends Thread {

        @Override
        public void run() {
            android.util.Log.e(TAG, "ConnectDongle");

            MaxDevice device = mTVAdaptation.searchDongle(SEARCH_TIME_OUT);
            if (device == null) {
                android.util.Log.e(TAG, "ConnectDongle failed");
                Bundle bundle = new Bundle(); 
                bundle.putInt("status", 1);
                mTVAdaptation.handleInfo(HandlerCommand.DEVICE_CONNECTED, bundle);
            } else {
                android.util.Log.e(TAG, "ConnectDongle before 2222222");
                if (mTVAdaptation.isConnected()) {
                    if (mTVAdaptation.isConnecting() && AdaptateUtils.isDongleDevice(device.getName())) {
                        android.util.Log.e(TAG, "ConnectDongle 222222222222222");
                        mTVAdaptation.connecte(device, CONNECT_TIME_OUT);
                    }
                }
            }

        }
    }


}
