package com.obbetia.webSDK.webservice.resource;

public class Relation {

	public String resources;
	public String resources_type;
	public int total;
	
	/**相关搜索类型
	 * info 相关信息
	 * media 相关视频
	 * appstore  相关应用
	 * music    相关音乐
	 * epg   相关电视
	 * all  所有类型*/
	public enum ResourceType
	{
		/**
		 * listRelations sends the constant name as resource_type, so the names are wire values.
		 */
		all,
		media,
		epg,
		music,
		info,
		appstore
	}
		
	public enum KeyEnum
	{
		id,
		dtv_name
	}
}
