/*
 * Lists and opens virtual path nodes through the Path controller of the aggregation service. It
 * keeps a Resource built from the same URL and entity class, used for the type ID sent as topCate
 * and to fetch a node's source. Listing starts at the entity type as root, and a PathObject can be
 * passed back as parent to go one level down.
 */
package com.obbetia.webSDK.webservice.resource;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ResourcePath:用于虚拟节点的操作
 * 
 */
public class ResourcePath extends BaseService {
	// 方法名字空间
	public static String FUNCION_NAME_SPACE = "aggregation";
	// 控制器名称
	public static String CONTROLLER_NAME = "Path";
	/**
	 * Helper Resource for the same entity, used here only for getTypeID and showSource.
	 */
	private Resource _process;
	
	/**
	 * 构造函数
	 * 
	 * @param webSvcUrl
	 * @param entityClass
	 */
	public ResourcePath(String webSvcUrl, Class entityClass) {
		super(webSvcUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
		_process = new Resource(webSvcUrl, entityClass);
	}

	/**
	 * 测试接口
	 * 
	 * @param args
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static void main(String[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
	        InvocationTargetException {
		// Demo run: lists the first ten root nodes for Media and prints each node name, casting
		// the result list to PathObject elements.
		WebComplexFactory webComplexFactory=WebComplexFactory.getInstance("dev.tvos.service.example");
		RestClient.setSession("SESSION_ID_PLACEHOLDER");
		ResourcePath control = (ResourcePath) webComplexFactory.getClassInstance(ResourcePath.class, Media.class);
		ResultList t = control.listObjects(0, 10, null);
		if (t != null && t.total > 0) {
			for (PathObject tt : (List<PathObject>) t.result) {
				System.out.println(tt.Name);
			}
		}
	}
	
	/**
	 * 列出虚拟节点列表
	 * 
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页条数
	 * @param condition
	 *            过滤条件
	 * @return ResultList
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public ResultList listObjects(int page, int pageSize, String condition)
	        throws IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException {
		// A null parent makes the other overload start at the entity's root.
		return listObjects(null, page, pageSize, condition);
	}

	/**
	 * 列出虚拟节点列表
	 * 
	 * @param parent
	 *            父节点
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页条数
	 * @param condition
	 *            过滤条件
	 * @return ResultList
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public ResultList listObjects(PathObject parent, int page, int pageSize,
	        String condition) throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException {
		// Without a parent, the node id is the entity type ID with settype 0. With a parent, its
		// ID and SetType are sent instead, while topCate stays the entity type ID in both cases.
		String typeID = _process.getTypeID();
		int setType = 0;
		if (parent != null) {
			typeID = parent.ID;
			setType = parent.SetType;
		}
		Map dic = new HashMap();
		dic.put("topCate", _process.getTypeID());
		dic.put("id", typeID);
		dic.put("settype", String.valueOf(setType));
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));
		dic.put("condition", condition);

		String json = (String)callFunc("ListPath", dic).toString();
		// Unlike Resource's list methods, no className is set on this result and getObjects is not
		// called.
		return SkyJSONUtil.getInstance().parseObject(json,
		        new TypeReference<ResultList>() {});
	}
	
	/**
	 * 显示虚拟节点详情
	 * 
	 * @param pathObject
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public Object showObject(PathObject pathObject) throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException {
		// Only nodes with SetType 1 resolve to a source, fetched by node ID with no fields. Any
		// other SetType returns null, and a null pathObject throws.
		if (pathObject.SetType == 1) {
			return _process.showSource(pathObject.ID);
		}
		return null;
	}
}
