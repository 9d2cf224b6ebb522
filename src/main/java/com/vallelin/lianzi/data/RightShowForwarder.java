/*
 * Forwards both RightSlip callbacks to the adapter's myOnRightShow, read at call time so it can be
 * set after rows exist; with none set, events are dropped.
 */
package com.vallelin.lianzi.data;

import com.vallelin.lianzi.view.RightSlip;

class RightShowForwarder implements RightSlip.OnRightShow {
	final DeviceAdapter adapter;

	RightShowForwarder(DeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSingleTapUp(RightSlip s) {
		if (adapter.myOnRightShow != null) {
			adapter.myOnRightShow.onSingleTapUp(s);
		}

	}

	@Override
	public void rightShow(RightSlip s) {
		if (adapter.myOnRightShow != null) {
			adapter.myOnRightShow.rightShow(s);
		}

	}
}
