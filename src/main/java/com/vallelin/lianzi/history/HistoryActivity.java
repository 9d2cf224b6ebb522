/*
 * Shows the locally stored history records in a list grouped by date, with a top-bar delete-all
 * action and a short-lived result popup. onCreate wires the views, listens for REMOVE_HISTORY_ITEM
 * broadcasts, binds MainService and starts GetHistoryDataAsyncTask. That task groups records by
 * date off the main thread, then on the main thread refills dateList and dateMap and rebuilds
 * HistoryAdapter or shows the empty state. The service connection supplies mAdaptation and
 * registers mDEHandler so that device connect and disconnect commands redraw the rows. onDestroy
 * undoes the registration, the receiver and the binding in turn.
 */
package com.vallelin.lianzi.history;

import android.annotation.SuppressLint;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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

import com.vallelin.lianzi.EPG.CollectListView;
import com.vallelin.lianzi.EPG.CollectView;
import com.vallelin.lianzi.EPG.CollectView.OnShowRightListerner;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HistoryActivity extends NewMobileActivity {
	/**
	 * 历史记录列表
	 */
	CollectListView listView;
	/**
	 * 历史记录列表adapter
	 */
	HistoryAdapter mAdapter;
	/**
	 * Set only in onServiceConnected, so it stays null until MainService has bound; onDestroy
	 * checks for that before unregistering.
	 */
	TVAdaptation mAdaptation;
	/**
	 * 全部删除
	 */
	ImageView rightView;
	/**
	 * 加载
	 */
	LinearLayout loading;
	/**
	 * Holds the loading animation while data loads and, when there is no history, the
	 * default_empty image instead.
	 */
	ImageView loadImage;
	AnimationDrawable animationDrawable;
	/**
	 * Bitmap of the delete icon, decoded once in onCreate; each time the list is empty the delete
	 * button is drawn from it through BitmapGray.toAlpha.
	 */
	Bitmap icon;
	/**
	 * Popup container shared by pushSucceed, pushFail, pushFailUrlNull and hasPushed, and hidden
	 * again by autoHidePopup.
	 */
	View popResultView;
	private TextView popuResultTextView;
	private ImageView popuResultImageView;
	private PushHandler pushHandler;

	/**
	 * Receives service commands through DEHandler. Both device commands fall through to one
	 * refresh of the current adapter so existing rows redraw; onServiceConnected registers only
	 * these two commands.
	 */
	private DEHandler.DEDataHandle mDEHandle = new DEHandler.DEDataHandle() {

		@Override
		public void dataHandle(HandlerCommand command, Bundle extraData) {

			Log.e("DEDataHandle", "" + command);
			switch (command) {
			case DEVICE_DISCONNECTED:
			case DEVICE_CONNECTED:
				// mAdapter stays null until the first load that finds history.
				if (mAdapter != null) {
					Log.e("DEDataHandle", "wAdapter.notifyDataSetChanged: "
							+ command);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static nested handler that keeps an explicit activity reference; message code
	 * PUSH_FAILED_CHECK (100) maps to pushFail and PUSH_SUCCEED_CHECK (101) to pushSucceed.
	 */
	final static class PushHandler extends Handler {
		final static public int PUSH_FAILED_CHECK = 100;
		final static public int PUSH_SUCCEED_CHECK = 101;

		final private HistoryActivity activity;

		PushHandler(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PUSH_FAILED_CHECK:
				activity.pushFail();
				break;
			case PUSH_SUCCEED_CHECK:
				activity.pushSucceed();
				break;
			default:
				break;
			}
		}

	}

	final void pushSucceed() {
		// Drops any queued failure check, so a later PUSH_FAILED_CHECK cannot replace this success
		// popup with the failure one.
		if (this.pushHandler.hasMessages(PushHandler.PUSH_FAILED_CHECK)) {
			this.pushHandler.removeMessages(PushHandler.PUSH_FAILED_CHECK);
		}
		this.popResultView.setVisibility(View.VISIBLE);
		Animation animShow = AnimationUtils.loadAnimation(this,
				R.anim.my_alpha_action);
		this.popResultView.startAnimation(animShow);
		this.popResultView.setBackgroundResource(R.drawable.bg_popup_video_push);
		this.popuResultTextView.setTextColor(Color.parseColor("#173900"));
		this.popuResultImageView
				.setImageResource(R.drawable.ic_popupvideopushed);
		this.popuResultTextView.setText(this.getResources().getString(
				R.string.soon));
		this.autoHidePopup();
	}

	/**
	 * HistoryUtil.deleteAllHistory runs on a background thread. Only a true result triggers a
	 * reload, which then finds nothing and shows the empty state; on false the screen is left as
	 * it was.
	 */
	final void deleteAll() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return HistoryUtil.deleteAllHistory(HistoryActivity.this);
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// 全部删除成功
					new GetHistoryDataAsyncTask(HistoryActivity.this)
							.execute();
				}
			}
		};
		task.execute();
	}

	final void showDeleteDialog() {
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_bottom, null);
		// Bottom-anchored dialog that closes on an outside touch.
		final Dialog dialog = new Dialog(this, R.style.DialogBottom);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		// Width is set only after setContentView, because a view inflated with a null root has no
		// layout params until it is added to the dialog's FrameLayout content.
		FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		bottomParams.width = CommonUtil.getScreenWidth(HistoryActivity.this);
		contentView.findViewById(R.id.bt_del).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete keeps running in the background after the dialog is
						// dismissed.
						deleteAll();
						dialog.dismiss();
					}
				});
		contentView.findViewById(R.id.bt_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtil.perhibitMultiClickOfView(v);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Date keys in the order they first appear. The adapter is given this same list object, and it
	 * pairs with dateMap.
	 */
	List dateList = new ArrayList();
	/**
	 * Every REMOVE_HISTORY_ITEM broadcast triggers a full reload from storage.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 表示本地历史记录更新
			new GetHistoryDataAsyncTask(HistoryActivity.this).execute();
		}
	};

	/**
	 * 处理从本地获取的历史纪录
	 * 
	 */
	class GetHistoryDataAsyncTask extends AsyncTask<Void, Void, HashMap> {
		final private HistoryActivity activity;
		final private List newDateList = new ArrayList();
		final private HashMap newDateMap = new HashMap();

		GetHistoryDataAsyncTask(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The worker fills its own collections; the shared ones are replaced in onPostExecute
			// on the main thread.
			this.activity.loading.setVisibility(View.VISIBLE);
			this.activity.animationDrawable.start();
			super.onPreExecute();
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			List<HistoryData> data = HistoryUtil
					.getHistoryData(this.activity);

			for (int i = 0; i < data.size(); i++) {
				String date = data.get(i).getDate();
				// A value with exactly one space, such as "d1 t1", is keyed by "d1". A value with
				// no space is kept whole, and values with two or more spaces all fall into one
				// shared empty key.
				String[] subdate = date.split(" ");
				// 日期与时间分开时只按日期分组
				if (subdate.length != 1) {
					if (subdate.length == 2) {
						date = subdate[0];
					} else {
						date = "";
					}
				}
				// A date's first record adds it to newDateList, so groups follow the order
				// HistoryUtil returns, and records keep that order within each group.
				if (newDateMap.get(date) != null) {
					((List) newDateMap.get(date)).add(data.get(i));
				} else {
					newDateList.add(date);
					List list = new ArrayList();
					list.add(data.get(i));
					newDateMap.put(date, list);
				}
			}
			return newDateMap;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			// The shared collections are cleared and refilled rather than replaced, so an existing
			// adapter, which holds the same objects, sees the new contents.
			this.activity.dateMap.clear();
			this.activity.dateList.clear();
			this.activity.dateMap.putAll(result);
			this.activity.dateList.addAll(newDateList);
			if (result != null && result.size() > 0) {
				// 显示全部删除按钮
				this.activity.loading.setVisibility(View.GONE);
				// A fresh adapter is built on each non-empty load, using mAdaptation as it stands
				// when the load finishes.
				this.activity.mAdapter = new HistoryAdapter(this.activity,
						this.activity.dateList, this.activity.dateMap,
						this.activity.mAdaptation);
				// A row's showRight travels from CollectView through the adapter's forwarder to
				// here, and the list view is told which row is open.
				this.activity.mAdapter
						.setOnShowRightListerner(new OnShowRightListerner() {
							
							@Override
							public void showRight(CollectView view) {
								activity.listView.setCollectView(view);
							}
						});
				this.activity.listView
						.setAdapter(this.activity.mAdapter);
				// The delete button gets its full drawable and a click handler only while history
				// exists; the empty branch restores the alpha icon and removes the handler.
				this.activity.rightView.setImageDrawable(BitmapGray
						.getPhotoDrawable(this.activity,
								R.drawable.ic_taday_delete));
				this.activity.rightView
						.setOnClickListener(this.activity.myOnclick);
			} else {
				// The old adapter is notified of the emptied collections before the list is
				// detached from it.
				if (this.activity.mAdapter != null) {
					this.activity.mAdapter.notifyDataSetChanged();
				}
				// The loading container is left visible and reused as the empty placeholder, with
				// its animation swapped for default_empty.
				this.activity.listView.setAdapter(null);
				this.activity.loadImage.setImageResource(R.drawable.default_empty);
				this.activity.rightView.setImageBitmap(BitmapGray
						.toAlpha(this.activity.icon));
				this.activity.rightView.setOnClickListener(null);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Maps each date key to the List of HistoryData records in that group.
	 */
	HashMap dateMap = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.a_activity_history);
		SysApplication.getInstance().addActivity(this);
		// 返回按钮
		ImageView ImageReturn = (ImageView) getTBLeftItem();
		ImageReturn.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.ic_tvdetails_return));
		ImageReturn.setOnClickListener(myOnclick);
		rightView = (ImageView) getTBRightItem();
		// The cast requires ic_taday_delete to decode as a BitmapDrawable.
		icon = ((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.ic_taday_delete))).getBitmap();
		rightView.setImageBitmap(BitmapGray.toAlpha(icon));
		TextView title = (TextView) getTBMiddleText();
		title.setText(R.string.history);

		loading = (LinearLayout) findViewById(R.id.loading);
		loadImage = (ImageView) findViewById(R.id.image);
		animationDrawable = (AnimationDrawable) getResources().getDrawable(
				R.anim.ic_loading_animation);
		loadImage.setImageDrawable(animationDrawable);
		listView = (CollectListView) findViewById(R.id.history_list);
		// 历史记录更新之后进行更新
		IntentFilter filter = new IntentFilter(StringUtils.REMOVE_HISTORY_ITEM);
		// The receiver registration and the service binding made here are both released in
		// onDestroy.
		registerReceiver(receiver, filter);
		bindService(new Intent(this, MainService.class), conn,
				Context.BIND_AUTO_CREATE);

		// The popup views and pushHandler are set up before the first load starts.
		this.initPopupWindow();
		this.pushHandler = new PushHandler(this);
		new GetHistoryDataAsyncTask(this).execute();

		// Safe to assign after bindService, because onServiceConnected is delivered on the main
		// thread and so runs only after onCreate has returned.
		this.mDEHandler = new DEHandler(mDEHandle);
	}

	private void initPopupWindow() {
		this.popResultView = this.findViewById(R.id.root_history_pop_result);
		this.popuResultTextView = (TextView) this
				.findViewById(R.id.pop_result_text_view);
		this.popuResultImageView = (ImageView) this
				.findViewById(R.id.pop_result_image_view);
	}

	/**
	 * One listener serves both top-bar buttons, blocking repeat clicks on the view before it
	 * dispatches on the view id.
	 */
	OnClickListener myOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.top_back_btn:
				onBackPressed();
				break;
			case R.id.top_right_btn:
				showDeleteDialog();
			}
		}
	};

	DEHandler mDEHandler = null;
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		// 服务已绑定，调用方法，参数data是service中onBind()返回的对象
		@Override
		public void onServiceConnected(ComponentName name, IBinder data) {
			// Relies on MainService's onBind returning a MainServiceBinder.
			mAdaptation = ((MainServiceBinder) data).getTVOperation();

			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			filter.addCommand(HandlerCommand.DEVICE_DISCONNECTED);
			filter.addCommand(HandlerCommand.DEVICE_CONNECTED);

			mAdaptation.registerMainServiceHandler(mDEHandler, filter);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_out, R.anim.push_right_in);
	}

	@Override
	public void onDestroy() {
		if (mAdaptation != null) {
			mAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unregisterReceiver(this.receiver);
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Each call posts its own two-second check (2 * 1000 ms); checks posted by earlier calls are
	 * not cancelled and still run.
	 */
	private void autoHidePopup() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The visibility check keeps an already-hidden popup from being faded out again.
				if (HistoryActivity.this.popResultView.getVisibility() == View.VISIBLE) {
					Animation hideAnim = AnimationUtils.loadAnimation(
							HistoryActivity.this, R.anim.my_alpha_out);
					hideAnim.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							popResultView.setVisibility(View.GONE);
						}
					});
					HistoryActivity.this.popResultView.startAnimation(hideAnim);
				}
			}
		}, 2 * 1000);
	}

	/**
	 * Same failure styling as pushFail, but shows the caller's message text.
	 */
	public void pushFailUrlNull(String resultMsg) {
		this.popResultView.setVisibility(View.VISIBLE);
		Animation animShow = AnimationUtils.loadAnimation(this,
				R.anim.my_alpha_action);
		this.popResultView.startAnimation(animShow);
		this.popResultView.setBackgroundResource(R.drawable.bg_popup_video_fail);
		this.popuResultTextView.setText(resultMsg);
		this.popuResultTextView.setTextColor(Color.parseColor("#473000"));
		this.popuResultImageView.setImageResource(R.drawable.ic_popupvideofail);
		this.autoHidePopup();
	}

	public void pushFail() {
		this.popResultView.setVisibility(View.VISIBLE);
		Animation animShow = AnimationUtils.loadAnimation(this,
				R.anim.my_alpha_action);
		this.popResultView.startAnimation(animShow);
		this.popResultView.setBackgroundResource(R.drawable.bg_popup_video_fail);
		this.popuResultTextView.setText(this.getResources().getString(
				R.string.fail));
		this.popuResultTextView.setTextColor(Color.parseColor("#473000"));
		this.popuResultImageView.setImageResource(R.drawable.ic_popupvideofail);
		this.autoHidePopup();
	}

	/**
	 * Shows the success style with the alreadly_push text, then starts VideoPlayerActivity with
	 * playmode 0 at once; the hide timer keeps running for this activity's popup.
	 */
	public void hasPushed() {
		this.popResultView.setVisibility(View.VISIBLE);
		Animation animShow = AnimationUtils.loadAnimation(this,
				R.anim.my_alpha_action);
		this.popResultView.startAnimation(animShow);
		this.popResultView.setBackgroundResource(R.drawable.bg_popup_video_push);
		this.popuResultTextView.setTextColor(Color.parseColor("#173900"));
		this.popuResultImageView
				.setImageResource(R.drawable.ic_popupvideopushed);
		this.popuResultTextView.setText(this.getResources().getString(
				R.string.alreadly_push));
		this.autoHidePopup();
		// 跳转到推送控制界面
		Intent i = new Intent(this, VideoPlayerActivity.class);
		i.putExtra("playmode", 0);
		this.startActivity(i);
	}
}
