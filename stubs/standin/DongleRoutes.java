package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the web-server stand-in (WebStandIn): the dongle's web side. Its upgrade server answers
 * the firmware check (getUpgradeInfo) with the release it holds.
 */
public class DongleRoutes {

	/** The firmware release on offer: final_version, desc, md5, filesize, package_owner, file (in files). */
	public final Map<String, String> firmware = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	DongleRoutes(WebStandIn standIn) {
		standIn.gateway("base/upgrade/upgradeAction/getUpgradeInfo", this::upgradeInfo);
	}

	/** The release and where to fetch it; none (null) when the server has no firmware to offer. */
	private Object upgradeInfo(WebStandIn.Request request) {
		if (firmware.isEmpty()) {
			return null;
		}
		JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(firmware));
		info.put("download_url", "http://" + request.host + "/files/" + info.remove("file"));
		return info;
	}
}
