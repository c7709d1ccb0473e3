/*
 * Forwards MCU message calls from this process to a remote IMcuManager reached through
 * BinderClient, and routes the service's callbacks back. Each forwarding method returns a failed
 * checkManagerStatus result unchanged. Otherwise it calls currentManager, turning a null manager
 * into Status(1001) and any exception into a failed status with code 8. The service only holds the
 * one dataListener stub. That stub passes acks to notifyStatus by request id and passes incoming
 * messages to the single OnMessageListener in messageListener, which addMessageListener sets and
 * removeMessageListener clears.
 */
package com.oplus.ocs.wearengine.internal.mcuclient

import android.content.Context
import android.os.IBinder
import com.oplus.ocs.wearengine.aidl.IMcuDataListener
import com.oplus.ocs.wearengine.aidl.IMcuManager
import com.oplus.ocs.wearengine.bean.McuMessageParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.mcuclient.BaseMcuMessageJobAgent

class McuManagerProxy(
    context: Context
) : BinderClient<IMcuManager>(context, BinderClient.TYPE_MCU, "McuManagerProxy"), IMcuManager {

    companion object {

        @Volatile
        private var instance: McuManagerProxy? = null

        @JvmStatic
        fun getInstance(context: Context): McuManagerProxy {
            // Double-checked locking: the volatile read skips the lock once the proxy exists, and
            // the second check inside stops two threads from building two proxies. The application
            // context is kept so the singleton does not pin the caller's context.
            return instance ?: synchronized(this) {
                instance ?: McuManagerProxy(context.applicationContext)
                    .also { instance = it }
            }
        }

    }

    /**
     * Only one app listener is held; a later addMessageListener replaces the earlier one.
     */
    private var messageListener: BaseMcuMessageJobAgent.OnMessageListener? = null
    private val dataListener = object : IMcuDataListener.Stub() {

        override fun onAck(requestId: Int, status: Status) {
            notifyStatus(requestId, status)
        }

        override fun onMessageReceived(message: McuMessageParcelable): Int {
            Logger.debug(TAG, "onMessageReceived(), onMessageListener=$messageListener")
            messageListener?.onReceive(message)
            // Returns 1 whether or not a listener was set.
            return 1
        }

    }

    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener")
    }

    override fun addMessageListener(
        packageName: String?,
        listener: IMcuDataListener?
    ): Status {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                return this
            }
        }
        Logger.debug(TAG, "addMessageListener iMessageListener=$listener")
        return try {
            currentManager?.addMessageListener(packageName, listener)
                ?: Status(1001)
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("addMessageListener exception, ", e, TAG, 8)
        }
    }

    fun addMessageListener(listener: BaseMcuMessageJobAgent.OnMessageListener) {
        Logger.debug(TAG, "addMessageListener OnMessageListener=$listener")
        messageListener = listener
        // The service gets the shared stub, not the app listener, so messages arrive in
        // dataListener and are passed on to messageListener.
        addMessageListener(context.packageName, dataListener)
    }

    override fun binderSuccess() {
    }

    override fun getManager(iBinder: IBinder?): IMcuManager {
        return IMcuManager.Stub.asInterface(iBinder)
    }

    override fun removeMessageListener(packageName: String?, listener: IMcuDataListener?): Status {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                return this
            }
        }
        Logger.debug(TAG, "removeMessageListener onMessageListener = null")
        // Cleared before the remote call, so local delivery stops even if the service call below
        // fails. The listener argument is not used; dataListener is removed instead.
        messageListener = null
        return try {
            currentManager?.removeMessageListener(packageName, dataListener)
                ?: Status(1001)
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("removeMessageListener exception, ", e, TAG, 8)
        }
    }

    override fun sendMessage(packageName: String?, requestId: Int, data: ByteArray?): Status {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                return this
            }
        }
        return try {
            currentManager?.sendMessage(packageName, requestId, data)
                ?: Status(1001)
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("sendMessage exception, ", e, TAG, 8)
        }
    }

}
