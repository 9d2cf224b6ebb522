/*
 * Drives the detail page of one media item. It fills the title, year, director, actor, type,
 * description and thumbnail views from a Media object, and wires two play buttons. Both buttons
 * read the episode list from the shared MDSeries, so they act only once that list is non-empty.
 * Local play starts SkyPlayer with the whole list from index 0. TV play pushes a single item
 * through TVAdaptation, or opens a SereisView popup when there are several. The constructor only
 * stores its collaborators, and init must follow with the inflated layout before any click.
 */
package com.vallelin.lianzi.findMovie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.LocalFilePhotoLoader;
import com.vallelin.lianzi.video.player.SkyPlayer;
import com.vallelin.lianzi.video.player.model.SkyDSPMediaType;
import com.vallelin.lianzi.view.SereisView;
import com.vallelin.login.core.ToastUtil;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.List;

public class MDInfo {
	private Context mContext;//上下文
	private View view, layout;
	private TextView movieOnPlay, movieTime, movieDirector, movieActor, movieType, movieDetail;
	private String director, actor;
	private Button playLocal, playTv;
	private ImageView iconImageView;
	private Media media;
	private TVAdaptation mAdaptation;
	private MDSeries mdSeries;
	/**
	 * Non-null while the series popup is showing; the dismiss listener sets it back to null, so
	 * the next TV tap builds a fresh popup.
	 */
	SereisView sereisView;
	private LinearLayout topLinearLayout;
	private TextView popuTextView;
	private LocalFilePhotoLoader loader;
	
	private PopupWindow popupWindow;

	public MDInfo(Context context, Media media, MDSeries mdSeries, TVAdaptation adaptation) {
		mContext = context;
		this.media = media;
		this.mdSeries = mdSeries;
		mAdaptation = adaptation;

	}

	public void init(View view1) {
		view = view1;
		topLinearLayout = (LinearLayout) view.findViewById(R.id.md_top);
		iconImageView = (ImageView) view.findViewById(R.id.md_icon);
		movieOnPlay = (TextView) view.findViewById(R.id.md_title);
		movieTime = (TextView) view.findViewById(R.id.md_year);
		movieDirector = (TextView) view.findViewById(R.id.md_director);
		movieActor = (TextView) view.findViewById(R.id.md_actor);
		movieType = (TextView) view.findViewById(R.id.md_type);
		movieDetail = (TextView) view.findViewById(R.id.md_detail);
		playLocal = (Button) view.findViewById(R.id.md_play_local);
		playTv = (Button) view.findViewById(R.id.md_play_tv);
		playLocal.setOnClickListener(buttonClick);
		playTv.setOnClickListener(buttonClick);
		loader = new LocalFilePhotoLoader(mContext, R.drawable.view_item_default);
		putData();
	}

	public void ondestroy() {

	}

	/**
	 * Strips only a leading pipe: "|Name" becomes "Name", while "A|B" and "A|" come back
	 * unchanged; the string must not be null.
	 */
	private String checkString(String string) {
		int i = string.indexOf("|");
		if (i == 0) {
			return string.substring(i + 1);
		} else {
			return string;
		}
	}

	private List getSeries() {

		return mdSeries.getSegement();
	}

	private void playFromFirst() {
		List seriesList = getSeries();
		// A null or empty list means MDSeries has no segments yet, so a please-wait toast is shown
		// instead of starting playback.
		if (seriesList == null || seriesList.size() == 0) {
			ToastUtil.showToast(mContext, "信息加载中，请稍候播放！", Toast.LENGTH_SHORT);
			return;
		}
		System.out.println("本地播放器调用--->");
		Intent intent = new Intent();
		intent.putExtra("media_location", SkyDSPMediaType.INTERNET);
		// The player receives start index 0, plus the parent media and the full list serialized to
		// JSON strings.
		intent.putExtra("current_index", 0);
		intent.putExtra("parent", JSON.toJSONString(media));
		intent.putExtra("data", JSON.toJSONString(seriesList));
		intent.setClass(mContext, SkyPlayer.class);
		mContext.startActivity(intent);
	}

	private void playOnTv() {

		List seriesList = getSeries();
		if (seriesList == null || seriesList.size() == 0) {
			ToastUtil.showToast(mContext, "信息加载中，请稍候推送！", Toast.LENGTH_SHORT);
			return;
		}
		// A single item is pushed straight to the TV if it is connected; with several items the
		// user picks one from the popup instead.
		if (seriesList.size() == 1) {
			if (mAdaptation.isConnected()) {
				
				int mediaIntegerId = 1;
				// Sends the title and URL of the only item, plus the devSN stored in the "SP"
				// preferences, falling back to "historyUser" when none is saved.
				mAdaptation.skyPushMedia(String.valueOf(mediaIntegerId), 4,
						((Media) seriesList.get(0)).title, ((Media) seriesList.get(0)).url,
						mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));

			} else {
				ToastUtil.showToast(mContext, R.string.tv_connection_fail, Toast.LENGTH_SHORT);
			}
		} else {
			if (sereisView == null) {
				// The height argument is the space below the top section, e.g. a page bottom of
				// 1200 px and a top-section bottom of 400 px give 800.
				sereisView = new SereisView(mContext, seriesList, mAdaptation, view.getBottom() - topLinearLayout.getBottom(), this);
				sereisView.setOutsideTouchable(true);
				sereisView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				sereisView.setFocusable(true);
				sereisView.showAtLocation(playLocal, Gravity.BOTTOM, 0, 0);
				sereisView.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						sereisView = null;
					}
				});
				return;
			}
		}
	}

	/**
	 * Only director and actor pass through checkString; the thumbnail loads through the loader
	 * built in init with its default drawable.
	 */
	private void putData() {
		actor = media.actor;
		director = media.director;
		movieOnPlay.setText(media.title);
		movieDetail.setText(media.description);
		movieTime.setText(media.year);
		movieDirector.setText(checkString(director));
		movieActor.setText(checkString(actor));
		movieType.setText(media.category_name);
		loader.loadPhoto(iconImageView, media.thumb, false);

	}
	
	/**
	 * Blocks repeated quick taps on the same view, then plays on the phone or on the TV.
	 */
	private View.OnClickListener buttonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			if (v == playLocal) {
				playFromFirst();
			} else if (v == playTv) {
				playOnTv();
			}
		}
	};

	public void onDestroy() {
		if (sereisView != null)
			sereisView.dismiss();
	}
}
