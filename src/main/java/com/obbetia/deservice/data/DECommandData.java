/*
 * Command record made of a target, a command name and SkyData params. toString writes a SkyData
 * string in which params is nested as its own string, and the one-string constructor parses that
 * form back.
 */
package com.obbetia.deservice.data;

import com.obbetia.deservice.temp.SkyData;

/**
 * 描述 命令数据
 * 
 */
public class DECommandData {
	public String target;
	public String command;
	public SkyData params;
	

	public DECommandData(String cmdData) {
		SkyData skyData = new SkyData(cmdData);
		this.target = skyData.getString("target");
		this.command = skyData.getString("command");
		// params comes back as a string and is parsed a second time, matching the nested form that
		// toString writes.
		this.params = new SkyData(skyData.getString("params"));
	}

	public DECommandData(String target, String command) {
		this.target = target;
		this.command = command;
		this.params = new SkyData();
	}

	public DECommandData(String target, String command, SkyData params) {
		this.target = target;
		this.command = command;
		this.params = params;
	}

	/**
	 * Creates params on demand when the three-argument constructor was given null.
	 */
	public void addParams(String key, String value) {
		if (this.params == null) {
			this.params = new SkyData();
		}
		this.params.add(key, value);
	}



	@Override
	public String toString() {
		SkyData skyData = new SkyData();
		
		// A null target is written as an empty string, so parsing the result gives "" instead of
		// null.
		if(target == null)
		{
			skyData.add("target","");
		}
		else
		{
			skyData.add("target", target.toString());
		}		
		skyData.add("command", this.command);
		skyData.add("params", this.params.toString());
		return skyData.toString();
	}

}
