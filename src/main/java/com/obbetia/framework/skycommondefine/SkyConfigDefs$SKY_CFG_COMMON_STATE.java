package com.obbetia.framework.skycommondefine;

/**
 * Common state
 */
public enum SkyConfigDefs$SKY_CFG_COMMON_STATE {
	/**
	 * if one item is invisibled, can set its state to this status
	 */
	SKY_CFG_COMMON_STATE_DISABLE,

}
