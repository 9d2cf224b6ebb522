package com.obbetia.framework.skycommondefine;

//-----------------------------------------------------------------------------
//   Video Attribute
//-----------------------------------------------------------------------------

public enum SkyConfigDefs$SKY_CFG_TV_MPEG_NR_ENUM_TYPE {
	/**
	 * OFF at 0 through HIGH at 3 are in rising order. AUTO is 4, after the levels, and INVALID is
	 * 5.
	 */
	SKY_CFG_TV_MPEG_NR_OFF ,				    //关闭
	SKY_CFG_TV_MPEG_NR_LOW,					//低  
	SKY_CFG_TV_MPEG_NR_MID,					//中
	SKY_CFG_TV_MPEG_NR_HIGH,				//高
	SKY_CFG_TV_MPEG_NR_AUTO,  		
	SKY_CFG_TV_MPEG_NR_INVALID,
}
