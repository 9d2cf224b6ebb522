package com.vallelin.lianzi.tabTask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.CircleProgress;

import java.util.HashMap;
import java.util.List;

/**
 * Flattens months into rows: one title row per month, then rows of up to columnNum pictures. Both
 * row types share one layout.
 */
class PictureBrowseAsyncTask$PictureAdapter extends BaseAdapter {
	private HashMap positionMonthMap;
	private int columnNum;
	private List picList;
	private HashMap picHashMap;
	private int PICTURE;
	private int PIC_MON;
	private int index;
	PictureBrowseAsyncTask$PictureHolder holder;
	final PictureBrowseAsyncTask task;

	public PictureBrowseAsyncTask$PictureAdapter(PictureBrowseAsyncTask task, List monthList, HashMap picHashMap) {
		this.task = task;
		positionMonthMap = new HashMap();
		columnNum = 3;
		PICTURE = 0;
		PIC_MON = 1;
		index = -1;
		holder = null;
		this.picList = monthList;
		this.picHashMap = picHashMap;
	}

	/**
	 * Rebuilds both position maps on every call, so getView relies on getCount having run for the
	 * current data. E.g. months of 7 and 6 images give title 0, rows 1 to 3 (3, 3, 1), title 4 and
	 * rows 5 to 6, for a count of 7.
	 */
	@Override
	public int getCount() {
		// 每个月份占一行标题，其后图片按每行columnNum张分组
		int i = 0;
		int i2 = 0;
		while (i < picList.size()) {
			positionMonthMap.put(i2, picList.get(i));
			int num = ((List) (picHashMap.get(picList.get(i)))).size()
					/ columnNum;
			int num2 = ((List) (picHashMap.get(picList.get(i)))).size()
					% columnNum;
			List pictureList = (List) (picHashMap.get(picList
					.get(i)));
			if (num2 > 0) {
				for (int j = 0; j < num; j++) {
					task.positionPictureMap.put((j + i2 + 1),
							pictureList.subList(columnNum * j, columnNum
									* (j + 1)));
				}
				// The last, shorter row takes the remaining 1 or 2 images.
				task.positionPictureMap.put((num + i2 + 1), pictureList
						.subList(columnNum * num,
								((List) picHashMap.get(String
										.valueOf(picList.get(i)))).size()));
				i2 += num + 1;
			} else {
				for (int j = 0; j < num; j++) {
					task.positionPictureMap.put((j + i2 + 1),
							pictureList.subList(columnNum * j, columnNum
									* (j + 1)));
				}
				i2 += num;
			}
			// Accounts for the month title row.
			i2 += 1;
			i++;
		}
		return i2;
	}

	@Override
	public Object getItem(int arg0) {
		return positionMonthMap.get(arg0) != null ? positionMonthMap
				.get(arg0) : task.positionPictureMap.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// A row is a title exactly when positionMonthMap has an entry for it.
		return positionMonthMap.get(position) != null ? PIC_MON : PICTURE;
	}

