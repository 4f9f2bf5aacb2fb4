package com.torlavio.sdk.gg.huawei.api;

/**
 * 设置投放广告终端的设备类型
 */
public interface DeviceType {
    /**
     * 手机
     */
    int PHONE = 0x4;

    /**
     * 平板
     */
    int TABLET = 0x5;

    /**
     * 智慧屏大屏终端
     */
    int BOX = 0x7;
}
