package com.vallelin.lianzi.findMovie;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.obbetia.webSDK.webservice.resource.Media;

/**
 * A recommended movie's page (extra "media": the Media as JSON): its detail and its episodes,
 * two pages of a pager, which can play it on the phone or push it to the TV once MainService is
 * bound.
 */
public class MediaDetail extends Activity {

	private ViewPager mViewPager;
	private MovieDetailAdapter mAdapter;

	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Media media = JSON.parseObject(getIntent().getStringExtra("media"), Media.class);
			mAdapter = new MovieDetailAdapter(MediaDetail.this, media, ((MainServiceBinder) service).getTVOperation());
			mViewPager.setAdapter(mAdapter);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = new ViewPager(this);
		setContentView(mViewPager);
		bindService(new Intent(this, MainService.class), conn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
		unbindService(conn);
		super.onDestroy();
	}
}
