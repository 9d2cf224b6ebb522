/*
 * Shows and edits the first baby profile of the current user: avatar, nickname, gender, parent
 * relationship and birth date. onCreate loads the stored profile into bi and fills the widgets
 * from it. Each picker dialog writes display text back into a widget. An avatar taken by camera or
 * picked from the gallery opens a crop layer, and confirming it puts the cropped bitmap in
 * iv_avatar_select. When the screen is left, saveinfo maps the widget text to the short codes in
 * bi, saves locally, then posts MSG_UPLOAD_INFO_TO_SERVER to UIHanlder, whose upload reports back
 * through ahrh_uploadinfo and progressHanlder.
 */
package com.vallelin.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.Util.DensityUtil.DensityUtil;
import com.vallelin.crop.ClipImageView;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.BaseDialogFragment;
import com.vallelin.lianzi.view.DatePicker;
import com.vallelin.lianzi.view.ProgressDialogBar;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.FileUtils;
import com.vallelin.utils.ImageUtil;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for editing one baby's profile; it relies on the base class for the title bar
 * (getTitleBar, getTB* items) and for setContent.
 */
public class BabyInfoSettingActivity extends NewMobileActivity {
	
	
	static final String TAG = BabyInfoSettingActivity.class.getName();
	/**
	 * Static, so it is shared by every instance. onCreate resets it, an image result or crop
	 * confirmation sets it, and a cancelled pick or crop clears it.
	 */
	static boolean bAvataChanged = false;
	private static boolean isBabyInfoChanged = false;
	
	
	/**拍照*/
	private static final int CAMERA_CODE = 1;
	/**相册*/
	private static final int ALBUM_CODE = 2;
	
	/**
	 * Message codes for UIHanlder; only MSG_UPLOAD_INFO_TO_SERVER triggers work, the other two are
	 * accepted and ignored.
	 */
	private static final int MSG_LOAD_INFO_FROM_LOCAL = 0;
	private static final int MSG_LOAD_INFO_FROM_NETWORK = 1;
	private static final int MSG_UPLOAD_INFO_TO_SERVER = 2;
	
	/**
	 * Built in onCreate as the extra directory plus userid plus ".jpg". The stored avatar is read
	 * from this path at start, and saveinfo overwrites it.
	 */
	String avatarPath;
	
