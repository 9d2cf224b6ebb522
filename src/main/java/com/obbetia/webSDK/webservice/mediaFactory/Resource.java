package com.obbetia.webSDK.webservice.mediaFactory;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;
import com.obbetia.webSDK.webservice.mediaFactory.model.Category;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.Relation;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：Resource
 * 功能：关于视频资源查询类
 */
public class Resource extends BaseService {
	/**
	 * 控制器命名空间
	 */
	public static String FUNCION_NAME_SPACE = "mediaFactory";
	/**
	 * 控制器名称
	 */
	public static String CONTROLLER_NAME = "General";
	/**
	 * 服务创建时传入模型类
	 */
	private Class _entityClass;
	/**
	 * 实体类型对应顶级资源分类编号
	 */
	private String _typeID;
	/**
	 * 服务指向具体的厂家
	 */
	private String _factory;

	/**
	 * 构造函数<br/>
	 * 传入用户可设置的参数
	 * @param host 服务主机
	 * @param entityClass 返回数据最终的映射模型，将服务与该模型进行绑定
	 * @param factory 服务指向的厂家
	 */
	public Resource(String host, Class entityClass, String factory) {
		super(host, FUNCION_NAME_SPACE, CONTROLLER_NAME);
		_entityClass = entityClass;
		_factory = factory.toString();
	}

