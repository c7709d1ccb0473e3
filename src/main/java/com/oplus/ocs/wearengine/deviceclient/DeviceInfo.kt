package com.oplus.ocs.wearengine.deviceclient

import com.oplus.ocs.wearengine.common.Result

/**
 * Only isWatchFaceGlEnabled may be null. The four string properties are documented as never null.
 */
interface DeviceInfo : Result {
    /**
     * 获取手表名称
     * @return Not null
     */
    val model: String

    /**
     * 获取系统版本号
     * @return Not null
     */
    val systemVersion: String

    /**
     *  获取系统OS版本号
     * @return Not null
     */
    val osVersion: String

    /**
     *  获取手表SKU
     * @return Not null
     */
    val sku: String

    /**
     * 手表表盘是否支持OpenGL
     * @return True if watchFace is support OpenGL，false otherwise
     */
    val isWatchFaceGlEnabled: Boolean?

}
