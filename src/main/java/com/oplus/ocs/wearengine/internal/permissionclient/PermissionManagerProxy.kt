/*
 * Forwards permission checks, permission requests and listener registration to a remote
 * IPermissionManager reached through the binder that BinderClient manages. Each call first runs
 * checkManagerStatus and returns its failure unchanged. Otherwise it calls currentManager, falling
 * back to status 1001 when currentManager is null and to a failed status with code 8 when the
 * remote call throws. A stub IPermissionListener is registered under the app's package name from
 * both addClientListener and binderSuccess; it logs each result and passes it to notifyResult. A
 * single shared instance is kept in the companion object.
 */
package com.oplus.ocs.wearengine.internal.permissionclient

import android.content.Context
import android.os.IBinder
import com.oplus.ocs.wearengine.aidl.IPermissionListener
import com.oplus.ocs.wearengine.aidl.IPermissionManager
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger

class PermissionManagerProxy(context: Context) : BinderClient<IPermissionManager>(context, BinderClient.TYPE_PERMISSION, "PermissionManagerProxy"), IPermissionManager {
    /**
     * Receives the results of requestPermission from the remote side and hands requestId to
     * notifyResult, so the result can be tied to the request that used the same id.
     */
    private val iPermissionListener = object : IPermissionListener.Stub() {
        override fun onRequestPermission(requestId: Int, packageInfo: PermissionResultParcelable) {
            Logger.debug(TAG, "onRequestPermission requestId=$requestId grantResults size=${packageInfo.permissionInfo.size}")
            for (info in packageInfo.permissionInfo) {
                Logger.debug(TAG, "onRequestPermission permission=${info.permission} isAuth=${info.isAuth}")
            }
            notifyResult(requestId, packageInfo)
        }
    }

    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener")
        addListener(context.packageName, iPermissionListener)
    }

    override fun addListener(packageName: String?, iPermissionListener: IPermissionListener): Status {
        var status = checkManagerStatus()
        if (!status.isSuccess()) {
            return status
        }

        return try {
            // A null currentManager yields status 1001 instead of an exception, and any exception
            // from the binder call becomes a failed status with code 8, so this method returns a
            // Status rather than throwing.
            status = currentManager?.addListener(packageName, iPermissionListener) ?: Status(1001)
            status
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("addListener exception, ", e, TAG, 8)
        }
    }

    override fun binderSuccess() {
        Logger.debug(TAG, "binderSuccess addListener")
        // Runs the same registration as addClientListener once binding succeeds.
        addListener(context.packageName, iPermissionListener)
    }

    override fun checkPermission(packageName: String?, permissions: Array<String>): PermissionResultParcelable {
        Logger.debug(TAG, "checkPermission")
        val status = checkManagerStatus()
        if (!status.isSuccess()) {
            return PermissionResultParcelable(status)
        }

        var result: PermissionResultParcelable?
        try {
            // Failures are wrapped in a PermissionResultParcelable that carries the status (1001
            // with no manager, 8 on exception), so callers always get a non-null result and must
            // inspect its status.
            result = currentManager?.checkPermission(packageName, permissions) ?: PermissionResultParcelable(Status(1001))
        } catch (e: Exception) {
            Logger.error(TAG, "checkPermission exception, $e")
            result = PermissionResultParcelable(Status(8))
        }
        return result
    }

    override fun requestPermission(packageName: String?, requestId: Int, permissions: Array<String>): Status {
        Logger.debug(TAG, "requestPermission")
        var status = checkManagerStatus()
        if (!status.isSuccess()) {
            return status
        }

        return try {
            // Only reports whether the request was accepted; the permission outcome arrives later
            // through iPermissionListener under the same requestId.
            status = currentManager?.requestPermission(packageName, requestId, permissions) ?: Status(1001)
            status
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("requestPermission exception, ", e, TAG, 8)
        }
    }

    override fun getManager(iBinder: IBinder?): IPermissionManager? {
        // asInterface returns null for a null binder, and otherwise returns a local object or a
        // proxy for the remote service.
        return IPermissionManager.Stub.asInterface(iBinder)
    }

    companion object {
        @Volatile
        private var instance: PermissionManagerProxy? = null

        // Double-checked locking singleton bound to the application context
        @JvmStatic
        fun getInstance(context: Context): PermissionManagerProxy {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                instance ?: PermissionManagerProxy(context.applicationContext).also { instance = it }
            }
        }
    }
}
