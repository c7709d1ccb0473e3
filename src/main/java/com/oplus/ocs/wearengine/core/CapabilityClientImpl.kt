/*
 * Implements the capability queries and actions of CapabilityClient by handing each one to
 * TaskExecutor.execute as a request lambda plus a failure handler. The request forwards the call
 * over capabilityProxy, tagged with the caller's package name and, for most calls, the request id.
 * Each failure handler is a stateless singleton that logs the failing Status and turns it into the
 * method's result type: Status-typed calls return it unchanged, and the others wrap it in the
 * matching parcelable. getSelfServiceVersion differs: its request reads the version from a lazily
 * created, process-wide WearEngineManagerProxy rather than from capabilityProxy.
 * isSupportWearEngine runs synchronously against the package manager instead of through execute.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import android.content.pm.PackageManager
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.bean.BluetoothNetworkTypeParcelable
import com.oplus.ocs.wearengine.bean.PackageInfoParcelable
import com.oplus.ocs.wearengine.bean.ServiceVersionParcelable
import com.oplus.ocs.wearengine.capabilityclient.BluetoothNetworkType
import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.oplus.ocs.wearengine.capabilityclient.ServiceVersion
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.capabilityclient.CapabilityManagerProxy
import com.oplus.ocs.wearengine.p2pclient.PackageInfo

private const val TAG = "CapabilityClientImpl"

internal class CapabilityClientImpl(context: Context, val capabilityProxy: CapabilityManagerProxy) :
    CapabilityClient(), TaskExecutor {
    /**
     * Passes shouldRetry = true, as most calls here do; getSelfServiceVersion passes false and
     * queryBluetoothNetworkType passes nothing, leaving execute's default.
     */
    override fun checkInstalled(): Task<Status> =
        execute(
            request = { context, requestId ->
                Logger.debug(TAG, "checkInstalled, requestId=$requestId")
                capabilityProxy.checkInstalled(context.packageName, requestId)
            },
            failureHandler = CheckInstalledFailureHandler,
            shouldRetry = true
        )

    /**
     * The request builds PackageInfoParcelable from the proxy result and picks the constructor by
     * result.isSuccess(). Failures become PackageInfoParcelable(status) in
     * GetPackageInfoFailureHandler.
     */
    override fun getPackageInfo(): Task<PackageInfo> =
        execute(
            request = { context, requestId ->
                Logger.debug(TAG, "getPackageInfo requestId=$requestId")
                val result = capabilityProxy.getPackageInfo(context.packageName, requestId)
                if (result.isSuccess()) {
                    PackageInfoParcelable(0, "")
                } else {
                    PackageInfoParcelable(result)
                }
            },
            failureHandler = GetPackageInfoFailureHandler,
            shouldRetry = true
        )

    /**
     * Request and failure handler are named singletons rather than lambdas, and this is the only
     * call that switches retry off.
     */
    override fun getSelfServiceVersion(): Task<ServiceVersion> =
        execute(SelfServiceVersionRequest, SelfServiceVersionFailureHandler, shouldRetry = false)

    override fun getServiceVersion(): Task<ServiceVersion> =
        execute(
            request = { context, requestId ->
                val result = capabilityProxy.getServiceVersion(context.packageName, requestId)
                if (result.isSuccess()) {
                    ServiceVersionParcelable(0, 0)
                } else {
                    ServiceVersionParcelable(result)
                }
            },
            failureHandler = ServiceVersionFailureHandler,
            shouldRetry = true
        )

    /**
     * Runs synchronously on capabilityProxy.context's package manager; if the fixed service
     * package is not installed, getPackageInfo throws NameNotFoundException straight to the
     * caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun isSupportWearEngine(): Boolean {
        val pm = capabilityProxy.context.packageManager
        // Reads the int versionCode field of the installed package's PackageInfo.
        val versionCode = pm.getPackageInfo("com.heytap.wearable.oms.service", 0).versionCode
        Logger.info(TAG, "isSupportWearEngine versionCode=" + versionCode)
        // Only a version code of at least 20000 counts as support: 19999 gives false, 20000 gives
        // true.
        return versionCode >= 20000
    }

    override fun queryBluetoothNetworkType(): Task<BluetoothNetworkType> {
        Logger.debug(TAG, "queryBluetoothNetworkType enter")
        return execute(
            request = { context, requestId ->
                capabilityProxy.queryBluetoothNetworkType(context.packageName)
            },
            failureHandler = BluetoothNetworkTypeFailureHandler
        )
    }

    /**
     * The action, mode and extra name/value go to the proxy unchanged after the package name and
     * request id, with no checks made here.
     */
    override fun tryAwaken(
        action: String,
        mode: Int,
        extraName: String,
        extraValue: String
    ): Task<Status> = execute(
        request = { context, requestId ->
            Logger.debug(TAG, "tryAwaken requestId=$requestId")
            capabilityProxy.tryAwaken(context.packageName, requestId, action, mode, extraName, extraValue)
        },
        failureHandler = TryAwakenFailureHandler,
        shouldRetry = true
    )

    override fun tryInstall(): Task<Status> =
        execute(
            request = { context, requestId ->
                Logger.debug(TAG, "tryInstall requestId=$requestId")
                capabilityProxy.tryInstall(context.packageName, requestId)
            },
            failureHandler = TryInstallFailureHandler,
            shouldRetry = true
        )

    /**
     * The url is forwarded exactly as given; nothing here checks it.
     */
    override fun tryOpenUrl(url: String): Task<Status> {
        return execute(
            request = { context, requestId ->
                Logger.debug(TAG, "tryOpenUrl requestId=$requestId")
                capabilityProxy.tryOpenUrl(context.packageName, requestId, url)
            },
            failureHandler = TryOpenUrlFailureHandler,
            shouldRetry = true
        )
    }

    /**
     * Logs with the request id and returns the incoming Status unchanged, so a failed
     * checkInstalled task yields the failure Status itself.
     */
    private object CheckInstalledFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(
                TAG,
                "checkInstalled createFailedResult(), status=" + status.statusMessage + " requestId=" + requestId
            )
            return status
        }
    }

    /**
     * Wraps the failure Status in PackageInfoParcelable so the task's result still has the
     * PackageInfo type.
     */
    private object GetPackageInfoFailureHandler : (Int, Status) -> PackageInfoParcelable {
        override fun invoke(requestId: Int, status: Status): PackageInfoParcelable {
            Logger.error(
                TAG,
                "getPackageInfo createFailedResult(), status=" + status.statusMessage + " requestId=" + requestId
            )
            return PackageInfoParcelable(status)
        }
    }

    /**
     * Request for getSelfServiceVersion; unlike the other requests it never touches
     * capabilityProxy and ignores requestId.
     */
    private object SelfServiceVersionRequest : (Context, Int) -> ServiceVersionParcelable {
        override fun invoke(context:Context, requestId:Int): ServiceVersionParcelable {
            var proxy = WearEngineManagerProxy.getInstance()
            // Double-checked creation: the unlocked read skips locking once an instance exists,
            // and the re-read inside the lock on the class object stops two threads from each
            // building and installing their own proxy.
            if (proxy == null) {
                synchronized(
                    WearEngineManagerProxy::class.java
                ) {
                    proxy = WearEngineManagerProxy.getInstance()
                    if (proxy == null) {
                        // The application context is used so the shared singleton keeps no
                        // reference to a shorter-lived context such as an Activity.
                        val applicationContext = context.getApplicationContext()
                        val newProxy = WearEngineManagerProxy(applicationContext)
                        WearEngineManagerProxy.setInstance(newProxy)
                        proxy = newProxy
                    }
                }
            }
            // proxy is non-null here on every path, since it was either read as non-null or just
            // assigned newProxy.
            val serviceVersion = proxy!!.getServiceVersion()
            return ServiceVersionParcelable(serviceVersion, 0)
        }
    }

    /**
     * Logs only the status message, without the request id, and wraps the Status to fit the
     * ServiceVersion result.
     */
    private object SelfServiceVersionFailureHandler : (Int, Status) -> ServiceVersionParcelable {
        override fun invoke(requestId:Int, status: Status): ServiceVersionParcelable {
            Logger.error(
                TAG,
                "getSelfServiceVersion() createFailedResult, status=" + status.statusMessage
            )
            return ServiceVersionParcelable(status)
        }
    }

    private object ServiceVersionFailureHandler : (Int, Status) -> ServiceVersionParcelable {
        override fun invoke(requestId: Int, status: Status): ServiceVersionParcelable {
            Logger.error(
                TAG,
                "getServiceVersion() createFailedResult, status=" + status.statusMessage
            )
            return ServiceVersionParcelable(status)
        }
    }

    /**
     * Wraps the failure in BluetoothNetworkTypeParcelable to match queryBluetoothNetworkType's
     * result type.
     */
    private object BluetoothNetworkTypeFailureHandler : (Int, Status) -> BluetoothNetworkTypeParcelable {
        override fun invoke(requestId: Int, status: Status): BluetoothNetworkTypeParcelable {
            Logger.error(
                TAG,
                "queryBluetoothNetworkType() createFailedResult, status=" + status.statusMessage
            )
            return BluetoothNetworkTypeParcelable(status)
        }
    }

    /**
     * Like the other Status-returning handlers, it logs with the request id and passes the Status
     * through unchanged.
     */
    private object TryAwakenFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(
                TAG,
                "tryAwaken createFailedResult(), status=" + status.statusMessage + " requestId=" + requestId
            )
            return status
        }
    }

    private object TryInstallFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(
                TAG,
                "tryInstall createFailedResult(), status=" + status.statusMessage + " requestId=" + requestId
            )
            return status
        }
    }

    private object TryOpenUrlFailureHandler : (Int, Status) -> Status {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(
                TAG,
                "tryOpenUrl() createFailedResult, status=" + status.statusMessage + " requestId=" + requestId
            )
            return status
        }
    }

    /**
     * Supplies TaskExecutor with capabilityProxy as the binder client behind these calls.
     */
    override val proxy: BinderClient<*>
        get() = capabilityProxy
}
