package com.vallelin.lianzi.tabTask;

import android.content.Intent;
import android.view.View;

import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.VibratorUtil;

import java.util.List;

/**
 * Handles a tap on one picture cell, where index is the adapter row and num is the column, 0 to 2.
 */
class PictureBrowseAsyncTask$MyClickListener implements View.OnClickListener {
	private ImageData imageData;
	private int index;
	private int num;
	final PictureBrowseAsyncTask task;

	public PictureBrowseAsyncTask$MyClickListener(PictureBrowseAsyncTask task, ImageData imageData, int index, int num) {
		this.task = task;
		this.imageData = imageData;
		this.index = index;
		this.num = num;
	}

	@Override
	public void onClick(View arg0) {
		if (task.mTvAdaptation != null && task.mTvAdaptation.isConnected()) {
			VibratorUtil.getInstance(task.mContext).vibrate();
			// Counts the images in all earlier rows, and title rows add nothing. E.g. if rows 1
			// and 2 hold 3 and 1 images, column 1 of row 4 gives 4 + 1 = 5.
			int i = 0;
			for (int j = 0; j < index; j++) {
				if (task.positionPictureMap.get(j) != null) {
					i += ((List<ImageData>)task.positionPictureMap.get(j)).size();
				}
			}
			task.mTvAdaptation.setImageDataPosition(i + num);
			// The highlight key is row times three plus column, which matches the adapter's check
			// with columnNum 3.
			task.pictureAdapter.setIndex((index * 3) + num);
			task.mTvAdaptation
					.skyPushMedia(
							String.valueOf(1),
							0,
							imageData.tittle,
							imageData.getURI(CommonUtil
									.getLocaleAddress(task.mContext)
									.getHostAddress(), task.mTvAdaptation
									.getServicePort()), task.mContext
									.getSharedPreferences("SP", 0)
									.getString("devSN", "historyUser"));
		} else {
			// Without a connected TV, the tap opens the connect screen instead.
			Intent intent = new Intent(task.mContext, ConnectActivity.class);
			task.mContext.startActivity(intent);
		}
	}

}
