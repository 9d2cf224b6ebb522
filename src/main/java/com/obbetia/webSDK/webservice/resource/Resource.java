/*
 * Generic client for the Api controller of the aggregation service, bound to an entity class such
 * as Media or Music. Most calls send the entity's type ID as topCate; getTypeID fetches it once by
 * reflecting on the entity's static getTypeID and caches it. Each method builds a string map,
 * passes it to the inherited callFunc, and parses the JSON reply with SkyJSONUtil. The result is a
 * ResultList, a list of AttributeEnums, Relation or Category, or a list of the entity class
 * itself. Reflection failures surface as the checked exceptions the methods declare.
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
 * Resource:
 * WebService资源类
 */
public class Resource<T> extends BaseService
{
	/**
	 * Entity type used for the reflective getTypeID lookup, as the element class for ShowSource
	 * replies, and as the className stored on list results.
	 */
	private Class entityClass;
	// 方法名字空间
	public static String FUNCION_NAME_SPACE = "aggregation";
	// 控制器名称
	public static String CONTROLLER_NAME = "Api";
	/**
	 * Cached type ID; while it is null or empty, every getTypeID call repeats the reflective
	 * lookup.
	 */
	private String typeID;

	/**
	 * 构造函数 
	 * webServiceUrl 服务器地址 
	 * entityClass 实体类类型 
	 */
	public Resource(String webServiceUrl, Class entityClass) {
		super(webServiceUrl, FUNCION_NAME_SPACE, CONTROLLER_NAME);
		this.entityClass = entityClass;
	}

	/**
	 * Demo run: takes a Resource bound to Media from the factory, sets the REST session, then
	 * prints the token parsed from a video page address.
	 */
	public static void main(String[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
	        InvocationTargetException
	{
		WebComplexFactory webComplexFactory=WebComplexFactory.getInstance("sky.tvos.service.example");
		RestClient.setSession("SESSION_ID_PLACEHOLDER");
		Resource control=(Resource) webComplexFactory.getClassInstance(Resource.class, Media.class);
		VideoToken oo = control.getParseUrl("http://www.letv.com/ptv/vplay/2237350.html");
		System.out.println(oo.videoToken);
	}

	/**
	 * 获取类型ID（首次调用时通过实体类的静态方法getTypeID获取并缓存）
	 * 
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public String getTypeID() throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException
	{
		if (typeID != null && typeID.length() > 0)
			return this.typeID;
		// invoke(null) works only because getTypeID is static on the entity. An entity lacking it
		// throws NoSuchMethodException, and a non-String return fails the cast.
		typeID = (String) entityClass.getMethod("getTypeID").invoke(null);
		return typeID;
	}

	/**
	 * 获取相关解析地址
	 * 
	 * @param ParseUrl
	 *            优酷、乐视、迅雷等这一类地址
	 */
	public VideoToken getParseUrl(String ParseUrl)
	{
		Map dic = new HashMap();
		dic.put("htmlUrl", ParseUrl);
		// The page address goes out as htmlUrl, and the reply string is parsed into a VideoToken.
		String stest=callFunc("GetParseUrl", dic).toString();
		return SkyJSONUtil.getInstance().parseObject(stest,
		        VideoToken.class);
	}

	/**
	 * 获取分类列表
	 * 
	 * @param topCate
	 *            模块ID
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页大小
	 */
	public ResultList listCategorys(String topCate, int page, int pageSize)
	        throws IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException
	{
		// topCate must not be null; an empty string falls back to this entity's type ID, and any
		// other value is sent as given.
		if (topCate.length() <= 0)
		{
			topCate = this.getTypeID();
		}
		Map dic = new HashMap();
		dic.put("topCate", topCate);
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));
		String json = callFunc("ListCategory", dic).toString();
		return SkyJSONUtil.getInstance().parseObject(json,
		        new TypeReference<ResultList>() {});
	}

	/***
	 * 获取分类的过滤条件
	 * @param id 分类ID
	 */
	public List listEnums(String id)
	        throws IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException
	{
		// Defaults to a category lookup with no enums type, which the overload below sends as an
		// empty type string.
		return listEnums(id, AttributeEnums.IDType.category, null);
	}
	
	/**
	 * 获取分类的过滤条件
	 * @param id 分类ID
	 * @param idType
	 * @param enumsType
	 */
	public List listEnums(String id, AttributeEnums.IDType idType,
	        AttributeEnums.EnumsType enumsType)
	        throws IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException
	{
		List<AttributeEnums> result = null;
		// A null or empty id skips the request entirely, and the method returns null rather than
		// an empty list.
		if(id != null && id.length() > 0)
		{
			Map dic = new HashMap();
			// topCate always comes from the entity type; idType is sent separately as object_type.
			dic.put("topCate", this.getTypeID());
			dic.put("object_type", idType.toString());
			dic.put("object_id", id);
			dic.put("type", (enumsType!=null?enumsType.toString():""));
			
			String json = (String)callFunc("ListEnum", dic).toString();
			result = SkyJSONUtil.getInstance().parseArray(json,
			        AttributeEnums.class);		
		}
		return result;
	}
	
	/**
	 * 获取相关搜索
	 * @param key 关键词
	 * @param type 搜索类型
	 * @param page 页数
	 * @param pageSize 每页大小
	 */
	public List listRelations(String key,Relation.ResourceType type,
			int page, int pageSize) throws IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException{
		// Supplies the cached entity type ID as topCate for the five-argument overload.
		return listRelations(this.getTypeID(), key, type, page, pageSize);
	}
	