	@Override
	public View getView(final int arg0, View arg0View, ViewGroup arg0ViewGroup) {
		if (arg0View == null) {
			arg0View = LayoutInflater.from(task.mContext).inflate(
					R.layout.picture_list_item, null);
			holder = new PictureBrowseAsyncTask$PictureHolder();
			holder.imageView1 = (ImageView) arg0View
					.findViewById(R.id.local_picture_item_image1);
			holder.imageView2 = (ImageView) arg0View
					.findViewById(R.id.local_picture_item_image2);
			holder.imageView3 = (ImageView) arg0View
					.findViewById(R.id.local_picture_item_image3);
			holder.loadLayout1 = (LinearLayout) arg0View
					.findViewById(R.id.local1_loading);
			holder.loadLayout2 = (LinearLayout) arg0View
					.findViewById(R.id.local2_loading);
			holder.loadLayout3 = (LinearLayout) arg0View
					.findViewById(R.id.local3_loading);
			holder.circle1 = (CircleProgress) arg0View
					.findViewById(R.id.local_circle_progress1);
			holder.circle2 = (CircleProgress) arg0View
					.findViewById(R.id.local_circle_progress2);
			holder.circle3 = (CircleProgress) arg0View
					.findViewById(R.id.local_circle_progress3);
			holder.pictureLayout = (LinearLayout) arg0View
					.findViewById(R.id.picture_layout);
			ViewGroup.LayoutParams params = holder.pictureLayout.getLayoutParams();
			// Cell height is one third of the screen width less twice picture_pospend_x, so a
			// picture row is as tall as one column is wide.
			int screenWidth = (int) (CommonUtil.getScreenWidth(task.mContext) - 2
					* task.mContext.getResources().getDimension(
							R.dimen.picture_pospend_x)) / 3;
			((FrameLayout.LayoutParams) params).height = screenWidth;
			holder.monthLayout = (LinearLayout) arg0View
					.findViewById(R.id.picture_month_lay);
			holder.monthTextView = (TextView) arg0View
					.findViewById(R.id.local_picture_month);
			holder.yearTextView = (TextView) arg0View
					.findViewById(R.id.local_picture_year);
			arg0View.setTag(holder);
		} else {
			holder = (PictureBrowseAsyncTask$PictureHolder) arg0View.getTag();
		}
		if (getItemViewType(arg0) == PICTURE) {
			holder.pictureLayout.setVisibility(View.VISIBLE);
			holder.monthLayout.setVisibility(View.GONE);
			List pictureList = (List) task.positionPictureMap
					.get(Integer.valueOf(arg0));
			// The first image always exists, since rows are only made for non-empty slices.
			holder.imageView1.setOnClickListener(new PictureBrowseAsyncTask$MyClickListener(task,
					(ImageData) pictureList.get(0), arg0, 0));
			// Views 2 and 3 get listeners only when shown. Hidden ones are GONE, so a listener
			// left over from a recycled row cannot fire.
			switch (pictureList.size()) {
			case 1:
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView2.setVisibility(View.GONE);
				holder.imageView3.setVisibility(View.GONE);
				task.localPhotoLoader.loadPhoto(holder.imageView1,
						((ImageData) pictureList.get(0)).id);
				break;
			case 2:
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView2.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.GONE);
				task.localPhotoLoader.loadPhoto(holder.imageView1,
						((ImageData) pictureList.get(0)).id);
				task.localPhotoLoader.loadPhoto(holder.imageView2,
						((ImageData) pictureList.get(1)).id);
				holder.imageView2.setOnClickListener(new PictureBrowseAsyncTask$MyClickListener(task,
						((ImageData) pictureList.get(1)), arg0, 1));
				break;
			case 3:
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView2.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				task.localPhotoLoader.loadPhoto(holder.imageView1,
						((ImageData) pictureList.get(0)).id);
				task.localPhotoLoader.loadPhoto(holder.imageView2,
						((ImageData) pictureList.get(1)).id);
				task.localPhotoLoader.loadPhoto(holder.imageView3,
						((ImageData) pictureList.get(2)).id);
				holder.imageView2.setOnClickListener(new PictureBrowseAsyncTask$MyClickListener(task,
						(ImageData) pictureList.get(1), arg0, 1));
				holder.imageView3.setOnClickListener(new PictureBrowseAsyncTask$MyClickListener(task,
						(ImageData) pictureList.get(2), arg0, 2));
				break;
			}
			// index holds row * columnNum + column, set on tap and reset to -1 when the animation
			// stops or a push fails. Only that cell shows the progress overlay.
			if (index == arg0 * columnNum) {
				holder.loadLayout1.setVisibility(View.VISIBLE);
				holder.circle1.startCartoom(2);
				holder.circle1.setCartoonListerner(task.stopListerner);
				holder.loadLayout2.setVisibility(View.GONE);
				holder.loadLayout3.setVisibility(View.GONE);
			} else if (index == arg0 * columnNum + 1) {
				holder.loadLayout2.setVisibility(View.VISIBLE);
				holder.circle2.startCartoom(2);
				holder.circle2.setCartoonListerner(task.stopListerner);
				holder.loadLayout1.setVisibility(View.GONE);
				holder.loadLayout3.setVisibility(View.GONE);
			} else if (index == arg0 * columnNum + 2) {
				holder.loadLayout3.setVisibility(View.VISIBLE);
				holder.circle3.startCartoom(2);
				holder.circle3.setCartoonListerner(task.stopListerner);
				holder.loadLayout1.setVisibility(View.GONE);
				holder.loadLayout2.setVisibility(View.GONE);
			} else {
				holder.loadLayout1.setVisibility(View.GONE);
				holder.loadLayout2.setVisibility(View.GONE);
				holder.loadLayout3.setVisibility(View.GONE);
			}
		} else {
			holder.pictureLayout.setVisibility(View.GONE);
			holder.monthLayout.setVisibility(View.VISIBLE);
			String monthString = (String) positionMonthMap.get(arg0);
			// A group at position 0 with year "70", or key "6912" west of UTC, is the zero
			// taken-time group, which sorts first and gets a placeholder label.
			if (arg0 == 0 && (monthString.substring(0, 2).equals("70") || monthString.equals("6912"))) {
				holder.monthTextView.setText("某");
				holder.yearTextView.setText("某");
			} else {
				// Key "2303" shows month "03" and year "23".
				holder.monthTextView.setText(monthString.substring(2));
				holder.yearTextView.setText(monthString.substring(0, 2));
			}
		}
		return arg0View;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Changing the highlighted cell redraws the list, and -1 means no cell is highlighted.
	 */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}
}
