package com.obbetia.webSDK.webservice.upgrade;

/**
 * An upgrade package of the IPTV module.
 */
public class IPTVDomain {
}
