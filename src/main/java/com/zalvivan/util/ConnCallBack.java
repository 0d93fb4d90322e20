package com.zalvivan.util;

/**
 * 后台连接设备的结果回调
 */
public interface ConnCallBack {

    /** 连接成功 */
    void doSucessed(boolean isConn);

    /** 连接失败 */
    void doFailed(boolean isConn);
}
