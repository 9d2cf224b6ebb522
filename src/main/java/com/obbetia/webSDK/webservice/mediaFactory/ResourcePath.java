/*
 * Walks the media category path tree: listObjects asks the Path controller's ListPath function for
 * the children of a node, and a Resource built with the same host, model class and factory
 * supplies the top category id used as the default node and as topCate. Results come back as a
 * ResultList without className, so getObjects returns them unconverted. The main method shows a
 * depth-limited walk that descends while a node's final_node is 0 and looks up media for res
 * nodes.
 */
package com.obbetia.webSDK.webservice.mediaFactory;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.BaseService;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourcePath extends BaseService {
	/**
	 * 控制器命名空间
	 */
	public static String FUNCION_NAME_SPACE = "mediaFactory";
	/**
	 * 控制器名称
	 */
	public static String CONTROLLER_NAME = "Path";
	
	private String _factory;
	
	/**
	 * Used only for getTypeID, which reflectively calls the model class's static getTypeID once
	 * and caches the value.
	 */
	private Resource _process;
	
	/**
	 * 构造函数<br/>
	 * 传入用户可设置的参数
	 * @param host 服务主机
	 * @param entityClass 返回数据最终映射的模型，将服务与该模型进行绑定
	 * @param factory 服务指向的厂家
	 */
	public ResourcePath(String host, Class entityClass, String factory) {
		super(host, FUNCION_NAME_SPACE, CONTROLLER_NAME);
		_process = new Resource(host, entityClass, factory);
		_factory = factory;
	}
	
	/**
	 * 查询路径下面的分类（栏目或者影片列表）<br/>
	 * <b>ListPath</b>(factoryName,topCate,id,page,pagesize,condition)<br/>
	 * 说明:该方法用于查询分类路径上对应影片或者栏目的内容列表<br/>
	 * 示例:<br/>
	 * <pre>
	 * 查询multilist下面的影片列表编号为62250，返回第一页长度为10的分页结果程序如下：
	 * Resource listService = (Resource) controller.getClassInstance(Resource.class,Media.class);
	 * ResultList shList2 = listService.listObjects("62250",null,0,10,null);
	 * List shs = shList2.getObjects();
	 * if (shs != null) {
	 *     for (int i=0; i<shs.size(); i++) {
	 *     PathObject s1 = (PathObject)ObjList.get(i);
	 *     System.out.println("source="+s1.name);
	 *     }
	 * }
	 * 返回结果中包含有该影片的分类下的媒体相关信息。注意，默认查询所有分页媒体，后续升级可能有分页参数从0开始传入
	 * 说明：后期版本的目录立架可能会把中间的子返回返回，请带有final_node参数使用
	 * </pre>
	 * @param page 分页其实第一页
	 * @param pagesize 每页长度
	 * @param sort 默认名字排序
	 * @return 从中调用getObjects返回封装对象。封装类型根据是否是最底层节点来决定，设置了PathObject.final_node属性来标识
	 */
	public ResultList listObjects(int page,int pagesize,String sort)
			throws IllegalAccessException, NoSuchMethodException,
					InvocationTargetException {
		// A null parent makes the listing start at the top category.
		return listObjects(null,page, pagesize, sort);
	}
	
	/**
	 * 查询路径下面的分类（栏目或者影片列表）<br/>
	 * <b>ListPath</b>(factoryName,topCate,id,page,pagesize,condition)<br/>
	 * 说明:该方法用于查询分类路径上对应影片或者栏目的内容列表<br/>
	 * 示例:<br/>
	 * <pre>
	 * 查询multilist下面的影片列表编号为62250，返回第一页长度为10的分页结果程序如下：
	 * Resource listService = (Resource) controller.getClassInstance(Resource.class,Media.class);
	 * ResultList shList2 = listService.listObjects(pathobj,0,10,null);
	 * List shs = shList2.getObjects();
	 * if (shs != null) {
	 *     for (int i=0; i<shs.size(); i++) {
	 *     PathObject s1 = (PathObject)ObjList.get(i);
	 *     System.out.println("source="+s1.name);
	 *     }
	 * }
	 * 返回结果中包含有该影片的分类下的媒体相关信息。注意，默认查询所有分页媒体，后续升级可能有分页参数从0开始传入
	 * 说明：后期版本的目录立架可能会把中间的子返回返回，请带有final_node参数使用
	 * </pre>
	 * @param parent 上级栏目
	 * @param page 分页其实第一页
	 * @param pagesize 每页长度
	 * @param sort 默认名字排序
	 * @return 从中调用getObjects返回封装对象。封装类型根据是否是最底层节点来决定，设置了PathObject.final_node属性来标识
	 */
	public ResultList listObjects(PathObject parent,int page,int pagesize,String sort)
			throws IllegalAccessException, NoSuchMethodException,
					InvocationTargetException {
		// Without a parent, the id is the top category and node_type is sent as null; with one,
		// both come from the parent node.
		String sid = _process.getTypeID(),nodeType = null;
		if(null != parent){
			sid = parent.id;
			nodeType = parent.node_type;
		}
		Map<String, String> fun_parm = new HashMap<String, String>();
		fun_parm.put("topCate",_process.getTypeID());
		fun_parm.put("factory", _factory);
		fun_parm.put("id", sid);
		fun_parm.put("node_type", nodeType);
		fun_parm.put("page", String.valueOf(page));
		fun_parm.put("pagesize",String.valueOf(pagesize));
		// The sort string is sent under the condition parameter name.
		fun_parm.put("condition", sort);
		String str = this.callFunc("ListPath", fun_parm).toString();
		// className stays null here, so ResultList.getObjects finds no class to convert to and
		// hands back result as parsed.
		ResultList list = (ResultList) SkyJSONUtil.getInstance().parseObject(str,
				new TypeReference<ResultList>() {
				});
		return list;
	}
	
	/**
	 * 测试样例
	 */
	public static void main(String[] args) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		WebComplexFactory controller = WebComplexFactory
				.getInstance("dev.tvos.example");
		RestClient.setSession("YOUR_SESSION_ID");
		ResourcePath listService = (ResourcePath)controller.getClassInstance(
				ResourcePath.class, 
				Media.class, 
				Resource.Factory.elraro.toString());
		//单个轨迹服务调用
		Resource service = (Resource) controller.getClassInstance(
				Resource.class, 
				Media.class, 
				Resource.Factory.elraro.toString());
		
		// First page of at most ten top-level nodes under the top category.
		ResultList listObjs = listService.listObjects(0, 10, null);
		if(null !=listObjs && listObjs.total > 0){
			for(PathObject o : (List<PathObject>)listObjs.result){
				// Nodes of type cat_c get only their name printed; every other node also prints
				// the result of getImage.
				if("cat_c".equals(o.node_type)){
					System.out.println("first level: 自定义分类（专题？）："+o.name);
				}else{
					System.out.println("first level: 系统分类："+o.name);
					
					System.out.println(o.getImage( //获取路径中栏目的图片
							ImageUrl.img_type.b.toString(), null,
							ImageUrl.img_size.b.toString()));
				}
				
				if(o.final_node == 0){ //下一父层目录
					// listObjs is reassigned while the outer for-each runs; that loop keeps the
					// iterator it took from the first result, so the outer walk is not cut short.
					listObjs = listService.listObjects(o, 0, 1, null);
					for(PathObject o1 : (List<PathObject>)listObjs.result){
						System.out.println("second level:"+o1.name);
						if(o1.final_node == 0){
							// Each deeper level fetches only one child (pagesize 1), keeping the
							// sample walk short.
							listObjs = listService.listObjects(o1, 0, 1, null);
							for(PathObject o2 : (List<PathObject>)listObjs.result){
								System.out.println("third level:"+o2.name);
							}
						}
						
						//测试在路径中获取影片的情况
						if(o1.node_type.equals("res") && o1.final_node == 1){
							// For res nodes with final_node 1 the node id is passed to
							// Resource.showSource, which returns the first parsed model or null
							// for an empty list.
							Media msource = (Media)service.showSource(o1.id);
							if(msource != null){
								System.out.println("入库总条数"+msource.segment);
							}
						}
					}
				}
			}
		}
		
		
	}

}
