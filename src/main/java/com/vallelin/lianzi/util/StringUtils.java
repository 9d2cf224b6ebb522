/*
 * String constants that other code can refer to by name instead of repeating literals, such as
 * preference keys and flags. Most are final; the four dotted values further down are not.
 */
package com.vallelin.lianzi.util;

public class StringUtils {

	public static final String SHARED_PREFERENCE = "SP";
	public static final String CONNECTED_DEVICE = "connected_device";
	public static final String DELAY_SEARCH_AND_CONNECT = "delay_push";
	public static final String CONFIG_TIME = "config_time";
	public static final String START_ALWAYS_SEARCH = "start_always_search";
	public static final String STOP_ALWAYS_SEARCH = "stop_always_search";
	public static final String PUSH_MEDIA = "push_media";
	public static final String IS_CONFIGING_DONGLE = "is_configing_dongle";
	public static final String MEDIA_TITLE = "media_title";
	public static final String MEDIA_URL = "media_url";
	public static final String SERVICE_OPRATE = "service_oprate";
	public static final String CLICK_DONGLE_ITEM = "CLICK_DONGLE_ITEM";
	public static final String START_FINISH = "start_finish";
	public static final String CLICK_UPDATE_ITEM = "CLICK_UPDATE_ITEM";
	
	public static final String IS_USED = "is_used";

	public static final String APP_VERSION_CODE = "app_version_code";
	public static final String LAST_RUN_TIME = "last_run_time";
	public static final String TODAY_OPEN_COUNT = "today_open_count";
	public static final String DONGLE_WIFI_CONNECTED = "dongle_wifi_connected";
	public static final String DONGLE_WIFI_DISCONNECTED = "dongle_wifi_disconnected";

	public static final String CHOOSE_AGE_KEY = "CHOOSE_AGE_KEY";

	public static final String CURRENT_URL_KEY = "CURRENT_URL_KEY";
	/**
	 * The default for CURRENT_URL_KEY is null rather than an empty string, so callers reading this
	 * default get null.
	 */
	public static final String DEFAULT_CURRENT_URL = null;

	public static final String KEY_WIFI_REMOVE = "key_wifi_remove";

	public static final String DEVICE_CONNECTED = "DEVICE_CONNECTED";
	public static final String HAS_CONFIG_DONGLE = "HAS_CONFIG_DONGLE";


	public static final String DONGLE_CONNECTED_WIFI = "dongle_connected_wifi";

	/**
	 * These four are static but not final, so any code can reassign them at runtime and every
	 * later reader sees the new value.
	 */
	public static String REMOVE_COLLECT_ITEM = "com.vallelin.collect.remove";
	public static String REMOVE_COLLECT_WEB =  "com.vallelin.collect.web.remove";
	public static String ADD_COLLECT_ITEM = "com.vallelin.collect.add";
	public static String REMOVE_HISTORY_ITEM = "com.vallelin.history.remove";

	public static final String SEARCH_HISTORY = "search_history";
	public static final String CLOUDTV = "SKY_CLOUDTV";

	public static final String DONGLE_LIVE_TIPS = "dongle_live_tips";
	public static final String DONGLE_PICTURE_TIPS = "dongle_picture_tips";
	public static final String DONGLE_MUSIC_MOVIE_TIPS = "dongle_music_movie_tips";
	public static final String DONGLE_PPT_TIPS = "dongle_ppt_tips";

}
