package com.obbetia.webSDK.webservice.personalized;

/**
 * A module of the personalised desktop.
 */
public class MoudleObj {
}
