/*
 * Completes LocalResource setup once MainService binds: it stores the binder's TV adaptation,
 * makes the push button start the remote with the window's decor view, then builds tabs, pager and
 * popup in that order. onServiceDisconnected does nothing.
 */
package com.vallelin.lianzi.local;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;

class LocalResourceConnection implements ServiceConnection {
	final LocalResource localResource;

	LocalResourceConnection(LocalResource localResource) {
		this.localResource = localResource;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Set before initViewPager runs, because the adapter is constructed with this value.
		localResource.mAdaptation = ((MainServiceBinder) service).getTVOperation();
		View push = localResource.findViewById(R.id.local_push);
		push.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localResource.mAdaptation.startRemote(localResource,
						localResource.getWindow().getDecorView());
			}
		});
		localResource.initTabs();
		localResource.initViewPager();
		localResource.initPopupWindow();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