	/**
	 * Created lazily on SHOW and set back to null on HIDE, so each new SHOW after a HIDE builds a
	 * fresh dialog.
	 */
	ProgressDialogBar progressBar = null;
	/**
	 * These codes share values with the MSG_LOAD_* codes but go to progressHanlder, a separate
	 * handler, so they do not clash.
	 */
	protected static final int MSG_PROGRESS_SHOW = 0;
	protected static final int MSG_PROGRESS_HIDE = 1;
	/**进度条显示与隐藏处理*/
	public Handler progressHanlder = new Handler() {	
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case MSG_PROGRESS_SHOW:
				if (progressBar == null) {
					progressBar = new ProgressDialogBar(BabyInfoSettingActivity.this);
				}
				progressBar.setText01("");
				progressBar.show();
				progressBar.disMissBackKey(true);
				break;
			case MSG_PROGRESS_HIDE:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				// Cleared even when the bar was never shown, so a stale instance is never reused.
				progressBar = null;
			}
		};
	};
	
	
	/**
	 * Upload callback: the response body is read as a boolean. Success shows a toast, keeps the
	 * session cookies and closes the screen. Any other body shows a failure toast. Both paths, and
	 * the failure callback, hide the progress bar 50 ms later.
	 */
	AsyncHttpResponseHandler ahrh_uploadinfo = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int i, Header[] h, byte[] b, Throwable t) {
			com.vallelin.utils.Log.e(TAG, " throwable:"+t);
			ToastUtil.showToast(BabyInfoSettingActivity.this, BabyInfoSettingActivity.this.getString(R.string.set_babyinfo_interface_error), Toast.LENGTH_SHORT);
			progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE, 50);
		}

		@Override
		public void onSuccess(int i, Header[] h, byte[] b) {
			String strResp = new String(b);
			ApiUtils.logCookie();
			com.vallelin.utils.Log.e(TAG, "ahrh_uploadinfo onSuccess:" + strResp +" i:" + i);
			// Boolean.parseBoolean is true only for "true" in any case, so a body such as "1" or a
			// JSON object counts as failure.
			boolean bRet = Boolean.parseBoolean(new String(b));
			if (bRet) {
				ToastUtil.showToast(BabyInfoSettingActivity.this, getString(R.string.baby_info_upload_success), Toast.LENGTH_SHORT);
				SessionUtil.saveValidateCookies();
				BabyInfoSettingActivity.this.finish();
			} else {
				//UI show set baby info failed
				ToastUtil.showToast(BabyInfoSettingActivity.this, getString(R.string.baby_info_set_failed), Toast.LENGTH_SHORT);
			}
			
			// The hide is posted for both outcomes, so the bar never stays up after a response.
			progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE, 50);
			
		}
	};

	

	ImageView iv_avatar_select = null;
	EditText et_name = null;
	TextView baby_releationship_select = null;
	TextView tv_gender = null;
	TextView baby_age_text = null;
	/**
	 * Copied from bi.avatar in onCreate when that is not empty; the avatar itself is loaded from
	 * avatarPath.
	 */
	String path_avatar = "";	
	
	/**
	 * First baby of the current user. saveinfo edits this object in place before it is written and
	 * uploaded.
	 */
	BabyInfo bi = null;
	
	/**
	 * Set true by the dialog choices, the gender click and taps on the name field.
	 */
	boolean bInfoChanged = false;
	
	BaseDialogFragment genderMaterialDialog = null;
	BaseDialogFragment avatarResourceChooseDialog = null;
	BaseDialogFragment releationshipDialog = null;
	TextView tv_gender_male_item = null;
	TextView  tv_gender_female_item = null;
	TextView  tv_gender_screte_item = null;
	private TextView  tv_gender_cancel = null;
	
	ClipImageView civ_avatar = null;
	RelativeLayout layout_clip = null;
	DatePicker babyborn_select = null;
	
	/**
	 * 32 dp converted to pixels in onCreate.
	 */
	private float touchSize;
	/**
	 * Empty until initFile first runs; after that it holds the camera output path, which
	 * onActivityResult reads back for CAMERA_CODE.
	 */
	private String fileName = "";
	File fileCamera = null;
	
	
	/**
	 * Relays code 0 to progressHanlder as SHOW and code 1 as HIDE.
	 */
	Handler resfreshandler = 
			new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				//show progressbar or toast
				progressHanlder.sendEmptyMessage(MSG_PROGRESS_SHOW);
				break;
			case 1:
				//hide progressbar
				progressHanlder.sendEmptyMessage(MSG_PROGRESS_HIDE);
				break;	
			}
		}
	};
	
	String userid = null;
	/**
	 * Holds the activity only through a WeakReference (see UIHanlder), so queued messages do not
	 * keep a finished screen alive.
	 */
	private Handler handler = new UIHanlder(this);
	
	String babyname = null;
	String babygender = null;
	String babybirth = null;
	String babyreleaction = null;
	
	/**
	 * Fetch callback that only logs the body and hides the progress bar; nothing is parsed into
	 * bi.
	 */
	AsyncHttpResponseHandler ahrh_getinfo = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int i, Header[] h, byte[] b, Throwable t) {
			com.vallelin.utils.Log.e(TAG, "ahrh_getinfo throwable:" + t);
			progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE, 50);
		}

		@Override
		public void onSuccess(int i, Header[] h, byte[] b) {
			com.vallelin.utils.Log.e(TAG, "ahrh_getinfo onSuccess:" + new String(b) + " i:" + i);
			progressHanlder.sendEmptyMessageDelayed(MSG_PROGRESS_HIDE, 50);
		}
	};
	
	
	/**
	 * Rebuilds the camera/album/cancel dialog on every call so the listeners are fresh. Each
	 * button dismisses the dialog after its action; the photo or picked image arrives later in
	 * onActivityResult.
	 */
	final void createAvatarResourceChooseDialog() {
		if (avatarResourceChooseDialog != null) {
			// Any error from dismissing the old dialog is ignored, because the reference is
			// replaced by the new instance anyway.
			try {
				avatarResourceChooseDialog.dismiss();
				avatarResourceChooseDialog = null;
			} catch (Exception e) {
			}			
		}
		avatarResourceChooseDialog = BaseDialogFragment
				.newInstance(BabyInfoSettingActivity.this,
						6, 4.0F, true,
						false, R.layout.dialog_avatar_resource_choose);

		final Button camera_btn = (Button) avatarResourceChooseDialog
				.getCustomView().findViewById(R.id.dialog_camera);
		final Button album_btn = (Button) avatarResourceChooseDialog
				.getCustomView().findViewById(R.id.dialog_album);
		final Button cancel_btn = (Button) avatarResourceChooseDialog
				.getCustomView().findViewById(R.id.dialog_cancel);
		camera_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes sure the capture file exists before the camera app is asked to write into
				// it; a null result means it could not be created, and a toast is shown instead.
				fileCamera = initFile();
				if(fileCamera == null){
					Toast.makeText(BabyInfoSettingActivity.this, "获取文件失败", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image to fileCamera.
					// onActivityResult then loads it from fileName and ignores the returned
					// intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(fileCamera));
					try{
						startActivityForResult(intent, CAMERA_CODE);
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
						Toast.makeText(BabyInfoSettingActivity.this, "摄像设备出现异常", Toast.LENGTH_SHORT).show();
					}
					
				}
				avatarResourceChooseDialog.dismiss();
			}
		});
		
		
		album_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下面两行是调用系统文件管理器
				Intent intent;			
				// Below API 19, any image type may be picked through GET_CONTENT. From 19 on, the
				// media gallery picker is used and limited to JPEG.
				if (Build.VERSION.SDK_INT < 19) {  
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");  
				} else {  
					intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
				}  		 
		         
				// The choice comes back as ALBUM_CODE and is resolved to a file path through
				// MediaStore in onActivityResult.
				startActivityForResult(intent, ALBUM_CODE);
				avatarResourceChooseDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				avatarResourceChooseDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Rebuilds the gender dialog. Each option writes its label string into tv_gender and sets
	 * bInfoChanged; saveinfo later turns that label into "m", "f" or "n".
	 */
	final void createGenderDialog() {
		if (genderMaterialDialog != null) {
			try {
				genderMaterialDialog.dismiss();
				genderMaterialDialog = null;
			} catch (Exception e) {
			}			
		}
		genderMaterialDialog = BaseDialogFragment.newInstance(BabyInfoSettingActivity.this, 
				6, 4.0F, true, false, R.layout.dialog_gender);
		
		tv_gender_male_item = (TextView) genderMaterialDialog.getCustomView().findViewById(R.id.tv_gender_male);
		tv_gender_male_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				genderMaterialDialog.dismiss();
			}
		});
		// setOnClickListener replaces the listener set just above, so a tap on the male item sets
		// the text and the flag, then dismisses.
		tv_gender_male_item = (TextView) genderMaterialDialog.getCustomView().findViewById(R.id.tv_gender_male);
		tv_gender_male_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_gender.setText(R.string.gender_male);
				bInfoChanged = true;
				genderMaterialDialog.dismiss();
			}
		});
		
		tv_gender_female_item = (TextView) genderMaterialDialog.getCustomView().findViewById(R.id.tv_gender_female);
		tv_gender_female_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_gender.setText(R.string.gender_female);
				bInfoChanged = true;
				genderMaterialDialog.dismiss();
			}
		});
		
		tv_gender_screte_item = (TextView) genderMaterialDialog.getCustomView().findViewById(R.id.tv_gender_screte);
		tv_gender_screte_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_gender.setText(R.string.gender_screte);
				bInfoChanged = true;
				genderMaterialDialog.dismiss();
			}
		});
		
		tv_gender_cancel = (TextView) genderMaterialDialog.getCustomView().findViewById(R.id.dialog_cancel);
		tv_gender_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				genderMaterialDialog.dismiss();
			}
		});

	}
	
	
	/**
	 * Rebuilds the relationship dialog. Each button copies its own label into
	 * baby_releationship_select. saveinfo compares that text with relationship_dad and
	 * relationship_mom, so a label that differs from both is saved as "n".
	 */
	final void createReleationshipDialog() {
		if (releationshipDialog != null) {
			try {
				releationshipDialog.dismiss();
				releationshipDialog = null;
			} catch (Exception e) {
			}			
		}
		releationshipDialog = BaseDialogFragment
				.newInstance(BabyInfoSettingActivity.this,
						6, 4.0F, true,
						false, R.layout.dialog_releation_selector);
		final Button dialog_dad = (Button) releationshipDialog.getCustomView().findViewById(R.id.dialog_dad);
		dialog_dad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baby_releationship_select.setText(dialog_dad.getText());
				bInfoChanged = true;
				releationshipDialog.dismiss();
			}
		});
		
		
		final Button dialog_mom = (Button) releationshipDialog.getCustomView().findViewById(R.id.dialog_mom);
		dialog_mom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bInfoChanged = true;
				baby_releationship_select.setText(dialog_mom.getText());
				releationshipDialog.dismiss();
			}
		});
		Button releation_cancel_btn = (Button) releationshipDialog.getCustomView().findViewById(R.id.dialog_cancel);
		releation_cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				releationshipDialog.dismiss();
			}
		});
		
	}
	
	
	/**
	 * Saves the shown avatar to avatarPath and asks MainActivity to refresh it. It then copies the
	 * widget values into bi as codes, writes the local store and queues the upload. The drawing
	 * cache is enabled only around the snapshot, so the cropped bitmap on screen is what gets
	 * written.
	 */
	final void saveinfo() {
		iv_avatar_select.setDrawingCacheEnabled(true);
		Bitmap bitmap = iv_avatar_select.getDrawingCache();
		com.vallelin.utils.Log.e("saveinfo", "avatarPath:" + avatarPath);
		FileUtils.saveMyBitmap(bitmap, avatarPath);
		MainActivity.isNeedUpdateAvatar = true;
		if(MainActivity.instance() != null){
			com.vallelin.utils.Log.e("saveinfo", "refreshAvatarMSG:" + avatarPath);
			MainActivity.instance().refreshAvatarMSG();
		}
		iv_avatar_select.setDrawingCacheEnabled(false);
		// getDateFormate turns "2020年3月5日" into "2020-3-5"; text without those markers, such as
		// the not_set label, passes through unchanged and is cleared just below.
		bi.born = getDateFormate(babyborn_select.getText().toString());
		bi.nickname = et_name.getText().toString();		
		String strGender = tv_gender.getText().toString();		
		// Example: tv_gender showing the gender_female string gives "f"; the not_set label or any
		// unknown text gives "n".
		bi.gender = (getString(R.string.gender_male).equals(strGender)) ? "m" :
				(getString(R.string.gender_female).equals(strGender)) ? "f" : "n";
		String strParent = baby_releationship_select.getText().toString();
		// Parent codes differ from gender letters: dad maps to "f" and mom to "m", for example the
		// relationship_dad label gives "f".
		bi.parent =  (getString(R.string.relationship_dad).equals(strParent)) ? "f" :
			(getString(R.string.relationship_mom).equals(strParent)) ? "m" : "n";
		bi.avatar = avatarPath;
		if (bi.born.equalsIgnoreCase(getString(R.string.not_set))) {
			bi.born = "";
		}
		if (bi.gender.equalsIgnoreCase(getString(R.string.not_set))){
			bi.gender = "";
		}
		// The result only decides whether the failure toast appears; the upload on the next line
		// is queued either way.
		boolean bRet = UserInfo.writeInReference();
		
		
		handler.sendEmptyMessage(MSG_UPLOAD_INFO_TO_SERVER);
		
		if (!bRet) {
			ToastUtil.showToast(this, R.string.tip_baby_info_save_failed, Toast.LENGTH_SHORT);
		}
		
		
	}
	
	
	
	 /**
	  * An empty nickname blocks leaving, with a toast. Otherwise back first closes an open crop
	  * layer and restores the title bar without saving; only when the crop layer is hidden does it
	  * save, return RESULT_OK and finish.
	  */
	 @Override
	    public void onBackPressed() {
		 if (et_name != null && TextUtils.isEmpty(et_name.getEditableText())) {
			 ToastUtil.showToast(this, R.string.default_baby_name, Toast.LENGTH_SHORT);
			 return;
		}
		if(layout_clip.getVisibility() == View.VISIBLE){
			layout_clip.setVisibility(View.GONE);  
			getTitleBar().setVisibility(View.VISIBLE);  
		}else{
			saveinfo();
			setResult(RESULT_OK);
			finish(); 
		}
	    	
	}
	
	/**
	 * Tries two formats in turn, and each failure is ignored. "2020-03-05" passes the first block,
	 * which sets the age text and the picker from Calendar fields with a 0-based month; the second
	 * block then throws, because indexOf returns -1. "2020年3月5日" fails the first block, and the
	 * second passes 2020, 3, 5 with the month number as written.
	 */
	final void setDate(DatePicker datepicker, String strDate) {
		if (datepicker == null || TextUtils.isEmpty(strDate)) {
			return;
		}
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			Date date = fmt.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			baby_age_text.setText(getDateSeparator(date));
			datepicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		} catch (Exception e) {
		}
		try {
		    String temp=strDate;   
		    String Y=temp.substring(0,temp.indexOf("年"));   
		    String month=temp.substring(temp.indexOf("年")+"年".length(), temp.indexOf("月"));   
		    String day=temp.substring(temp.indexOf("月")+"月".length(), temp.indexOf("日"));   
		    Log.e("TSS", "Y:" + Y + " month:" + month + " day:" + day);
			datepicker.setDate(Integer.valueOf(Y), Integer.valueOf(month), Integer.valueOf(day));
		} catch (Exception e) {
		}
	}

	/**
	 * Updates only the age label; the picker keeps its own value.
	 */
	final void setDate(Date date) {		
		baby_age_text.setText(getDateSeparator(date));
	}
	
	   /**
	    * Rewrites "Y年M月D日" as "Y-M-D" without zero padding, for example "2020年3月5日" gives
	    * "2020-3-5". If a marker is missing, substring throws and the input is returned as given;
	    * a null input also returns null.
	    */
	   public String getDateFormate(String strDate) {
		    String temp = "";   

		    try {
			    temp = strDate;
			    String Y=temp.substring(0,temp.indexOf("年"));   
			    String month=temp.substring(temp.indexOf("年")+"年".length(), temp.indexOf("月"));   
			    String day=temp.substring(temp.indexOf("月")+"月".length(), temp.indexOf("日"));   
			    Log.e("TSS", "Y:" + Y + " month:" + month + " day:" + day);
			    temp = Y + "-" + month + "-" + day;
		    } catch (Exception e) {
		    	 temp = strDate;
			}

		    return temp;   
		} 
	
	/**
	 * Approximates the age using 365-day years and 30-day months, and leaves out zero parts.
	 * Example: 400 days gives year 1, month (400-365)/30 = 1 and day 400-365-30 = 5, so "1岁1个月5天".
	 * A date of today or in the future gives zero or negative parts, so the result is an empty
	 * string.
	 */
	public String getDateSeparator(Date date) {
		StringBuffer strDate = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		long ret1 = calendar.getTimeInMillis();
		calendar.setTime(new Date());
		long ret2 = calendar.getTimeInMillis();
		long ret = ret2 - ret1;
		// 24*60*60*1000 = 86,400,000 still fits in an int, so the divisor does not overflow before
		// it is widened.
		long dayDistance = ret/(24*60*60*1000);
		long year = dayDistance/365;
		long month = (dayDistance - year*365)/30;
		long day = dayDistance - ((365*year) + (30*month));
		if (year > 0) {
			strDate.append(year + "岁");
		}
		if (month > 0) {
			strDate.append(month + "个月");
		}
		if (day > 0) {
			strDate.append(day + "天");
		}
		return strDate.toString();
	}	
	
	/**
	 * Maps displayed gender text by the markers it contains: empty gives "n", then the male,
	 * female and secret markers are checked in that order. Text with none of them is returned
	 * unchanged.
	 */
	public String getGenderCharacter(String strGender) {
		String ret = strGender;
		if (TextUtils.isEmpty(strGender)) {
			ret = "n";
		} else if (strGender.contains("男")) {
			ret  = "m";
		} else if (strGender.contains("女")) {
			ret = "f";
		} else if (strGender.contains("保密")) {
			ret = "n";
		}
		
		return ret;
	}
	
	/**
	 * Maps parent text to a code: empty defaults to "m", the dad marker gives "f" and the mom
	 * marker gives "m"; other text is returned unchanged.
	 */
	public String getParentCharater(String strParent) {
		String ret = strParent;
		if (TextUtils.isEmpty(strParent)) {
			ret = "m";
		} else if (strParent.contains("爸爸")) {
			ret  = "f";
		} else if (strParent.contains("妈妈")) {
			ret = "m";
		}
		
		return ret;
	}
	
	
	/**
	 * Builds the camera output path once per instance and reuses it for every capture. mkdir
	 * creates only the last directory level. createNewFile leaves an existing file as it is, and
	 * deleteOnExit only registers removal at VM exit. An IOException gives null, which the caller
	 * reports with a toast.
	 */
	public File initFile() {
		if(fileName .equals("")){
			String dir = FileUtils.getQQLZExtraDir();
			File dirF = new File(dir);
			if(!dirF.exists()) dirF.mkdir();
			fileName = dir + "user_head_photo.jpg";
		}
		File file = null;
		try {
			file = new File(fileName);
			file.createNewFile();
			file.deleteOnExit();
			
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		
		return file;
	}
	
	
	/**
	 * Only RESULT_OK loads an image, and either request then opens the crop layer with the title
	 * bar hidden. The layer opens even if loading threw, since errors are only logged.
	 * RESULT_CANCELED clears bAvataChanged; other result codes leave it unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "resultCode:" + resultCode + " requestCode:" + requestCode);
		String path = "";
		if (resultCode == RESULT_OK){
		if (requestCode == ALBUM_CODE) {
			try {						
			// A null intent throws here and is caught by the surrounding try, so the crop layer
			// still opens.
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA,MediaStore.Images.ImageColumns.ORIENTATION};
			//好像是android多媒体数据库的封装接口，具体的看Android文档  
			Cursor cursor = managedQuery(uri, proj, null, null, null);   
			//按我个人理解 这个是获得用户选择的图片的索引值  
			int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
			// Orientation is read only for the log; the image is not rotated by it.
			int ori_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
			//将光标移至开头 ，这个很重要，不小心很容易引起越界  
			cursor.moveToFirst();   
			//最后根据索引值获取图片路径  
			
				path = cursor .getString(column_index);
				Log.e("onActivityResult", "path:" + path + " ori:"
						+ cursor.getInt(ori_index));
				// The real screen size is passed so the picked image is scaled to fill the crop
				// view.
				int[] arrInts = DensityUtil.getRealScreen(this);
				ImageUtil.setImageFullView(civ_avatar, path, arrInts);				
			} catch (Exception e) {
				Log.e(TAG, "EX:" + e.getMessage());
			}
			layout_clip.setVisibility(View.VISIBLE);  
			getTitleBar().setVisibility(View.GONE);  
			bAvataChanged = true;
		}else if (requestCode == CAMERA_CODE) {
			try {
				int[] arrInts = DensityUtil.getRealScreen(this);
				// Reads the photo from fileName, the same path initFile gave the camera through
				// EXTRA_OUTPUT.
				ImageUtil.setImageFullView(civ_avatar, fileName, arrInts);
				civ_avatar.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			getTitleBar().setVisibility(View.GONE);
			layout_clip.setVisibility(View.VISIBLE);  
			civ_avatar.setVisibility(View.VISIBLE);
			layout_clip.postInvalidate();
			civ_avatar.postInvalidate();
			bAvataChanged = true;
		}
		} else if (resultCode == RESULT_CANCELED) {
			bAvataChanged = false;
		} 

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
    @Override
        public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate, so it is already in place when the base class's onCreate
    	// runs.
    	titlebar_type = 0;
        super.onCreate(savedInstanceState);        
        setContent(R.layout.fragment_babyinfo_set);     
        SysApplication.getInstance().setAppContext(getApplicationContext());

        ((TextView)getTBMiddleText()).setText("");
        if (!UserInfo.getCurUser().isLogined()) {
        }
        bAvataChanged = false;
        userid = UserInfo.getCurUser().getName();
        // The stored avatar file is named after the logged-in user, so each user has a separate
        // avatar file.
        avatarPath = FileUtils.getQQLZExtraDir() + userid + ".jpg";
        if (TextUtils.isEmpty(userid)) {
		}
        
        final int color_active = getResources().getColor(R.color.phone_id_input_state_active);
        final int color_normal = getResources().getColor(R.color.phone_id_input_state_normal);
        touchSize = CommonUtil.dip2px(this, 32);
		
 	    baseLayout.setLeftViewResource(R.drawable.ic_right_arrow);
		// Saves, returns RESULT_OK and finishes like back does, but without the empty-name check.
		getTBLeftItem().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveinfo();
				setResult(RESULT_OK);
				finish();
			}
		});
		// Hands bi, MainActivity's handler when it exists, and a new progress bar to
		// UserInfo.endBabyInfoWorker, then closes without calling saveinfo.
		getTBRightItem().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler uih = MainActivity.instance() != null ? MainActivity.instance().mMyHandler : null;
        		ProgressDialogBar pbb = new ProgressDialogBar(BabyInfoSettingActivity.this);
				UserInfo.endBabyInfoWorker(BabyInfoSettingActivity.this, bi, uih, pbb);
				finish();
			}
		});
		// Loads the stored profile before reading babies; get(0) needs at least one baby in the
		// list, or it throws.
		UserInfo.parseOutReference();
		bi = UserInfo.getCurUser().getBabies().get(0);
		babyborn_select = (DatePicker) findViewById(R.id.tv_babyborn_select);
		babyborn_select.setTodayToMaxDate(20);
		babyborn_select.setMinDate(1999, 12, 1);
		babyborn_select.setOnDateSetListener(new DatePicker.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            	//calculation from: year, month, day, get current baby age
            	boolean born = datePicker.checkedDate();
            	// When checkedDate reports false, the picker is reset to today and today's fields
            	// replace the chosen ones before the age is computed.
            	if (!born) {
            		datePicker.setDateToToday();
            		year = datePicker.getYear();
            		month = datePicker.getMonth();
            		dayOfMonth = datePicker.getDay();
            	}
            	
            	datePicker.setBackgroundTintList(ColorStateList.valueOf(datePicker.getResources().getColor(R.color.black)));
            	Calendar calendar = Calendar.getInstance();
            	calendar.set(year, month, dayOfMonth);
            	setDate(calendar.getTime());
            }
                });
		
		iv_avatar_select = (ImageView) findViewById(R.id.iv_avatar_select);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		baby_releationship_select = (TextView) findViewById(R.id.baby_releationship_select);
		baby_age_text = (TextView) findViewById(R.id.baby_age_text);
		Log.e("TSS", "bi.born:" + bi.born);
		// The not_set label shown here is the text saveinfo later recognises in order to store an
		// empty birth date.
		if (TextUtils.isEmpty(bi.born)) {
			babyborn_select.setText(getString(R.string.not_set));
		} else {
			babyborn_select.setText(bi.born);
			setDate(babyborn_select, bi.born);
		}
		
		if (!TextUtils.isEmpty(bi.nickname)) {
			et_name.setText(bi.nickname);
		} else {
			et_name.setHint(getString(R.string.default_baby_name));
		}
		// "m" and "f" pick their labels, any other non-empty code shows the secret label, and an
		// empty code shows not_set.
		if (!TextUtils.isEmpty(bi.gender)) {
			if ("m".equals(bi.gender)) {
				tv_gender.setText(R.string.gender_male);				
			} else if ("f".equals(bi.gender)) {
				tv_gender.setText(R.string.gender_female);				
			}
			else {
				tv_gender.setText(R.string.gender_screte);
			}
		} else {
			tv_gender.setText(getString(R.string.not_set));
		}
		// An empty code shows dad; a code other than "f" or "m" leaves the text as the layout
		// defines it.
		if (!TextUtils.isEmpty(bi.parent)) {
			if ("f".equals(bi.parent)) {
				baby_releationship_select.setText(R.string.relationship_dad);				
			} else if ("m".equals(bi.parent)) {
				baby_releationship_select.setText(R.string.relationship_mom);				
			}
		} else {
			baby_releationship_select.setText(R.string.relationship_dad);			
		}
		
		if (!TextUtils.isEmpty(bi.avatar)) {
			path_avatar = bi.avatar;
		}
		// decodeFile returns null when no file is stored yet, and the layout's default image then
		// stays.
		Bitmap storedAvatar = BitmapFactory.decodeFile(avatarPath);
		if (storedAvatar != null) {
			iv_avatar_select.setImageBitmap(storedAvatar);
		}
			
		// The dialog is rebuilt on each click, so all three items are first reset to black and
		// then the current choice is highlighted. Any text that is neither male nor female,
		// including not_set, highlights the secret item.
		tv_gender.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				createGenderDialog();
				tv_gender_male_item.setTextColor(Color.BLACK);
				tv_gender_female_item.setTextColor(Color.BLACK);
				tv_gender_screte_item.setTextColor(Color.BLACK);
				// 当前选中项高亮
				int color_selected = getResources().getColor(R.color.gender_item_selected);
				String gender = tv_gender.getText().toString();
				if (gender.equalsIgnoreCase(getString(R.string.gender_male))) {
					tv_gender_male_item.setTextColor(color_selected);
				}else if (gender.equalsIgnoreCase(getString(R.string.gender_female))) {
					tv_gender_female_item.setTextColor(color_selected);
				} else {
					tv_gender_screte_item.setTextColor(color_selected);
				}
				genderMaterialDialog.show(getFragmentManager(), "XXX");
				bInfoChanged = true;
			}
		});
		
		babyborn_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				babyborn_select.setBackgroundTintList(getResources().getColorStateList(R.color.black));
			}
		});
		
		baby_releationship_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				createReleationshipDialog();
				releationshipDialog.show(getFragmentManager(), "BABY_INFO_RELEATIONSHIP");
				
			}
		});
		
      et_name.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				bInfoChanged = true;
			}
		});
      
      iv_avatar_select.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			createAvatarResourceChooseDialog();
			avatarResourceChooseDialog.show(getFragmentManager(), "CAMERA_ALBUM");
		}
	});
      
    // Handled as a no-op by UIHanlder.
    handler.sendEmptyMessage(MSG_LOAD_INFO_FROM_LOCAL);
    
    // Looked up after the listeners are set; they are used only from onActivityResult, the back
    // handlers and the buttons below, which all run after onCreate returns.
    civ_avatar = (ClipImageView) findViewById(R.id.avatar);
	
	
	layout_clip = (RelativeLayout) findViewById(R.id.layout_clip);
	ImageView dialog_cancel = (ImageView) findViewById(R.id.dialog_cancel);
	ImageView dialog_ok = (ImageView) findViewById(R.id.dialog_ok);

	// Discards the crop and returns to the form; the previous avatar stays in iv_avatar_select.
	dialog_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				bAvataChanged = false;
				layout_clip.setVisibility(View.GONE);  
				getTitleBar().setVisibility(View.VISIBLE);
			}
		});
		
		dialog_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				bAvataChanged = true;
				// The cropped bitmap replaces the form avatar, and saveinfo later writes it to
				// avatarPath from the drawing cache.
				Bitmap clipBitmap = civ_avatar.clip();
				iv_avatar_select.setImageBitmap(clipBitmap);
				layout_clip.setVisibility(View.GONE);  
				getTitleBar().setVisibility(View.VISIBLE);
			}
		});
       
  }


/**
 * Static handler that keeps only a WeakReference to the activity. Once the activity has been
 * collected, messages are dropped; otherwise the upload case passes bi, the upload callback and
 * progressHanlder to ApiUtils.setBabyInfo.
 */
private static class UIHanlder extends Handler {
    	
		WeakReference<BabyInfoSettingActivity> activity;
    	
    	UIHanlder(BabyInfoSettingActivity activity) {
    		this.activity = new WeakReference<BabyInfoSettingActivity>(activity);
    	}
		@Override
		public void handleMessage(Message msg) {
			if (null == activity.get()) {
				return;
			}
			switch (msg.what) {
			case MSG_LOAD_INFO_FROM_LOCAL:
				break;
			case MSG_LOAD_INFO_FROM_NETWORK:
				break;
			case MSG_UPLOAD_INFO_TO_SERVER:
				//UI show progress: uploading info
				ApiUtils.setBabyInfo(activity.get(), activity.get().bi, activity.get().ahrh_uploadinfo, activity.get().progressHanlder);
			default:
				;
			}
		}
	};

    /**
     * These lifecycle overrides only call through to the base class; none of them saves or
     * releases anything in this class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