	/**
	 * 获取当前影片顶级栏目ID
	 * @return
	 */
	public String getTypeID() throws IllegalAccessException, 
			NoSuchMethodException, InvocationTargetException {
		
		String value = "";
		if (null != _typeID && _typeID.length() > 0)
			value = _typeID;
		else {
			_typeID = (String) _entityClass.getMethod("getTypeID").invoke(null);
			value = _typeID;
		}
		return value;
	}
	/**
	 * 查询分类列表<br/>
	 * <b>ListCategory</b>(factoryName,categoryid,page,pagesize)<br/>
	 * 说明:该方法用于查询指定父分类下面的所有的子分类<br/>
	 * 注意：page,pagesize参数与一般PAGE方法不同，这两个参数设置的变量直接代表返回所有分类的数量<br/>
	 * 示例:<br/>
	 * 以Resource.Media为示例：<br/>
	 * 
	 * 父类标识 categoryid<br/>
	 * 返回页 page=0<br/>
	 * 每页最多 pagesize=0<br/>
	 * 程序如下：<br/>
	 * <pre>
	 * Resource listService = (Resource) controller.getClassInstance(Resource.class,Media.class,Resource.Factory.voole.toString());
	 * ResultList cList = listService.listCategorys("1100",0,0);
	 * List cs = cList.getObjects();
	 * if (cs != null) {
	 *     for (int i=0; i<cs.size(); i++) {
	 *         Media m = (Media) cs.get(i);
	 *         System.out.println(m.name);
	 *     }
	 * }
	 * </pre>
	 * @param categoryid 父类标识
	 * @param page 返回的列表页
	 * @param pagesize 每页最多返回条数
	 * @return
	 * 
	 */
	public ResultList listCategorys(String categoryid, int page, int pagesize)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (categoryid.length() <= 0)
			categoryid = getTypeID();
		Map<String,String> fun_parm = new HashMap<String,String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("categoryid",categoryid);
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize",String.valueOf(pagesize));
		String str = this.callFunc("ListCategory",fun_parm).toString();
		ResultList list = (ResultList)SkyJSONUtil.getInstance().parseObject(str,new TypeReference<ResultList>(){});
		return list;
	}
	/** 
	 * 查询指定的系列、导演、演员<br/>
	 * <b>ListEnum</b>(factoryName,topCate,object_type,object_id)<br/>
	 * 说明:该方法用于查询某一视频资源的系列、导演、演员的相关信息<br/>
	 * @param object_id 视频资源id 
	 * @return 返回该视频资源的所有演员、导演的名称以及id
	 * 
	 */
	public List listEnums(String object_id)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		List list = listEnums(object_id,AttributeEnums.IDType.category,null);
		return list;
	}

	/**
	 * 查询指定的系列、导演、演员<br/>
	 * <b>ListEnum</b>(factoryName,topCate,object_type,object_id)<br/>
	 * 说明:该方法用于查询某一视频资源的系列、导演、演员的相关信息<br/>
	 * 示例：<br/>
	 * 假设查询编号为206463这个电影的所有的导演和演员信息，请求如下：<br/>
	 * 	 <pre>
	 * WebComplexFactory controller = WebComplexFactory.getInstance("xxx.xxx.xxx.xxx");
	 * Resource listService = (Resource) controller.getClassInstance(
	 * 				Resource.class,Media.class,
	 * 				Resource.Factory.voole.toString());
	 * List searchs = listService.listEnums("206463", 
	 * 									AttributeEnums.IDType.chain,
	 * 									AttributeEnums.EnumsType.enums);
	 * if (searchs != null) {
	 *     for (int i = 0; i < searchs.size(); i++) {
	 *         AttributeEnums s = (AttributeEnums)searchs.get(i);
	 *         System.out.println(s.enum_id+":"+s.enum_name);
	 *     }
	 * }
	 * </pre>
	 * 返回结果可获取该影片的所有导演以及演员的名字等信息。
	 * @param object_id 影片系列ID
	 * @param object_type 返回对象的类型,分别有：strar(演员id)，director(导演id)，chain（系列电影id）
	 * @param type 影片的枚举类型，可以设置null ，enum(演员表导演表),tag(标签表)
	 * @return 结果集合List
	 * @see com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums
	 */
	public List listEnums(String object_id,AttributeEnums.IDType object_type,AttributeEnums.EnumsType type)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (null != object_id && object_id.length() > 0) {
			Map<String, String> fun_parm = new HashMap<String, String>();
			fun_parm.put("factory", _factory);
			fun_parm.put("topCate", getTypeID());
			fun_parm.put("object_type", object_type.toString());
			fun_parm.put("object_id", object_id);
			fun_parm.put("type", type!=null?type.toString():"");
			String str = this.callFunc("ListEnum", fun_parm).toString();
			List list = (List) SkyJSONUtil.getInstance().parseArray(str,
					AttributeEnums.class);
			return list;
		}
		return null;
	}
	/**
	 *  获取资源间关系<br/>
	 *	<b>ListRelation</b>(factoryname,key,resource_type,page,pagesize)<br/>
	 *	说明：该方法是用于查询指定某一视频编号对应的所有相关的视频编号或者视频内容地址<br/>
	 *	示例：<br/>
	 *	以 resource_type =media 为例，假如查询关于编号为206463这部影片的所有相关影片，返回结果可以包含编号以及视频内容等信息。程序如下<br/>
	 *	<pre>
	 *	WebComplexFactory controller = WebComplexFactory.getInstance("xxx.xxx.xxx.xxx");
	 *	Resource listService = (Resource) controller.getClassInstance(
	 *				Resource.class,Media.class,
	 *				Resource.Factory.voole.toString());
	 *	List searchs = listService.listRelations("206463",
	 *								Relation.ResourceType.media,
	 *								0,10);
	 *	if (searchs != null) {
	 *		for (int i = 0; i < searchs.size(); i++) {
	 *			Relation r = (Relation) searchs.get(i);
	 *			System.out.println(r.resourece_id+":"+r.resource_name);
	 *		}
	 *	}
	 *	</pre>
	 *	@param key 需要查询的关系主健,一般为顶层分类或者视频的编号ID
	 *	@param resource_type 查询关系的类型(media:媒体资源，str:流资源)
	 *	@param page 查询返回的页数
     *  @param pagesize 返回结果的最大条数
	 *	@return 关联对象的list集合
	 */
	public List listRelations(String key,Relation.ResourceType resource_type, int page, int pagesize)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Map<String, String> fun_parm = new HashMap<String, String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("key", key);
		fun_parm.put("resource_type", resource_type.toString());
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize", String.valueOf(pagesize));
		String str = this.callFunc("ListRelation", fun_parm).toString();
		List list = SkyJSONUtil.getInstance().parseArray(str, Relation.class);
		return list;
	}
	/**
	 *  获取资源间关系<br/>
	 *	<b>ListRelation</b>(factoryname,key,resource_type,page,pagesize)<br/>
	 *	说明：该方法是用于查询指定某一视频编号对应的所有相关的视频编号或者视频内容地址<br/>
	 *	示例：<br/>
	 *	以 resource_type =media 为例，假如查询关于编号为206463这部影片的所有相关影片，返回结果可以包含编号以及视频内容等信息。程序如下<br/>
	 *	<pre>
	 *	WebComplexFactory controller = WebComplexFactory.getInstance("xxx.xxx.xxx.xxx");
	 *	Resource listService = (Resource) controller.getClassInstance(
	 *				Resource.class,Media.class,
	 *				Resource.Factory.voole.toString());
	 *	List searchs = listService.listRelations("206463",
	 *								Relation.ResourceType.media,
	 *								0,10);
	 *	if (searchs != null) {
	 *		for (int i = 0; i < searchs.size(); i++) {
	 *			Relation r = (Relation) searchs.get(i);
	 *			System.out.println(r.resourece_id+":"+r.resource_name);
	 *		}
	 *	}
	 *	</pre>
	 * @param topCate 顶级资源分类编号
	 * @param key 需要查询的关系主健,一般为顶层分类或者视频的编号ID
	 * @param resource_type 查询关系的类型(media:媒体资源，str:流资源)
	 * @param page 查询返回的页数
	 * @param pagesize 返回结果的最大条数
	 * @return
	 */
	public List listRelations(String topCate,String key,Relation.ResourceType resource_type, int page, int pagesize) {
		Map<String, String> fun_parm = new HashMap<String, String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", topCate);
		fun_parm.put("key", key);
		fun_parm.put("resource_type", resource_type.toString());
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize", String.valueOf(pagesize));
		String str = this.callFunc("ListRelation", fun_parm).toString();
		List list = SkyJSONUtil.getInstance().parseArray(str, Relation.class);
		return list;
	}
	/**
	 * 根据一个源媒体信息，获取这个媒体的所有分段信息:<br/>
	 * <b>ListSegment</b>(factoryName,sid,page,pagesize,source)<br/>
	 * 说明 :该方法主要用于根据一个影片的媒体编号list返回该媒体资源的分段list集合<br/>
	 * 示例: <br/>
	 * 以Resource.Media为示例：<br/>
	 * 获取编号为24700414的电影的分段信息：程序如下：<br/>
	 * <pre>
	 * Resource listService = (Resource) controller.getClassInstance(Resource.class,Media.class,Resource.Factory.iyouku.toString());
	 * ResultList shSeg = listService.listSegments("2855",0,10,null);
	 * List shs = shSeg.getObjects();
	 * if (shs != null) {
	 *     for (int i=0; i<shs.size(); i++) {
	 *         Segment s1 = (Segment)shs.get(i);
	 *         System.out.println("media="+s1.mid+", sid="+s1.sid+", surl="+s1.surl+
	*         " , order="+s1.order+" , time="+s1.time);
	 *     }
	 * }
	 * </pre>
	 * 返回结果中包含有该影片的用于播放的分段地址.<br/>
	 * @param sid 该影片的源媒体编号
	 * @param page 例如1，表示第一页
	 * @param pagesize 每页的最大条数
	 * @param source 媒体源，参考Source模型,当然也可以根据自己的实际情况自定义
	 * 源之间用,号分隔 例如: iqiyi,sohu (可以为空,表示取所有源的分段)
	 * @return 返回该媒体的分段(Segment)列表
	 */
	public ResultList listSegments(String sid,int page,int pagesize,String source) 
			throws ClassNotFoundException, IllegalAccessException,
					NoSuchMethodException, InvocationTargetException {
		Map<String,String> fun_parm = new HashMap<String,String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("sid",sid);
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize", String.valueOf(pagesize));
		fun_parm.put("source", source);
		String str = this.callFunc("ListSegment",fun_parm).toString();
		
		ResultList list = (ResultList)SkyJSONUtil.getInstance().parseObject(str,
				new TypeReference<ResultList>(){});
		list.className = _entityClass.getName();
		list.getObjects();
		return list;
	}
	/**
	 * 根据分类信息，获取相应的影片列表信息:<br/>
	 * <b>ListSource</b>(factoryName,topCate,condition,page,pagesize,fields,soure,sort)<br/>
	 * 说明:<br/>
	 * 该方法主要用来查询指定的分类信息对应的视频列表信息，如果没有视频返回null，程序也会自己根据该分类编号查询下一级分类id。<br/>
     * 示例:<br/>
	 * 以Resource.Media为示例：<br/>
	 * 查询编号为97的分类下面所有的影片信息，程序如下：<br/>
	 * <pre>*
	 * Resource listService = (Resource) controller.getClassInstance(Resource.class,Media.class,Resource.Factory.iyouku.toString());
     * ResultList shSrc = listService.listSource("cCategory_97","1,10",10,"id,source_name,images","youku");
     * List shs = shSrc.getObjects();
     * if (shs != null) {
     *     for (int i=0; i<shs.size(); i++) {
     *          Media s1 = (Media)shs.get(i);
     *          System.out.println("media="+s1.id+", name="+s1.source_name);
     *      }
     * }
	 * </pre>
	 * @param condition 分类条件,格式为： cCategory_{分类标识} [以后有按影片编号返回列表的可能,所以这里条件以后可能变化]
	 * @param page 例如1，表示第一页
	 * @param pagesize 每页的最大条数
	 * @param sort 影片的排序方式，格式不变，例如：id desc(逆序) , id asc (正序)
	 * @param searchs 获取影片的实际字段，如 "id,source_name,images",可以留空,如返回媒体的所有字段:""(分类多就只能传入"" 或null)
	 * @return [如果没有该分类下的媒体,并且没有下一层分类,返回null]
	 * 如果有下层分类,返回是Category类型,但数据指向顶层，也就是不分页的.
	 * */
	public ResultList listSources(String condition,int page,int pagesize,String sort,String... searchs) 
			throws ClassNotFoundException, IllegalAccessException,
					NoSuchMethodException, InvocationTargetException {
		Map<String,String> fun_parm = new HashMap<String,String>();
		String searchse = searchs!=null&&searchs.length>0?searchs[0]:"";
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("condition", condition);
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize", String.valueOf(pagesize));
		fun_parm.put("fields", searchse);
		fun_parm.put("sort", sort);
		String str = this.callFunc("ListSource",fun_parm).toString();
		ResultList list = (ResultList)SkyJSONUtil.getInstance().parseObject(str,
				new TypeReference<ResultList>(){});
		list.className = _entityClass.getName();
		list.getObjects();
		return list;
	}
	/**
	 * 获取近期排行信息:<br/>
	 * <b>ListTop</b>(factoryName,topCate,key,page,pagesize)<br/>
	 * 说明<br/>
	 * 该方法用于获取音乐的排行信息,注意：获取的是排行信息，不是使用该接口即可直接获取该排行对应音乐的视频链接，需要自己通过复合调用的方式获得<br/>
	 * 示例：<br/>
     * 
	 * 以Resource.Media为示例：<br/>
	 * 以每周新单（cTop_f4f6日排行榜）为例，查询出该排行榜的前10条数据，并返回该数据列表,程序如下：<br/>
	 * <pre>
	 * Resource shDao = (Resource) controller.getClassInstance(
	 * 						Resource.class,Media.class,
	 * 						Resource.Factory.voole.toString());
	 * ResultList list = shDao.listTops("cTop_f4f6",1,10);
	 * List shs = list.getObjects();
	 * if(shs != null){
	 *     for(int i=0 ; i<shs.size() ; i++){
	 *     Media s1 = (Media)shs.get(i);
	 *     System.out.println("MediaName:"+s1.source_name);
	 *     SourceMember sm = (SourceMember)shDao.setClassInstance(SourceMember.class).
	 *                     getMemberInfo("2031159",null);
	 *     if(sm != null){
	 *         System.out.println("singer:"+sm.name + ";album:"+sm.belong);
	 * 
	 *         }
	 *    }
	 * }
	 * </pre>
	 * @param key r排行榜的编号
	 * @param page 例如1，表示第一页
	 * @param pagesize 每页的最大条数
	 * @return 返回影片列表
	 */
	public ResultList listTops(String key,int page,int pagesize)
			throws ClassNotFoundException, IllegalAccessException,
				NoSuchMethodException, InvocationTargetException {
		Map<String,String> fun_parm = new HashMap<String,String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("key", key);
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize", String.valueOf(pagesize));
		String str = this.callFunc("ListTop",fun_parm).toString();
		ResultList list = (ResultList)SkyJSONUtil.getInstance().parseObject(str,
				new TypeReference<ResultList>(){});
		list.className = _entityClass.getName();
		list.getObjects();
		return list;
	}
	/**
	 * 查询分类信息<br/>
	 * <b>ShowCategory</b>(factoryName,idlist)<br/>
	 * 说明：用于查询指定分类编号对应的分类信息<br/>
	 * 例如以播放器获取分类为示例：<br/>
	 * 返回编号为（115，111，113，114，112）这几个分类的影片信息，程序代码如下：<br/>	 
	 * <pre>
	 * Resource se = (Resource) controller.getClassInstance(Resource.class, 
	 * 		Media.class, 
	 * 		Resource.Factory.iyouku.toString());
     * List categories = se.showCategory(new String[]{"115","111","113","114","112"});
     * if (categories != null) {
	 *    for (int i=0; i<categories.size(); i++) {
	 *    	Category c = (Category)categories.get(i);
	 *    	System.out.println("category="+c.id+", pid="+c.pid+", name="+c.name);
	 *    }
	 * }
	 * </pre>
	 * @param idlist 分类编号列表
	 * @return 分类结果列表
	 * @see com.obbetia.webSDK.webservice.mediaFactory.model.Category
	 */
	public List showCategory(String[] idlist) 
			throws IllegalAccessException, NoSuchMethodException,
					InvocationTargetException {
		String idstr = "";
		if (idlist != null && idlist.length > 0) {
			for (String s : idlist)
				idstr += s + ",";
			idstr = idstr.substring(0, idstr.length() - 1);
		}else
			idstr = getTypeID();
		Map<String, String> fun_parm = new HashMap<String, String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("cids", idstr);
		String str = this.callFunc("ShowCategory", fun_parm).toString();
		List list = SkyJSONUtil.getInstance().parseArray(str, Category.class);
		return list;
	}
	/**
	 * 调用该函数查找媒体信息：<br/>
	 * <b>ShowSource</b>(factoryName,topCate,ids,fields)<br/>
	 * 说明:该方法的主要功能是根据影片的编号返回相应影片的实际信息，包括访问地址以及其他的一些附加信息如影片名称、来源等<br/>
     * 例如以 Resource.Media为例：<br/>
     * 获取编号为24700414的电影：程序如下：<br/>
     * <pre>
	 * Resource shDao = (Resource) controller.getClassInstance(
	 * 						Resource.class,Media.class,
	 * 						Resource.Factory.voole.toString());
     * Media s = (Media) shDao.showSource("24700414");
	 * if(s != null)
     *     System.out.println("id="+s.id+" , name="+s.source_name);
	 * </pre>
	 * 返回结果中包含了该影片的名称，（此处影片名称是其他影片名称）<br/>
	 * 目前该方法可以批量查询，具体的实现可将需要查询的媒体编号进行逗号拼接到数组中，如需要返回以上结果，则需要编写如下示例程序：<br/>
	 * <pre>
     * List<Media> musics  =   shDao.showSource(new String[]{"24700414"});
     * if(musics != null){
     *     for(int i=0 ; i<musics.size() ; i++){
     *         Media m = (Media)musics.get(i);
     *         System.out.println("id="+m.id +" , name="+m.source_name);
     *     }
     * }
	 * </pre>
	 * 示例:<br/>
	 * 以Resource.Media为示例：<br/>
	 * 获取编号为24700414的电影：程序如下：<br/>
	 * <pre>
	 * Resource se = (Resource) controller.getClassInstance(Resource.class, Media.class, Resource.Factory.voole.toString());
	 * Media s = (Media)se.showSource("206463");
	 *   if(s != null)
	 *     System.out.println("id="+s.id+" , name="+s.source_name);
	 *   </pre>
	 * @param id 媒体编号
	 * @return 返回具体影片属性（其属性即设置的_entityClass模型属性）
	 * @see com.obbetia.webSDK.webservice.mediaFactory.model.Media
	 */
	public Object showSource(String id,String... fields)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		List list = showSource(new String[] { id },fields);
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}
	/**
	 * 调用该函数查找媒体信息：<br/>
	 * <b>ShowSource</b>(factoryName,topCate,ids,fields)<br/>
	 * 说明:该方法的主要功能是根据影片的编号返回相应影片的实际信息，包括访问地址以及其他的一些附加信息如影片名称、来源等<br/>
	 * 例如以 Resource.Media为例：<br/>
	 * 获取编号为24700414的电影：程序如下：<br/>
	 * <pre>
	 * Resource shDao = (Resource) controller.getClassInstance(
	 * 						Resource.class,Media.class,
	 * 						Resource.Factory.voole.toString());
	 * Media s = (Media) shDao.showSource("24700414");
	 * if(s != null)
	 *     System.out.println("id="+s.id+" , name="+s.source_name);
	 * </pre>
	 * 返回结果中包含了该影片的名称，（此处影片名称是其他影片名称）<br/>
	 * 目前该方法可以批量查询，具体的实现可将需要查询的媒体编号进行逗号拼接到数组中，如需要返回以上结果，则需要编写如下示例程序：<br/>
	 * <pre>
	 * List<Media> musics  =   shDao.showSource(new String[]{"24700414"});
	 * if(musics != null){
	 *     for(int i=0 ; i<musics.size() ; i++){
	 *         Media m = (Media)musics.get(i);
	 *         System.out.println("id="+m.id +" , name="+m.source_name);
	 *     }
	 * }
	 * </pre>
	 * @param idlist 媒体编号列表
	 * @return 返回具体影片属性列表（列表中元素属性即设置的_entityClass模型属性）<br/>
	 *         <font color="red">注意：</font>返回的列表需要转型，此处可以参考以下转型方法：<br/>
	 *         {@code List<Singer> singers = (List<Singer>)servic.showSource...}<br/>
	 * @see com.obbetia.webSDK.webservice.mediaFactory.model.Media
	 */
	public List showSource(String[] idlist,String... fields)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		String idstr = "";
		for (String s : idlist)
			idstr += s + ",";
		if (idstr.length() > 0)
			idstr = idstr.substring(0, idstr.length() - 1);
		String options = "";
		if (fields.length > 0)
			options = fields[0];
		Map<String, String> fun_parm = new HashMap<String, String>();
		fun_parm.put("factory", _factory);
		fun_parm.put("topCate", getTypeID());
		fun_parm.put("ids", idstr);
		fun_parm.put("fields", options);
		String str = this.callFunc("ShowSource", fun_parm).toString();
		List list = SkyJSONUtil.getInstance().parseArray(str, _entityClass);
		return list;
	}

	/**
	 * 厂家信息
	 */
	public static enum Factory {
		elraro, iqiyi, voole ,iyouku
	}
	
	public static void main(String[] args) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// 建立一个单例的复合类工厂
		WebComplexFactory controller = WebComplexFactory
				.getInstance("dev.tvos.example");
		/*
		 * 请设置该会话ID 该ID由服务器根据设备指派， 开发者可以指定一个合法的会话ID进行测试
		 * 测试结果不是服务器权限控制的错误则可在设备联调中使用该ID进行访问
		 */
		RestClient.setSession("YOUR_SESSION_ID");
		
		// 取出一个搜索服务实例，将返回值模型进行绑定
		Resource shDao = (Resource) controller.getClassInstance(
				Resource.class, Media.class,Factory.voole.toString());
		
		 Media musics = (Media) shDao.showSource(new String[]{"56316047"}).get(0);
		 System.out.println(musics.prices.price);
		
	}

}
