/*
 * Shows the current user's saved web videos and lets the user delete them all. onCreate sets up
 * the title bar, registers one receiver for the two removal broadcasts, binds MainService and
 * prepares the delete-all reply handler. onServiceConnected then hands mDEHandler to the service,
 * so device connect and disconnect events redraw the list. Each onStart reloads: a logged-in
 * user's list is fetched from the server into webList, and GetCollectWebAsyncTask then builds the
 * adapter from it; a logged-out user's list is read locally by that task. The task reads and
 * writes the package-private fields here (webList, wAdapter, loading views, rightView, icon), and
 * onDestroy undoes the receiver, handler and binding set up earlier.
 */
package com.vallelin.lianzi.collect;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.EPG.ChanelAdapter;
import com.vallelin.lianzi.EPG.CollectListView;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.lianzi.provider.Web;
import com.vallelin.lianzi.provider.WebCollectUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectActivity extends NewMobileActivity {

    private static final String TAG = "CollectActivity";
    /**
     * 电视模式
     */
    private static final int LIVE_MODE = 1;
    /**
     * 网络模式
     */
    private static final int WEB_MODE = 2;

    /**
     * Package-private, like the other unmarked fields, so GetCollectWebAsyncTask can set its
     * adapter and hand it the row that shows its right-side controls.
     */
    CollectListView listView;

    ChanelAdapter cAdapter;
    /**
     * Replaced by a new adapter on each GetCollectWebAsyncTask run that finds items; null until
     * then, which is why the device callback checks it.
     */
    WebColletAdapter wAdapter;

    LinearLayout loading;
    ImageView loadImage;

    /**
     * Started by the task's onPreExecute; its frames show in loadImage while the list loads.
     */
    AnimationDrawable animationDrawable;

    ImageView rightView;
    /**
     * Kept so the task can show the faded (toAlpha) version again whenever the list comes back
     * empty.
     */
    Bitmap icon;
    /**
     * Null until MainService binds; onDestroy checks it before unregistering, and the task passes
     * whatever value it holds at that moment to WebColletAdapter.
     */
    TVAdaptation tvAdaptation;
    /**
     * Looked up in initPopupWindow, which runs only after the service connects; hasPushed and
     * autoHidePopup both use it.
     */
    View popResultView;
    private TextView popuResultTextView;
    private ImageView popuResultImageView;
    /**
     * Shared with GetCollectWebAsyncTask: the server reply fills it for a logged-in user, while
     * the task replaces it with local records for a logged-out user and returns it in both cases.
     */
    List webList;
    private List webListNew;

    private List mChanelList;
    /**
     * bindService is called in onCreate before this is assigned, but the connection callback runs
     * later on the main thread, so the handler already exists when onServiceConnected registers
     * it.
     */
    DEHandler mDEHandler = null;
    private DEHandler.DEDataHandle mDEHandle = new DEHandler.DEDataHandle() {

        @Override
        public void dataHandle(MainServiceHandlerCommand.HandlerCommand command, Bundle bundle) {
            Log.e("DEDataHandle", "" + command);
            // Only the two device commands redraw the list; every other command is just logged.
            switch (command) {
                case DEVICE_CONNECTED:
                case DEVICE_DISCONNECTED:
                    if (CollectActivity.this.wAdapter != null){
                        Log.e("DEDataHandle", "wAdapter.notifyDataSetChanged: "+ command);
                        CollectActivity.this.wAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts as LIVE_MODE, but onCreate sets WEB_MODE; showDeleteDialog is the only reader and
     * uses it to pick the dialog title.
     */
    private int mode = LIVE_MODE;
    private AsyncHttpResponseHandler webRefreshHandler = null;

    /**
     * Shared by the back and right title-bar buttons; the task re-attaches it to rightView when
     * items exist and removes it when the list is empty.
     */
    OnClickListener MyOnclickListerner = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	CommonUtil.perhibitMultiClickOfView(v);
        	Log.e("TSS", " v.getId(): "+v.getId());
        	switch (v.getId()) {
				case R.id.top_back_btn:
					onBackPressed();
					break;
				case R.id.top_right_btn:
	                showDeleteDialog();
	                Log.e("TSS", " titlebar_right ");
					break;
				default:
					break;
			}
        }
    };


    /**
     * Each removal broadcast carries the row position; a missing extra gives -1 and is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringUtils.REMOVE_COLLECT_ITEM)) {
                int position = intent.getIntExtra("position", -1);
                Log.i("hq", "position=" + position);
                if (position > -1){
                    cAdapter.remove(position);
                }
            } else if (intent.getAction().equals(StringUtils.REMOVE_COLLECT_WEB)) {
                int position = intent.getIntExtra("position", -1);
                if (position > -1){
                    wAdapter.remove(position);
                }
            }
        }
    };


    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MainServiceBinder, so this connection expects MainService's
            // own binder type.
            MainServiceBinder db = (MainServiceBinder) service;
            tvAdaptation = db.getTVOperation();
            // The filter limits the callbacks to connect and disconnect, the only commands
            // mDEHandle acts on.
            MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
            filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
            tvAdaptation.registerMainServiceHandler(mDEHandler, filter);

            // The popup views are looked up only once the service connects.
            initPopupWindow();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.collect_activity);
        SysApplication.getInstance().addActivity(this);
        ImageView leftview = (ImageView) getTBLeftItem();
        leftview.setImageDrawable(BitmapGray
                .getPhotoDrawable(this, R.drawable.arrow_titlebar_left_item));
        leftview.setOnClickListener(MyOnclickListerner);

        TextView nameTextView = (TextView) this.getTBMiddleText();
        nameTextView.setText(R.string.collect_title);

        rightView = (ImageView) getTBRightItem();
        // The faq bitmap starts out faded through toAlpha; the task swaps in getPhotoDrawable of
        // the same resource once items exist.
        icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.faq)).getBitmap();
        rightView.setImageBitmap(BitmapGray.toAlpha(icon));
        rightView.setOnClickListener(MyOnclickListerner);

        loading = (LinearLayout) findViewById(R.id.loading);
        loadImage = (ImageView) findViewById(R.id.load_image);

        // The cast needs R.anim.loading_animation to be an animation-list drawable; any other
        // resource type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(
                R.anim.loading_animation);
        listView = (CollectListView) findViewById(R.id.colllect_list);
        // One receiver handles both removal actions; it stays registered until onDestroy.
        IntentFilter cFilter = new IntentFilter(StringUtils.REMOVE_COLLECT_ITEM);
        cFilter.addAction(StringUtils.REMOVE_COLLECT_WEB);
        registerReceiver(receiver, cFilter);

        // 绑定 MainService
        Intent intent = new Intent(CollectActivity.this, MainService.class);
        CollectActivity.this.bindService(intent, conn, Context.BIND_AUTO_CREATE);

        // With WEB_MODE set here, the delete dialog always uses the web title.
        mode = WEB_MODE;
        mDEHandler = new DEHandler(mDEHandle);

        // On a successful delete-all reply, the list is cleared and reloaded through the task; a
        // failed reply is only logged and the list on screen stays as it is.
        webRefreshHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e("TSS", "CollectActivity onSuccess: "+new String(bytes));
                webList.clear();
                new GetCollectWebAsyncTask(CollectActivity.this).execute();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("TSS", "CollectActivity onFailure: "+(bytes == null ? "" : new String(bytes)));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver and bindService in onCreate, and with the service's
        // handler registration.
        if (tvAdaptation != null) {
            tvAdaptation.unRegisterMainServiceHandler(mDEHandler);
        }
        unregisterReceiver(receiver);
        // 解绑 MainService
        unbindService(conn);
    }

    private void refreshInfo() {
    }

    private Long lastRefrsh = 0L;

    /**
     * 显示删除确认框
     */
    final void showDeleteDialog() {
        // Inflated with a null parent; its layout params come only after setContentView attaches
        // it to the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.collect_delete_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Bottom gravity together with the screen-wide width set below makes the dialog sit as a
        // full-width sheet along the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // The cast relies on setContentView having placed the view in a FrameLayout.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();
        flp.width = CommonUtil.getScreenWidth(this);
        TextView titleView = (TextView) view.findViewById(R.id.switch_text);
        if (mode == LIVE_MODE) {
            titleView.setText(R.string.dailog_title_delete_live_collect);
        } else {
            titleView.setText(R.string.dailog_title_delete_web_collect);
        }
        view.findViewById(R.id.dailog_confirm_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	CommonUtil.perhibitMultiClickOfView(v);
                // Deletion only starts the request; the list reloads later, when webRefreshHandler
                // receives a success.
                deleteAll();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	CommonUtil.perhibitMultiClickOfView(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    protected void deleteAll() {
        // Sends the delete-all request; webRefreshHandler handles the reply.
        WebCollectUtil.deleteAllCollectData(CollectActivity.this, webRefreshHandler);
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so the list is fetched again each time the activity
        // becomes visible.
        if(UserInfo.getCurUser().isLogined()){
            GetCollectAsyncFromServer();
        }else{
            new GetCollectWebAsyncTask(this).execute();
        }
        super.onStart();
    }

    /**
     * 清空本地收藏记录，再从服务器读取当前用户的收藏列表。
     */
    private void GetCollectAsyncFromServer() {

        // An empty body, or a "ret" that is empty or "false", still runs the task, which then
        // shows whatever webList holds; only a non-empty body clears webList first.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String content = new String(bytes);
                Log.e(TAG, "CONTENT:" + content);

                if (TextUtils.isEmpty(content)) {
                    new GetCollectWebAsyncTask(CollectActivity.this).execute();
                } else {
                    if (webList == null) {
                        webList = new ArrayList();
                    }
                    // Cleared before parsing so a repeat load does not append the same favorites
                    // twice.
                    webList.clear();
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        // getString throws JSONException if "ret" is missing; the catch below only
                        // prints it, and the code then goes on to sort and run the task.
                        String ret = jsonObj.getString("ret");
                        if (TextUtils.isEmpty(ret) || ret.equalsIgnoreCase("false")) {
                            new GetCollectWebAsyncTask(CollectActivity.this).execute();
                            return;
                        } else {

                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            int leng = jsonArray.length();
                            List mTempSet = new ArrayList();
                            for (int j = 0; j < leng; j++) {
                                Web mWeb = new Web();
                                JSONObject obj = jsonArray.getJSONObject(j);
                                mWeb.setImage(obj.optString("poster", ""));
                                mWeb.setName(obj.getString("title"));
                                mWeb.setVid(obj.getString("vid"));
                                // "title", "vid" and "episode" are required: a missing or
                                // non-numeric value throws, ending the loop, and only the items
                                // added before it are kept.
                                mWeb.setEpisode(String.valueOf(obj.getInt("episode")));
                                mWeb.setUid(UserInfo.getCurUser().getName());
                                mWeb.setDate(obj.optString("date"));
                                // Example: title "A" with episode 3 becomes "A 第3集"; episode 0
                                // leaves the name "A".
                                if (mWeb.getEpisode() == null || mWeb.getEpisode().equalsIgnoreCase("0")) {
                                    // 没有集号
                                } else {
                                    mWeb.setName(mWeb.getName() + " 第" + mWeb.getEpisode() + "集");
                                }

                                webList.add(mWeb);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new Web instance serves as the Comparator, so the list order is whatever
                    // Web's compare defines.
                    Collections.sort(webList, new Web());
                    // The user is logged in on this path, so the task returns webList as filled
                    // here without reading local records.
                    new GetCollectWebAsyncTask(CollectActivity.this).execute();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only a toast appears; the local records deleted below are already
                // gone.
                ToastUtil.showToast(CollectActivity.this, getString(R.string.toast_connect_to_server_error), Toast.LENGTH_SHORT);
            }
        };

        // Local favorites are deleted before the request is sent, so they are cleared even when
        // the request fails.
        getContentResolver().delete(DataBaseHelper.VideoCollect.CONTENT_URI, null, null);
        // The user's name is sent as the uid parameter.
        ApiUtils.post(ServerAddressConstants.getQQLZVideoMyFavorite(), new ApiParams().with(getString(R.string.key_uid), UserInfo.getCurUser().getName()), mHandler);
    }

    /**
     * 自动隐藏PopupWindow
     */
    private void autoHidePopup() {
        // The Handler is tied to the calling thread's looper, so the delayed check runs on the
        // main thread 2000 ms later.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            public void run() {
                // Skips the fade when the popup is already hidden.
                if (popResultView.getVisibility() == View.VISIBLE) {
                    Animation disapearAnim = AnimationUtils.loadAnimation(CollectActivity.this, R.anim.my_alpha_out);
                    disapearAnim.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Setting GONE when the fade ends keeps the view from showing again
                            // once the animation is over.
                            popResultView.setVisibility(View.GONE);
                        }
                    });
                    popResultView.startAnimation(disapearAnim);
                }
            }
        }, 2000);
    }

    /**
     * 初始化popupwindowHelper
     */
    final void initPopupWindow() {
        popResultView = (View) findViewById(R.id.play_pop_window);
        popuResultTextView = (TextView) findViewById(R.id.popup_content);
        popuResultImageView = (ImageView) findViewById(R.id.popup_image);
    }

    /**
     * Needs initPopupWindow to have run, which happens once the service connects, because it uses
     * the popup views; it shows the success popup, starts the timed hide and opens
     * VideoPlayerActivity with playmode 0.
     */
    public void hasPushed() {
        popResultView.setVisibility(View.VISIBLE);
        popResultView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoomin));
        popResultView.setBackgroundResource(R.drawable.round_barken_back);
        popuResultTextView.setTextColor(Color.parseColor("#173900"));
        popuResultImageView.setImageResource(R.drawable.save_success);
        popuResultTextView.setText(getResources().getString(R.string.player_fragment_video_pushed_already));
        autoHidePopup();
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("playmode", 0);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set right after super.onBackPressed, so the push-left animations apply
        // to this activity's exit.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
