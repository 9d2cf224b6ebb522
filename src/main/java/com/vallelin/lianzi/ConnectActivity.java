/*
 * Shows a pull-down list of things to connect to and drives those connections. The list holds
 * devices reported by two search listeners, plus dongle access points picked out of Wi-Fi scan
 * results. Binding MainService supplies mTVAdaptation; once bound, a handler is registered for
 * connect-state and net-connect commands and a first search runs. A search starts both listeners
 * and counts them down in searchCount; on the last end() it rebuilds mMaxDevices and may connect
 * on its own, and scan and network broadcasts feed the same rebuild. Taps go through
 * connectDevice, which either joins an access point through WifiManager or starts a
 * ConnectDeviceThread, while ConnectDongle and ConnectWifiTimeOutThread finish or time out those
 * joins. The static isConnectingToHomeWifi flag is set while the phone switches to the SSID the
 * service reports for the dongle, and it pauses most broadcast and handler reactions.
 */
package com.vallelin.lianzi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DEHandler.DEDataHandle;
import com.vallelin.lianzi.data.DeviceAdapter;
import com.vallelin.lianzi.data.DeviceAdapter.OnWifiClear;
import com.vallelin.lianzi.data.DongleData;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.MaxDevice.NONE_TYPE;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.settings.dongle.ApList;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.lianzi.view.PullDownView;
import com.vallelin.lianzi.view.PullDownView.OnPullDownListener;
import com.vallelin.lianzi.view.RightSlip;
import com.vallelin.lianzi.view.RightSlip.OnRightShow;
import com.vallelin.lianzi.view.RightSlipPullDownView;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;

import java.util.ArrayList;
import java.util.List;

public class ConnectActivity extends NewMobileActivity implements OnClickListener {

    public static final String SKY_INFO_GET_CONNECTINFO = "SKY_INFO_GET_CONNECTINFO";
    public static final String SKY_INFO_GET_APINFO = "SKY_INFO_GET_APINFO";
    /**
     * Search window in milliseconds (6 × 1000 = 6000), passed by searchDevice to
     * mTVAdaptation.searchDevice.
     */
    private final static long SEARCH_TIME_OUT = 6 * 1000;
    private final static long CONNECT_TIME_OUT = 5 * 1000;
    public static final int BIND_USER_SUCCESS = 1;
    public static final int BIND_USER_FAILURE = 2;
    public static final int BIND_NO_USER = 0;
    public static final String DONGLE_FLAG_CONNECTED_WIFI = "connected";
    public static final String DONGLE_FLAG_DISCONNECT_WIFI = "disconnected";
    public static final String IS_SKIP_OR_BACK = "skip_back";

    public static String tvName = "";
    RightSlipPullDownView pullDown;
    SharedPreferences mSP;
    DEHandler mDEHandler;
    TVAdaptation mTVAdaptation;
    WifiManager mWifiManager;
    DeviceAdapter mDeviceAdapter;
    Handler myHandler;
    /**
     * mTVAdaptation stays null until onServiceConnected runs, which is why the receiver paths test
     * it before searching. Disconnection is ignored, so mTVAdaptation keeps the last binder's
     * adaptation.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MainServiceBinder main = (MainServiceBinder) service;
            mTVAdaptation = main.getTVOperation();
            // Only these four commands reach myDEDataHandle through mDEHandler, so the filter must
            // list every command that dataHandle's switch handles.
            MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.GET_NETCONNECT);
            mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
            // Called last, once the handler is registered, so state changes caused by the first
            // search reach myDEDataHandle.
            initServiceData();
        }
    };

    /**
     * Rows the adapter shows. mergeDongleDevices rebuilds them from the four service-device lists
     * and mDongleDatas, with the two MaxDevice title rows heading their sections.
     */
    private List mMaxDevices = new ArrayList();
    /**
     * Service search results are split by search API and by AdaptateUtils.getDeviceType.
     * mTVDevices and mDongleDevices hold deservice rows, the lists ending in 1s hold deservice1
     * rows, and mDongleDatas holds dongle access points from Wi-Fi scans.
     */
    List mTVDevices = new ArrayList();
    List mDongleDevices = new ArrayList();
    List mTVDevice1s = new ArrayList();
    List mDongleDevice1s = new ArrayList();
    List mDongleDatas = new ArrayList();

    /**
     * Header rows; each is added only when its section has entries.
     */
    private MaxDevice mDETittle = new MaxDevice(NONE_TYPE.DE_TITTLE);
    private MaxDevice mWIFITittle = new MaxDevice(NONE_TYPE.WIFI_TITTLE);

    /**
     * Preferred auto-connect target, parsed in searchDevice from the connected_device preference.
     * When it is set, only a search result with equal flags is connected automatically.
     */
    private MaxDevice mDefaultMaxDevice = null;
    private ConnectDeviceThread mConnectDeviceThread;
    /**
     * SSID of the access point last chosen in connectNetwork. The auth-failure path uses it to
     * name the network in the retry dialog.
     */
    private String mConnectSsid = "";
    /**
     * These flags are static, so they outlive this activity instance. isConnectingToHomeWifi is
     * set while the phone switches to the SSID reported in GET_NETCONNECT, and it is cleared once
     * that Wi-Fi is seen connected.
     */
    public static boolean isConnectingToHomeWifi = false;
    public static boolean isConnectedToHomeWifi = false;

    String TAG = "hq";
    private TextView content = null;
    MaxDevice lastConnectDevice;
    /**
     * Target SSID of connectToWifiBySsid, matched in quoted form against the extra info of
     * NETWORK_STATE_CHANGED.
     */
    String homeWifiSsid;
    /**
     * The phone's SSID when the screen was created; cancel in the connect-failed dialog rejoins
     * it.
     */
    String firstSsid = null;

