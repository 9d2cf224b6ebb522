package com.obbetia.framework.skycommondefine;

//-----------------------------------------------------------------------------
//  Setup Attribute
//-----------------------------------------------------------------------------

//工序模式：
//UART MODE：OFF,FAC232,CMD,REG四个模式

public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_SETUP_UARTMODE_TYPE {
	/**
	 * The ordinals match the four modes listed above: OFF 0, FAC232 1, CMD 2, REG 3. INVALID is 4.
	 */
	SKY_CFG_SETUP_UARTMODE_OFF,	
	SKY_CFG_SETUP_UARTMODE_FAC232,
	SKY_CFG_SETUP_UARTMODE_CMD,  
	SKY_CFG_SETUP_UARTMODE_REG,
	SKY_CFG_SETUP_UARTMODE_INVALID,
}
