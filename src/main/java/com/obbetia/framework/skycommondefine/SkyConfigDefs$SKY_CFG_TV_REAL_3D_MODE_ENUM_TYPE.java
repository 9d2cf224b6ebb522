package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_REAL_3D_MODE_ENUM_TYPE {
	/**
	 * 2D is 0 and 3D is 1, and there is no INVALID constant.
	 */
	SKY_CFG_TV_REAL_3D_MODE_2D ,		//2D模式
	SKY_CFG_TV_REAL_3D_MODE_3D,			//3D模式
}
