package com.obbetia.framework.skycommondefine;

/********************************************************************************
Information－Terminal Info
*********************************************************************************/
// Terminal Info
public enum SkyConfigDefs$SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO_ENUM_TYPE{
   /**
    * Ordinals follow declaration order: OPEN 0, CLOSE 1, DEMO_DEMO 2. DEMO_INVALID, at 3, is last.
    */
   SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_OPEN,
   SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_CLOSE,
   SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO_DEMO,
   SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO_INVALID
}
