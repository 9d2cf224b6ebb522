package com.vallelin.lianzi.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A text field holding a date, which opens a date dialog when tapped. The dialog keeps the date
 * between the least date (setMinDate) and the latest (setTodayToMaxDate: today); the date set is
 * written as "2015年3月8日" and told to the OnDateSetListener. Months count from 0, as Calendar's
 * do.
 */
public class DatePicker extends TextView {

	public interface OnDateSetListener {
		void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth);
	}

	private OnDateSetListener mListener;
	private final Calendar mDate = Calendar.getInstance();
	private final Calendar mMin = Calendar.getInstance();
	private final Calendar mMax = Calendar.getInstance();

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mMin.setTimeInMillis(0);
		mMax.set(9999, Calendar.DECEMBER, 31);
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		mListener = listener;
	}

	/** Makes today the latest date, and the day that many years before today the least one. */
	public void setTodayToMaxDate(int years) {
		mMax.setTimeInMillis(System.currentTimeMillis());
		mMin.setTimeInMillis(System.currentTimeMillis());
		mMin.add(Calendar.YEAR, -years);
	}

	public void setMinDate(int year, int month, int dayOfMonth) {
		mMin.clear();
		mMin.set(year, month, dayOfMonth);
	}

	public void setDate(int year, int month, int dayOfMonth) {
		mDate.clear();
		mDate.set(year, month, dayOfMonth);
	}

	public void setDateToToday() {
		mDate.setTimeInMillis(System.currentTimeMillis());
		showDate();
	}

	/** Whether the date lies between the least and the latest date, both days included. */
	public boolean checkedDate() {
		return !day(mDate).before(day(mMin)) && !day(mDate).after(day(mMax));
	}

	private static Calendar day(Calendar c) {
		Calendar d = Calendar.getInstance();
		d.clear();
		d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return d;
	}

	public int getYear() {
		return mDate.get(Calendar.YEAR);
	}

	public int getMonth() {
		return mDate.get(Calendar.MONTH);
	}

	public int getDay() {
		return mDate.get(Calendar.DAY_OF_MONTH);
	}

	private void showDate() {
		setText(getYear() + "年" + (getMonth() + 1) + "月" + getDay() + "日");
	}

	/** A tap runs the click listener the screen set, then opens the dialog. */
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
				setDate(year, month, dayOfMonth);
				showDate();
				if (mListener != null) {
					mListener.onDateSet(DatePicker.this, year, month, dayOfMonth);
				}
			}
		}, getYear(), getMonth(), getDay());
		dialog.getDatePicker().setMinDate(day(mMin).getTimeInMillis());
		dialog.getDatePicker().setMaxDate(mMax.getTimeInMillis());
		dialog.show();
		return handled;
	}
}
