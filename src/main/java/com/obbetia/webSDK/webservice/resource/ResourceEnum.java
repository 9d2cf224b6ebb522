package com.obbetia.webSDK.webservice.resource;

public class ResourceEnum {
    /**
     * TOP_KEY
     * latest 最新搜索
     * hotSearch 热门搜索
     */
    public enum TOP_KEY {
    	/**
    	 * Pass a constant's name as the key of listTops; the name is the value sent.
    	 */
    	latest,
    	hotSearch
    }
}
