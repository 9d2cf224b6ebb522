package com.obbetia.webSDK.webservice.mediaFactory.model;

/**
 * The default display style of a path node.
 */
public class PathObjectStyle {
}
