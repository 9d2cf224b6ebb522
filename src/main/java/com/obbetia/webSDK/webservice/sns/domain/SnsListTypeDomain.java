package com.obbetia.webSDK.webservice.sns.domain;

/**
 * A social list type.
 */
public class SnsListTypeDomain {
}
