/*
 * Callbacks a download uses to report start and finish locations, progress as percent and speed,
 * or a failure message.
 */
package com.obbetia.framework.skysdk.net;

/**
* @ClassName: SkyDownloadListener 
* @Description: 获取文件下载信息及最终下载结果
*/
public interface SkyDownloadListener {
	 void onDownloaded(float percent, float speed);
	 void onStarted(String locallocation);
	 void onFailed(String message);
	 void onFinished(String locallocation);
}
