/*
 * Builds a flat 'key=value;' property string from XML config files under SKY_DIR. loadConfig seeds
 * the string with fixed directory entries and appends one pair per matching element of the base
 * file. It then appends pairs from a same-named file in the product subfolder through
 * loadProductConfig, so product entries come after base ones. Both methods take the first node
 * that is neither text nor a comment as the root and read its child elements, optionally
 * collecting each key into the caller's list.
 */
package com.obbetia.framework.skysdk.properties;

import android.util.Log;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BaseProperties {
    /**
     * Read on every call, so a change affects only configs loaded afterwards.
     */
    public static String SKY_DIR="/skydir";

	public static String loadConfig(String configFileName, String elementName, String valueName,
			List keys) {
		/* 读取相关配置文件 */
		String cofnigDocPath = SKY_DIR + File.separator + "config"
				+ File.separator + configFileName;
		// With the default SKY_DIR this starts 'SKY_DIR=/skydir;RES_DIR=/skydir/res;' after the
		// '@str:' marker and ends with 'VOICE_RES_DIR=/skydir/voice;'. When the base file is
		// missing, this prefix alone is returned.
		String result = "@str:SKY_DIR=" +SKY_DIR+";RES_DIR=" +SKY_DIR+"/res"+";PLUGIN_DIR=" +SKY_DIR+"/plugins"
				+ ";TEMP_DIR=" +SKY_DIR+"/temp"+";DB_FILE=" +SKY_DIR+"/database/db.data"+ ";MENU_DIR=" +SKY_DIR+"/menu"
				+ ";DB_DIR=" +SKY_DIR+"/database/" + ";VOICE_RES_DIR=" +SKY_DIR+"/voice"+";";
		System.out.println("cofnigDocPath=" + cofnigDocPath);
		if (new File(cofnigDocPath).exists()) {
			Document doc = SkyXmlHelper.createDocFromFile(cofnigDocPath);
			Node root = doc.getFirstChild();

			while (root != null
					&& (root.getNodeName().equals("#text") || root.getNodeName()
							.equals("#comment"))) {
				root = root.getNextSibling();
			}
			// A document with only text or comment nodes at top level returns null here, which
			// drops the fixed prefix as well.
			if (root == null) {
				Log.e("lw", "Read " + cofnigDocPath + " file error!");
				return null;
			}
			// 解析 其它乱杂属性
			NodeList config_list = root.getChildNodes();
			for (int i = 0; i < config_list.getLength(); i++) {
				Node config_item = config_list.item(i);
				if (config_item.getNodeName() != null
						&& !config_item.getNodeName().equals("#text")
						&& !config_item.getNodeName().equals("#comment")
						&& config_item.getAttributes().getNamedItem(
								elementName) != null) {

					if (keys != null) {
						keys.add((String) config_item.getAttributes()
								.getNamedItem(elementName).getNodeValue());
					}
					// With elementName 'name' and valueName 'value', an element with name a and
					// value b appends 'a=b;'. If the value attribute is missing, getNamedItem
					// returns null and the call throws; this method does not catch that.
					result += config_item.getAttributes()
							.getNamedItem(elementName).getNodeValue()
							+ "="
							+ config_item.getAttributes()
									.getNamedItem(valueName).getNodeValue()
							+ ";";
				}
			}
			String productPropterty=loadProductConfig(configFileName,elementName,valueName,keys);
			if (productPropterty != null) {
				result+=productPropterty;
			}
		} else {
			Log.e("lw", cofnigDocPath + " not exsit!");
		}
		return result;
	}
	/**
	 * 装载product 的配置、属性
	 * @param configFileName
	 * @param elementName
	 * @param valueName
	 * @param keys
	 * @return
	 */
	public static String loadProductConfig(String configFileName, String elementName, String valueName,
			List keys) {
		// Stays null when the product file is missing or has no matching elements. On an exception
		// the stack trace is printed and whatever pairs were built before it are returned.
		String result = null;
		/* 读取相关配置文件 */
		String cofnigDocPath = SKY_DIR + File.separator + "config"
				+ File.separator + "product"+File.separator+ configFileName;
		try {
			
			System.out.println("product cofnigDocPath=" + cofnigDocPath);
			if (new File(cofnigDocPath).exists()) {
				Document doc = SkyXmlHelper.createDocFromFile(cofnigDocPath);
				Node root = doc.getFirstChild();
				
				while (root != null
						&& (root.getNodeName().equals("#text") || root.getNodeName()
								.equals("#comment"))) {
					root = root.getNextSibling();
				}
				if (root == null) {
					Log.e("lw", "Read " + cofnigDocPath + " file error!");
					return null;
				}
				// 解析 其它乱杂属性
				NodeList config_list = root.getChildNodes();
				for (int i = 0; i < config_list.getLength(); i++) {
					Node config_item = config_list.item(i);
					if (config_item.getNodeName() != null
							&& !config_item.getNodeName().equals("#text")
							&& !config_item.getNodeName().equals("#comment")
							&& config_item.getAttributes().getNamedItem(
									elementName) != null) {
						
						if (keys != null) {
							keys.add((String) config_item.getAttributes()
									.getNamedItem(elementName).getNodeValue());
						}
						String property=config_item.getAttributes()
								.getNamedItem(elementName).getNodeValue()
								+ "="
								+ config_item.getAttributes()
										.getNamedItem(valueName).getNodeValue()
								+ ";";
						if (result==null) {
							result=property;
						}else {
							result+=property;
						}
					}
				}
			} else {
				Log.e("lw", cofnigDocPath + " not exsit!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
