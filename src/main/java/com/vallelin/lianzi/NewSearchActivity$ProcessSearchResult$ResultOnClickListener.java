package com.vallelin.lianzi;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.vallelin.lianzi.data.SearchData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1 rows look up the media source and open it in WebActivity. Type 0 rows push the channel to
 * a connected TV or open the connect screen. A null item matches neither branch and does nothing.
 */
class NewSearchActivity$ProcessSearchResult$ResultOnClickListener
  implements AdapterView.OnItemClickListener
{
  final NewSearchActivity$ProcessSearchResult searchResult;

  NewSearchActivity$ProcessSearchResult$ResultOnClickListener(NewSearchActivity$ProcessSearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    final SearchData data = (SearchData)parent.getItemAtPosition(position);
    if ((data != null) && (data.getType() == 1))
    {
      AsyncTask task = new AsyncTask<Void, Void, Media>()
      {
        // Any failure in the lookup becomes null, which shows toast 1 instead of opening a page.
        protected Media doInBackground(Void[] params)
        {
          try
          {
            Media media = (Media)NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.resource.showSource(data.getMedia().id);
            return media;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          return null;
        }

        protected void onPostExecute(Media media)
        {
          if (media != null)
          {
            // Set before startActivity so lookups that finish later from repeated taps don't open
            // a second page. The log below still runs for every successful lookup.
            if (!NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.isExit)
            {
              NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.isExit = true;
              Intent intent = new Intent(NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity, WebActivity.class);
              intent.putExtra("url", media.url);
              intent.putExtra("rsName", "搜索-" + data.getMedia().title);
              NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.startActivity(intent);
              NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
            LogSubmitUtil.DPSearchResultLog(MainActivity.phoneUuid, MainActivity.dongleMac, NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.searchProcess.getSearchKeyword(), data.getMedia().title, media.source, media.url);
            return;
          }
          NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.showToast(1);
        }

        protected void onPreExecute()
        {
          // Toast 0 is shown before the background lookup starts.
          NewSearchActivity$ProcessSearchResult$ResultOnClickListener.this.searchResult.activity.showToast(0);
          super.onPreExecute();
        }
      };
      Void[] params = new Void[0];
      task.execute(params);
      return;
    }
    if ((data != null) && (data.getType() == 0))
    {
      if ((this.searchResult.activity.tvAdaptation != null) && (this.searchResult.activity.tvAdaptation.isConnected()))
      {
        // Device type 1 gets a media push of the single URL. Type 2 gets a live push with the
        // alternative URLs. Other types push nothing but still show toast 2.
        switch (this.searchResult.activity.tvAdaptation.getConnectDevice().getType())
        {
        
        case 1:
          // "historyUser" is used when no devSN has been stored.
          this.searchResult.activity.tvAdaptation.skyPushMedia(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, this.searchResult.activity.getSharedPreferences("SP", 0).getString("devSN", "historyUser"));
          break;
          
        case 2:
        	if (data.getChannel().ch_urls != null)
            {
          	  List urls = new ArrayList();
          	  try {
					// If ch_urls is malformed, the URLs parsed before the error are kept and the
					// push still happens, possibly with an empty list.
					JSONArray jsonArray = new JSONArray(data.getChannel().ch_urls);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsObj = jsonArray.getJSONObject(i);
						urls.add(jsObj.getString("ch_url"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
          	  this.searchResult.activity.tvAdaptation.skyPushLive(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, urls);
            }
          	else {
          		this.searchResult.activity.tvAdaptation.skyPushLive(String.valueOf(1) , 3, data.getChannel().ch_name, data.getChannel().ch_url, null);
			}
          break;
        default:
        	break;
        }
        this.searchResult.activity.showToast(2);
        return;
      }
      // With no connected TV, the user is sent to connect one first.
      Intent intent = new Intent(this.searchResult.activity, ConnectActivity.class);
      this.searchResult.activity.startActivity(intent);
      this.searchResult.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
  }
}
