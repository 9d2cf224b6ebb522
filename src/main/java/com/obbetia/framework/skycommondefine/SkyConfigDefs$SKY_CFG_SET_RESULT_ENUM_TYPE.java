package com.obbetia.framework.skycommondefine;

/**
 * After the success or the failure of the result of the configuration item
 * 
 */
public enum SkyConfigDefs$SKY_CFG_SET_RESULT_ENUM_TYPE {
	SKY_CFG_SET_RESULT_FAILURE,
	SKY_CFG_SET_RESULT_SUCCESS_NEED_REFRESH_CURRENT_ITEM,
	SKY_CFG_SET_RESULT_SUCCESS_NEED_REFRESH_CURRENT_PAGE,

	/**
	 * Ordinal 3; FAILURE is 0, the two success values 1 and 2.
	 */
	SKY_CFG_SET_RESULT_INVALID,
}
