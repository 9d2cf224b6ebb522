/*
 * Keeps one text record per download in the file named by localpath plus a fixed suffix.
 * writeRecord overwrites that file with a string, readRecord parses it back into a SkyRecordInfo,
 * and deleteRecord removes it. All three build the same name, so they pair through the same
 * localpath, and they print errors rather than throw them.
 */
package com.obbetia.framework.skysdk.net;

import com.vallelin.lianzi.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* @ClassName: RecordDownInfo 
* @Description: 续传信息记录类
* 写入到本地文件中
*/
public class RecordDownInfo {
	private static String locallocation = "E:/down";
	private static  String recordNameLast = "_record.txt";
	/**
	 * Writes a sample record's toString text, reads it back and deletes it, all at the fixed path,
	 * so the file used is E:/down_record.txt.
	 */
	public static void main(String[] args){
		SkyRecordInfo rinfo = new SkyRecordInfo();
		rinfo.fileName = "xxxx";
		rinfo.realLength = 777833;
		rinfo.url = "http://translate.google.cn/?hl=en#zh-CN/en/%E5%8F%8D%E5%BA%8F%E5%88%97%E5%8C%96";
		RecordDownInfo.writeRecord(locallocation, rinfo.toString());
		LogUtil.i(RecordDownInfo.readRecord(locallocation).toString());
		RecordDownInfo.deleteRecord(locallocation);
	}

	public static void writeRecord(String localpath,String conc) {
		try{
			File f = new File(localpath + recordNameLast);
			@SuppressWarnings("resource")
			FileOutputStream fs = new FileOutputStream(f);
			try {
				// getBytes uses the platform default charset, and readRecord's new String uses it
				// too, so both sides agree.
				fs.write(conc.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
			fs.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static SkyRecordInfo readRecord(String localpath){
		SkyRecordInfo recInfo = new SkyRecordInfo();
		File f = new File(localpath+recordNameLast);
		if(f.exists()){
			FileInputStream fs;
			try {
				fs = new FileInputStream(f);
				try{
					// The buffer is sized from the file length at open time, and the int cast
					// limits a record to under 2 GB.
					byte[] buffer = new byte[(int) f.length()];
					// The whole file is read; only the bytes actually read are parsed.
					int total = 0, n;
					while(total < buffer.length && (n = fs.read(buffer, total, buffer.length - total)) > 0){
						total += n;
					}
					String infostr = new String(buffer, 0, total);
					recInfo = new SkyRecordInfo(infostr);
				}catch(IOException e){
					e.printStackTrace();
				}
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return recInfo;		
	}

	public static boolean deleteRecord(String localpath){
		boolean success = false;
		// A null or empty path reports false, while a valid path with no record file reports true,
		// since there is nothing to delete.
		if(localpath!=null&&!localpath.equals("")){
			success = true;
			File f = new File(localpath+recordNameLast);
			if(f.exists()){
				success = f.delete();
			}
		}			
		return success;
	}
}
