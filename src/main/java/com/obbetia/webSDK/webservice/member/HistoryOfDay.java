/*
 * One day of history entries, whose list can be re-parsed into a caller-chosen class named in
 * className.
 */
package com.obbetia.webSDK.webservice.member;

import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.util.List;

public class HistoryOfDay {
	public String date;		//历史记录时间
	public String dateTap;		//历史记录标示用于筛选
	public String dateWeek;		//历史记录时间星期
	public int resCount;//此日记录共有多少
	public List resList;	//此日记录内容
	
	public String className = null;
	/**
	 * 此日记录内容
	 */
	public List getObjects() throws ClassNotFoundException {
		if(this.resList != null && this.resList.size() > 0){
			// Re-parses only when className is set and the first element's class differs,
			// replacing resList so later calls return it as is; an empty list gives null.
			if(!this.resList.get(0).getClass().getName().equals(this.className) && className!=null){
				this.resList = SkyJSONUtil.getInstance().parseArray(this.resList.toString(), Class.forName(this.className));
				return this.resList;
			}else{
				return this.resList;
			}
		}else{
			return null;
		}
	}
}
