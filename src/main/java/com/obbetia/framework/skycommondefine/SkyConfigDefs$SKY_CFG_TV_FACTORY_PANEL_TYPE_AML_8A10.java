package com.obbetia.framework.skycommondefine;

/////panel type of AmLogic 8a10
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_PANEL_TYPE_AML_8A10 {
	/**
	 * Here the number in each name matches its ordinal, from 0 to 18. INVALID is 19, the same
	 * ordinal it has in the other AmLogic panel enum.
	 */
	PANEL_BACK0_8A10 ,								//Back0	
	PANEL_BACK1_8A10,								//Back1		
	PANEL_BACK2_8A10,								//Back2	
	PANEL_BACK3_8A10,								//Back3
	PANEL_BACK4_8A10,								//Back4
	PANEL_BACK5_8A10,								//Back5
	PANEL_BACK6_8A10,								//Back6
	PANEL_BACK7_8A10,								//Back7	
	PANEL_BACK8_8A10,								//Back8					
	PANEL_BACK9_8A10,                               //Back9
	PANEL_BACK10_8A10,                             	//Back10
	PANEL_BACK11_8A10,							    //Back11
	PANEL_BACK12_8A10,                              //Back12
	PANEL_BACK13_8A10,                              //Back13
	PANEL_BACK14_8A10,                              //Back14
	PANEL_BACK15_8A10,                              //Back15
	PANEL_BACK16_8A10,                              //Back16
	PANEL_BACK17_8A10,                              //Back17
	PANEL_BACK18_8A10,                              //Back18
	SKY_CFG_TV_FACTORY_PANEL_INVALID	  			//INVALID
}
