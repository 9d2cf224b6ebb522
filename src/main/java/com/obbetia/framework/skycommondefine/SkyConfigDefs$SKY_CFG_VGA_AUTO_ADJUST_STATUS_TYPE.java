package com.obbetia.framework.skycommondefine;

/**
 * INVALID is the last constant, after the two real states.
 */
public enum SkyConfigDefs$SKY_CFG_VGA_AUTO_ADJUST_STATUS_TYPE {
	SKY_CFG_VGA_AUTO_ADJUST_STOP, SKY_CFG_VGA_AUTO_ADJUST_WORKING, SKY_CFG_VGA_AUTO_ADJUST_INVALID
}
