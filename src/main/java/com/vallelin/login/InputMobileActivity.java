/*
 * Lets the user enter a mobile number and request an SMS code for it, then moves on to the
 * verify-code screen. A text watcher enables Next only while the number passes
 * ValidationUtil.isMobileNO. Each tap on Next starts a worker thread running judgeUserExist, which
 * posts the server's answer to checkUserExist on the UI thread. If the user exists, a second
 * thread runs getMsg to request the SMS, and its result code is turned into a toast by
 * getMsgHandler. An unknown user gets a toast and, two seconds later, the register screen.
 */
package com.vallelin.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.InputMethodUtil;
import com.vallelin.login.core.HttpClients;
import com.vallelin.login.core.HttpUtils;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.login.core.ValidationUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 输入手机号界面
 */
public class InputMobileActivity extends Activity {
	/**
	 * 用户已存在
	 */
	private static final int MESSAGE_USER_EXIST = 1;
	/**
	 * 用户不存在
	 */
	private static final int MESSAGE_USER_NOT_EXIST = 2;
	/**
	 * 与服务器之间的连接出现错误信息
	 */
	private static final int MESSAGE_USER_ERROR = 3;
	/**
	 * Values 4 to 6 go to getMsgHandler and 1 to 3 go to checkUserExist, so the overlapping
	 * numbers never meet in one handler; the 1xx constants below serve both as server result codes
	 * and as message codes.
	 */
	private static final int MESSAGE_SEND_MSG_SUCCESS = 4;
	private static final int MESSAGE_SEND_MSG_FAILED = 5;
	private static final int MESSAGE_SEND_MSG_ERROR = 6;
	//101:	手机号码验证失败
	private static final int MESSAGE_SEND_SMS_SEND_VERIFY_FAILED = 101;
	//102：	手机号码格式错误
	private static final int MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR = 102;
	//103：	账号会员级别太低
	private static final int MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW = 103;
	//104：	短信内容未提交审核
	private static final int MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK = 104;
	//105:	短信内容超长
	private static final int MESSAGE_SEND_SMS_SEND_CONTENT_OVER = 105;
	//106：	账户金额不足
	private static final int MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY = 106;
	//107：	访问IP受限
	private static final int MESSAGE_SEND_SMS_SEND_IP_LIMITED = 107;
	//108：	手机号码超时
	private static final int MESSAGE_SEND_MSG_CELLPHONE_OVERTIME = 108;
	//109：	账号被禁止使用
	private static final int MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED = 109;
	//110：	手机号码在黑名单
	private static final int MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST = 110;
	//120：	系统升级中……
	private static final int MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING = 120;
	
