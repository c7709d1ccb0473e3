package com.oplus.ocs.wearengine.capabilityclient

import android.content.pm.PackageManager

import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.p2pclient.PackageInfo

/**
 * 能力客户端，提供设备的基础能力调用接口。
 */
abstract class CapabilityClient {


    /**
     * 检测是否支持WearEngine
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun isSupportWearEngine(): Boolean

    /**
     * 检查是否已安装
     */
    abstract fun checkInstalled(): Task<Status>


    abstract fun tryInstall(): Task<Status>

    /**
     * 尝试拉起对端的app页面或服务。
     * @param action 拉起的action
     * @param awakenType 拉起方式，[AWAKEN_ACTIVITY] 拉起页面，[AWAKEN_SERVICE] 拉起服务
     * @param extraName 扩展字段名
     * @param extraValue 扩展字段值
     * @return 功能执行结果
     */
    abstract fun tryAwaken(action: String, awakenType: Int = AWAKEN_ACTIVITY,  extraName: String = "", extraValue: String = ""): Task<Status>

    /**
     * 拉起URL页面
     *
     * @param url 指定url
     * @return 功能执行结果
     */
    abstract fun tryOpenUrl(url: String): Task<Status>


    /**
     * The resulting type holds one of the BluetoothNetworkType constants.
     */
    abstract fun queryBluetoothNetworkType(): Task<BluetoothNetworkType>

    /**
     * 返回设备当前运行的serviceVersion
     *
     * @return 功能执行结果
     */
    abstract fun getServiceVersion(): Task<ServiceVersion>

    /**
     * 返回自身的服务版本号
     *
     * @return 功能执行结果
     */
    abstract fun getSelfServiceVersion(): Task<ServiceVersion>

    /**
     * 获取packageInfo。
     *
     * @return 功能执行结果
     */
    abstract fun getPackageInfo(): Task<PackageInfo>
    /**
     * These are the awakenType values for tryAwaken. AWAKEN_ACTIVITY is its default, so a call
     * with only an action opens a page.
     */
    companion object{
        /*
        * awaken type
        * */
        const val AWAKEN_ACTIVITY = 0
        const val AWAKEN_SERVICE = 1
    }
}
