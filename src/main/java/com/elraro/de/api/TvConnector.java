package com.elraro.de.api;

import com.obbetia.deservice.SRTDEInfoService;
import com.obbetia.deservice.SRTDEServiceClient;
import com.obbetia.deservice.SkyDEServiceDefs;
import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.deservice1.api.SKY_MEDIA_TYPE;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap;

/**
 * The command, info, user-command and listener types here come from com.obbetia.deservice.
 * Device, ConnectResponce, SKY_MEDIA_TYPE and DongleNetInfo come from deservice1. TVOperation1
 * passes deservice1 enums, which are different Java types from these.
 */
public interface TvConnector
{

	/**
	 * 清除彩虹桥扩展库和彩虹桥电视应用内用户清单数据:观看历史收藏夹等
	 * 
	 * @param skyUserCmd
	 */
	void clearTVData(SkyDEServiceDefs.SkyUserServiceCmdEnum skyUserCmd);

	Device getConnectedDevice();

	public boolean isConnected();

	/**
	 * 发送消息，具体请看SkyDEServiceDefs.java
	 * 
	 * @param skyDEInfoEnum
	 */
	void queryInfo(SkyDEServiceDefs.SkyDEServiceInfoEnum skyDEInfoEnum);

	/**
	 * 彩虹桥搜索网络Dongle
	 * 
	 * @param timeout
	 * @return
	 */
	Device searchDongle(long timeout);

	void sendOperation(SkyDEServiceDefs.SkyDEServiceCommandEnum paramSkyDEServiceCommandEnum);

	/**
	 * 设置清晰度
	 * 
	 * @param definition
	 */
	void setDongleDefinition(String definition);

	void setDongleSeek(int seekValue, boolean isForword);

	void setDongleVoice(int volume);

	void setInfoListener(SRTDEInfoService.SRTDEInfoListener mSRTDEInfoListener);

	/**
	 * 彩虹桥客户端监听
	 * 
	 * @param mSRTServiceClientListener
	 */
	void setServiceClientListenner(SRTDEServiceClient.SRTServiceClientListener mSRTServiceClientListener);

	/**
	 * 设置电视显示窗口
	 * 
	 * @param paramType
	 * @param paramObject
	 */
	void setTvConfig(String paramType, int paramObject);

	void setTvConfig(String paramType, String paramObject);

	/**
	 * 设置播放进度
	 * 
	 * @param seekRate
	 */
	void setTvSeek(int seekRate);

	/**
	 * 连接电视的结果
	 * 
	 * @return 连接结果
	 */
	ConnectResponce skyConnectTV(Device device, long timeout, String pwd);

	void skyDisconnectTV();

	void skyListAppList();

	/**
	 * 空鼠点击
	 * 
	 * @param key
	 */
	void skyMouseClick(ObbetiaKeyMap.ObbetiaKey key);

	/**
	 * 空鼠在空中移动后,dx and dy是移动至目的地点的距离
	 * 
	 * @param dx
	 * @param dy
	 */
	void skyMouseMove(float dx, float dy);

	/**
	 * Four-argument form. TVOperation1 calls a ten-argument skyPushMedia on TvConnectorImpl, which
	 * is not this signature.
	 */
	void skyPushMedia(String videoPath, SKY_MEDIA_TYPE videoType, String dataString, String actionString);

	void skyRemoteBack();

	void skyRemoteCenter();

	void skyRemoteDown();

	void skyRemoteHome();

	/**
	 * 发送方向键之类的消息给电视
	 * 
	 * @param key
	 */
	void skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey key);

	void skyRemoteLeft();

	void skyRemoteMenu();

	void skyRemotePower();

	void skyRemoteRight();

	void skyRemoteShuttleAntiClockwise(int steps);

	void skyRemoteShuttleClockwise(int steps);

	void skyRemoteUp();

	void skySearchTV(OnSearchListener onSearchListener, long timeOut);

	/**
	 * 发送文字给语音
	 * 
	 * @param multimodal
	 */
	void skySendVoice(String multimodal);

	/**
	 * sensor信息可以传给手机或 电视模拟重力感应器效果
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param z
	 */
	void skySensor(int type, float x, float y, float z);

	/**
	 * Named skyStartApp here, while TVOperation1 calls startApp on TvConnectorImpl.
	 */
	void skyStartApp(String pkgName);

	void skyTouchMove(float paramArrayOfFloat1[], float paramArrayOfFloat2[], int paramInt);

	void start();

	/**
	 * Spelled upDateDongle here, while TVOperation1 calls updateDongle on TvConnectorImpl.
	 */
	void upDateDongle(com.obbetia.deservice1.data.DongleNetInfo dongle);
}
