package com.obbetia.framework.skysdk.net;

/**
 * 文件处理状态监听器
 * 
 */
public interface SkyUploadListener {


	/**
	 * 上传状态通知，有速度的单位为byte
	 * 
	 * @param realUploadLen
	 *            已上传的长度
	 * @param totalLen
	 *            总长度
	 * @param speed
	 *            速度
	 * 
	 */
	public void onUploaded(double realUploadLen, double totalLen, int speed);

	/**
	 * This is the progress callback without a speed figure. Lengths are doubles, as in the
	 * three-argument form.
	 */
	public void onUploaded(double realUploadLen, double totalLen);
	/**
	 * 文件上传完毕，都指上传完毕的绝对路径
	 * 
	 * @param aUrl
	 *            上传完后得到的网络路径
	 * 
	 */
	public void onFinished(String aUrl);

	/**
	 * 上传失败
	 * 
	 * @param message
	 *            错误信息
	 * 
	 */
	public void onFailed(String message);
}
