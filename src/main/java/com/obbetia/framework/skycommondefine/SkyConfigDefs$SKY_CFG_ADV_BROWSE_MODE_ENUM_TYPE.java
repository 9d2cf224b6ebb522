package com.obbetia.framework.skycommondefine;

/**
 * Advanced Browse modes, including choose files or directory in one mode.
 */
public enum SkyConfigDefs$SKY_CFG_ADV_BROWSE_MODE_ENUM_TYPE {
	/**
	 * for file
	 */
	SKY_CFG_ADV_BROWSE_MODE_FILE,
	/**
	 * for directory
	 */
	SKY_CFG_ADV_BROWSE_MODE_DIRECTORY,
	/**
	 * invalid
	 */
	SKY_CFG_ADV_BROWSE_MODE_INVALID
}