    private OnClickListener myOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            CommonUtil.perhibitMultiClickOfView(v);
            switch (v.getId()) {
                case R.id.back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only saved access points (isConfig) offer to clear their stored password.
     */
    private OnWifiClear myOnWifiClear = new OnWifiClear() {
        @Override
        public void clear(DongleData data) {

            if (data.isConfig) {
                showAsuranceDialog(data.ssid, data.networkId);
            }
        }
    };

    /**
     * Taps on a slid row go through myOnSingleTapUp, and a newly shown slip is handed to pullDown.
     */
    private OnRightShow myOnRightShow = new OnRightShow() {

        @Override
        public void onSingleTapUp(RightSlip mRightSlip) {
            myOnSingleTapUp(mRightSlip);
        }

        @Override
        public void rightShow(RightSlip mRightSlip) {
            pullDown.setRightSlip(mRightSlip);
        }
    };

    /**
     * Chooses between connecting and offering a disconnect. Tapping what is already connected
     * opens showReconncetDialog, and anything else goes to connectDevice. myOnSingleTapUp repeats
     * the same rules for slid rows, so change both together.
     */
    private OnItemClickListener myOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MaxDevice device = (MaxDevice) parent.getItemAtPosition(position);
            MaxDevice connectDevice = mTVAdaptation.getConnectDevice();

            if (connectDevice != null) {
                // type 0: dongle access point
                if (device.getType() == 0) {
                    // An access point row counts as the current device only when the connected
                    // device is of device type 1 (the kind filed in the dongle lists) and has the
                    // same name. For example, connected dongle X and tapped access point X open
                    // the dialog.
                    if (AdaptateUtils.getDeviceType(connectDevice) == 1) {
                        if (connectDevice.getName().equals(device.getName())) {
                            Log.i("hq", "111");
                            showReconncetDialog();
                        } else {
                            Log.i("hq", "222");
                            connectDevice(device);
                        }

                    } else {
                        Log.i("hq", "333");
                        connectDevice(device);
                    }
                } else {
                    // Service devices must match on both type and flags, so the same device found
                    // through the other search API is treated as a different one and gets
                    // connected.
                    if (connectDevice.getType() == device.getType() && connectDevice.getFlags().equals(device.getFlags())) {
                        Log.i("hq", "444");
                        showReconncetDialog();
                    } else {
                        Log.i("hq", "555");
                        connectDevice(device);
                    }
                }
            } else {
                Log.i("hq", "666");
                connectDevice(device);
            }
        }

    };
    /**
     * True while a Wi-Fi join started here awaits its outcome. The timeout thread and the
     * auth-error path each clear it before reporting, so whichever reports first stops the other
     * from reporting again.
     */
    boolean isMyChickWifi = false;
    private ConnectWifiTimeOutThread mConnectWifiTimeOutThread = null;

    /**
     * Arms a fresh ConnectWifiTimeOutThread for ssid and replaces the field's reference, which is
     * the one that stopThread calls elsewhere reach.
     */
    private void checkWifiConnectTimeOut(String ssid) {
        isMyChickWifi = true;
        mConnectWifiTimeOutThread = new ConnectWifiTimeOutThread(this, ssid);
        mConnectWifiTimeOutThread.start();
    }

    /**
     * Pulling the list down runs a full search; load-more is disabled in initView.
     */
    private PullDownView.OnPullDownListener pullDownListener = new OnPullDownListener() {
        @Override
        public void onRefresh() {
            search();
        }

        @Override
        public void onLoadMore() {
        }
    };
    /**
     * Number of search listeners still running. searchDevice sets it to 2, and each end() counts
     * it down under the activity lock, so searchFinished runs once, after the slower listener.
     * While it is nonzero, scan-result broadcasts leave the list alone.
     */
    volatile int searchCount = 0;
    private OnSearchListener listener1 = new OnSearchListener() {
        @Override
        public void DeviceSearched(final com.obbetia.deservice1.api.Device device) {
            // Search hits are moved onto myHandler, created in onCreate, so list and adapter
            // changes happen on that thread.
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    MaxDeviceSearched(new MaxDevice(device));

                }
            });
        }

        @Override
        public void end() {
            // The lock keeps the decrement and the zero check together when both listeners end at
            // the same moment.
            synchronized (ConnectActivity.this) {
                searchCount--;
                if (searchCount == 0) {
                    searchFinished();
                }
            }
        }

    };
    /**
     * Same handling as listener1, for the deservice API; both listeners share searchCount.
     */
    private com.obbetia.deservice.api.OnSearchListener listener = new com.obbetia.deservice.api.OnSearchListener() {

        @Override
        public void DeviceSearched(final com.obbetia.deservice.api.Device device) {
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    MaxDeviceSearched(new MaxDevice(device));
                }
            });
        }

        @Override
        public void end() {
            synchronized (ConnectActivity.this) {
                searchCount--;
                if (searchCount == 0) {
                    searchFinished();
                }
            }
        }

    };

    /**
     * Runs on myHandler for each search hit. It first considers auto-connecting, then files the
     * device into one of the four lists, skipping duplicates, and rebuilds the rows.
     */
    final void MaxDeviceSearched(MaxDevice device) {
        // A device answers the search's group and broadcast alike: the connect this screen started
        // for its first answer counts as connecting before its thread marks the adaptation so.
        boolean connecting = mTVAdaptation.isConnecting() || (mConnectDeviceThread != null && mConnectDeviceThread.isAlive());
        // With a remembered device, only the result whose flags equal it is connected
        // automatically. Without one, the first result that reaches an idle adaptation is
        // connected.
        if (mDefaultMaxDevice != null) {
            if (mDefaultMaxDevice.getFlags().equals(device.getFlags()) && !mTVAdaptation.isConnected() && !connecting) {
                connectDevice(device);

            }
        } else {
            if (!mTVAdaptation.isConnected() && !connecting) {
                connectDevice(device);
            }
        }
        // Type 1 wraps a deservice Device and type 2 a deservice1 Device; other types are not
        // listed here.
        switch (device.getType()) {
            case 1: {
                Device de = device.getDE();
                switch (AdaptateUtils.getDeviceType(de)) {
                    case 0:
                        // Duplicates are judged by spName here and by spDesc for deservice1
                        // devices, through the isContain overloads.
                        if (!isContain(mTVDevices, de)) {
                            mTVDevices.add(new MaxDevice(de));
                            mergeDongleDevices();
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (!isContain(mDongleDevices, de)) {
                            mDongleDevices.add(new MaxDevice(de));
                            mergeDongleDevices();
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                        break;
                }

                break;
            }
            case 2: {
                com.obbetia.deservice1.api.Device de = device.getDE1();
                switch (AdaptateUtils.getDeviceType(de)) {
                    case 0:
                    // deservice1 device types 0 and 2 share the TV list.
                    case 2:
                        if (!isContain(mTVDevice1s, de)) {
                            mTVDevice1s.add(new MaxDevice(de));
                            mergeDongleDevices();
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (!isContain(mDongleDevice1s, de)) {
                            mDongleDevice1s.add(new MaxDevice(de));
                            mergeDongleDevices();
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                        break;
                }

                break;
            }
        }
    }

    /**
     * Type 0 rows are dongle access points and are joined over Wi-Fi. Types 1 and 2 connect
     * through mTVAdaptation on a ConnectDeviceThread, which keeps the blocking connect call off
     * the UI thread. Any other type does nothing.
     */
    final void connectDevice(MaxDevice device) {

        switch (device.getType()) {
            case 0:
                Log.i("hq", "DONGLE_WIFI");
                connectNetwork(this, device.getDongleDevice());
                break;
            case 1:
                mConnectDeviceThread = new ConnectDeviceThread(this, device);
                mConnectDeviceThread.start();
                Log.i("hq", "DONGLE_DESERVICE");

                // Marks the row as connecting right away; DEVICE_CONNECTED or DEVICE_DISCONNECTED
                // clears it later.
                mDeviceAdapter.setConnectingDevice(device);
                mDeviceAdapter.notifyDataSetChanged();
                break;
            case 2:
                mConnectDeviceThread = new ConnectDeviceThread(this, device);
                mConnectDeviceThread.start();
                mDeviceAdapter.setConnectingDevice(device);
                mDeviceAdapter.notifyDataSetChanged();
                Log.i("hq", "DESERVICE1");
                break;
        }
    }

    /**
     * Rebuilds mDongleDatas from the latest scan results, keeping only SSIDs that
     * AdaptateUtils.isDongleWifi accepts. If a matching saved network has a pre-shared key, the
     * entry becomes a saved one (isConfig) carrying the scan's BSSID; otherwise it is built from
     * the scan alone. Null scan results leave the list empty.
     */
    final void getDongleDevices() {
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();

        mDongleDatas.clear();

        if (scanResults != null) {
            for (int i = 0; i < scanResults.size(); i++) {

                ScanResult scanResult = scanResults.get(i);

                WifiConfiguration config = null;
                if (AdaptateUtils.isDongleWifi(scanResult.SSID)) {
                    if (configuredNetworks != null) {
                        for (int j = 0; j < configuredNetworks.size(); j++) {
                            WifiConfiguration s = configuredNetworks.get(j);
                            // Saved SSIDs are normally quoted, e.g. "Dongle" for scan SSID Dongle,
                            // so both the quoted and the bare form are compared. Saved networks
                            // without a key are skipped.
                            if (s != null && s.preSharedKey != null && (s.SSID.equals("\"" + scanResult.SSID + "\"") || scanResult.SSID.equals(s.SSID))) {
                                config = s;
                                break;
                            }
                        }
                    }
                    DongleData data;
                    if (config == null) {
                        data = new DongleData(scanResult);
                    } else {
                        data = new DongleData(config);
                        data.isConfig = true;
                        // Keeps the live BSSID so connectNetwork can tell whether the phone is
                        // already on this access point.
                        data.bssid = scanResult.BSSID;
                    }
                    mDongleDatas.add(new MaxDevice(data));
                }
            }
        }
    }

    /**
     * Rebuilds mMaxDevices in place: a device header with TV rows before dongle rows, then a Wi-Fi
     * header with access points. removeRepeatDevice runs before the access points are appended, so
     * an access point named like a found dongle is not listed twice. With no service devices it
     * does not run, and all access points stay.
     */
    final void mergeDongleDevices() {
        mMaxDevices.clear();
        if (mTVDevices.size() + mDongleDevices.size() + mTVDevice1s.size() + mDongleDevice1s.size() > 0) {
            mMaxDevices.add(mDETittle);
            mMaxDevices.addAll(mTVDevices);
            mMaxDevices.addAll(mTVDevice1s);
            mMaxDevices.addAll(mDongleDevices);
            mMaxDevices.addAll(mDongleDevice1s);
            removeRepeatDevice();
        }
        if (mDongleDatas.size() > 0) {
            mMaxDevices.add(mWIFITittle);
            mMaxDevices.addAll(mDongleDatas);
        }
        if (mMaxDevices.size() > 0) {

        }
    }

    /**
     * Drops from mDongleDatas each access point with an empty name or a name equal to a row in
     * mDongleDevices or mDongleDevice1s. After a removal, i steps back so the entry that shifted
     * into slot i is still checked. For example, removing entry 0 of [A, B] sets i to -1, and the
     * loop resumes at 0 with B.
     */
    private void removeRepeatDevice() {

        boolean isRemove = false;
        for (int i = 0; i < mDongleDatas.size(); i++) {
            isRemove = false;
            String name = ((MaxDevice) mDongleDatas.get(i)).getName();
            if (!TextUtils.isEmpty(name)) {
                for (int j = 0; j < mDongleDevices.size(); j++) {
                    if (name.equals(((MaxDevice) mDongleDevices.get(j)).getName())) {
                        isRemove = true;
                        break;
                    }
                }
                if (isRemove) {
                    mDongleDatas.remove(i);
                    i--;
                    continue;
                } else {
                    for (int j = 0; j < mDongleDevice1s.size(); j++) {
                        if (name.equals(((MaxDevice) mDongleDevice1s.get(j)).getName())) {
                            isRemove = true;
                            break;
                        }
                    }
                    if (isRemove) {
                        mDongleDatas.remove(i);
                        i--;
                        continue;
                    }
                }
            } else {
                mDongleDatas.remove(i);
                i--;
            }
        }
        ;
    }

    /**
     * Scan broadcasts rebuild the list only when no service search is running; during a search,
     * searchFinished reads the newer scan results itself.
     */
    final void scanResultChange() {
        if (searchCount == 0) {
            getDongleDevices();
            mergeDongleDevices();
            mDeviceAdapter.notifyDataSetChanged();
            // Also ends the pull-down refresh, which search leaves open when Wi-Fi is off or
            // disconnected.
            pullDown.notifyDidDataLoad(false);
            pullDown.notifyDidRefresh(false);
        }
    }

    /**
     * Only WIFI_STATE_ENABLED acts. search turns Wi-Fi on when it is off, and this scan then fills
     * the list through scanResultChange.
     */
    final void updateWifiState(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                mWifiManager.startScan();
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                break;
        }
    }

    /**
     * Reacts to supplicant broadcasts. An authentication error cancels the timeout watchdog and,
     * if a join started here is still pending and the screen is alive, drops the adaptation
     * connection and offers a password retry for mConnectSsid. All other states are only
     * classified.
     */
    final void upDateAp(Context context, Intent intent) {
        // supplicant error 1: authentication failed
        if (intent.getIntExtra("supplicantError", -1) == 1) {
            if (mConnectWifiTimeOutThread != null) {
                mConnectWifiTimeOutThread.stopThread();
            }
            // isMyChickWifi is cleared before the dialog, so a later timeout does not show a
            // second one.
            if (mTVAdaptation != null && isMyChickWifi && !this.isFinishing()) {
                isMyChickWifi = false;
                mTVAdaptation.disConnect();
                showConnectFailedDialog(mConnectSsid);
            }
        } else {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            if (state == SupplicantState.ASSOCIATED) {
                // wifi,连接中
            } else if (state.toString().equals("AUTHENTICATING")) {
                // wifi,验证中
            } else if (state == SupplicantState.ASSOCIATING) {
                // wifi,连接中
            } else if (state == SupplicantState.COMPLETED) {
                // wifi，连接成功
            } else if (state == SupplicantState.DISCONNECTED) {
                // wifi，未连接
            } else if (state == SupplicantState.DORMANT) {
                // wifi，休眠
            } else if (state == SupplicantState.FOUR_WAY_HANDSHAKE) {
                // wifi，四步握手
            } else if (state == SupplicantState.GROUP_HANDSHAKE) {
                // wifi，群组握手
            } else if (state == SupplicantState.INACTIVE) {
                // wifi，闲置
            } else if (state == SupplicantState.INVALID) {
                // wifi，无效
            } else if (state == SupplicantState.SCANNING) {
                // wifi，扫描中
            } else if (state == SupplicantState.UNINITIALIZED) {
                // wifi，初始化
            }
        }
    }

    /**
     * Retry dialog after a failed join. The dialog_no button is labelled connect and dialog_yes
     * cancel. Connect gets a listener only while the password field is non-empty, and each text
     * change replaces that listener. Cancel rejoins firstSsid when one was recorded.
     */
    final void showConnectFailedDialog(final String ssid) {
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_connectnotice, null);
        final Dialog mNoticeDialog = new Dialog(this, R.style.dialog);
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.setContentView(dialog_view);
        mNoticeDialog.show();

        final Button buttonYes = (Button) dialog_view.findViewById(R.id.dialog_yes);
        final Button buttonNo = (Button) dialog_view.findViewById(R.id.dialog_no);
        buttonNo.setText(R.string.connect);
        buttonYes.setText(R.string.cancel);

        final EditText passwordText = (EditText) dialog_view.findViewById(R.id.password);
        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !s.toString().equals("")) {
                    buttonNo.setEnabled(true);
                    buttonNo.setTextColor(Color.parseColor("#ffffff"));
                    buttonNo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.perhibitMultiClickOfView(v);
                            mNoticeDialog.dismiss();
                            // Joins with the typed password, which arms a new timeout watchdog,
                            // then marks the access point row as connecting if it is still in
                            // mDongleDatas.
                            connectDongleWifi(ssid, passwordText.getText().toString());
                            MaxDevice device = getDongleWifi(ssid);
                            if (device != null) {
                                mDeviceAdapter.setConnectingDevice(device);
                                mDeviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    buttonNo.setEnabled(false);
                    buttonNo.setTextColor(Color.parseColor("#9e9e9e"));
                    buttonNo.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        buttonYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                mNoticeDialog.dismiss();
                if (firstSsid != null) {
                    connectToWifiBySsid(firstSsid);
                }
            }
        });
    }

    /**
     * Enables, with others disabled, each saved network whose quoted SSID equals ssid; e.g. ssid
     * Home matches "Home". With no saved match nothing is joined, but homeWifiSsid is still set
     * for the receiver's connected check.
     */
    final void connectToWifiBySsid(String ssid) {
        homeWifiSsid = ssid;
        Log.i("QQLZ", "connect to ssid :" + ssid);
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            for (int i = 0; i < configuredNetworks.size(); i++) {
                WifiConfiguration wc = configuredNetworks.get(i);
                Log.i("QQLZ", "wc.SSID :" + wc.SSID);
                if (("\"" + ssid + "\"").equals(wc.SSID)) {
                    mWifiManager.enableNetwork(wc.networkId, true);
                }
            }
        }
    }

    /**
     * Drops the current Wi-Fi, then adds a WPA/WPA2-PSK network for ssid, quoting SSID and key as
     * WifiConfiguration expects. The watchdog is armed whatever addNetwork or enableNetwork
     * return, so a rejected network ends in the failure dialog after 20 seconds.
     */
    final void connectDongleWifi(String ssid, String password) {
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + ssid + "\"";

        conf.preSharedKey = "\"" + password + "\"";

        mWifiManager.disconnect();

        conf.status = WifiConfiguration.Status.ENABLED;
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        int networkId = mWifiManager.addNetwork(conf);
        if (mWifiManager.enableNetwork(networkId, true)) {
            mWifiManager.reconnect();
        }
        checkWifiConnectTimeOut(ssid);
    }

    /**
     * Joins a dongle access point, first showing the row as connecting and dropping any adaptation
     * connection. If the phone is already on this BSSID and the name is a dongle device, the
     * adaptation is connected at once and ConnectDongle searches for the dongle. Otherwise the
     * phone joins as an open network, with the saved password, or with the per-SSID default
     * password from UtilClass.
     */
    private void connectNetwork(Context context, final DongleData dongleDevice) {

        mConnectSsid = dongleDevice.ssid;

        WifiInfo wifiInfo_1 = mWifiManager.getConnectionInfo();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        final MaxDevice device = new MaxDevice(dongleDevice);

        mDeviceAdapter.setConnectingDevice(device);
        mDeviceAdapter.notifyDataSetChanged();

        if (mTVAdaptation.isConnected() || mTVAdaptation.isConnecting()) {
            mTVAdaptation.disConnect();
        }

        // The comparison is by BSSID, so another access point with the same SSID counts as a
        // different one.
        if (wifi.isConnected() && wifiInfo_1 != null && dongleDevice.bssid.equals(wifiInfo_1.getBSSID())
                && AdaptateUtils.isDongleDevice(device.getName())) {
            mTVAdaptation.connecte(device, 0);
            Log.i("hq", "wifi.isConnected()");

            ConnectDongle connectDongle = new ConnectDongle(this);
            connectDongle.start();

        } else {
            // 与之前所连接的设备不同
            if (mConnectWifiTimeOutThread != null && !mConnectWifiTimeOutThread.isStop()) {
                mConnectWifiTimeOutThread.stopThread();
            }

            // A security 0 join arms no watchdog, so a failed open join gets no failure dialog.
            if (dongleDevice.security == 0) {
                // 加密方式为none
                Log.i("hq", "dongleDevice.security == DongleData.SECURITY_NONE");

                if (mWifiManager.enableNetwork(dongleDevice.networkId, true)) {
                    mWifiManager.reconnect();
                }
            } else if (dongleDevice.isConfig) {
                // 保存过密码
                Log.i("hq", "dongleDevice.isConfig");
                if (mWifiManager.enableNetwork(dongleDevice.networkId, true)) {
                    mWifiManager.reconnect();
                    checkWifiConnectTimeOut(dongleDevice.ssid);
                }
            } else {
                // 没有输入过密码
                Log.i(TAG, "不知道密码");
                // connectDongleWifi arms the watchdog, so a wrong default password leads to the
                // retry dialog through either the auth error or the timeout.
                connectDongleWifi(dongleDevice.ssid, UtilClass.getDongelDefaultPwd(dongleDevice.ssid));
            }

        }

    }

    /**
     * Shows whatever the adaptation is already connected or connecting to before the first search
     * clears the list and starts over.
     */
    final void initServiceData() {
        setConnectDeviceAndQueryInfo(mTVAdaptation.getConnectDevice());
        mDeviceAdapter.setConnectingDevice(mTVAdaptation.getConnecttingDevice());
        mDeviceAdapter.notifyDataSetChanged();
        search();
    }

    /**
     * isFirstUse decides which back control is visible. The adapter is given mMaxDevices, which
     * the merge and search methods change in place before notifying the adapter.
     */
    private void initView() {
        Intent intent = getIntent();
        boolean isFirstUse = intent.getBooleanExtra("isFirstUse", false);
        if (isFirstUse) {
            getTBLeftItem().setVisibility(View.GONE);
            findViewByChildId(R.id.back).setOnClickListener(myOnClickListener);
        } else {
            findViewByChildId(R.id.back).setVisibility(View.GONE);
        }

        pullDown = (RightSlipPullDownView) findViewById(R.id.listview);
        pullDown.enableLoadMore(false);
        pullDown.enableAutoFetchMore(true, 0);
        pullDown.setOnPullDownListener(pullDownListener);
        mDeviceAdapter = new DeviceAdapter(this, mMaxDevices);
        mDeviceAdapter.setOnRightShow(myOnRightShow);

        mDeviceAdapter.setOnWifiClear(myOnWifiClear);

        ListView view = pullDown.getListView();
        view.setVerticalScrollBarEnabled(false);
        view.setAdapter(mDeviceAdapter);
        view.setOnItemClickListener(myOnItemClickListener);

        LinearLayout llBackClickLayout = (LinearLayout) findViewById(R.id.lyt_backBtn);
        llBackClickLayout.setOnClickListener(this);
    }

    /**
     * mDEHandler and myHandler are created before the service binds and the receiver registers,
     * because their callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_connect);
        SysApplication.getInstance().addActivity(this);

        mSP = getSharedPreferences("SP", Context.MODE_PRIVATE);
        mDEHandler = new DEHandler(myDEDataHandle);
        myHandler = new Handler();

        ImageView leftButton = (ImageView) getTBLeftItem();
        leftButton.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.connected));
        leftButton.setOnClickListener(this);

        ImageView right = (ImageView) getTBRightItem();
        right.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.refresh_off));
        right.setOnClickListener(this);

        TextView title = (TextView) getTBMiddleText();
        title.setText(R.string.mobile_device);

        content = (TextView) findViewById(R.id.content);

        initView();

        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // Read before any join, so cancel in the retry dialog can return to this network.
        firstSsid = UtilClass.getWifiSSid(this);
        bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroy; broadcasts can arrive before the service
        // binds.
        registerReceiver(mReceiver, mFilter);

    }

    /**
     * While isConnectingToHomeWifi is set, supplicant, connectivity and Wi-Fi state broadcasts are
     * ignored, so the switch triggers no failure dialogs or new searches. Scan results and
     * network-state changes are always handled.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                if (!isConnectingToHomeWifi) {
                    upDateAp(context, intent);
                }

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (!isConnectingToHomeWifi) {
                    NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                    if (info != null) {
                        onWiFiStateChange(info.getTypeName(), info.getState());
                    }

                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (!isConnectingToHomeWifi) {
                    updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

                scanResultChange();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The network's extra info is compared with the SSID in quotes, e.g. "Home" for
                // homeWifiSsid Home, and a match ends the switch.
                if (isConnectingToHomeWifi && info != null && info.getState() == NetworkInfo.State.CONNECTED && info.getExtraInfo().equals(("\"" + homeWifiSsid + "\""))) {
                    Log.i(TAG, "lastConnectDevice:" + lastConnectDevice);
                    // 家里路由已连接成功
                    isConnectingToHomeWifi = false;
                    isConnectedToHomeWifi = true;
                }
            }
        }
    };

    /**
     * On any Wi-Fi connect, if the connecting row is an access point whose name is not the current
     * SSID, bare or quoted, the row is cleared and a failure toast is shown. A new search then
     * runs once the service is bound, and the watchdog is stopped in every case.
     */
    final void onWiFiStateChange(String type, NetworkInfo.State state) {
        if (type.equals("WIFI")) {
            if (state == NetworkInfo.State.CONNECTED) {
                MaxDevice device = mDeviceAdapter.getConnectingDevice();
                if (device != null) {
                    if (device.getType() == 0) {
                        if (!device.getName().equals(mWifiManager.getConnectionInfo().getSSID()) && !("\"" + device.getName() + "\"").equals(mWifiManager.getConnectionInfo().getSSID())) {
                            mDeviceAdapter.setConnectingDevice(null);
                            mDeviceAdapter.notifyDataSetChanged();
                            showToast(1);
                        }
                    }
                }
                if (mTVAdaptation != null) {
                    search();
                }
                if (mConnectWifiTimeOutThread != null) {
                    mConnectWifiTimeOutThread.stopThread();
                }

            } else if (state == NetworkInfo.State.DISCONNECTED) {

            }

        }

    }

    /**
     * Runs after both search listeners end, posted to myHandler because end() may come from search
     * threads. If nothing is connected or connecting and exactly one service device was found,
     * that device is connected. With none found, a single access point is joined instead. Two or
     * more leave the choice to the user.
     */
    final void searchFinished() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                getDongleDevices();
                mergeDongleDevices();
                mDeviceAdapter.notifyDataSetChanged();
                pullDown.notifyDidDataLoad(false);
                pullDown.notifyDidRefresh(false);
                if (!mTVAdaptation.isConnected() && !mTVAdaptation.isConnecting()) {
                    if (mTVDevices.size() + mDongleDevices.size() + mTVDevice1s.size() + mDongleDevice1s.size() == 1) {
                        if (mTVDevices.size() == 1) {
                            connectDevice((MaxDevice) mTVDevices.get(0));
                        } else if (mDongleDevices.size() == 1) {
                            connectDevice((MaxDevice) mDongleDevices.get(0));
                        } else if (mTVDevice1s.size() == 1) {
                            connectDevice((MaxDevice) mTVDevice1s.get(0));
                        } else if (mDongleDevice1s.size() == 1) {
                            connectDevice((MaxDevice) mDongleDevice1s.get(0));
                        }
                    } else if (mTVDevices.size() + mDongleDevices.size() + mTVDevice1s.size() + mDongleDevice1s.size() == 0) {
                        if (mDongleDatas.size() == 1) {
                            connectDevice((MaxDevice) mDongleDatas.get(0));
                        }
                    }
                }
            }
        });

    }

    /**
     * Entry point for every refresh. On a dongle access point, only its Wi-Fi rows are listed and,
     * if the adaptation is idle, ConnectDongle looks for the dongle. On another network, both
     * service searches start along with a scan. With Wi-Fi down, a scan or Wi-Fi enable is
     * requested, and the list fills from the resulting broadcasts.
     */
    final void search() {
        mMaxDevices.clear();
        mDeviceAdapter.notifyDataSetChanged();

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifi.isConnected()) {
            String ssid = wifiInfo.getSSID();
            if (AdaptateUtils.isDongleWifi(ssid)) {
                getDongleDevices();
                mergeDongleDevices();
                mDeviceAdapter.notifyDataSetChanged();
                pullDown.notifyDidDataLoad(false);
                pullDown.notifyDidRefresh(false);
                if (!mTVAdaptation.isConnected() && !mTVAdaptation.isConnecting()) {
                    // getSSID may return the name in quotes. The pattern strips one pair, e.g.
                    // "Dongle" becomes Dongle, to match DongleData.ssid.
                    mDeviceAdapter.setConnectingDevice(getDongleWifi(ssid.replaceAll("^\"(.*)\"$", "$1")));
                    mDeviceAdapter.notifyDataSetChanged();
                    new ConnectDongle(this).start();
                }
            } else {
                searchDevice();
                mWifiManager.startScan();
            }
        } else {
            android.util.Log.i(TAG, "search WIFI 没连上");
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.startScan();
            } else {
                mWifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Resets all result lists and sets searchCount to 2, one per listener passed to searchDevice.
     * The count is set before the searches start, so no end() can run against a stale count.
     */
    private void searchDevice() {
        mDefaultMaxDevice = MaxDevice.createDevice(mSP.getString("connected_device", ""));
        searchCount = 2;
        mTVDevices.clear();
        mDongleDevices.clear();
        mTVDevice1s.clear();
        mDongleDevice1s.clear();
        ;

        mMaxDevices.clear();
        mDongleDatas.clear();
        mDeviceAdapter.notifyDataSetChanged();
        mTVAdaptation.searchDevice(listener, listener1, SEARCH_TIME_OUT);
    }

    /**
     * Linear search of mDongleDatas by ssid; a null name or no match gives null.
     */
    final MaxDevice getDongleWifi(String name) {
        if (name != null) {
            for (int i = 0; i < mDongleDatas.size(); i++) {
                if (name.equals(((MaxDevice) mDongleDatas.get(i)).getDongleDevice().ssid)) {
                    return (MaxDevice) mDongleDatas.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Sets the adapter's connected device, where null clears it. It asks the adaptation for
     * connect info only for a real device and only when no Wi-Fi switch is running.
     */
    final void setConnectDeviceAndQueryInfo(MaxDevice cd) {
        mDeviceAdapter.setConnectDeVice(cd);
        if (!(cd == null) && !isConnectingToHomeWifi) {
            mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
        }
    }

    /**
     * Types 1 and 2 both show failure, and any value other than 0, 1 or 2 shows the layout's
     * defaults. Duration 0 is Toast.LENGTH_SHORT.
     */
    final void showToast(int type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, null);
        ImageView image = (ImageView) layout.findViewById(R.id.image);
        TextView title = (TextView) layout.findViewById(R.id.toast_text);

        // type is the connect status: 0 succeeded, otherwise failed
        switch (type) {
            case 0:
                image.setImageResource(R.drawable.on_success);
                title.setText(R.string.bind_success);
                break;
            case 1:
                image.setImageResource(R.drawable.close_reject);
                title.setText(R.string.bind_failed);
                break;
            case 2:
                image.setImageResource(R.drawable.close_reject);
                title.setText(R.string.bind_failed);
                break;
            default:
                break;
        }
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Confirms clearing a saved access point. It removes the network and saves the configuration,
     * rebuilds the access point rows so the entry is built from the scan alone, and clears the
     * password UtilClass keeps for ssid.
     */
    final void showAsuranceDialog(final String ssid, final int networkId) {

        View dialog_view = View.inflate(this, R.layout.dialog_connectflag, null);
        final Dialog mNoticeDialog = new Dialog(this, R.style.dialog);
        mNoticeDialog.show();
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.setContentView(dialog_view);

        final Button buttonYes = (Button) dialog_view.findViewById(R.id.dialog_yes);
        final Button buttonNo = (Button) dialog_view.findViewById(R.id.dialog_no);
        TextView title = (TextView) dialog_view.findViewById(R.id.title);
        title.setText("是否清除密码？");
        buttonNo.setText(R.string.ok);
        buttonYes.setText(R.string.cancel);

        buttonYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);

                mNoticeDialog.dismiss();
            }
        });

        buttonNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                mNoticeDialog.dismiss();
                mWifiManager.removeNetwork(networkId);
                mWifiManager.saveConfiguration();
                getDongleDevices();
                mergeDongleDevices();
                mDeviceAdapter.notifyDataSetChanged();
                UtilClass.clearWifiPassword(ConnectActivity.this, ssid);
            }
        });

    }

    private void showConnectDialog(final String ssid) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_password, null);
        TextView tv = (TextView) contentView.findViewById(R.id.textView_dialog_content_dialog_password);
        tv.setText("请输入(" + mConnectSsid + ")的密码");

        final Dialog mNoticeDialog = new Dialog(this, R.style.dialog);
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.setContentView(contentView);
        mNoticeDialog.show();

        final Button buttonYes = (Button) contentView.findViewById(R.id.dialog_yes);
        final Button buttonNo = (Button) contentView.findViewById(R.id.dialog_no);
        buttonNo.setText(R.string.connect);
        buttonYes.setText(R.string.cancel);

        final EditText passwordText = (EditText) contentView.findViewById(R.id.password);
        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !s.toString().equals("")) {
                    buttonNo.setEnabled(true);
                    buttonNo.setTextColor(Color.parseColor("#ffffff"));
                    buttonNo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.perhibitMultiClickOfView(v);
                            mNoticeDialog.dismiss();
                            connectDongleWifi(ssid, passwordText.getText().toString());
                            MaxDevice device = getDongleWifi(ssid);
                            if (device != null) {
                                mDeviceAdapter.setConnectingDevice(device);
                                mDeviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    buttonNo.setEnabled(false);
                    buttonNo.setTextColor(Color.parseColor("#9e9e9e"));
                    buttonNo.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        buttonYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                mNoticeDialog.dismiss();

            }
        });
    }

    /**
     * Shown when the tapped row is already the connected device. dialog_no, labelled connect,
     * disconnects the adaptation.
     */
    final void showReconncetDialog() {
        View dialog_view = View.inflate(this, R.layout.dialog_connectflag, null);
        final Dialog mNoticeDialog = new Dialog(this, R.style.dialog);
        mNoticeDialog.show();
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.setContentView(dialog_view);

        final Button buttonYes = (Button) dialog_view.findViewById(R.id.dialog_yes);
        final Button buttonNo = (Button) dialog_view.findViewById(R.id.dialog_no);
        TextView title = (TextView) dialog_view.findViewById(R.id.title);
        title.setText(R.string.deconnection);
        buttonNo.setText(R.string.connect);
        buttonYes.setText(R.string.cancel);

        buttonYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                mNoticeDialog.dismiss();
            }
        });

        buttonNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.perhibitMultiClickOfView(v);
                mNoticeDialog.dismiss();
                mTVAdaptation.disConnect();
            }
        });

    }

    /**
     * Resets the static connected flag, so the next ConnectActivity begins with
     * isConnectedToHomeWifi false. The handler is unregistered only if the service had bound.
     */
    @Override
    public void onDestroy() {
        isConnectedToHomeWifi = false;
        unbindService(conn);
        if (mTVAdaptation != null) {
            mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Handles the four commands the filter admits. GET_NETCONNECT carries the dongle's own Wi-Fi
     * state: disconnected sends the user to ApList while the phone is on the dongle's access
     * point, and connected switches the phone to the same SSID unless it is already there. The
     * device commands keep the adapter's connected and connecting rows in step, mostly paused
     * while that switch runs.
     */
    private DEDataHandle myDEDataHandle = new DEDataHandle() {

        @Override
        public void dataHandle(HandlerCommand command, Bundle bundle) {
            Log.e("DEDataHandle", command + "");
            switch (command) {

                case GET_NETCONNECT:
                    String str = bundle.getString("connectState");
                    SRTUIData srtdata = new SRTUIData(str);
                    String connectState = srtdata.getStringValue("connectState");
                    String connectSsid = srtdata.getStringValue("connectSsid");
                    // ApList opens with the current SSID only when the phone is on the dongle's
                    // own access point.
                    if ("disconnected".equals(connectState)) {
                        String currSsid = UtilClass.getWifiSSid(ConnectActivity.this);
                        if (AdaptateUtils.isDongleWifi(currSsid)) {
                            Intent mIntent = new Intent(ConnectActivity.this, ApList.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.putExtra("ssid", currSsid);
                            startActivity(mIntent);
                        }
                        return;
                    } else {
                        String currSsid = UtilClass.getWifiSSid(ConnectActivity.this);
                        // If the phone is already on the dongle's SSID, e.g. both report Home, the
                        // switch is complete and no join is started.
                        if (currSsid != null && connectSsid != null && currSsid.equals(connectSsid)) {
                            isConnectingToHomeWifi = false;
                            isConnectedToHomeWifi = true;
                        } else if (isConnectingToHomeWifi) {
                            ToastUtil.showToast(ConnectActivity.this, "棒棒连接的wifi 可能手机并没有配置过,或者连接的wifi有问题", Toast.LENGTH_SHORT);
                        }
                        // Starts the switch: receiver and handler reactions pause until
                        // NETWORK_STATE_CHANGED reports connectSsid connected. lastConnectDevice
                        // keeps the device that was connected before the join.
                        if (!isConnectedToHomeWifi) {
                            isConnectingToHomeWifi = true;
                            MaxDevice old = mTVAdaptation.getConnectDevice();
                            connectToWifiBySsid(connectSsid);
                            lastConnectDevice = old;
                        }
                        return;
                    }
                case DEVICE_DISCONNECTED:
                    if (!isConnectingToHomeWifi) {
                        setConnectDeviceAndQueryInfo(null);
                        mDeviceAdapter.setConnectingDevice(null);
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
                case DEVICE_CONNECTTING:
                    if (!isConnectingToHomeWifi) {
                        setConnectDeviceAndQueryInfo(null);
                        mDeviceAdapter.setConnectingDevice(mTVAdaptation.getConnecttingDevice());
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
                // Both rows are cleared first. Only status 0 sets the connected device again,
                // which also queries connect info.
                case DEVICE_CONNECTED:
                    mDeviceAdapter.setConnectingDevice(null);
                    setConnectDeviceAndQueryInfo(null);

                    switch (bundle.getInt("status")) {
                        case 0:
                            // connected successfully
                            setConnectDeviceAndQueryInfo(mTVAdaptation.getConnectDevice());
                            break;
                        default:
                            break;
                    }

                    if (!isConnectingToHomeWifi) {
                        // The status is passed straight through as the toast type: 0 for success,
                        // 1 or 2 for failure.
                        showToast(bundle.getInt("status"));
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * The title-bar left button and the layout's back area both go back; the right button starts a
     * pull-down refresh.
     */
    @Override
    public void onClick(View v) {
        CommonUtil.perhibitMultiClickOfView(v);
        switch (v.getId()) {
            case R.id.tv_left_btn:
                onBackPressed();
                break;
            case R.id.lyt_backBtn:
                onBackPressed();
                break;
            case R.id.tv_right_btn:
                pullDown.autoRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * Same connect-or-disconnect rules as myOnItemClickListener, for a tap on a row opened by a
     * right slip; the slip's data is the row's MaxDevice.
     */
    public void myOnSingleTapUp(RightSlip mRightSlip) {
        MaxDevice device = (MaxDevice) mRightSlip.getData();
        MaxDevice connectDevice = mTVAdaptation.getConnectDevice();

        if (connectDevice != null) {
            // type 0: dongle access point
            if (device.getType() == 0) {
                if (AdaptateUtils.getDeviceType(connectDevice) == 1) {
                    if (connectDevice.getName().equals(device.getName())) {
                        Log.i("hq", "111");
                        showReconncetDialog();
                    } else {
                        Log.i("hq", "222");
                        connectDevice(device);
                    }

                } else {
                    Log.i("hq", "333");
                    connectDevice(device);
                }
            } else {
                if (connectDevice.getType() == device.getType() && connectDevice.getFlags().equals(device.getFlags())) {
                    Log.i("hq", "444");
                    showReconncetDialog();
                } else {
                    Log.i("hq", "555");
                    connectDevice(device);
                }
            }
        } else {
            Log.i("hq", "666");
            connectDevice(device);
        }
    }

    /**
     * deservice devices count as equal when their point spName matches. Every entry in list must
     * hold a deservice Device.
     */
    private boolean isContain(List list, Device device) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (((MaxDevice) list.get(i)).getDE().getPoint().spName.equals(device.getPoint().spName)) {
                b = true;
                break;
            }
        }
        return b;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies this screen's exit animation after the default back handling.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * deservice1 counterpart, which matches on spDesc instead.
     */
    private boolean isContain(List list, com.obbetia.deservice1.api.Device device) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (((MaxDevice) list.get(i)).getDE1().getPoint().spDesc.equals(device.getPoint().spDesc)) {
                b = true;
                break;
            }
        }
        return b;

    }
}
