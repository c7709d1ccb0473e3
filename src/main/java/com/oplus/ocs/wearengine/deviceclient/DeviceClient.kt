package com.oplus.ocs.wearengine.deviceclient

import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status

/**
 * The internal constructor keeps subclasses inside this module, so callers never create a
 * DeviceClient themselves.
 */
abstract class DeviceClient internal constructor() {
	/**
	 * The listener passed to registerWristDetectionListener should be the same one passed to
	 * unregisterWristDetectionListener.
	 */
	interface OnWristDetectionListener {
		fun onWristDetectionEventChanged(result: WristDetectionResult)
	}

	/**
	 * 查询设备信息
	 *
	 * @return [DeviceInfo] 设备信息实体
	 */
	abstract fun queryDeviceInfo(): Task<DeviceInfo>

	/**
	 * 注册佩戴识别监听状态
	 *
	 * @param onWristDetectionListener 监听回调接口
	 * @return [Status] 状态实体
	 */
	abstract fun registerWristDetectionListener(onWristDetectionListener: OnWristDetectionListener): Task<Status>

	/**
	 * 反注册佩戴识别监听状态
	 *
	 * @param onWristDetectionListener 监听回调接口
	 * @return [Status] 状态实体
	 */
	abstract fun unregisterWristDetectionListener(onWristDetectionListener: OnWristDetectionListener): Task<Status>

}
