package com.obbetia.deservice1.api;

/**
 * 与可投屏终端连接的返回信息
 */
public enum ConnectResponce
{
    /**
     * 连接成功
     */
    CONNECTED,
    /**
     * 连接失败
     */
    FAILED,
    /**
     * 连接拒绝
     */
    REFUSED
}
