package com.vallelin.lianzi.log;

public class LogPackConstants {

	public LogPackConstants() {

	}

	public enum BusinessEnum {
		DPHit,              // 点击点
		DPOnlineSearch,     // 在线搜索
		DPIPTV,             // 直播退出点
		DPRsPush,           // 资源推送
		DPUnConnect,        // 多屏连接状态
		DPSearchResult,     // 跳转直播
		DPButtonOn,         // 遥控器按键
		DPAppStart,         // app启动
		DPDevConnect,       // 设备连接
		DPCollection,       // 收藏状态
	}
}
