/*
 * Handles clicks on a Wi-Fi row's right_btn: it blocks repeated clicks, hides the RightSlip that
 * must be the button's direct parent, and passes the button's DongleData tag to the adapter's
 * OnWifiClear, if one is set.
 */
package com.vallelin.lianzi.data;

import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.RightSlip;

class ItemClickListener implements View.OnClickListener {
	final DeviceAdapter adapter;

	ItemClickListener(DeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CommonUtil.perhibitMultiClickOfView(v);
		switch (v.getId()) {
		case R.id.right_btn:
			DongleData data = (DongleData) v.getTag();
			((RightSlip) v.getParent()).hideRightView();
			if (adapter.mOnWifiClear != null) {
				adapter.mOnWifiClear.clear(data);
			}
			break;
		}
	}

}
