/*
 * A page of history days with a total count, converted on demand the same way as HistoryOfDay.
 */
package com.obbetia.webSDK.webservice.member;

import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.util.List;

public class HistoryResultList {
	public int total;//共有多少条结果
	/*
	历史记录时间
	历史记录标示用于筛选
	历史记录时间星期
	此日记录共有多少个资源
	此日记录内容，集合元素参考HistoryContent资源类*/
	public List result;
	
	public String className = null;
	/**
	 * 此日记录内容
	 */
	public List getObjects() throws ClassNotFoundException {
		if(this.result != null && this.result.size() > 0){
			// With className set and the first element of another class, the list is rebuilt from
			// its JSON text and kept; an empty list gives null.
			if(!this.result.get(0).getClass().getName().equals(this.className) && className!=null){
				this.result = SkyJSONUtil.getInstance().parseArray(this.result.toString(), Class.forName(this.className));
				return this.result;
			}else{
				return this.result;
			}
		}else{
			return null;
		}
	}
}
