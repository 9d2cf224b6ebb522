/*
 * A lazy singleton that fronts a video URL sniffer plugin held in the static mPlugin. getInstance
 * creates the controller on the first call and keeps it only if createPlugin reports success. Each
 * public method forwards directly to mPlugin, so mPlugin must be set before any of them is called.
 */
package com.vallelin.webservice.sniffer.plugin;

import android.content.Context;

import com.vallelin.utils.Log;
import com.vallelin.utils.SkyPlugIn;

public class VideoURLSnifferPluginControl {

	private static final String TAG = "robin << VideoURLSnifferPluginControl";
	
	private static final String PLUGIN_NAME = 
			"VideoUrlSnifferPlugin";  
	
	private static final String PLUGIN_CLASS = 
			"com.vallelin.url.resolver.plugin.VideoURLSnifferPluginCtl"; 
	
	private static IVideoURLSnifferPlugin mPlugin = null;
	
	private static VideoURLSnifferPluginControl mController = null;

	/**
	 * Adds page-to-result resolution to the metadata and compatibility methods that the forwarding
	 * methods below call through SkyPlugIn.
	 */
	public interface IVideoURLSnifferPlugin extends SkyPlugIn{

		public VideoURLResult getVideoURLResult(String videoPageURL);
	}
	
	/**
	 * As shown, this only writes log messages and returns true; the false branch runs only if
	 * logging throws.
	 */
	private boolean createPlugin(Context context) {
		try {			
			Log.d(TAG, "robin << VideoURLSnifferPluginControl" +
					"loading... plugin");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"load tvcontroller exception!!");
			Log.d(TAG, "robin << VideoURLSnifferPluginControl" +
					"load tvcontroller exception!!");
			return false;
		}
		Log.d(TAG, "robin << " +
				"VideoURLSnifferPluginControl" +
				"loaded  compress plugin");
		return true;
	}
	
	/**
	 * If createPlugin fails, null is returned and mController is reset to null, so a later call
	 * tries again.
	 */
	public static VideoURLSnifferPluginControl getInstance(Context context) {
		if(mController == null){
			mController = new VideoURLSnifferPluginControl();			
			if(!mController.createPlugin(context)){
				mController = null;
				return null;
			}
			else return mController;			
		}
		else return mController;		
	}
	
	public String getCategorie(){
		return mPlugin.getCategorie();
	}
	
	public String getCompatible(){
		return mPlugin.getCompatible();
	}
	
	public String getName(){
		return mPlugin.getName();
	}
	
	public String getProducer(){
		return mPlugin.getProducer();
	}
	
	public int getVersion(){
		return mPlugin.getVersion();
	}
	
	/**
	 * Returns whatever the plugin yields for the page URL; a VideoURLResult with no URLs reports
	 * true from isEmpty.
	 */
	public VideoURLResult getVideoURLResult(String videoPageURL){
		return mPlugin.getVideoURLResult(videoPageURL);
	}
	
	public boolean isCompatible(String videoPageURL){
		return mPlugin.isCompatible(videoPageURL);
	}
}
