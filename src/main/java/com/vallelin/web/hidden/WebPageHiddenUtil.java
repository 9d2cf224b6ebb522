package com.vallelin.web.hidden;

import android.util.Log;

import com.vallelin.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.a.b.e;
import org.a.d.f;
import org.a.h;

public class WebPageHiddenUtil {
	
	public static String hidden(String strUrl, List<IHtmlEmtProcessor> processors, List<String> hiddenSelectors, String useragent)
	{
		try {
			e document = null;
			
			if(StringUtil.isEmpty(useragent))
			{
				document = h.b(strUrl).a();	
			} else {
				Log.e("TSS", "start download page");
				document = h.b(strUrl).a("User-Agent", useragent).a();
				Log.e("TSS", "end download page");
			}
	
			if(hiddenSelectors != null)
			{
				//根据选择器选取标签
				for(String hiddenSelector : hiddenSelectors)
				{
					f viewEmt = document.a(hiddenSelector);
					if(viewEmt != null)
						viewEmt.c();
				}
			}
			
			if(processors != null)
			{
				Log.e("TSS", "start to process page");
                for(IHtmlEmtProcessor processor : processors)
                {
                   if(processor != null)
                	   processor.process(document);
                }
                Log.e("TSS", "end to process page");
			}
			
			String tmpFilePath = Common.getTmpPath();
			File file = new File(tmpFilePath);
			file.deleteOnExit();
			file.createNewFile();
			
			FileOutputStream os = new FileOutputStream(file);
			try {
				os.write(document.a_().getBytes());
			} finally {
				os.close();
			}
			
			return document.a_();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
