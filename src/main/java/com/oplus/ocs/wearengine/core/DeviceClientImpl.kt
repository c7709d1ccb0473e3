/*
 * Implements DeviceClient's device-info query and its wrist-detection listener registration by
 * passing request lambdas and failure handlers to TaskExecutor.execute. Each request is forwarded
 * over deviceProxy with only the caller's package name, and the request id is ignored. None of the
 * calls passes shouldRetry, so each one uses execute's default. The failure handlers are stateless
 * singletons: the listener calls get the failing Status back unchanged, while queryDeviceInfo
 * wraps it in DeviceInfoParcelable to fit its DeviceInfo result.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.bean.DeviceInfoParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.deviceclient.DeviceInfo
import com.oplus.ocs.wearengine.internal.deviceclient.DeviceManagerProxy

private const val TAG = "DeviceClientImpl"

internal class DeviceClientImpl(context: Context, val deviceProxy: DeviceManagerProxy) : DeviceClient(),
    TaskExecutor {
    override fun queryDeviceInfo(): Task<DeviceInfo> =
        execute(
            request = { context, _ ->
                deviceProxy.queryDeviceInfo(context.packageName)
            },
            failureHandler = QueryDeviceInfoFailureHandler
        )

    /**
     * The listener object is handed to the proxy as is, and the task's result is the Status of the
     * add call.
     */
    override fun registerWristDetectionListener(onWristDetectionListener: DeviceClient.OnWristDetectionListener): Task<Status> {
        Logger.debug(TAG, "registerWristDetectionListener")
        return execute(
            request = { context, _ ->
                deviceProxy.addWristDetectionListener(context.packageName, onWristDetectionListener)
            },
            failureHandler = RegisterWristDetectionFailureHandler
        )
    }

    override fun unregisterWristDetectionListener(onWristDetectionListener: DeviceClient.OnWristDetectionListener): Task<Status> {
        Logger.debug(TAG, "unregisterWristDetectionListener")
        return execute(
            request = { context, _ ->
                deviceProxy.removeWristDetectionListener(context.packageName, onWristDetectionListener)
            },
            failureHandler = UnregisterWristDetectionFailureHandler
        )
    }

    /**
     * Logs only the status message; requestId is accepted to fit the handler signature but not
     * used.
     */
    private object QueryDeviceInfoFailureHandler : (Int, Status) -> DeviceInfoParcelable {
        override fun invoke(requestId: Int, status: Status): DeviceInfoParcelable {
            Logger.error(
                TAG,
                "queryDeviceInfo() createFailedResult, status=" + status.statusMessage
            )
            return DeviceInfoParcelable(status)
        }
    }

    private object RegisterWristDetectionFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(TAG, "registerWristDetectionListener() createFailedResult, status = " + status.statusMessage)
            return status
        }
    }

    private object UnregisterWristDetectionFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(TAG, "unregisterWristDetectionListener() createFailedResult, status = " + status.statusMessage)
            return status
        }
    }

    /**
     * Exposes deviceProxy as the binder client that TaskExecutor works with.
     */
    override val proxy: BinderClient<*>
        get() = deviceProxy
}
