/*
 * Helpers for request authorization: a Base64 variant using ',', '_' and '.' in place of '+', '/'
 * and '=', an MD5 signature over sorted call parameters, and a key-based XOR cipher whose encoded
 * form passes through that Base64 variant.
 */
package com.obbetia.webSDK.webservice.base.authorization;

import com.obbetia.webSDK.webservice.RestClient;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/*
 * 鉴权
 * */

public class Verify {
	
	/*
	 *  base64 转换工具
	 *  out_en -字节数组
	 *  encode -true:编码  false:解码
	 * */
	public static String base64safe(byte[] out_en,boolean encode){
		
		String msg = "";
		if(encode){
			
			msg = Base64.encodeBase64String(out_en);
			msg = msg.replace("+", ",");
			msg = msg.replace("/", "_");
			msg = msg.replace("=", ".");
				
		}else{
			String str = new String(out_en);
			str = str.replace(",", "+");
			str = str.replace("_", "/");
			str = str.replace(".", "=");
			
			try {
				msg =new String(Base64.decodeBase64(str),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg = null;
			}
		}
		
		return msg;
		
	}
	
	/*
	 *  WebSDK签名算法
	 *  out_en -按照算法中要求加在一起的字 符串
	 *  参数 -按照算法中要求加在一起的数组
	 *  return -返回签名
	 * */
	
	public static String getSignature(String out_en,List<RestClient.CallParam> list){
		
		String time_s = "";
		TreeMap<String, Object> treeMap = new TreeMap<String,Object>();
		for (int i = 0; i < list.size(); i++) {
			
			treeMap.put(list.get(i).name, list.get(i).value.toString());
			
			time_s = list.get(i).name.equals("timestamp")?list.get(i).value.toString():time_s; 
		}
		 
		// Example: prefix "p" with params b=2, a=1, timestamp=9 signs md5("pa1b2timestamp99");
		// names are joined in sorted order, empty values are skipped, and the timestamp is
		// appended once more at the end.
		String sign = out_en;
		if(!time_s.equals("")){
			 
			Iterator<String> iter = treeMap.keySet().iterator();  
			while (iter.hasNext()) {  
				
				String key = iter.next();
				
				if(!treeMap.get(key).equals("") && !out_en.equals("sig"))
					sign += key + treeMap.get(key);
			}
				
		}else{
			// Without a parameter named timestamp there is no signature, so null is returned.
			return null;
		}
		
		
		return DigestUtils.md5Hex(sign+time_s);
		
	}
		
	
	public static void main(String[] args) {
		
		String str = strCode("This is an encoded string", true, "jym");
		System.out.println(str);
		System.out.println(strCode(str,false,"jym"));
	}

	/*
	 * str --欲编码或解码的字符串
	 * operation -如果为true ，编码
	 			 如果为false，解码
	 * key -一个用于编码或解码的密钥
	 */
	public static String strCode(String str,boolean operation,String key){
		
		str+="";
		
		// Decoding undoes the Base64 variant first, so the XOR below runs on the raw cipher bytes,
		// and XOR with the same key restores them.
		if(!operation)
			str=base64safe(str.getBytes(), false);
		
		
		// Characters 7 to 24 of the key's hex MD5 give an 18-character key, repeated over the
		// bytes through the i % keyl index.
		String keyc = DigestUtils.md5Hex(key).substring(7,25);
		
		int keyl = keyc.length();
		int l = str.length();
		
		byte[] b = str.getBytes();
		byte[] t = keyc.getBytes();
		
		for(int i=0; i<l; i++){
			int k = i % keyl;
			b[i] = (byte) (b[i] ^ t[k]); 
		}
		
		return operation?base64safe(b, true):new String(b);

	}
		
		
}
