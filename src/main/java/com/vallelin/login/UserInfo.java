/*
 * Holds the current user's account fields and child profiles in one lazily created shared
 * instance, and moves them between memory and storage. writeInReference and parseOutReference copy
 * the user fields and the first child through UserUtils. The deprecated writeCache and parseOut
 * use a JSON file in the cache directory that holds the password Base64-encoded. endBabyInfoWorker
 * replaces the first child, stores it through writeInReference, then uploads it through ApiUtils
 * and signals the caller's handler if the server accepts it.
 */
package com.vallelin.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.view.ProgressDialogBar;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.FileUtils;
import com.vallelin.utils.Log;
import com.vallelin.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserInfo {
	
	private static final String TAG = "UserInfo";
	
	/**
	 * Created by the first getCurUser call and returned by every later one; parseOut builds
	 * separate instances instead of filling this one.
	 */
	private static UserInfo __instance;
	
	/**未登录用户*/
	public static final String NOLOGINUID = "nologin";
	
	public static final int SELF_TYPE = 0;
	public static final int QQ_TYPE = 1;
	public static final int WX_TYPE = 2;
	
	public static final String  configFileName = "userinfo.conf"; //保存用户信息的配置文件

	/**
	 * Defaults to NOLOGINUID, which is non-empty, so a fresh instance passes isValidate; isLogined
	 * still reports false until setLogined(true) is called.
	 */
	public String name = NOLOGINUID;
	public static final long overTime = -1;
	public String pwd;
	public String token;
	
	public int type = SELF_TYPE; //默认用自己的类型
	public long logintime = 0;
	public long expires_in = 0;
	public boolean defaultAccount = false;
	private boolean isLogined = false;
	
	public List<BabyInfo> babies;//宝宝信息
	
	public static UserInfo getCurUser(){
		if(__instance==null){
			__instance = new UserInfo();
		}
		return __instance;
	}

	public List<BabyInfo> getBabies() {
		// Never returns null: a missing list is replaced by one that holds a single default
		// BabyInfo, so callers can read index 0 at once, and isSetBabyInfo reports true
		// afterwards.
		if(babies==null){
			babies = new ArrayList();
			babies.add(new BabyInfo());
		}
		return babies;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public long getLogintime() {
		return logintime;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public boolean isDefaultAccount() {
		return defaultAccount;
	}
	
	public boolean isLogined() {
		Log.d(TAG, "isLogined:"+name);
		// Needs both the flag set through setLogined and a non-empty name, so an empty name makes
		// this false whatever the flag holds.
		return isLogined && !TextUtils.isEmpty(name);
	}
	
	public boolean isSetBabyInfo(){
		// False for a null or empty list and true otherwise; unlike getBabies, it never creates
		// the default entry.
		return babies==null ||  babies.size() == 0 ? false : true;
	}
	
	public boolean isValidate(){
		return !TextUtils.isEmpty(name);
	}
	
	public void setBabies(List babies) {
		this.babies = babies;
	}

	public void setDefaultAccount(boolean defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}
	
	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}
	
	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	@Deprecated
	public static void writeCache(Context context,UserInfo userInfo){
		// Writes only when both arguments are present and the name is non-empty; otherwise it logs
		// an error and writes nothing.
		if(context!=null && userInfo!=null && userInfo.isValidate()){
			String configfile = context.getCacheDir()+"/"+configFileName;
			try{
				JSONObject jo = new JSONObject();
				jo.put("name", userInfo.name);
				// A null pwd throws here; the catch below takes the exception and no file is
				// written.
				String pwdencoder =  Base64.encodeToString(userInfo.pwd.getBytes(), Base64.DEFAULT);
				jo.put("pwd", pwdencoder);
				jo.put("logintime", userInfo.logintime);
				
				List babyinfos = userInfo.babies;
				org.json.JSONArray jarray = new org.json.JSONArray();
				if(babyinfos!=null){
					for(int i=0; i<babyinfos.size(); i++){
						jarray.put(BabyInfo.WriteToJson((BabyInfo)babyinfos.get(i)));
					}
				}
				// type and expires_in are not written, so when parseOut reads a file written here,
				// fastjson's getIntValue gives type 0, which is SELF_TYPE.
				jo.put("babies", jarray);
				FileUtils.writeTextToFile(jo.toJSONString(), configfile);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, "writecache error");
		}
	}
	

	public static boolean writeInReference(){
		UserInfo userInfo = UserInfo.getCurUser();
		// Only the first child's fields are saved, and only when a child exists; the user fields
		// below are saved in every case, and the method always returns true.
		if(userInfo.babies!=null && userInfo.babies.size()>0){
			UserUtils.saveBabyAvatar(((BabyInfo)userInfo.babies.get(0)).avatar);
			UserUtils.saveborn(((BabyInfo)userInfo.babies.get(0)).born);
			UserUtils.savegender(((BabyInfo)userInfo.babies.get(0)).gender);
			UserUtils.saveNickName(((BabyInfo)userInfo.babies.get(0)).nickname);
			UserUtils.saveparent(((BabyInfo)userInfo.babies.get(0)).parent);
		}
		
		UserUtils.savepwd(userInfo.pwd);
		UserUtils.saveType(userInfo.type);
		UserUtils.saveUserToken(userInfo.token);
		UserUtils.saveExpiresIn(userInfo.expires_in);
		UserUtils.saveUserName(userInfo.name);
		return true;
	}
	
	@Deprecated
	public static UserInfo parseOut(Context context){
		UserInfo ui = null;
		if(context!=null ){
			String configfile = context.getCacheDir()+"/"+configFileName;
			String userinfostr = FileUtils.readTextFile(configfile);
			if(!TextUtils.isEmpty(userinfostr)){
				ui = new UserInfo();
				try {
					// A parse failure anywhere below is taken by the outer catch, so the caller
					// gets the fields that were set before the failure, not null.
					JSONObject jobject = JSON.parseObject(userinfostr);
					ui.name = jobject.getString("name");
					Log.d(TAG, "ui.name:"+ui.name);
					// A file without a name yields null rather than a half-filled user.
					if(TextUtils.isEmpty(ui.name)) return null;
					ui.pwd = jobject.getString("pwd");
					if(!TextUtils.isEmpty(ui.pwd)){
						// Reverses the Base64 that writeCache applied; for example, a stored
						// "MTIz" becomes "123".
						byte[] pwd = Base64.decode(ui.pwd, Base64.DEFAULT);
						ui.pwd = new String(pwd);
					}
					ui.logintime = jobject.getLong("logintime");
					ui.type = jobject.getIntValue("type");
					Log.d(TAG, "ui.logintime:"+ui.logintime);
					
					JSONArray jbabies = jobject.getJSONArray("babies");
					// With no babies array, the user is returned with babies left null.
					if(jbabies==null) return ui;
					List babyinfolist = new ArrayList();
					int size = jbabies.size();
					for(int i=0; i<size; i++){
						// Each child is parsed on its own, so a bad entry is skipped without
						// losing the rest; babies stays null if no entry parses.
						try {
							BabyInfo bi = BabyInfo.parseOut(jbabies.getJSONObject(i));
							if(bi!=null){
								babyinfolist.add(bi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(babyinfolist.size()>0){
						ui.babies = babyinfolist;
					}
				} catch (Exception e) {
				}
			}
		}
		return ui;
	}
	
	
	public static UserInfo parseOutReference(){
		// Fills the shared instance in place and replaces any children with exactly one, built
		// from the stored first-child fields; logintime, expires_in and the logged-in flag keep
		// their old values.
		UserInfo userinfo = UserInfo.getCurUser();
		userinfo.babies = new ArrayList();
		BabyInfo babyinfo = new BabyInfo();
		babyinfo.avatar = UserUtils.getBabyAvatar();
		babyinfo.nickname = UserUtils.getBabyNickName();
		babyinfo.gender = UserUtils.getgender();
		babyinfo.born = UserUtils.getborn();
		babyinfo.parent = UserUtils.getparent();
		
		userinfo.babies.add(babyinfo);
		userinfo.pwd = UserUtils.getpwd();
		userinfo.token = UserUtils.getUserToken();
		userinfo.name = UserUtils.getUserName();
		userinfo.type = UserUtils.getType();
		return userinfo;
	}
	
	/** What the hub's handler does on this code: it shows the avatar anew. */
	public static final int MSG_REFRESH_AVATAR = 0x4;

	/**
	 * Ends the editing of a child's profile: keeps it as the user's first child, stores it in the
	 * preferences and sends it to the server, with the progress bar up meanwhile (the upload's
	 * progress codes are 0 show, 1 hide). Once the server took it, uiHandler (the hub's, may be
	 * null) is told to show the avatar anew.
	 */
	public static void endBabyInfoWorker(Context context, BabyInfo babyInfo, final Handler uiHandler,
			final ProgressDialogBar progressBar) {
		UserInfo userInfo = getCurUser();
		// getBabies creates a one-entry list when there is none, so the add branch runs only for
		// an empty list set through setBabies; otherwise the first child is replaced.
		if (userInfo.getBabies().isEmpty()) {
			userInfo.babies.add(babyInfo);
		} else {
			userInfo.babies.set(0, babyInfo);
		}
		// The preferences are updated before the upload, so the local copy keeps the new profile
		// even if the server call fails.
		writeInReference();
		// Bound to the main looper, so the bar is shown and hidden on the UI thread whichever
		// thread sends the codes; the isShowing checks keep a repeated code from acting twice.
		final Handler progressHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0 && !progressBar.isShowing()) {
					progressBar.show();
				} else if (msg.what == 1 && progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		};
		ApiUtils.setBabyInfo(context, babyInfo, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				progressHandler.sendEmptyMessage(1);
				// Boolean.parseBoolean ignores case, so a body of "true" or "TRUE" counts as
				// accepted, while "1", "ok" or a null body do not.
				boolean taken = body != null && Boolean.parseBoolean(new String(body));
				Log.d(TAG, "endBabyInfoWorker uploaded:" + taken);
				if (taken && uiHandler != null) {
					uiHandler.sendEmptyMessage(MSG_REFRESH_AVATAR);
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// A failure only hides the bar and logs; the preferences keep the new profile, and
				// uiHandler gets no message.
				progressHandler.sendEmptyMessage(1);
				Log.e(TAG, "endBabyInfoWorker upload failed: " + error);
			}
		}, progressHandler);
	}

	@Override
	public String toString() {
		// Logs the name and the first child's fields, then returns Object's default string instead
		// of these values.
		Log.d(TAG, "name:"+name);
		if(babies!=null&& babies.size()>0){
			BabyInfo bb = (BabyInfo) babies.get(0);
			Log.d(TAG, "--avatar:"+bb.avatar);
			Log.d(TAG, "--nickname:"+bb.nickname);
			Log.d(TAG, "--gender:"+bb.gender);
			Log.d(TAG, "--born:"+bb.born);
			Log.d(TAG, "--born:"+bb.parent);
		}
		return super.toString();
	}
}
