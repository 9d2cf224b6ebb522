package com.obbetia.webSDK.webservice.search;

/**
 * A popular search word.
 */
public class SearchHotWords {
}
