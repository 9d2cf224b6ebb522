package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_MEMC_120HZ_DEMO_MODE_ENUM_TYPE{
	/**
	 * OFF is 0, LEFT_RIGHT 1, UP_DOWN 2 and FULL_SCREEN 3, and INVALID is 4.
	 */
	SKY_CFG_TV_MEMC_120HZ_DEMO_OFF ,				//关闭
	SKY_CFG_TV_MEMC_120HZ_DEMO_LEFT_RIGHT,   		//左右模式
	SKY_CFG_TV_MEMC_120HZ_DEMO_UP_DOWN,  			//上下模式
	SKY_CFG_TV_MEMC_120HZ_DEMO_FULL_SCREEN,  		//全屏模式
	SKY_CFG_TV_MEMC_120HZ_DEMO_INVALID
}
