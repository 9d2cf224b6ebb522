package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_3D_MODE_ENUM_TYPE {
	SKY_CFG_TV_3D_MODE_OFF,
	SKY_CFG_TV_3D_MODE_AUTO,
	SKY_CFG_TV_3D_MODE_2D_TO_3D,
	SKY_CFG_TV_3D_MODE_SIDE_BY_SIDE,
	SKY_CFG_TV_3D_MODE_TOP_AND_BOTTOM,
	SKY_CFG_TV_3D_MODE_FRAME_PACKING,
	
	/**
	 * Ordinal 6, after the six modes from OFF 0 to FRAME_PACKING 5.
	 */
	SKY_CFG_TV_3D_MODE_INVALID,
}
