/*
 * Reads per-app flags from a fixed XML file once, when the class loads, into a map from app key to
 * an enable flag and an extra string. The private constructor parses the file, and getInstance
 * shares the single eagerly built instance. getEnable and getExtra look keys up and throw
 * NoSuchUserAppConfigException for absent ones. Any failure to read the file leaves the map empty
 * and the version at -1, so every lookup then throws.
 */
package com.obbetia.framework.skysdk.properties;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyUserAppConfig {

    private final static String FILE_PATH = "/skydir/config/backdoorConfig.xml";
    
    /**
     * Stays -1 when the file cannot be read or its first app_config element has no numeric version
     * attribute.
     */
    private int version = -1;
    
    private HashMap map;

    private static SkyUserAppConfig instance = new SkyUserAppConfig();

    public static SkyUserAppConfig getInstance() {
        return instance;
    }
    
    public static void main(String[] args) throws NoSuchUserAppConfigException{
        getInstance();
        // Prints the flag for one key; if the file has no such key, getEnable throws and main ends
        // with that exception.
        System.out.println("asdad enable:" + getInstance().getEnable("$RRR"));
        
    }
    
    private SkyUserAppConfig(){
        map = new HashMap();
        parseConfigFile();
    }

    private void parseConfigFile(){
        try{
            boolean enable = false;
            String extra = null;
            File file = new File(FILE_PATH);
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // External general and parameter entities are switched off. A parser that rejects
                // either feature name throws, and that is ignored so parsing still proceeds.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // parser does not support these features
            }
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(file);
            NodeList nodeList = document.getElementsByTagName("app_config");
            try {
				version = Integer.parseInt(nodeList.item(0).getAttributes().getNamedItem("version").getNodeValue());
			} catch (Exception e) {
				e.printStackTrace();
				version = -1;
			}
            nodeList = document.getElementsByTagName("app");
            final int len = nodeList.getLength();
            System.out.println("SkyUserAppConfig app_len:" + nodeList.getLength()+ " version:"+version);
            // Each app element needs key, enable and extra attributes. A missing one makes
            // getNamedItem return null, and the resulting exception is printed and skips only that
            // element. A repeated key replaces the earlier entry in the map.
            for (int i = 0; i < len; i++){
				try {
					Node node = nodeList.item(i);
					// 1.get key value
					String key = node.getAttributes().getNamedItem("key")
							.getNodeValue();
					// 2.get enable value
					enable = Boolean.parseBoolean(node.getAttributes()
							.getNamedItem("enable").getNodeValue());
					// 3.get extra value
					extra = node.getAttributes().getNamedItem("extra")
							.getNodeValue();
					System.out.println("SkyUserAppConfig key:" + key + " enable:"
							+ enable + " extra:" + extra);
					// enable came from Boolean.parseBoolean, so 'TRUE' is stored as true, while
					// 'yes' or '1' is stored as false.
					map.put(key, new UserAppConfigValue(enable, extra));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    /**
     * 获取backdoorConfig.xml文件的version 属性值
     * @return
     */
    
    public int getVersion() {
		return version;
	}
    
    /**
     * 获取backdoorConfig.xml文件的"enable"属性值
     * @param key
     * @return
     * @throws NoSuchUserAppConfigException
     */
    public boolean getEnable(String key) throws NoSuchUserAppConfigException{
        // A key absent from the map raises the exception instead of returning a default.
        UserAppConfigValue uacv = (UserAppConfigValue)map.get(key);
        if(uacv == null){
            throw new NoSuchUserAppConfigException(key);
        }else{
            return uacv.enable;
        }
    }
    /**
     * 获取backdoorConfig.xml文件的"extra"属性值
     * @param key
     * @return
     * @throws NoSuchUserAppConfigException
     */
    public String getExtra(String key) throws NoSuchUserAppConfigException{
        UserAppConfigValue uacv = (UserAppConfigValue)map.get(key);
        if(uacv == null){
            throw new NoSuchUserAppConfigException(key);
        }else{
            return uacv.extra;
        }
    }

    /**
     * An inner, non-static class, so instances need an enclosing SkyUserAppConfig, as in getEnable
     * and getExtra.
     */
    public class NoSuchUserAppConfigException extends Exception{
        private String appkey = null;

        public NoSuchUserAppConfigException(String key){
            appkey = key;
        }

        public String getAppKey()
        {
            return appkey;
        }

        @Override
        public String getMessage()
        {
            String msg = "The config has no such appkey \"" + appkey + "\"! Please check it!";
            return msg;
        }
        
        private static final long serialVersionUID = -4020838988909398563L;
    }

    /**
     * Pairs one app's enable flag with its extra string, as stored in the map.
     */
    class UserAppConfigValue{
        public boolean enable = false;
        public String extra = null;
        
        public UserAppConfigValue(boolean enable, String extra){
            this.enable = enable;
            this.extra = extra;
        }
    }

}
