package com.obbetia.deservice;

/**
 * Transport under an old-stack service: the same contract as the new stack's connector.
 */
public abstract class SRTDEConnector extends com.obbetia.deservice1.SRTDEConnector {
}
