package com.obbetia.framework.skycommondefine;

/////panel type of AmLogic
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_PANEL_TYPE_AML {
	/**
	 * Each trailing BackN comment equals the constant's ordinal, so PANEL_BACK2 has ordinal 10,
	 * not 2. INVALID is 19, after the 19 panel slots. Reordering shifts the BackN slot of every
	 * later constant.
	 */
	PANEL_7607_T42001_D020 ,								//Back0	
	PANEL_7607_T47006_D020,									//Back1		
	PANEL_7607_T55001_D030,									//Back2	
	PANEL_7626_T39001_Y000,									//Back3
	PANEL_7626_T42003_Y020,									//Back4
	PANEL_7626_T50001_Y000,									//Back5
	PANEL_7608_T39000_D020,									//Back6
	PANEL_42_CHIMEI,										//Back7	
	PANEL_7608_T50000_D020,									//Back8					
	PANEL_7626_T4200L_Y010,                                 //Back9
	PANEL_BACK2,                                      	    //Back10
	PANEL_BACK3,										    //Back11
	PANEL_BACK4,                                            //Back12
	PANEL_BACK5,                                            //Back13
	PANEL_BACK6,                                            //Back14
	PANEL_BACK7,                                            //Back15
	PANEL_BACK8,                                            //Back16
	PANEL_BACK9,                                            //Back17
	PANEL_BACK10,                                           //Back18	
	SKY_CFG_TV_FACTORY_PANEL_INVALID	  					//INVALID
}