	/**
	 * 获取相关搜索
	 * @param topCate 模块ID 
	 * @param key 关键词
	 * @param type 搜索类型 
	 * @param page 页数 
	 * @param pageSize 每页大小
	 */
	public List listRelations(String topCate,String key,Relation.ResourceType type,
			int page, int pageSize)
	{
		Map dic = new HashMap();
		dic.put("topCate", topCate);
		dic.put("key", key);
		dic.put("resource_type", type.toString());
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));
		
		String json = (String)callFunc("ListRelation", dic).toString();
		return SkyJSONUtil.getInstance().parseArray(json,
		        Relation.class);
	}
	
	/**
	 * 获取资源的相关剧集
	 * 
	 * @param sid
	 *            资源ID
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页大小
	 * @param source
	 *            气质  电视台等
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public ResultList listSegments(String sid, int page, int pageSize,
	        String source) throws ClassNotFoundException,
	        IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException
	{
		Map dic = new HashMap();
		dic.put("topCate", this.getTypeID());
		dic.put("sid", sid);
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));
		dic.put("source", source);

		String json = (String)callFunc("ListSegment", dic).toString();
		ResultList result = SkyJSONUtil.getInstance()
		        .parseObject(json, new TypeReference<ResultList>() {});

		// Stores the entity class name on the parsed result before calling getObjects, whose
		// return value is discarded. A null parse result would throw NullPointerException here.
		result.className = entityClass.getName();
		result.getObjects();
		return result;
	}

	/**
	 * 获取资源列表
	 * 
	 * @param condition
	 *            过滤条件
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页大小
	 * @param sort
	 *            排序
	 * @param fields
	 *            基地字段 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public ResultList listSources(String condition, int page, int pageSize,
	        String sort, String... fields) throws ClassNotFoundException,
	        IllegalAccessException, NoSuchMethodException,
	        InvocationTargetException
	{
		Map dic = new HashMap();
		// Only the first element of fields is used; a null or empty fields array sends an empty
		// string.
		String _field = (fields != null && fields.length > 0)?fields[0]:"";
		dic.put("topCate", this.getTypeID());
		dic.put("condition", condition);
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));
		dic.put("fields", _field);
		dic.put("sort", sort);
		
		String json = (String)callFunc("ListSource", dic).toString();
		ResultList result = SkyJSONUtil.getInstance()
        .parseObject(json, new TypeReference<ResultList>() {});
		// Same className-then-getObjects step as in listSegments.
		result.className = entityClass.getName();
		result.getObjects();
		return result;
	}

	/**
	 * 获取热门搜索
	 * 
	 * @param key
	 *            ResourceEnum.TOP_KEY{latest,hotSearch}
	 * @param page
	 *            当前页数
	 * @param pageSize
	 *            每页条数
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public ResultList listTops(String key, int page, int pageSize)
	        throws ClassNotFoundException, IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException
	{
		Map dic = new HashMap();
		dic.put("topCate", this.getTypeID());
		dic.put("key", key);
		dic.put("page", String.valueOf(page));
		dic.put("pagesize", String.valueOf(pageSize));

		String json = (String)callFunc("ListTop", dic).toString();
		ResultList result = SkyJSONUtil.getInstance()
		        .parseObject(json, new TypeReference<ResultList>() {});
		
		// Same className-then-getObjects step as in listSegments.
		result.className = entityClass.getName();
		result.getObjects();
		return result;
	}

	/**
	 * 获取分类对象的列表
	 * 
	 * @param ids 分类的ID集合
	 * 
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public List showCategory(String[] ids) throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException
	{
		String id = "";
		// With no IDs, the entity type ID itself is requested as the category. Otherwise the IDs
		// are joined, so {"3","7"} builds "3,7," and the substring drops the trailing comma to
		// give "3,7".
		if (ids == null || ids.length <= 0)
		{
			id = this.getTypeID();
		}
		else
		{
			id = "";
			for (String string : ids) {
				id += string + ",";
			}
			id = id.substring(0, id.length() - 1);
		}
		Map dic = new HashMap();
		dic.put("cids", id);
		String json = (String)callFunc("ShowCategory", dic).toString();
		return SkyJSONUtil.getInstance().parseArray(json, Category.class);
	}

	/**
	 * 获取资源对象
	 * 
	 * @param id
	 *            资源ID
	 * @param fields
	 *            资源对象的字段
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public Object showSource(String id, String... fields) throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException
	{
		@SuppressWarnings("rawtypes")
		List temp = showSource(new String[]{id},fields);
		// Wraps the id in a one-element array for the overload below and returns the first item,
		// or null when the reply list is null or empty.
		return (temp != null && temp.size() > 0)?temp.get(0):null;
	}
	
	/**
	 * 获取资源对象列表
	 * 
	 * @param idArray
	 *            资源ID
	 * @param fields
	 *            资源对象的字段
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public List showSource(String[] idArray, String... fields) throws IllegalAccessException,
	        NoSuchMethodException, InvocationTargetException
	{
		String id = "";
		// Joins the IDs as showCategory does. idArray must hold at least one ID, because an empty
		// array leaves id empty and substring(0, -1) throws StringIndexOutOfBoundsException.
		for (String string : idArray) {
			id += string + ",";
		}
		id = id.substring(0, id.length() - 1);
		// fields itself must not be null; only its first element is sent, and an empty array sends
		// an empty string.
		String _field = fields.length > 0?fields[0]:"";
		Map dic = new HashMap();
		dic.put("topCate", this.getTypeID());
		dic.put("ids", id);
		dic.put("fields", _field);
		String json = (String)callFunc("ShowSource", dic).toString();
		return SkyJSONUtil.getInstance().parseArray(json,
				entityClass);
	}
}
