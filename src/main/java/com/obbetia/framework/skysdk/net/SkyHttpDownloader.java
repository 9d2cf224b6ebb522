/*
 * Downloads one HTTP URL into a local directory and reports start, progress, finish and failure
 * through the listener held by the superclass. download() resolves redirects with a separate
 * connection, opens a fresh connection on the final URL, derives a file name from
 * Content-Disposition or the URL, checks free space, then streams the body into a RandomAccessFile
 * through down(). resume() repeats the name lookup, measures the partial file and asks for the
 * remaining bytes with a Range header, appending them. pause() and deleteDownload() only set
 * volatile flags that the read loop in down() polls, so they are called from another thread while
 * download() or resume() is blocking. When a rename was requested, a record keyed by the local
 * path carries that name until the finished file is renamed.
 */
package com.obbetia.framework.skysdk.net;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.android.SkySystemUtil.LINUX_CMD;
import com.vallelin.lianzi.util.LogUtil;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class SkyHttpDownloader extends SkyDownloader
{
	
	/**
	 * Assigned only by initConnection; initResumeConnection uses a local URL instead.
	 */
	URL url = null;
	/**
	 * Shared by the init methods, the response-code checks, getFileNameAll, hasSufficientSpace and
	 * down; each init call replaces it, and down disconnects it when streaming ends, so a new
	 * connection is needed before the next read.
	 */
	HttpURLConnection connection = null;
	/**
	 * After setDownloadPath this always ends with a separator, because local paths are built by
	 * plain concatenation with the file name.
	 */
	String downloadPath = "./";

	
	/**
	 * Used both to reject caller-supplied names and to trim server-supplied names.
	 */
	private final int FILE_MAX_LENGTH = 254; // 文件名最大字符限制数，
    private final String GBK = "GBK";
    private final String UTF_8 = "UTF-8";
	int downloadID = 0;
	String currentDownloadURL = null;
	String realDownloadURL = null;
	/**
	 * Set by deleteDownload from another thread and read by the loop in down(); cleared at the
	 * start of each down() call and by resume().
	 */
	volatile boolean downloadCanceled = false;
	private volatile boolean downloadPaused = false;
	private File localFile = null;
	/**
	 * Byte offset sent in the Range header on resume, equal to the size of the partial file.
	 */
	private long rfPosit = 0;
	/**
	 * Bytes already on disk when resuming; reset to 0 if the server answers 200 instead of 206,
	 * because the whole file then comes again.
	 */
	private int resumeFileLength = 0;
	/**
	 * Full path of the current target file, also the key under which RecordDownInfo stores the
	 * rename record.
	 */
	private String locallocation = null;
	private boolean isCreatePathSuccess = true;
	
	/**
	 * Set by decodeUTF8 so getFileNameAll skips the charset re-decoding; no shown method clears
	 * it, so it stays set for later lookups on this instance.
	 */
	private boolean isUTF8 = false;
	/**
	 * Name without suffix that the finished file is renamed to; set by setDownloadFileName or
	 * restored from the stored record.
	 */
	private String gRename = null;
	/**
	 * Server-derived name of the current file; reductionFileName takes its suffix.
	 */
	private String fileName = "";
	private String tmpSuffix = "";

	final static String lineEnd = "\r\n";
	final static String twoHyphens = "--";
	final static String boundary = "*****";

	/**
	 * Manual run: configures URL, directory and rename, then calls download() on its own thread
	 * because download() blocks until the transfer ends.
	 */
	public static void main(String[] args)
	{
		final SkyHttpDownloader downloader = new SkyHttpDownloader(new SkyDownloadListener()
		{

			public void onStarted(String downloadFileName)
			{
			}

			public void onFinished(String downloadFileName)
			{
				System.out.println("Finished:" + downloadFileName);
			}

			int count = 0;

			public void onDownloaded(float finishedBytes, float totalBytes)
			{
				System.out.println("finished = " + finishedBytes);

				count++;
			}

			@Override
			public void onFailed(String message)
			{
				System.out.println("onFailed:" + message);
			}
		});

		downloader.setDownloadUrl("http://www.anyview.net/released/android/2.3/Anyview_2.3.apk");

		downloader.setDownloadPath("G:\\");

		downloader.setDownloadFileName("Anyview_2.3");

		new Thread()
		{
			public void run()
			{
				downloader.download();
			}
		}.start();
	}

	/**
	 * Grants permissions on the directory, then setDownloadPath creates it if needed and
	 * normalizes it to an absolute path with a trailing separator.
	 */
	public SkyHttpDownloader(SkyDownloadListener listener)
	{
		super(listener);
		String downloadPath = SkyGeneralProperties.SKY_DIR;
		if (downloadPath == null)
		{
			downloadPath = SkyGeneralProperties.SKY_DIR + "/download_cache";
		}
		SkySystemUtil.execCmd(LINUX_CMD.LINUX_CMD_CHMOD, " 777 " + downloadPath);
		setDownloadPath(downloadPath);
	}
	
	/**
     * 转化非UTF-8编码类型字符串为UTF-8
     * 
     * @param con
     * @param s
     * @return
     * @throws UnsupportedEncodingException
     */
    private String changeEncoding(HttpURLConnection con, String s) throws UnsupportedEncodingException
    {
        // The charset is the text one character after "charset", skipping the '=', so "text/html;
        // charset=UTF-8" gives "UTF-8"; a match at index 0 is ignored. The name's characters are
        // turned back into ISO-8859-1 bytes, one per char, and decoded again with that charset, so
        // raw header bytes are read in the server's encoding.
        String ContentType = con.getHeaderField("Content-Type");
        String charset = null;

        if (ContentType != null)
        {
            int i = ContentType.indexOf("charset");
            if (i > 0)
            {
                charset = ContentType.substring(i + "charset".length() + 1);
            }
        }
        // 服务器没有返回特定的字符集，默认采用GBK编码。
        if (charset == null || charset.equals(""))
            charset = "GBK";
        return new String(s.getBytes("ISO-8859-1"), charset);
    }
    
    /**
     * 检查文件格式是否正确，如果有问题就自动添加文件后缀
     * */
    private String checkContentType(String fileName, String contentType)
    {
		// A suffix is added only when the name has no dot and the type is exactly "image/jpeg", so
		// "photo" becomes "photo.jpg"; any other type leaves the name as is.
		String suffix = null;
		if (!fileName.contains(".")) {
            if (contentType != null) {
                if (contentType.equals("image/jpeg")) {
                    suffix = ".jpg";
                }
            }

            if (suffix != null) {
                fileName += suffix;
            }
        }
		return fileName;
    	
    }
	
    private boolean checkResponseCode() throws IOException// 检查回应码是否为200
    {
		// getResponseCode sends the request if it has not been sent yet; only 200 counts as
		// success here, unlike the resume check.
		boolean isResponseOK = false;
		for (int i = 0; i < 2; i++)
        {
            if (connection.getResponseCode() == 200)
            {
                isResponseOK = true;
                break;
            }
        }
		return isResponseOK;
    }
    
    private boolean checkResumeResponseCode() throws IOException// 检查回应码是否为206或200
    {
        // 206 means the server honored the Range header; 200 means it sent the whole file, which
        // resumeDownload handles by truncating.
        boolean isResponseOK = false;
        for (int i = 0; i < 2; i++)
        {
            LogUtil.i("connection.getResponseCode()=" + connection.getResponseCode());
            if (connection.getResponseCode() == 206 || connection.getResponseCode() == 200)
            {
                isResponseOK = true;
                break;
            }
        }
        return isResponseOK;
    }
    
    private File createFile(String filePath) throws IOException
    {
        // Any existing file is removed first, so a fresh download always starts empty, unlike
        // resumeDownload, which keeps the partial file.
        File target = new File(filePath);
        if (target.exists())
            target.delete();
        target.createNewFile();
        return target;
    }
    
    /**
     * 如果服务器返回的文件名长度大于预设定的值，裁剪文件名确保文件名的长度是合法的
     * */
    private String cutFileName(String tFileName)
    {
        // Keeps the suffix and trims the stem: a 300-char name ending ".apk" becomes its first 250
        // chars plus ".apk", 254 in all. Names without a suffix after index 0 come back unchanged.
        String subffix = getSuffix(tFileName);
        if (subffix != null)
        {
            if (tFileName.length() > FILE_MAX_LENGTH)
            {
                String temp = tFileName.substring(0, FILE_MAX_LENGTH - subffix.length());
                tFileName = temp + subffix;
            }
        }
        return tFileName;
    }
    
    private String cutQuotes(String str)
    {
        // Removes at most one quote at each end, so "\"a.txt\"" becomes a.txt.
        if (str != null)
        {
            if (str.startsWith("\""))
                str = str.substring(1);
            if (str.endsWith("\""))
                str = str.substring(0, str.length() - 1);
        }
        return str;
    }
    
    private String decodeUTF8(String file) throws UnsupportedEncodingException
    {
    	// Marks the name as already decoded so changeEncoding is skipped; URLDecoder also turns
    	// '+' into a space, e.g. "a%20b+c.txt" becomes "a b c.txt".
    	isUTF8 = true;
    	file = URLDecoder.decode(file, UTF_8);
    	return file;
    }
    
    private void deleteDownFile(String file)
    {
        if (file != null)
        {
            File df = new File(file);
            if (df.exists())
                df.delete();
            df = null;
        }
    }
    
    private void deleteRecord()
    {
        RecordDownInfo.deleteRecord(locallocation);
    }

    /**
     * Returns the byte count including bytes already on disk, since it starts from the size of the
     * file at locallocation, not from zero.
     */
    private int down(RandomAccessFile out, int length) throws IOException
    {
        byte tmp[] = new byte[1024];

        LogUtil.i("connection.getInputStream()..");
        InputStream ins = null;
        int totalDownloadLen = 0;
        try
        {
            ins = connection.getInputStream();
            totalDownloadLen = (int) out.length();
            LogUtil.i("totalDownloadLen=" + totalDownloadLen + " filelen=" + length + " filelocation=" + locallocation);

            // This overrides the value from out.length(); on a fresh download createFile left the
            // file empty, so counting starts at 0.
            totalDownloadLen = (int) SkySystemUtil.getFileSize(locallocation);
            LogUtil.i("totalDownloadLen=" + totalDownloadLen + " filelen=" + length + " filelocation=" + locallocation);

            int count = 0;
            downloadCanceled = false;
            // Stops on cancel, pause, end of stream or a zero-length read; cancel and pause take
            // effect only after the current read returns.
            while (!downloadCanceled && !downloadPaused && (count = ins.read(tmp)) > 0)
            {
                out.write(tmp, 0, count);
                totalDownloadLen += count;
                if (downListener != null)
                {
                    downListener.onDownloaded(totalDownloadLen, length);
                    // Ends the loop once the expected total is reached, e.g. 400 bytes on disk
                    // plus a 600-byte read against length 1000; this check runs only when a
                    // listener is set, and a length of -1 disables it.
                    if (length > 0 && (totalDownloadLen / (float) length) >= 1)
                        break;
                }
            }
        }
        finally
        {
            // Stream, file and connection are all closed even on an exception, so callers never
            // close them themselves.
            if (ins != null)
            {
                ins.close();
            }
            out.close();
            connection.disconnect();
        }
        return totalDownloadLen;
    }
    
	/**
	 * Each failure is reported through the listener and turned into false, so download() only sees
	 * exceptions from I/O calls.
	 */
	private boolean downloadURL(String url) throws IOException
	{
		//先获取重定向之后的下载链接
		realDownloadURL = getRealUrl(url);
		System.out.println("downloadURL url = " + url);
		if (!initConnection() || !checkResponseCode())
		{
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return false;
		}
		String fileName = getFileNameAll();
		this.fileName = fileName;
		if (fileName == null || fileName.equals(""))
		{
			LogUtil.e("filename is null ");
			downListener.onFailed(SkyDownloadErrorMessage.FileNameError);
			return false;
		}

		int length = connection.getContentLength();
		System.out.println("filename = " + fileName + ", Length = " + length);
		if (!hasSufficientSpace(length))
		{
			LogUtil.e("no more space");
			downListener.onFailed(SkyDownloadErrorMessage.NoMoreSpace);
			return false;
		}
		
		// Relies on downloadPath ending with a separator, as setDownloadPath ensures.
		String locallocation = downloadPath + fileName;
		this.locallocation = locallocation;
		if (downListener != null)
		{
			downListener.onStarted(this.locallocation);
		}
		
		// The record is written before the body is fetched so the requested name is still known if
		// the transfer is paused and later resumed.
		if (gRename != null && !gRename.equals(""))
		{
			writeRecord();
		}

		RandomAccessFile out = new RandomAccessFile(createFile(locallocation), "rw");
		int len = down(out, length);
		// A short count means the loop stopped early; with length -1 this never holds, so
		// unknown-length downloads count as complete. Cancel removes file and record, while pause
		// keeps both for resume().
		if (len < length)
		{
			System.out.println("Download canceled");
			if (downloadCanceled)
			{
				deleteRecord();
				deleteDownFile(this.locallocation);
				downListener.onFailed(SkyDownloadErrorMessage.CancelError);
			}
			else
			{
				downListener.onFailed(SkyDownloadErrorMessage.PauseError);
			}
			return false;
		}
		
		// Restores the rename from the record before the record is deleted.
		readRecord();
		deleteRecord();
		
		if (gRename != null && !gRename.equals(""))
		{
			reductionFileName();
		}
		if (downListener != null)
		{
			// Permissions are set and onFinished called only when a listener exists.
			String cmd = " 755 " + this.locallocation;
			SkySystemUtil.execCmd(LINUX_CMD.LINUX_CMD_CHMOD, cmd);
			downListener.onFinished(this.locallocation);
		}
		return true;
	}
	
	
	private String getFileName(String path)
	{
		String fileName = "";
		int start = path.lastIndexOf("/");
		if (start > 0)
		{
			fileName = path.substring(start + 1, path.length());
		}
		int startName = fileName.lastIndexOf("?");
		if (startName > 0)
		{
			fileName = fileName.substring(0, startName);
		}
		return fileName;
	}

	
	private String getFileNameAll() throws UnsupportedEncodingException
	{
		// Order matters: header name first, URL name as fallback, then charset re-decoding,
		// directory stripping, length trimming and suffix completion.
		String tFileName = null;
		System.out.println(connection.getHeaderFields());
		String contentDisposition = connection.getHeaderField("Content-Disposition");
        String contentType = connection.getHeaderField("Content-Type");
        if (contentDisposition == null || !contentDisposition.contains("filename"))
        {
            tFileName = null;
        }
        else
        {
        	tFileName = getFileNameFromHeader(contentDisposition);
        }
		
		System.out.println("tFileName = " + tFileName);
		boolean isNeedUpdate = needUpdateFileName(tFileName);
		if (isNeedUpdate)
		{
			// Uses the connection's URL, which after getRealUrl is the post-redirect address.
			tFileName = getFileNameFromUrl(connection.getURL().toString());
		}
		if (tFileName != null)
        {
            if (!isUTF8)
            {
                String tmp = changeEncoding(connection, tFileName);
                if (tmp != null && !tmp.equals(""))
                    tFileName = tmp;
            }
            // Keeps only the last path segment, so a header value like "../x/a.txt" becomes
            // "a.txt".
            tFileName = stripDirectories(tFileName);
            if (tFileName.length() > FILE_MAX_LENGTH)
            {
                tFileName = cutFileName(tFileName);
            }
            tFileName = checkContentType(tFileName,contentType);
        }
		return tFileName;
	}
	
	private String stripDirectories(String name)
	{
		// Both separator kinds are checked; "." or ".." becomes an empty name, which downloadURL
		// reports as FileNameError.
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (sep >= 0)
		{
			name = name.substring(sep + 1);
		}
		if (name.equals(".") || name.equals(".."))
		{
			return "";
		}
		return name;
	}
	
	private String getFileNameFromHeader(String file) throws UnsupportedEncodingException
	{
		String fileName = "";
		// RFC 5987 form: "attachment; filename*=UTF-8''a%20b.txt" gives "a b.txt"; the "UTF-8''"
		// match must be after index 0.
		int i = file.indexOf("UTF-8''"); // RFC5987格式的文件名
        if (i > 0)
        {
            fileName = file.substring(i + "UTF-8''".length());
            fileName = decodeUTF8(fileName);
        }
        else
        {
            int start = file.indexOf("filename");

            if (start != -1)
            {
                // Skips the nine characters of "filename=", takes text up to the next ';', then
                // trims, unquotes and percent-decodes if it holds '%'.
                fileName = file.substring(start + "filename=".length());
                int end = fileName.indexOf(";");
                if (end != -1)
                {
                    fileName = fileName.substring(0, end);
                }
                fileName = cutQuotes(fileName.trim());
                if (fileName.contains("%"))
                {
                    fileName = decodeUTF8(fileName);
                }
            }
        }
        return fileName;
	}
	
	private String getFileNameFromUrl(String url) throws UnsupportedEncodingException
	{
		String fileName = "";
		int start = url.indexOf("filename");
		if (start > -1)
		{
			fileName = url.substring(start + "filename=".length());
			if (fileName != null && fileName.contains("."))
			{
				if (fileName.contains("%"))
				{
					fileName = decodeUTF8(fileName);
				}
				return fileName;
			}
		}
		start = url.lastIndexOf("/");
		fileName = "";
		if (start > 0)
		{
			fileName = url.substring(start + 1, url.length());
		}
		int startName = fileName.lastIndexOf("?");
		if (startName > 0)
		{
			fileName = fileName.substring(0, startName);
		}
		if (fileName.contains("%"))
		{
			fileName = decodeUTF8(fileName);
		}
		return fileName;
	}
	private long getFileSize(File file) throws IOException
	{
		// An absent file gives 0, so resume then requests the file from byte 0.
		long size = 0;
		if (file.exists())
		{
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try
			{
				size = fis.available();
			}
			finally
			{
				fis.close();
			}
		}
		return size;
	}
	
	
	private String getRealUrl(String url) throws IOException
	{
		// A separate connection is used; getResponseCode forces the request so HttpURLConnection
		// follows redirects, after which getURL reports the final address. It is disconnected in
		// both branches, and an empty result falls back to the given URL.
		String realURL = url;
		
		HttpURLConnection connection = null;
		
		URL requestUrl = null;
		requestUrl = new URL(url);

		connection = (HttpURLConnection) requestUrl.openConnection();
		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);

		connection.getResponseCode();
		realURL = connection.getURL().toString();

		if(realURL.equals(""))
		{
			connection.disconnect();
			realURL = url;
		}else
		{
			if (connection != null)
            {
                connection.disconnect();
            }
		}
		
		return realURL;
	}
	
	private String getSuffix(String tFileName)
    {
        // The suffix includes the dot: "a.tar.gz" gives ".gz"; ".bashrc" gives null because the
        // dot is at index 0.
        int lastDoit = tFileName.lastIndexOf(".");
        if (lastDoit > 0)
        {
            return tFileName.substring(lastDoit);
        }
        return null;
    }
	
	
	private boolean hasSufficientSpace(int length)
	{
		// Needs 1 MiB more than the body: length 5,000,000 needs 6,048,576 bytes free. On failure
		// the connection is closed so callers can just return.
		long memorySpace = SkySystemUtil.getAvailSpace(downloadPath);
		LogUtil.i("memorySpace == " + memorySpace);
		
		if (memorySpace < 1 * 1024 * 1024 + length)
		{
			if (connection != null)
			{
				connection.disconnect();
			}
			return false;
		}
		return true;
	}
	
    private boolean initConnection() throws IOException
    {
        // Sets timeouts of 20 seconds but sends nothing; the request goes out on the first
        // getResponseCode or header read.
        LogUtil.i("initConnection, url = " + realDownloadURL);
        url = new URL(realDownloadURL);
        if (url == null)
        {
            return false;
        }
        
        connection = (HttpURLConnection) url.openConnection();
        if(connection == null){
            return false;
        }
        connection.setReadTimeout(20000);
        connection.setConnectTimeout(20000);
        return true;
    }
    
    private boolean initResumeConnection() throws IOException
    {
        // Asks for everything from rfPosit on, e.g. "bytes=4096-" for a 4096-byte partial file.
        LogUtil.i("initResumeConnection, url = " + realDownloadURL);
        URL url = new URL(realDownloadURL);
        if (url == null)
        {
            return false;
        }
        
        connection = (HttpURLConnection) url.openConnection();
        if (connection == null)
        {
            return false;
        }
        connection.setRequestProperty("RANGE", "bytes=" + rfPosit + "-");
        connection.setReadTimeout(20000);
        connection.setConnectTimeout(20000);
        return true;
    }

    /**
     * 文件名为空或后缀长度不合理时，需要从URL中重新获取文件名
     * */
	private boolean needUpdateFileName(String tFileName)
    {
        // Header names are kept only if their suffix, dot included, is 3 to 5 chars long: ".apk"
        // and ".7z" pass, ".c" or a missing suffix sends the lookup to the URL.
        if (tFileName == null)
            return true;
        String subffix = getSuffix(tFileName);
        if (subffix != null)
        {
            if (subffix.length() > 2 && subffix.length() < 6)
                return false;
        }
        return true;
    }
 
	private int readRecord()
	{
		// The stored name is ignored when null or the literal text "null"; the returned realLength
		// is not used by the shown callers.
		SkyRecordInfo skyRecord = RecordDownInfo.readRecord(locallocation);
		if (skyRecord.fileName != null && !"null".equals(skyRecord.fileName))
		{
			gRename = skyRecord.fileName;
		}
		return skyRecord.realLength;
	}

	private boolean reductionFileName()
	{
		// Renames to the same directory with gRename plus the server name's suffix, e.g.
		// "/d/abc123.apk" with gRename "game" becomes "/d/game.apk". An existing target is deleted
		// first, and on success fileName and locallocation point at the new file, so onFinished
		// reports the renamed path.
		if (locallocation != null)
		{
			File fold = new File(locallocation);
			if (fold.exists())
			{
				if (gRename != null && !gRename.equals("") && fileName != null)
				{
					// 文件名称改为用户指定的文件名称
					String suffix = "";
					int lastDoit = fileName.lastIndexOf(".");
					if (lastDoit != -1)
					{
						suffix = fileName.substring(lastDoit);
					}
					if ((fold.getParent() + File.separator + gRename + suffix).equals(locallocation))
					{
						return true;
					}
					File fnew = new File(fold.getParent() + File.separator + gRename + suffix);
					if (fnew.exists())
					{
						fnew.delete();
					}
					if (fold.renameTo(fnew))
					{
						fileName = gRename + suffix;
						locallocation = fold.getParent() + File.separator + gRename + suffix;
						return true;
					}
				}
			}
		}
		return false;
	}

    
    /**
     * First a plain request learns the name and full length, then a Range request fetches the
     * rest; between them the partial file's size decides whether anything is left.
     */
    private void resumeDownload(String url) throws IOException
    {
        realDownloadURL = getRedirectUrl(url);
        if (realDownloadURL == null)
        {
            return;
        }
        
		if (!initConnection())
		{
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return;
		}
        
        String fileName = getFileNameAll();
        LogUtil.i("resumeDownload, getFileNameAll = " + fileName);
        this.fileName = fileName;
		if (fileName == null || fileName.equals(""))
		{
			LogUtil.e("filename is null ");
			downListener.onFailed(SkyDownloadErrorMessage.FileNameError);
			return;
		}
		LogUtil.i("resumeDownload, getFileNameAll = " + fileName);

		String locallocation = downloadPath + fileName;
		this.locallocation = locallocation;
		localFile = new File(locallocation);
		rfPosit = getFileSize(localFile);
		resumeFileLength = (int) rfPosit;
		int totalLength = connection.getContentLength();
		connection.disconnect();
		
		// A partial file already of full length is reported finished without a second request.
		if (totalLength > 0 && resumeFileLength == totalLength)
		{
			if (downListener != null)
			{
				downListener.onFinished(this.locallocation);
			}
			return;
		}
		
		if (!initResumeConnection() || !checkResumeResponseCode())
        {
            downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
            return;
        }

        int length = connection.getContentLength();
        // A zero-length reply means nothing remains, so it is reported as finished.
        if (length == 0)
        {
        	if (downListener != null)
        	{
        		downListener.onFinished(this.locallocation);
        	}
        }
        else
        {
            System.out.println("ed = " + resumeFileLength + ", ing = " + length + ", all = " + (resumeFileLength + length));

            if (!hasSufficientSpace(length))
            {
                LogUtil.e("no more space");
                downListener.onFailed(SkyDownloadErrorMessage.NoMoreSpace);
                return;
            }

            if (downListener != null)
            {
            	downListener.onStarted(this.locallocation);
            }
            
            RandomAccessFile out = new RandomAccessFile(localFile, "rw");
            // A 200 reply carries the whole file, so the partial data is discarded and counting
            // restarts at zero.
            if (connection.getResponseCode() == 200)
            {
                out.setLength(0);
                resumeFileLength = 0;
            }
            // Seeking to the end makes the writes append to the bytes already on disk.
            out.seek(out.length());
            // -1 marks an unknown total; otherwise the 206 length is only the remainder, so 400 on
            // disk plus 600 gives 1000.
            int all = -1;
            if (length > 0)
                all = resumeFileLength + length;
            LogUtil.i("downloading....");
            int len = down(out, all);

            if (len < all)
            {
                System.out.println("Download canceled");
                if (downloadCanceled)
                {
                    deleteRecord();
                    deleteDownFile(this.locallocation);
                    downListener.onFailed(SkyDownloadErrorMessage.CancelError);
                }
                else
                {
                    downListener.onFailed(SkyDownloadErrorMessage.PauseError);
                }
            }
            else
            {
            	// The record is read only when no name is set in memory, so a name from
            	// setDownloadFileName takes precedence.
            	if (gRename == null || gRename.equals(""))
            	{
            		readRecord();
            	}
                deleteRecord();
                
                if (gRename != null && !gRename.equals(""))
        		{
                	reductionFileName();
        		}
                
                if (downListener != null)
                {
                	// 设置下载文件的读写执行权限
                	String cmd = " 755 " + this.locallocation;
					SkySystemUtil.execCmd(LINUX_CMD.LINUX_CMD_CHMOD, cmd);
                    downListener.onFinished(this.locallocation);
                }
            }
        }
    }
    
    private void writeRecord()
	{
		// Zero lengths are written; only the name and URL matter to the shown readers.
		SkyRecordInfo skyRecord = new SkyRecordInfo();
		skyRecord.fileName = gRename;
		skyRecord.realLength = 0;
		skyRecord.url = currentDownloadURL;
		skyRecord.completeLength = 0;
		
		RecordDownInfo.writeRecord(locallocation, skyRecord.toString());
	}
	
	/**
	 * When paused or canceled no loop is running, so file and record are removed at once;
	 * otherwise only the flag is set and the running transfer cleans up after its loop exits.
	 */
	@Override
	public void deleteDownload()
	{
		if (downloadPaused || downloadCanceled)
		{
			deleteRecord();
			deleteDownFile(locallocation);
			downListener.onFailed(SkyDownloadErrorMessage.CancelError);
		}
		else
		{
			downloadCanceled = true;
		}
	}
	
	/**
	 * Blocks until the transfer ends; any exception is reported through onFailed with its text.
	 */
	@Override
	public void download()
	{
		try
		{
			downloadURL(currentDownloadURL);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.e("Download url error:" + e.toString());
			if(downListener != null){
				downListener.onFailed(e.toString());
			}
		}
	}
	
	/**
	 * Null before the first download; after a rename it returns the renamed path.
	 */
	public String getAbsluteFilePath()
	{
		return locallocation;
	}

	public String getDownloadPath()
	{
		return downloadPath;
	}
	
	 /**
     * 功能： 获得重定向之后的URL
     * @param firstUrl
     * @return
     */
    public String getRedirectUrl(String firstUrl)
    {
        // Returns null after reporting the error, which resumeDownload treats as a reason to stop.
        String ret = null;
        try
        {
            LogUtil.i("getRedirectUrl originurl:" + firstUrl);
            String redirectUrl = getRealUrl(firstUrl);

            ret = redirectUrl;
            LogUtil.i("getRedirectUrl :" + ret);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e("getRedirectUrl error:" + e.toString());
            if (downListener != null)
            {
                downListener.onFailed(e.toString());
            }
        }
        return ret;
    }

	public boolean isFilePathExsit()
	{
		return isCreatePathSuccess;
	}

	/**
	 * The running loop exits after its current read, leaving file and record in place for
	 * resume().
	 */
	@Override
	public void pause()
	{
		downloadPaused = true;
	}
	
	/**
	 * Both flags are cleared before the blocking resume; any exception is reported as
	 * OtherException.
	 */
	@Override
	public void resume()
	{
		downloadPaused = false;
		downloadCanceled = false;
		LogUtil.i("-------------resume");
		
		try
		{
		    resumeDownload(currentDownloadURL);
		}
		catch (Exception e)
        {
            LogUtil.i("resumeDownload　Error" + e.toString());
            if(downListener != null){
            	downListener.onFailed(SkyDownloadErrorMessage.OtherException);
            }
        }
	}

	/**
	 * A rejected name leaves any earlier rename in place, and null is ignored; "my game" is
	 * rejected for its space.
	 */
	@Override
	public void setDownloadFileName(String name)
	{
		// 过滤名字中的非法字符
		if (name != null)
		{
			if (!name.equals("")
					&& (!name.contains("\\") && !name.contains("/")
							&& !name.contains(":") && !name.contains("*")
							&& !name.contains("?") && !name.contains("<")
							&& !name.contains(">") && !name.contains(" "))
					&& name.length() <= FILE_MAX_LENGTH)
			{
				gRename = name;
			}
			else
			{
				LogUtil.i("file name :" + name + " illegal");
				return;
			}
		}
	}

	/**
	 * A failed mkdirs only clears isCreatePathSuccess; the path is still stored, e.g. "/sdcard/dl"
	 * becomes "/sdcard/dl/".
	 */
	@Override
	public void setDownloadPath(String path)
	{
		downloadPath = path;
		LogUtil.i("downloadPath = " + downloadPath);
		File file = new File(downloadPath);
		if (!file.exists())
		{
			boolean isCreateDir = file.mkdirs();
			if (!isCreateDir)
			{
				LogUtil.e("Create download folder failed:" + path);
				isCreatePathSuccess = false;
			}
		}

		downloadPath = file.getAbsolutePath() + File.separator;
		LogUtil.i("succeeded to generate download folder:" + downloadPath);
	}

	/**
	 * Null is stored as an empty string.
	 */
	@Override
	public void setDownloadUrl(String url)
	{
		if (url == null)
		{
			url = "";
		}
		currentDownloadURL = url;
	}
}
