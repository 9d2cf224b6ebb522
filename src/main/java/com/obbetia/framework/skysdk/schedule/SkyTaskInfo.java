/*
 * Holds a task's settings (name, URL, path, priority, foreground flag and extra text) and converts
 * them to and from JSON through SkyJSONUtil. The string constructor parses the JSON into a
 * temporary instance and copies each field into itself.
 */
package com.obbetia.framework.skysdk.schedule;

import com.obbetia.webSDK.utils.SkyJSONUtil;

public class SkyTaskInfo
{
	public enum TaskPriority
	{
		HIGH, MID, LOW
	}

	public String name = null;
	public String url = null;
	public String path = null;
	/**
	 * LOW applies only to instances from the no-arg constructor; parsed values replace it.
	 */
	public TaskPriority priority = TaskPriority.LOW;
	public boolean foreground;
	public String extraInfo = null;

	public SkyTaskInfo()
	{
	}

	public SkyTaskInfo(String serializedInfo)
	{
		this.copy(deSerialize(serializedInfo));
	}

	private void copy(SkyTaskInfo info)
	{
		this.name = info.name;
		this.url = info.url;
		this.path = info.path;
		this.priority = info.priority;
		this.foreground = info.foreground;
		this.extraInfo = info.extraInfo;
	}

	public SkyTaskInfo deSerialize(String serializedInfo)
	{
		Object tmpObj = SkyJSONUtil.getInstance().parse(serializedInfo, SkyTaskInfo.class);
		if (tmpObj != null)
		{
			return (SkyTaskInfo) tmpObj;
		}
		return null;
	}

	public String serialize()
	{
		return SkyJSONUtil.getInstance().compile(this);
	}
}