	ImageButton input_mobile_clear;
	EditText mobile_edit;
	private Button back_tv;
	Button input_mobile_next;
	/**
	 * Both URLs are built once, when the activity is constructed, from the server home address.
	 */
	String msg_http = ServerAddressConstants.getSERVER_HOME()+"/sms";
	String chek_user_exist_url=ServerAddressConstants.getSERVER_HOME()+"/reg/check_usr_exist";
	/**
	 * Runs off the UI thread because doPost blocks; it only reports to checkUserExist and never
	 * touches views directly.
	 */
	Runnable judgeUserExist = new Runnable() {

		@Override
		public void run() {
			try {
				String mobile_no = mobile_edit.getEditableText().toString();
				HttpClients client=new  HttpClients(InputMobileActivity.this);
				// Connect and read timeouts of 8000 ms each bound how long Next stays disabled
				// when the server does not answer.
				client.getHttpClient().getParams().setParameter(
				          CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
				client.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
				
				List<BasicNameValuePair> paramList=new ArrayList<BasicNameValuePair>();
				paramList.add(new BasicNameValuePair("mobile_no",mobile_no));
				String resultCode=client.doPost(chek_user_exist_url, paramList);
				Log.d(InputMobileActivity.class.getSimpleName(), "resultCode:"+resultCode);

				// Only the bodies "1" and "2" are answers; any other body, or a thrown exception,
				// becomes MESSAGE_USER_ERROR.
				if ("1".equals(resultCode)) {
					checkUserExist.sendEmptyMessage(MESSAGE_USER_EXIST);
				} else if("2".equals(resultCode)){
					checkUserExist.sendEmptyMessage(MESSAGE_USER_NOT_EXIST);
				}else {
					checkUserExist.sendEmptyMessage(MESSAGE_USER_ERROR);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				checkUserExist.sendEmptyMessage(MESSAGE_USER_ERROR);
			}

		}
	};

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * its messages are handled on the UI thread.
	 */
	Handler checkUserExist = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_USER_EXIST:
				// Next stays disabled here; getMsgHandler or the error path decides whether to
				// enable it again.
				new Thread(getMsg).start();
				break;

			case MESSAGE_USER_NOT_EXIST:
				ToastUtil.showToast(InputMobileActivity.this, R.string.please_register, Toast.LENGTH_LONG);
				// A plain thread sleeps for 2000 ms so the long toast can be read before
				// RegisterActivity opens; Next is not re-enabled on this path.
				new Thread() {

					public void run() {
						try {
							Thread.sleep(2000);
							Intent intent = new Intent();
							intent.setClass(InputMobileActivity.this,
									RegisterActivity.class);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				break;
			case MESSAGE_USER_ERROR:
				enableNext();
				ToastUtil.showToast(InputMobileActivity.this, R.string.net_error, Toast.LENGTH_LONG);
				break;
			default:
				break;

			}

		}
	};

	/**
	 * Asks the server to send an SMS code to the typed number and turns the reply into a message
	 * for getMsgHandler.
	 */
	Runnable getMsg = new Runnable() {

		@Override
		public void run() {
			
			try {
				final String mobile_no = mobile_edit.getText().toString();
				// The body is written by hand in form-encoded style, with the number left
				// unescaped.
				String content="mobile_no="+mobile_no;
				
				try {
					// Element 0 is forwarded as PHPSESSID to the next screen and element 1 is the
					// numeric result code.
					String[] msgResultPair=HttpUtils.postRequest(msg_http, content);
					String resultCode=msgResultPair[1];
					Log.i(InputMobileActivity.class.getSimpleName(), "resultCode:"+resultCode);
					
					int code=-1;
					try {
						// An empty code becomes 210 and an unparsable one stays -1, and both fall
						// to default, i.e. MESSAGE_SEND_MSG_FAILED; for example " 103 " trims to
						// 103 and becomes MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW.
						code=TextUtils.isEmpty(resultCode)?210:Integer.valueOf(resultCode.trim());
					} catch (Exception e) {
						// an unparsable result code is reported as a failed send
					}
					switch (code) {
					// Server code 1 is sent as message 4, so the success toast appears and Next
					// stays off while InputVerifyCodeActivity starts with the number, session id
					// and raw code.
					case 1://成功
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_MSG_SUCCESS);
						Intent it=new Intent();
						it.setClass(InputMobileActivity.this, InputVerifyCodeActivity.class);
						it.putExtra("mobile_no", mobile_no);
						it.putExtra("PHPSESSID", msgResultPair[0]);
						it.putExtra("resultCode", resultCode);
						startActivity(it);
						break;
					case 2://失败
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_MSG_ERROR);
						break;
					case MESSAGE_SEND_SMS_SEND_VERIFY_FAILED://101
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_VERIFY_FAILED);
						break;
					case MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR);
						break;
					case MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW);
						break;
					case MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK);
						break;
					case MESSAGE_SEND_SMS_SEND_CONTENT_OVER:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_CONTENT_OVER);
						break;
					case MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY);
						break;
					case MESSAGE_SEND_SMS_SEND_IP_LIMITED:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_IP_LIMITED);
						break;
					case MESSAGE_SEND_MSG_CELLPHONE_OVERTIME:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_MSG_CELLPHONE_OVERTIME);
						break;
					case MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED);
						break;
					case MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST);
						break;
					case MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING);
						break;
					default:
						getMsgHandler.sendEmptyMessage(MESSAGE_SEND_MSG_FAILED);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A request failure goes through checkUserExist, which re-enables Next and
					// shows the network-error toast.
					checkUserExist.sendEmptyMessage(MESSAGE_USER_ERROR);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Only exceptions thrown outside the request land here; post runs enableNext and
				// the toast on the UI thread.
				getMsgHandler.post(new Runnable() {
					public void run() {
						enableNext();
						ToastUtil.showToast(InputMobileActivity.this, R.string.server_unavilable, Toast.LENGTH_LONG);
					}
				});
			}
		}
	};
	
	/**
	 * Maps each SMS result message to a toast and decides whether Next may be tapped again.
	 */
	Handler getMsgHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// An unmatched what keeps these defaults, showing the success text and enabling Next.
			int err_code=R.string.msg_send_success;
			boolean enable=true;
			
			switch (msg.what) {
			case MESSAGE_SEND_MSG_SUCCESS:
				err_code=R.string.msg_send_success;
				// Success keeps Next off because the verify-code screen is being opened.
				enable=false;
				break;
			case MESSAGE_SEND_MSG_FAILED:
				err_code=R.string.msg_send_failed;
				enable=true;
				break;
			case MESSAGE_SEND_MSG_ERROR:
				err_code=R.string.msg_send_error;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_VERIFY_FAILED:
				err_code=R.string.sms_send_verify_failed;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_CELLPHONE_FORMAT_ERROR:
				err_code=R.string.sms_send_cellphone_format_error;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_VIPLEVEL_LOW:
				err_code=R.string.sms_send_viplevel_low;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_CONTENT_NOT_CHECK:
				err_code=R.string.sms_send_content_not_check;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_CONTENT_OVER:
				err_code=R.string.sms_send_content_over;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_ACCOUNT_NO_MORE_MONEY:
				err_code=R.string.sms_send_account_no_money;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_IP_LIMITED:
				err_code=R.string.sms_send_ip_limited;
				enable=true;
				break;
			case MESSAGE_SEND_MSG_CELLPHONE_OVERTIME:
				err_code=R.string.msg_send_cellphone_overtime;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_ACCOUNT_LOCKED:
				err_code=R.string.sms_send_account_locked;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_CELLPHONE_BACKLIST:
				err_code=R.string.sms_send_cellphone_backlist;
				enable=true;
				break;
			case MESSAGE_SEND_SMS_SEND_SYSTEM_UPDATING:
				err_code=R.string.sms_send_system_updating;
				enable=true;
				break;
			}
			ToastUtil.showToast(InputMobileActivity.this, err_code, Toast.LENGTH_LONG);
			// Unlike enableNext, this sets the state without re-checking the typed number.
			input_mobile_next.setEnabled(enable);
		}
		
	};

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The layout must be set before initView looks up the views, and initView must run before
	 * initEvent attaches listeners to them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.input_mobile);
		 SysApplication.getInstance().addActivity(this);
		 initView();
		 initEvent();
	}

	protected void onResume() {
		// Re-enabling here restores Next on return from the next screen, where it was left off, as
		// long as the number is still valid.
		InputMethodUtil.showIME_V2(mobile_edit);
		enableNext();
		super.onResume();
	}

	/**
	 * Only touches that no view consumes reach here, so a tap on empty space hides the keyboard.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodUtil.hideIME(this,mobile_edit);

		return super.onTouchEvent(event);
	}
	/**
	 * 初始化界面控件
	 */
	private void initView(){
		
		mobile_edit = (EditText) findViewById(R.id.number_edit);
		input_mobile_clear = (ImageButton) findViewById(R.id.input_mobile_clear);
		back_tv = (Button) findViewById(R.id.back);
		input_mobile_next = (Button) findViewById(R.id.next);
	}
	/**
	 * 初始化界面控件按钮等点击事件
	 */
	private void initEvent (){
		//输入框监听事件，提示是否有输入，以及是否按规则输入手机号码
		mobile_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text hides the clear button, and Next follows isMobileNO on the
				// untrimmed text.
				if (!TextUtils.isEmpty(s)) {
					if (s.toString().trim().length() > 0) {
						input_mobile_clear.setVisibility(View.VISIBLE);
					} else {
						input_mobile_clear.setVisibility(View.GONE);
					}
					if (ValidationUtil.isMobileNO(s.toString())) {
						input_mobile_next.setEnabled(true);
					} else {
						input_mobile_next.setEnabled(false);
					}
				} else {
					input_mobile_clear.setVisibility(View.GONE);
					input_mobile_next.setEnabled(false);
				}
			}
		});
		//清空按钮点击事件
		input_mobile_clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				mobile_edit.setText("");
			}
		});
		//返回按钮的点击事件
		back_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				// The slide transition is set right after finishing, so it applies to this
				// screen's exit.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		//下一步按钮的点击事件
		input_mobile_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				// Next is disabled in the same click, so repeat taps cannot start more requests
				// until a result re-enables it.
				new Thread(judgeUserExist).start();
				disableNext();
			}
		});
	}
	
	public void disableNext(){
		input_mobile_next.setEnabled(false);
	}
	/**
	 * Only ever enables: an invalid number leaves the button as it is, which on the error path is
	 * disabled.
	 */
	public void enableNext(){
		String mobilePhone=mobile_edit.getText().toString();
		if(mobilePhone!=null&ValidationUtil.isMobileNO(mobilePhone)){
			input_mobile_next.setEnabled(true);
		}
	}
}
