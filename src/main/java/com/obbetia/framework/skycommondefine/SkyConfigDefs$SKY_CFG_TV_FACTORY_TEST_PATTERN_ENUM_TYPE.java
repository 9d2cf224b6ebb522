package com.obbetia.framework.skycommondefine;

/**
 * The names and order match the overscan enum, so the ordinals agree: NONE is 0 and BLACK is 5.
 */
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_TEST_PATTERN_ENUM_TYPE {
	SKY_CFG_TV_FACTORY_TEST_PATTERN_NONE ,	  //test off
	SKY_CFG_TV_FACTORY_TEST_PATTERN_RED,		  //test red
	SKY_CFG_TV_FACTORY_TEST_PATTERN_GREEN,	  //test green
	SKY_CFG_TV_FACTORY_TEST_PATTERN_BLUE,	  //test blue
	SKY_CFG_TV_FACTORY_TEST_PATTERN_WHITE,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_BLACK,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_INVALID,
}
