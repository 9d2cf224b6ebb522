/*
 * Base for downloaders: subclasses take the URL, directory and file name through setters, then
 * implement download, pause, resume and delete, reporting through the listener given at
 * construction.
 */
package com.obbetia.framework.skysdk.net;

/**
* @ClassName: SkyDownloader 
* @Description: 下载控制类，定义下载基本属性，开始，暂停，继续，删除，设置下载参数，设置下载结果监听器 
*/
public abstract class SkyDownloader {
	/**
	 * Defaults to 2 and is only stored and returned here; any use of it is left to subclasses.
	 */
	protected float sufficientTime = 2;
	protected SkyDownloadListener downListener = null;

	public SkyDownloader(SkyDownloadListener downListener) {
		this.downListener = downListener;
	}
	
	public void setSufficientTime(float sufficientTime) {
		this.sufficientTime = sufficientTime;
	}

	public float getSufficientTime() {
		return sufficientTime;
	}

	public abstract void setDownloadUrl(String downloadUrl);

	public abstract void setDownloadPath(String downloadPath);

	public abstract void setDownloadFileName(String fileName);

	public abstract void download();

	public abstract void resume();

	public abstract void pause();

	public abstract void deleteDownload();

}
