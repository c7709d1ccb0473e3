/*
 * Result interface that reports the Bluetooth network type as an int. The companion constants give
 * the meaning of each value: 0 is unknown, 1 is wifi, 2 is mobile and -1 is not initialised.
 */
package com.oplus.ocs.wearengine.capabilityclient

import com.oplus.ocs.wearengine.common.Result

/**
 * 蓝牙的网络类型
 */
interface BluetoothNetworkType : Result {

    /**
     * 网络类型枚举
     *
     * @return 网络类型枚举，包括
     *  1. [TYPE_BLUETOOTH_WIFI]，表示蓝牙网络类型为wifi；
     *  2. [TYPE_BLUETOOTH_MOBILE]，表示蓝牙网络类型为移动网络；
     *  3. [NETWORK_NOT_INIT]，网络未初始化；
     *  4. [TYPE_UNKNOWN]，未知网络类型。
     */
    val type: Int

    /**
     * NETWORK_NOT_INIT is negative, so it stays apart from the non-negative type codes.
     */
    companion object {
        /**
         * 网络类型未知
         */
        const val TYPE_UNKNOWN = 0
        /**
         * 网络类型为wifi
         */
        const val TYPE_BLUETOOTH_WIFI = 1
        /**
         * 网络类型为移动网络
         */
        const val TYPE_BLUETOOTH_MOBILE = 2
        /** 蓝牙网络未初始化 */
        const val NETWORK_NOT_INIT = -1
    }
}
