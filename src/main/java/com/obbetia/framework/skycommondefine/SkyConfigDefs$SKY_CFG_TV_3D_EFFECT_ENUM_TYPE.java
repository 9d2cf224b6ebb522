package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_3D_EFFECT_ENUM_TYPE {
	SKY_CFG_TV_3D_EFFECT_LOW,
	SKY_CFG_TV_3D_EFFECT_MID,
	SKY_CFG_TV_3D_EFFECT_HIGH,
	
	/**
	 * LOW, MID and HIGH hold ordinals 0 to 2; this one is 3.
	 */
	SKY_CFG_TV_3D_EFFECT_INVALID,
}
