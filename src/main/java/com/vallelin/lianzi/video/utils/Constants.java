/*
 * Shared compile-time values: list page sizes, broadcast action strings, Intent extra keys, player
 * state codes, a request code, Handler message codes, screen-mode codes and a log tag.
 */
package com.vallelin.lianzi.video.utils;

public class Constants {

	/*************************
	 * 请求返回的页面大小
	 **************/
	public static final int PAGE_SIZE = 10;

	/**
	 * Search results use twice the normal page size.
	 */
	public static final int SEARCH_PAGE_SIZE = 20;
	/*************************
	 * Action 配置信息
	 **************/

	public static final String ACTION_TITLE = "com.vallelin.constants.action.title";

	public static final String ACTION_POP_INFO = "com.vallelin.action.pop.info";

	/*************************
	 * Extra 配置信息
	 **************/

	/** 媒资ID **/
	public static final String EXTRA_MEDIA_ID = "mediaid";

	public static final String ACTION_PLAY_STATE = "com.vallelin.action.videoplayer";

	/** 媒资的分类 **/
	public static final String EXTRA_CATETORY_ID = "catetory_id";

	/** 热点视频详情 **/
	public static final String EXTRA_MEDIA = "media";

	public static final String EXTRA_CATETORY = "category";

	public static final String EXTRA_TITLES = "titles";

	public static final String EXTRA_CATETORYS = "categorys";

	// 相关视频
	public static final String EXTRA_RELATION_MEDIAS = "relationmedias";

	public static final String EXTRA_FILTER = "filter";

	public static final String EXTRA_QUERY = "query";

	public static final String EXTRA_NEW_SEARCH = "newsearch";

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_URL = "url";

	public static final String EXTRA_DESCRIPTION = "description";

	public static final String EXTRA_CURRENT_PAGE = "cur_page";

	public static final String EXTRA_SIZE = "size";

	public static final String EXTRA_COUNT = "count";

	public static final String EXTRA_CONDITION = "condition";

	public static final String EXTRA_MEDIA_LIST = "media_list";

	/**
	 * Player state codes 3 to 8, declared out of numeric order; they do not overlap the
	 * screen-mode codes 9 to 11.
	 */
	public static final int VIDEO_PREPARED = 5;

	public static final int VIDEO_PREPARING = 4;

	public static final int VIDEO_PLAYING = 6;

	public static final int VIDEO_FOR_PREPARE = 3;

	public static final int VIDEO_PAUSE = 7;

	public static final int VIDEO_STOP = 8;

	/*******************
	 * Intent RequestID
	 ************/

	public static final int REQUEST_MEDIA_DETAIL = 48;

	/************
	 * Handler Message content
	 ****************/

	public static final int PROGRESS_CHANGE = 0;
	/**
	 * Handler message codes only need to differ from each other within one Handler.
	 */
	public static final int CHANGE = 1;
	public static final int PAUSE = 2;

	/* video screen mode */
	/** 全屏 **/
	public static final int VIDEO_SRCEEN_MODE_FULLSRCEEN = 9;
	public static final int VIDE0_SRCEEN_MODE_SIXTEEN = 10;
	/** 原始尺寸 **/
	public static final int VIDEO_SRCEEN_MODE_ORIGINAL = 11;

	public static final String CODY_TAG = "devlog";
}
