package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_3D_TO_2D_ENUM_TYPE {
	SKY_CFG_TV_3D_TO_2D_OFF,
	SKY_CFG_TV_3D_TO_2D_LEFT,
	SKY_CFG_TV_3D_TO_2D_RIGHT,
	
	/**
	 * Ordinal 3; OFF is 0, LEFT 1 and RIGHT 2.
	 */
	SKY_CFG_TV_3D_TO_2D_INVALID,
}
