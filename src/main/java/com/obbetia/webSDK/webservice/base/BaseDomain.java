package com.obbetia.webSDK.webservice.base;

/**
 * Base of the objects that web SDK replies are decoded into.
 */
public class BaseDomain {
}
