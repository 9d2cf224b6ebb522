/*
 * Shows a grid of recommended media fetched from the web service. onCreate sets up the title bar
 * and loading animation, then starts GetMedia. GetMedia starts the animation, fetches the list off
 * the main thread, and back on the main thread either fills the grid with a RecommandAdapter or,
 * on failure or an empty result, hides the loader, shows a toast and closes the activity.
 */
package com.vallelin.lianzi.findMovie;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Resource;

import java.util.List;

/**
 * @function 推荐电影页面
 * */
public class RecommandActivity extends NewMobileActivity{
	GridView gridView;
	LinearLayout loading;
	private ImageView loadImage;
	AnimationDrawable animationDrawable;
	/**
	 * Assigned by GetMedia from its background thread when the factory supplies the Media
	 * resource.
	 */
	Resource resource;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.find_movie);
		ImageView returnView = (ImageView) getTBLeftItem();
		returnView.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.return_normal));
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView searchView = (ImageView) getTBRightItem();
		searchView.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.search_normal));
		searchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		TextView titleView = (TextView) getTBMiddleText();
		titleView.setText("淘片");
		gridView = (GridView) findViewById(R.id.gridview);
		loading=(LinearLayout) findViewById(R.id.ll_initialization);
		loadImage=(ImageView) findViewById(R.id.iv_load);
		animationDrawable=(AnimationDrawable) getResources().getDrawable(R.drawable.search_loading);
		loadImage.setImageDrawable(animationDrawable);
		new GetMedia(this).execute();
	}
	/**
	 * A static nested task that holds the activity explicitly; it touches the activity's views
	 * only in onPreExecute and onPostExecute, which run on the main thread.
	 */
	static class GetMedia extends AsyncTask<Void, Void, List>{
		final RecommandActivity activity;
		GetMedia(RecommandActivity activity){this.activity=activity;}
		@Override
		protected List doInBackground(Void... params) {
			ResultList resultList = null;
			try {
				WebComplexFactory webComplexFactory =
						WebComplexFactory.getInstance(EntryPointEnum.tvos);
				activity.resource = (Resource)webComplexFactory.getClassInstance(Resource.class,Media.class);
			    // Requests the "latest" list with arguments 0 and 12; any exception is printed and
			    // leaves resultList null.
			    resultList = activity.resource.listTops("latest", 0, 12);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing list, from an exception or no response, is passed on as null so
			// onPostExecute takes the failure branch.
			return resultList==null?null:resultList.result;
		}

		@Override
		protected void onPostExecute(List result ) {
			// Null and empty results are treated alike: hide the loader, show a toast and finish
			// the activity.
			if (result!=null&&result.size()>0) {
				Log.i("hq","result size="+result.size());
				activity.loading.setVisibility(View.GONE);
				RecommandAdapter adapter = new RecommandAdapter(activity, result);
				activity.gridView.setAdapter(adapter);
			}else {
				activity.loading.setVisibility(View.GONE);
				ToastUtil.showToast(activity, "网络不好，加载失败！", 2000);
				activity.finish();
			}
		}
		
		@Override
		protected void onPreExecute() {
			activity.animationDrawable.start();
			super.onPreExecute();
		}
	}
}
