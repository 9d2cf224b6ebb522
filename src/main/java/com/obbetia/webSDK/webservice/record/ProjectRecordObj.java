package com.obbetia.webSDK.webservice.record;

/**
 * A recorded play of a project.
 */
public class ProjectRecordObj {
}
