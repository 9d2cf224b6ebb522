package com.obbetia.deservice1.temp;

/**
 * 数据结构工厂类 
 */
public class SkyKeyValueWriterFactory {

	/**
	 * 创建数据写入类
	 * @param dataClass 为了配合应用端灵活需求而设置的变量，现在不起作用
	 * @return 返回数据Writer类对象
	 */
	public static SkyKeyValueWriter createKeyValueWriter(String dataClass) {
			// dataClass is ignored. Each call returns a new simple writer.
			return new SkySimpleKeyValueWriter();
	}
}
