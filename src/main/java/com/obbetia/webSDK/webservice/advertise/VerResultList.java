package com.obbetia.webSDK.webservice.advertise;

import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.util.List;

/**
 * Versioned, paged list envelope. result keeps the raw parsed entries until getObjects converts
 * them to className.
 */
public class VerResultList {
	public String version;
	public int page;
	public int total;
	public int pagesize;
	public List result;
	public String className;

	// Re-parses the raw result entries into instances of className when they are not of that type yet
	public List getObjects() throws ClassNotFoundException {
		if (this.result != null && this.result.size() > 0) {
			if (this.result.get(0).getClass().getName().equals(className) || className == null) {
				return this.result;

			} else {
				// Round-trips through the list's text form so fastjson rebuilds each entry as the
				// named class, then stores the result back in place.
				this.result = SkyJSONUtil.getInstance().parseArray(this.result.toString(), Class.forName(className));
				return this.result;
			}
		} else {
			// A null or empty result gives null, not an empty list.
			return null;
		}
	}

}
