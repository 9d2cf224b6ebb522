/*
 * Client for the "sns" namespace and "SnsAction" controller: each method that calls the service
 * puts its arguments into a map as strings, sends them with the inherited callFunc under a remote
 * function name, and converts the reply with toList, toInt or toObject. The list queries and
 * getSnsPlayUrl catch any exception, print its stack trace and return the default they started
 * with. Of the int methods that call the service, only addSnsPraiseOrStep catches, so the others
 * pass failures on to the caller.
 */
package com.obbetia.webSDK.webservice.sns.service;

import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.sns.domain.SnsDomain;
import com.obbetia.webSDK.webservice.sns.domain.SnsListTypeDomain;
import com.obbetia.webSDK.webservice.sns.domain.SnsPlayDomain;
import com.obbetia.webSDK.webservice.sns.domain.SnsUserDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnsService extends BaseService {

	public SnsService(String webHost) {
		// The static names are read here, at construction, so changing them later leaves this
		// instance unaffected.
		super(webHost, SnsService.FUNCION_NAME_SPACE,
				SnsService.CONTROLLER_NAME);
	}

	public static String FUNCION_NAME_SPACE = "sns";

	public static String CONTROLLER_NAME = "SnsAction";

	/**
	 * 获取影片根据影片id
	 * 
	 * @param sid
	 *            影片id
	 */
	public SnsDomain getSnsById(int sid) {

		return null;
	}

	/**
	 * 按类型请求获取SNS影片列表
	 * 
	 * @param classify
	 *            影片类型
	 * @param pageSize
	 *            每页大小
	 * @param pageNo
	 *            页码
	 */
	public List getSnsListByClassify(String classify, int pageSize, int pageNo,
			String... condition) {
		Map map = new HashMap();
		map.put("classify", classify);
		map.put("pageSize", String.valueOf(pageSize));
		map.put("pageNo", String.valueOf(pageNo));
		// Only the first condition is sent and any further varargs are ignored; with none, the key
		// is left out of the map.
		if (condition.length > 0) {
			map.put("condition", condition[0]);
		}
		// Starting with an empty list means a failed call returns an empty list rather than null.
		List result = new ArrayList();
		try {
			result = this.callFunc("getSnsListByClassify", map).toList(SnsDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 验证评论的合法性
	 */
	public int checkStrFromPolice(String str) {
		int result = -1;
		// An empty string returns -1 without a remote call, while null passes this test and is
		// sent as a null map value. For example, "" gives -1, and "abc" gives whatever the service
		// returns.
		if (str != null && str.length() == 0) {
			return result;
		}

		Map map = new HashMap();
		map.put("str", str);

		result = this.callFunc("checkStrFromPolice", map).toInt();
		return result;
	}

	/**
	 * 获取标签列表
	 */
	public List getListType() {
		List list = new ArrayList();
		// This query sends no parameters.
		Map map = new HashMap();
		try {
			list = this.callFunc("getListType", map).toList(SnsListTypeDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询影片播放地址
	 * 
	 * @param sid
	 *            影片id
	 */
	public SnsPlayDomain getSnsPlayUrl(int sid) {
		Map map = new HashMap();
		map.put("snsId", String.valueOf(sid));
		// On failure the caller gets this fresh SnsPlayDomain, with null actionStr and url, rather
		// than null.
		SnsPlayDomain domain = new SnsPlayDomain();
		try {
			domain = (SnsPlayDomain) this.callFunc("getSnsPlayUrl", map).toObject(SnsPlayDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return domain;
	}

	/**
	 * 查询多个影片，根据一组影片id
	 */
	public List getSnsByIds(List sids) {

		return null;
	}

	/**
	 * 共享用户在分享列表里的id和名字
	 */
	public List getTopShareUserList() {
		List result = new ArrayList();
		Map map = new HashMap();
		try {
			result = this.callFunc("getTopShareUserList", map).toList(SnsUserDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 查询用户用名字,模糊查询
	 */
	public List querySnsUserByName(String userName) {
		List result = new ArrayList();
		Map map = new HashMap();
		map.put("userName", userName);
		try {
			result = this.callFunc("querySnsUserByName", map).toList(SnsUserDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 添加收藏
	 * 
	 * @param sid
	 *            资源id
	 * @param userId
	 *            用户id
	 */
	public int addSnsCollect(int sid, String userId) {
		Map map = new HashMap();
		map.put("snsId", String.valueOf(sid));
		map.put("userId", userId);

		return this.callFunc("addSnsCollect", map).toInt();
	}

	/**
	 * 添加评论
	 * 
	 * @param sid
	 *            资源id
	 * @param userId
	 *            用户id
	 * @param comment
	 *            评论
	 */
	public int addSnsComment(int sid, String userId, String comment) {
		return 1;
	}

	/**
	 * 赞或踩
	 * 
	 * @param detailType
	 *            赞踩类型
	 * @return 出错时返回0
	 */
	public int addSnsPraiseOrStep(int sid, String userId, int detailType) {
		Map map = new HashMap();
		map.put("snsId", String.valueOf(sid));
		map.put("userId", userId);
		// Praise and step share the remote function addSnsPraise, and detailType carries which one
		// is meant.
		map.put("detailType", String.valueOf(detailType));
		// Stays 0 if the call throws, which matches the error value documented above.
		int result = 0;
		try {
			result = this.callFunc("addSnsPraise", map).toInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据影片id分享影片，始终返回1
	 */
	public int addSnsShare(int sid, String userId) {
		return 1;
	}

	/**
	 * 用户自行分享资源
	 */
	public int addSnsShare(SnsDomain sns, String userId) {
		// The caller's object is changed in place before serialization. A null URL is possible
		// here only if setUrl was never called, since that setter already maps null to "".
		if (sns.getUrl() == null) {
			sns.setUrl("");
		}
		// The whole domain travels as one JSON string under snsJsonStr, with userId beside it.
		String snsJson =SkyJSONUtil.getInstance().compile(sns);
		Map map = new HashMap();
		map.put("snsJsonStr",snsJson );
		map.put("userId", userId);
		return this.callFunc("addSnsShareByUserSelf", map).toInt();
	}

	/**
	 * 删除收藏 <br>
	 * sid 资源id<br>
	 * userId 用户id
	 */
	public int delUserCollect(int sid, String userId) {
		Map map = new HashMap();
		map.put("snsId", String.valueOf(sid));
		// Uses the same parameter names as addSnsCollect, and the int reply is returned unchanged.
		map.put("userId", userId);

		return this.callFunc("delUserCollect", map).toInt();
	}

	/**
	 * 删除分享 sid 资源id userId 用户id
	 */
	public int delUserShare(int sid, String userId) {
		Map map = new HashMap();
		map.put("snsId", String.valueOf(sid));
		map.put("userId", userId);

		return this.callFunc("delUserShare", map).toInt();
	}

	/**
	 * 未实现，返回空表
	 */
	public Map getPalyUrl() {
		return new HashMap();
	}

}
