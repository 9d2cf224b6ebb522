/*
 * Activity screen that shows the connected dongle's version, IP address and current Wi-Fi, and
 * lets the user check for a dongle upgrade and start it. In onCreate it binds MainService; once
 * connected it takes the TV adaptation object, registers mDEHandler for DONGLE_INFO results, fills
 * the version and IP rows, and queries upgrade data. An update check either uses the cached
 * MainActivity.dongleInfo or asks the device and waits for DONGLE_INFO with a six-second timeout.
 * The shared isMyUpdateCheck flag decides which of the click handler, the DONGLE_INFO callback and
 * the timeout carries the check on. The version check does an HTTP GET in the background, parses
 * the JSON into DongleNetInfo and shows a dialog whose confirm button passes it to the adaptation;
 * the Wi-Fi label is fed by GetAPList and by "dongle_connected_wifi" broadcasts.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DongleInfo;
import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.GetAPList;
import com.vallelin.lianzi.util.GetAPList.iGetAPList;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 
 * 棒棒
 *
 */
public class OldDongleSetting extends NewMobileActivity {
	/**
	 * Frame animation of checkLoadImageView; showLoading starts it and hideLoading stops it.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView checkLoadImageView;
	RelativeLayout checkdongleLayout;
	DEHandler mDEHandler;
	DongleNetInfo dongleNetInfo;
	 TVAdaptation mTVAdaptation;
	 TextView wifiSettingText;
	 String ssid;
	  /**
	   * True only while a user-started check waits for dongle info; whichever of the DONGLE_INFO
	   * handler or the six-second timeout runs first clears it, so only one of them goes on.
	   */
	  boolean isMyUpdateCheck = false;
	private TextView updateTextView;
	 View updateTip;
	 /**
	  * Handles only DONGLE_INFO; the payload string under "dongleInfo" is parsed by SRTUIData, and
	  * MainActivity.dongleInfo is replaced only when mac, server and version are all non-null,
	  * otherwise the previous value is kept.
	  */
	 private DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {
	      
	      @Override
	      public void dataHandle(HandlerCommand command, Bundle data) {
	        switch (command) {
	        case DONGLE_INFO:     
	          String infoStr = data.getString("dongleInfo");          
	          if(infoStr != null){            
	           
	            SRTUIData uidata = new SRTUIData(infoStr);
	            if(uidata.getStringValue("mac") != null && uidata.getStringValue("server") != null && uidata.getStringValue("version")!=null){
	              MainActivity.dongleInfo = new DongleInfo(uidata.getStringValue("mac"), uidata.getStringValue("server"), uidata.getStringValue("version"));

	              TextView textView = (TextView) OldDongleSetting.this
	                  .findViewById(R.id.rec_name);
	              textView.setText(MainActivity.dongleInfo.mac);

	              Log.i("hq", "get dongle mac:" + MainActivity.dongleInfo.mac);
	              Log.i("hq", "get dongle server:"+MainActivity.dongleInfo.server);
	              Log.i("hq", "get dongle version:"+MainActivity.dongleInfo.version);
	            } 
	            // With a check pending and any dongle info present, even an older cached one, the
	            // HTTP check follows; otherwise the spinner ends and the layout is re-enabled,
	            // which also happens for the query sent from onServiceConnected.
	            if(isMyUpdateCheck && MainActivity.dongleInfo != null){
	              isMyUpdateCheck = false;
	            
	              checkDongleVersion(MainActivity.dongleInfo.server, MainActivity.dongleInfo.mac);
	            }else{
	              hideLoading();
	              checkdongleLayout.setClickable(true);
	            }

	          }
	          break;
	        }
	      }
	    };
	private  BroadcastReceiver myReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "dongle_connected_wifi" action is handled; an empty or missing "ssid" extra
			// shows the no-Wi-Fi string instead of the name.
			if ("dongle_connected_wifi".equals(intent
					.getAction())) {
				String ssid = intent.getStringExtra("ssid");
				if (wifiSettingText != null) {
					if (TextUtils.isEmpty(ssid)) {
						wifiSettingText.setText(R.string.dongle_set_none_wifi);
					} else {
						wifiSettingText.setText(ssid);
					}
				}

			}

		}
	};
	 
	    
	    /**
	     * Runs the GET in doInBackground and handles the result in onPostExecute on the UI thread;
	     * the result is null when any exception is thrown.
	     */
	    final void checkDongleVersion(final String server,final String mac){
	      AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
	        
	        @Override
	        protected String doInBackground(Void... params) {
	          String responseStr = null;
	          HttpClient httpClient = new DefaultHttpClient();
	          try {
	            // The query carries the dongle's mac, and the host comes from the server field
	            // reported by the dongle.
	            String url = "http://" + server + "/Framework/tvos/index.php?_r=base/upgrade/upgradeAction/getUpgradeInfo&mac="
	                + mac + "&ws&_new";
	            HttpGet httpGet = new HttpGet(url);
	            HttpResponse httpResp = httpClient.execute(httpGet);
	            Log.i("DongleSetting", "response.getEntity():"+httpResp.toString());
	            responseStr = EntityUtils.toString(httpResp.getEntity());
	          } catch (Exception e) {
	            Log.e("DongleSetting", "get dongle net info error:"+e.getMessage());
	          } finally {
	            // Each call makes its own client, so its connection manager is shut down whether
	            // the request succeeded or threw.
	            httpClient.getConnectionManager().shutdown();
	          }
	          return responseStr;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	          hideLoading();
	          if(result == null){
	            ToastUtil.showToast(OldDongleSetting.this, "信息获取失败，请重新获取！", 1);
	          }
	         
	          
	          if(result != null){

	              // On any response: broadcasts CLICK_DONGLE_ITEM, clears the KEY_DONGLE_SET and
	              // KEY_LEFT_ATTR_SET flags, then sets updateTip from KEY_DONGLE_SET.
	              sendBroadcast(new Intent("CLICK_DONGLE_ITEM"));
	              PreferencesUtil.getInstance(OldDongleSetting.this).put("KEY_DONGLE_SET", false);
	              PreferencesUtil.getInstance(OldDongleSetting.this).put("KEY_LEFT_ATTR_SET", false);
	              if(PreferencesUtil.getInstance(OldDongleSetting.this).getBoolean("KEY_DONGLE_SET")){
	                updateTip.setVisibility(View.VISIBLE);
	              }else{
	                updateTip.setVisibility(View.GONE);
	              }
	        	    
	        	    // A body that is not JSON leaves jsonObj null and shows the already-latest
	        	    // toast; valid JSON missing any of the six keys throws instead and shows the
	        	    // format-error toast, e.g. "{}" fails at download_url.
	        	    JSONObject jsonObj = null;
	        	    try {
	        	      jsonObj = new JSONObject(result);
	        	    } catch (JSONException e1) {
	        	      e1.printStackTrace();
	        	    }
	        	    if(jsonObj != null){
	        	      try {
	        	        dongleNetInfo = new DongleNetInfo(jsonObj.getString("download_url"),jsonObj.getString("md5"),
	        	           jsonObj.getString("desc"), jsonObj.getString("filesize"),jsonObj.getString("final_version"),jsonObj.getString("package_owner"));
	        	        showUpdateDialog();
	        	      } catch (JSONException e) {
	        	        ToastUtil.showToast(OldDongleSetting.this, "信息格式错误，请重新获取！", 1);
	        	        e.printStackTrace();
	        	      }
	        	      
	        	    }else{
	        	      ToastUtil.showToast(OldDongleSetting.this, "已是最新,无需升级", 1);
	        	    }
	          }
	          
	          
	         
	          // Re-enabled in every path, undoing setClickable(false) from the click handler.
	          checkdongleLayout.setClickable(true);
	        }

	        @Override
	        protected void onPreExecute() {
	          Log.i("DongleSetting", "get dongle net info from network...");
	          super.onPreExecute();
	        }

	       
	      };
	      task.execute();
	    }
	    /**
	     * One listener for several rows, dispatched by view id.
	     */
	    private OnClickListener myOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		      switch (v.getId()) {
		     
		      case R.id.dongle_wifi_layout:
		        Intent dongleApList = new Intent(OldDongleSetting.this, OldApList.class);
		        // Passes the phone's SSID read in onServiceConnected; it is still null if the
		        // service has not connected yet.
		        dongleApList.putExtra("ssid", ssid);
		        startActivity(dongleApList);
		        overridePendingTransition(R.anim.roll_in, R.anim.roll_out);
		      
		        break;
		        
		      case R.id.check_dongle_layout:
		        // With cached dongle info the HTTP check starts at once; without it the device is
		        // queried and the DONGLE_INFO handler or the timeout finishes the check.
		        showLoading();
		        isMyUpdateCheck = true;
		        if(MainActivity.dongleInfo != null){
		          
		          checkDongleVersion(MainActivity.dongleInfo.server,MainActivity.dongleInfo.mac);
		          isMyUpdateCheck = false;
		        }else{
		          getDongleInfo();
		        }
		        
		        // Blocks further taps so checks cannot run in parallel; hideLoading paths set it
		        // clickable again.
		        checkdongleLayout.setClickable(false);           
		        break;
		      case R.id.tb_left_layout:
		        finish();
		        break;
		      
		      case R.id.dongle_pwd_layout:
		        Intent intent=new Intent(OldDongleSetting.this,DonglePwd.class);
		        startActivity(intent);  
		        overridePendingTransition(R.anim.roll_in, R.anim.roll_out);
		        break;
		      }

			}
		};
		/**
		 * Sends the upgrade-data query; the answer arrives later through mDEHandler, not as a
		 * return value.
		 */
		final void getDongleInfo() {
		    mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
		    // Gives up waiting for the dongle info after six seconds
		    AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {

		      @Override
		      protected Void doInBackground(Void... params) {
		        try {
		          Thread.sleep(6000);
		        } catch (InterruptedException e) {
		          e.printStackTrace();
		        }
		        return null;
		      }

		      @Override
		      protected void onPostExecute(Void result) {

		        
		        // Still true only if no DONGLE_INFO came within the wait, so the spinner is
		        // stopped and a failure toast shown.
		        if(isMyUpdateCheck){
		          isMyUpdateCheck = false;
		          hideLoading();
		          checkdongleLayout.setClickable(true);
		          ToastUtil.showToast(OldDongleSetting.this, "棒棒设备信息获取失败，请重新获取！", 1);
		         
		        }                
		      }

		    };
		    myTask.execute();
		  }

	        /**
	         * Reverses showLoading: text visible, spinner hidden, animation stopped.
	         */
	        final void hideLoading(){
	          updateTextView.setVisibility(View.VISIBLE);
	          checkLoadImageView.setVisibility(View.GONE);
	          animationDrawable.stop();
	        }
	       
	 /**
	  * Service callbacks; onServiceDisconnected does nothing, so mTVAdaptation keeps its last
	  * value.
	  */
	 private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mTVAdaptation = ((MainServiceBinder) service).getTVOperation();
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			filter.addCommand(HandlerCommand.DONGLE_INFO);
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
			// An empty version string hides the whole version row instead of showing a blank.
			if (mTVAdaptation.getConnectDevice().getVersion().equals("")) {
				findViewById(R.id.dongle_version).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.dongle_version_text))
						.setText(mTVAdaptation.getConnectDevice().getVersion());
			}
			((TextView) findViewById(R.id.dongle_ip)).setText(mTVAdaptation
					.getConnectDevice().getIp());

			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifiManager.getConnectionInfo();
			ssid = info.getSSID();
			// When the phone is not on the dongle's own Wi-Fi, as judged by
			// AdaptateUtils.isDongleWifi, the password row is hidden, the Wi-Fi row stops
			// responding to taps and its text is aligned right.
			if (info != null && info.getSSID() != null
					&& !AdaptateUtils.isDongleWifi(ssid)) {
				findViewById(R.id.dongle_pwd_layout).setVisibility(View.GONE);
				findViewById(R.id.dongle_wifi_layout).setOnClickListener(null);
				((RelativeLayout.LayoutParams) wifiSettingText
						.getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			}
			// Fetches dongle info on opening; since isMyUpdateCheck is false then, the handler
			// only stores the info and ends any spinner.
			mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};
	    /**
	     * Shows the "getting" text first, then the connected AP's SSID, the no-Wi-Fi text when
	     * none is connected, or the failure text.
	     */
	    private void getAPList() {
	    	GetAPList getAPList = new GetAPList(OldDongleSetting.this);
	    	wifiSettingText.setText(R.string.dongle_getting_wifi);
			getAPList.setAPList(new iGetAPList() {
				@Override
				public void preGetList() {
				}
				
				@Override
				public void PostGetList(boolean isSuccess, List apList, DongleWifiAp connectedAp, int currentlySelectedIndex) {
					if (isSuccess) {
						// 显示连接的AP名称
						if(connectedAp == null) {
							wifiSettingText.setText(R.string.dongle_set_none_wifi);
						}else {
							wifiSettingText.setText(connectedAp.getSsid());
						}
					}else {
						wifiSettingText.setText(R.string.dongle_getting_wifi_failed);
					}
				}
			});
			getAPList.execute();
		 }

	        final void showLoading(){
	          updateTextView.setVisibility(View.GONE);
	          checkLoadImageView.setVisibility(View.VISIBLE);
	          animationDrawable.start();
	        }
	       
	        
	
	        /**
	         * Skipped while the activity is finishing, so no dialog is attached to a closing
	         * window; reads dongleNetInfo set just before by the version check.
	         */
	        final void showUpdateDialog() {
	            if(! isFinishing()){
	              View updateView = LayoutInflater.from(OldDongleSetting.this).inflate(R.layout.draw_ver_dialog, null);
	              TextView contentText = (TextView) updateView.findViewById(R.id.reg_clause);
	             
	              String dot = ".............................................................";
	              String desc = dot + "\n"+ dongleNetInfo.desc + "\n" + dot;
	              // Turns literal backslash-n pairs from the server description into real line
	              // breaks, e.g. "a\\nb" shows on two lines.
	              desc = desc.replace("\\n", "\n");
	              contentText.setText(desc);
	              Button canclBtn = (Button) updateView.findViewById(R.id.dissmiss_btn);
	              canclBtn.setText("取消");
	              Button confirmBtn = (Button) updateView.findViewById(R.id.confirm_btn);
	              confirmBtn.setText("升级");
	              final Dialog sqDialog = new Dialog(OldDongleSetting.this,R.style.CloseDialog);
	              sqDialog.show();
	              // Touching outside the dialog cancels it like the cancel button.
	              sqDialog.setCanceledOnTouchOutside(true);
	              sqDialog.setContentView(updateView);       
	              
	              canclBtn.setOnClickListener(new View.OnClickListener() {
	                
	                @Override
	                public void onClick(View v) {
	                  sqDialog.dismiss();         
	                }
	              });

	              confirmBtn.setOnClickListener(new View.OnClickListener() {
	                
	                @Override
	                public void onClick(View v) {
	                  
	                // Hands the parsed upgrade info to the adaptation to start the upgrade, then
	                // closes the dialog.
	                mTVAdaptation.upDateDongle(dongleNetInfo);
	                sqDialog.dismiss();
	                }
	              });
	            }
	            
	        }

	@Override
	public void onBackPressed() {  
	    super.onBackPressed();  
	    
		
		
	    // Reverse animations mirror roll_in/roll_out used when child screens are opened.
	    overridePendingTransition(R.anim.roll_in_reverse, R.anim.roll_out_reverse);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Created before bindService so it exists when onServiceConnected registers it.
		 mDEHandler = new DEHandler(myDEDataHandle);
		 setContent(R.layout.dongle_version_info);
		//   设置左边返回按钮
		ImageView left = (ImageView) getTBLeftItem();
		left.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.title_back));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// 设置右边按钮不可见
		getTBRightItem().setVisibility(View.GONE);
		
		// 设置标题
		TextView middle = (TextView) getTBMiddleText();
		middle.setText(R.string.dongle_setting);
    this.updateTip = findViewById(R.id.draw_version_num_tip);
		
		updateTextView = (TextView) findViewById(R.id.check_update_text);
		checkLoadImageView = (ImageView) findViewById(R.id.checking_dialog);
		// The spinner's drawable must be an AnimationDrawable or this cast fails.
		animationDrawable = (AnimationDrawable) checkLoadImageView
				.getDrawable();
		checkdongleLayout = (RelativeLayout) findViewById(R.id.check_dongle_layout);
		checkdongleLayout.setOnClickListener(myOnClickListener);
		findViewById(R.id.dongle_wifi_layout).setOnClickListener(myOnClickListener);
		findViewById(R.id.dongle_pwd_layout).setOnClickListener(myOnClickListener);
		wifiSettingText = (TextView) findViewById(R.id.dongle_wifi_text);
		// Auto-creates MainService if needed; the screen's device data fills in only after conn is
		// called back.
		bindService(new Intent(this, MainService.class), conn,
				Context.BIND_AUTO_CREATE);
		registerReceiver();
		 getAPList();
		 // Sets the update tip from the stored KEY_DONGLE_SET flag on each open.
		 if(PreferencesUtil.getInstance(OldDongleSetting.this).getBoolean("KEY_DONGLE_SET")){
	        updateTip.setVisibility(View.VISIBLE);
	      
	      }else{
	        updateTip.setVisibility(View.GONE);
	        
	      }
	}


	    @Override
	public void onDestroy() {
		// mTVAdaptation is null if the service never connected, so unregistering is skipped then.
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unregisterReceiver(myReceiver);
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Registers myReceiver for the single action it handles; onDestroy unregisters it.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter("dongle_connected_wifi");
		registerReceiver(myReceiver,filter);
	}

}
