/*
 * Commands that an upload plugin's call method takes to control a task.
 */
package com.obbetia.framework.skysdk.net;

/**
 * 文件处理类型
 */
public enum SkyTaskManagerCmd {
	SKY_TASK_CMD_ADD,
	SKY_TASK_CMD_DELETE,
	SKY_TASK_CMD_PAUSE,
	SKY_TASK_CMD_RESUME, 
	SKY_TASK_CMD_RECOVER
}
