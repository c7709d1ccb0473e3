/*
 * Routes permission checks and requests for the calling app's package to a PermissionManagerProxy,
 * each returned as a Task built by the shared execute helper. checkPermission passes the proxy's
 * answer through unchanged. requestPermission only gets a Status back from the proxy, so it wraps
 * that status in a PermissionResultParcelable; it also passes the request id, true and -1L.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.permissionclient.PermissionManagerProxy
import com.oplus.ocs.wearengine.permissionclient.PermissionClient
import com.oplus.ocs.wearengine.permissionclient.PermissionResult

internal class PermissionClientImpl(context: Context, override val proxy: PermissionManagerProxy
) : PermissionClient(), TaskExecutor {

    override fun checkPermission(permissions: Array<String>): Task<PermissionResult> {
        return execute({ context, _ -> proxy.checkPermission(context.packageName, permissions) }, CheckPermissionFailureFunction)
    }

    override fun requestPermission(permissions: Array<String>): Task<PermissionResult> {
        return execute({ context, requestId ->
            val status = proxy.requestPermission(context.packageName, requestId, permissions)
            PermissionResultParcelable(status)
        }, RequestPermissionFailureFunction, true, -1L)
    }

    /**
     * Both failure functions log the failed status and wrap it in a PermissionResultParcelable, so
     * the task still yields a PermissionResult.
     */
    private object CheckPermissionFailureFunction : Function2<Int, Status, PermissionResultParcelable> {
        override fun invoke(requestId: Int, status: Status): PermissionResultParcelable {
            Logger.error(TAG, "checkPermission() createFailedResult, status=${status.statusMessage}")
            return PermissionResultParcelable(status)
        }
    }

    private object RequestPermissionFailureFunction : Function2<Int, Status, PermissionResultParcelable> {
        override fun invoke(requestId: Int, status: Status): PermissionResultParcelable {
            Logger.error(TAG, "requestPermission() createFailedResult, status=${status.statusMessage}")
            return PermissionResultParcelable(status)
        }
    }

    companion object {
        private const val TAG = "PermissionClientImpl"
    }
}
