/*
 * Points the adapter's shared gesture listener at the touched view, then feeds the event to the
 * adapter's detector; returning true consumes every event.
 */
package com.vallelin.lianzi.data;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	final DeviceAdapter adapter;

	ItemTouchListener(DeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.myOnGestureListener.setView(v);
		adapter.detector.onTouchEvent(event);
		return true;
	}
}
