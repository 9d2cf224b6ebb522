package com.elraro.de.api;

/**
 * clearTVData maps both constants; a new one would reach its default branch and send nothing.
 */
public enum UIDEServiceDefs$UserServiceCmdEnum {
	USERSERVICE_CMD_CLEAR_HISTORIES, 
	USERSERVICE_CMD_CLEAR_FAVORITES

}
