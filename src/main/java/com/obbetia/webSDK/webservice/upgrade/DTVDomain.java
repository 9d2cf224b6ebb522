package com.obbetia.webSDK.webservice.upgrade;

/**
 * An upgrade package of the DTV module.
 */
public class DTVDomain {
}
