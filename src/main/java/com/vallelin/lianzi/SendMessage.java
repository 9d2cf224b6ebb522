/*
 * Submits feedback text with a single HTTP GET off the main thread. onPreExecute shows the
 * activity's loading dialog. doInBackground URL-encodes the text and appends it and a fixed tel
 * parameter to the endpoint, returning the response body, or null on any exception. onPostExecute
 * closes the dialog and shows a success toast and finishes the activity, or shows a failure toast.
 */
package com.vallelin.lianzi;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obbetia.webSDK.webservice.RestCommunicator;
import com.vallelin.login.core.ToastUtil;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class SendMessage extends AsyncTask<Void, Void, String>{
	final ResponseActivity activity ;
	public SendMessage(ResponseActivity activity,String text){
		this.activity = activity ;
		// The endpoint ends with "content=", so the encoded text is appended directly after it.
		this.http = "http://" + RestCommunicator.host("tvos.example") + "/webservices/api.php?classpath=survey/survey&method=pageSubmit&content=";
		this.text = text;
	}
	private String text;
	private final String http;

	@Override
	protected String doInBackground(Void... params) {
		// Stays null when any exception is caught, which leads onPostExecute to the failure toast.
		String result = null;
		String url;
		HttpClient client = new DefaultHttpClient();
		HttpGet request;
		HttpResponse response ;
		try {
			// URL-encoding as UTF-8 keeps the text within the query string; for example "a b&c"
			// becomes "a+b%26c".
			text = URLEncoder.encode(text,"UTF-8");
			url = http + text + "&tel=136";
			request = new HttpGet(url);
			response = client.execute(request);
			result = EntityUtils.toString(response.getEntity(),"utf-8");
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch(Exception e ){
		} finally {
			// Shuts down the connection manager on both success and failure.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the UI thread, so touching the activity's views here is allowed.
		activity.loadingDrawable.stop();
		activity.mTips.dismiss();
		// the server answers "1" when the feedback was accepted
		if("1".equals(result)){
			ToastUtil.showToast(activity, R.string.response_submit_succ, Toast.LENGTH_SHORT);
			activity.finish();
		}else{
			ToastUtil.showToast(activity, R.string.response_submit_fail, Toast.LENGTH_SHORT);
		}
	}
	@Override
	public void onPreExecute() {

		super.onPreExecute();
		activity.mTips.show();
		activity.loadingDrawable.start();
		activity.loading.setVisibility(View.VISIBLE);
		activity.statusImage.setVisibility(View.GONE);
		activity.statusText.setText(R.string.response_loading);
	}
}
