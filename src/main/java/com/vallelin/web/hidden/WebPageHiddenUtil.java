/*
 * Downloads the page at strUrl with jsoup, adding a User-Agent header when one is given, removes
 * every element matched by the hidden selectors, then runs each processor on what remains. The
 * final HTML is written to the path from Common.getTmpPath and also returned. An IOException from
 * the fetch or the file write is printed and becomes null.
 */
package com.vallelin.web.hidden;

import android.util.Log;

import com.vallelin.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebPageHiddenUtil {
	
	public static String hidden(String strUrl, List<IHtmlEmtProcessor> processors, List<String> hiddenSelectors, String useragent)
	{
		try {
			Document document = null;
			
			if(StringUtil.isEmpty(useragent))
			{
				document = Jsoup.connect(strUrl).get();	
			} else {
				Log.e("TSS", "start download page");
				document = Jsoup.connect(strUrl).header("User-Agent", useragent).get();
				Log.e("TSS", "end download page");
			}
	
			if(hiddenSelectors != null)
			{
				//根据选择器选取标签
				for(String hiddenSelector : hiddenSelectors)
				{
					Elements viewEmt = document.select(hiddenSelector);
					if(viewEmt != null)
						viewEmt.remove();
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
			// Marks the file for deletion at JVM exit; createNewFile does nothing if the file
			// exists, and the stream below truncates it.
			file.deleteOnExit();
			file.createNewFile();
			
			FileOutputStream os = new FileOutputStream(file);
			try {
				os.write(document.outerHtml().getBytes());
			} finally {
				os.close();
			}
			
			// Serialised a second time, so the returned string matches what was written to the
			// file.
			return document.outerHtml();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
