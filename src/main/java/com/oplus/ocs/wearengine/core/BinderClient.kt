/*
 * Gets a remote interface of one service type on demand and caches it until the remote binder
 * dies. checkManagerStatus must succeed before currentManager is non-null. That call queries
 * WearEngineManagerProxy for a BinderParcelable, converts it through the subclass's getManager and
 * links a death recipient. When the binder dies, the recipient clears the cache, so the next check
 * queries again. Requests, results and statuses all go to one process-wide RequestManager, created
 * lazily from the application context.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import com.oplus.ocs.base.task.TaskImpl
import com.oplus.ocs.wearengine.bean.BinderParcelable
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status
import java.util.concurrent.ExecutorService

abstract class BinderClient<T : IInterface>(
    val context: Context,
    private val type: Int,
    val TAG: String
) {
    /**
     * Null until a status check succeeds, and null again after the remote binder dies.
     */
    private var manager: T? = null
    protected val currentManager: T?
        get() = manager

    /**
     * Unlinks from the dead binder and drops the cached interface, so the next checkManagerStatus
     * call asks for a new binder.
     */
    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            Logger.debug(TAG, "binderDied")
            currentManager?.asBinder()?.unlinkToDeath(this, 0)
            clearManager(null)
        }
    }

    /**
     * Always returns null.
     */
    fun asBinder(): IBinder? {
        return null
    }

    /**
     * Locks on this client so that concurrent checks query once. A cached manager returns SUCCESS
     * at once. A null query result gives Status(1001). A failed status is returned as is, and
     * nothing is cached.
     */
    fun checkManagerStatus(): Status {
        synchronized(this) {
            if (manager == null) {
                val binderParcelable = queryBinderParcelable(type)
                Logger.debug(TAG, "checkManagerStatus iBinder=$binderParcelable")
                return when {
                    binderParcelable == null -> {
                        Status(1001)
                    }
                    binderParcelable.status.isSuccess() -> {
                        manager = getManager(binderParcelable.iBinder)
                        // The link is made after the assignment, and binderSuccess runs while the
                        // lock is still held.
                        manager?.asBinder()?.linkToDeath(deathRecipient, 0)
                        binderSuccess()
                        Status.SUCCESS
                    }
                    else -> {
                        binderParcelable.status
                    }
                }
            }
            return Status.SUCCESS
        }
    }

    open fun binderSuccess() {}

    internal fun <R : Result> enqueue(request: WearableRequest<R>, service: ExecutorService?): TaskImpl<R> {
        // Double-checked creation: it reads the singleton without a lock, then reads it again
        // under the class lock before building it with the application context.
        val manager = RequestManager.getInstance() ?: synchronized(RequestManager::class.java) {
            RequestManager.getInstance() ?: RequestManager(context.applicationContext).also {
                RequestManager.setInstance(it)
            }
        }
        return manager.sendRequest(request, service)
    }

    fun notifyResult(requestId: Int, result: Result) {
        val manager = RequestManager.getInstance() ?: synchronized(RequestManager::class.java) {
            RequestManager.getInstance() ?: RequestManager(context.applicationContext).also {
                RequestManager.setInstance(it)
            }
        }
        manager.notifyResult(requestId, result)
    }

    fun notifyStatus(requestId: Int, status: Status) {
        val manager = RequestManager.getInstance() ?: synchronized(RequestManager::class.java) {
            RequestManager.getInstance() ?: RequestManager(context.applicationContext).also {
                RequestManager.setInstance(it)
            }
        }
        manager.notifyStatus(requestId, status)
    }

    abstract fun getManager(binder: IBinder?): T?

    protected fun clearManager(current: T?) {
        manager = null
    }

    /**
     * Creates the WearEngineManagerProxy singleton with the same double-checked pattern, then
     * passes this client and the type code to getBinder.
     */
    private fun queryBinderParcelable(binderType: Int): BinderParcelable? {
        val managerProxy = WearEngineManagerProxy.getInstance() ?: synchronized(
            WearEngineManagerProxy::class.java) {
            WearEngineManagerProxy.getInstance() ?: WearEngineManagerProxy(context.applicationContext).also {
                WearEngineManagerProxy.setInstance(it)
            }
        }
        return managerProxy.getBinder(this, binderType)
    }

    /**
     * Hook for subclasses, empty by default.
     */
    open fun addClientListener() {

    }

    companion object {
        /**
         * Service type codes, passed in through the constructor's type and sent with each binder
         * query.
         */
        const val TYPE_CAPABILITY = 0
        const val TYPE_NODE = 1
        const val TYPE_P2P = 2
        const val TYPE_DEVICE = 3
        const val TYPE_HEALTH = 4
        const val TYPE_MCU = 5
        const val TYPE_PERMISSION = 6
    }
}
