/*
 * Wraps a remote IP2pManager binder behind the same interface, so callers get a Status result
 * instead of a thrown exception. Each forwarding method first calls checkManagerStatus(). A
 * non-success status is returned at once, wrapped in the result parcelable where the return type
 * needs it. Otherwise the call goes to currentManager: a null manager becomes Status(1001) and any
 * exception becomes Status(8). Two binder stubs receive callbacks from the remote side and relay
 * them to whichever app-level listener is stored at that moment, and getInstance lazily builds one
 * shared instance from the application context.
 */
package com.oplus.ocs.wearengine.internal.p2pclient

import android.content.Context
import android.os.IBinder
import com.oplus.ocs.wearengine.aidl.IFileTransferListener
import com.oplus.ocs.wearengine.aidl.IMessageListener
import com.oplus.ocs.wearengine.aidl.IP2pManager
import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable
import com.oplus.ocs.wearengine.bean.MessageEventParcelable
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.p2pclient.BaseFileJobAgent
import com.oplus.ocs.wearengine.p2pclient.BaseMessageJobAgent
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

/**
 * @see com.oplus.ocs.wearengine.aidl.IP2pManager
 */
class P2pManagerProxy(context: Context) : BinderClient<IP2pManager>(context,
        BinderClient.TYPE_P2P, "P2pManagerProxy"), IP2pManager {

    /**
     * Set by addMessageListener and cleared by removeMessageListener; the stub reads it on every
     * callback, so while it is null incoming messages are only logged and dropped.
     */
    private var messageListener: BaseMessageJobAgent.OnMessageListener? = null
    /**
     * Assigned by addFileListener; every file callback on the stub is forwarded here only while it
     * is non-null.
     */
    private var fileListener: BaseFileJobAgent.OnFileListener? = null

    /**
     * One stub object serves for both registration and removal, so the remote side sees the same
     * binder each time.
     */
    private val messageListenerStub = object : IMessageListener.Stub() {
        override fun onMessageReceived(message: MessageEventParcelable): Int {
            Logger.debug(TAG, "onMessageReceived(), requestId=${message.requestId}, status=${message.status}," +
                    "onMessageListener=$messageListener")
            messageListener?.onReceive(message)
            // Returns 1 whether or not a listener was present to receive the message.
            return 1
        }

        override fun onAck(requestId: Int, status: Status) {
            // Acknowledgements for sent requests go to notifyStatus keyed by requestId, not to
            // messageListener.
            notifyStatus(requestId, status)
        }
    }

    /**
     * Relays transfer requests, progress and completion for each taskId straight to fileListener,
     * with no filtering or state of its own.
     */
    private val fileTransferListenerStub = object : IFileTransferListener.Stub() {
        override fun onTransferRequested(taskId: String, fileSize: Long, fileName: String, fileInfo: String?) {
            fileListener?.onTransferRequested(taskId, fileSize, fileName, fileInfo)
        }

        override fun onProgressChanged(taskId: String, progress: Int) {
            fileListener?.onProgressChanged(taskId, progress)
        }

        override fun onTransferCompleted(taskId: String, fileName: String?, errorCode: Int) {
            fileListener?.onTransferCompleted(taskId, fileName, errorCode)
        }
    }

    /**
     * Only logs; no listener is registered through this path.
     */
    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener")
    }

    fun addFileListener(listener: BaseFileJobAgent.OnFileListener) {
        Logger.debug(TAG, "addFileListener onFileListener=$listener")
        // The listener is stored before the stub is registered, so a callback that arrives
        // immediately after registration already finds it.
        fileListener = listener
        // Registers under this app's package name; the returned Status is discarded, so a failed
        // registration still leaves fileListener set.
        addFileTransferListener(context.packageName, fileTransferListenerStub)
    }

    fun addMessageListener(listener: BaseMessageJobAgent.OnMessageListener) {
        Logger.debug(TAG, "addMessageListener onFileListener=$listener")
        messageListener = listener
        // Resolves to the two-argument IP2pManager overload below, passing the shared stub rather
        // than the app listener.
        addMessageListener(context.packageName, messageListenerStub)
    }

    override fun binderSuccess() {
    }

    override fun getManager(iBinder: IBinder?): IP2pManager? {
        // Converts the raw service binder into a callable IP2pManager proxy; what a null binder
        // yields is decided by the AIDL-generated asInterface.
        return IP2pManager.Stub.asInterface(iBinder)
    }

    override fun getFileTransferPackageName(packageName: String?): FileTransferPackageNameParcelable {
        // The same guard pattern appears in every forwarding method: for example, a failed status
        // here is returned inside FileTransferPackageNameParcelable instead of reaching the
        // binder.
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return FileTransferPackageNameParcelable(failedStatus)
        }
        try {
            // A null currentManager after a successful status check yields Status(1001) instead of
            // a null result.
            return currentManager?.getFileTransferPackageName(packageName)
                    ?: FileTransferPackageNameParcelable(Status(1001))
        } catch (e: Exception) {
            Logger.error(TAG, "getFileTransferPackageName exception, $e")
            // Any exception from the remote call, such as a dead binder, is reported as Status(8).
            return FileTransferPackageNameParcelable(Status(8))
        }
    }

    override fun sendFile(packageName: String, filePath: String, fileInfo: String): SendFileInfoParcelable {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return SendFileInfoParcelable(failedStatus)
        }
        try {
            return currentManager?.sendFile(packageName, filePath, fileInfo)
                    ?: SendFileInfoParcelable(Status(1001))
        } catch (e: Exception) {
            Logger.error(TAG, "sendFile exception, $e")
            return SendFileInfoParcelable(Status(8))
        }
    }

    override fun addMessageListener(packageName: String?, iMessageListener: IMessageListener?): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        Logger.debug(TAG, "addMessageListener iMessageListener=${iMessageListener}")
        try {
            return currentManager?.addMessageListener(packageName, iMessageListener)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "addMessageListener exception, $e")
            return Status(8)
        }
    }

    override fun sendMessage(packageName: String?, requestId: Int, path: String?, data: ByteArray?): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.sendMessage(packageName, requestId, path, data)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "sendMessage exception=${e} requestId=${requestId}")
            return Status(8)
        }
    }

    override fun receiveFile(packageName: String?, taskId: String, filePath: String?): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.receiveFile(packageName, taskId, filePath)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "receiveFile exception, $e")
            return Status(8)
        }
    }

    override fun removeMessageListener(packageName: String?, iMessageListener: IMessageListener?): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        Logger.debug(TAG, "removeMessageListener")
        // Cleared before the remote call, so messages stop reaching the app listener even if the
        // removal then fails or throws.
        messageListener = null
        try {
            // Removes this proxy's own stub; the iMessageListener argument is only ignored here.
            return currentManager?.removeMessageListener(packageName, this.messageListenerStub)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "removeMessageListener exception, $e")
            return Status(8)
        }
    }

    override fun cancelFile(packageName: String, taskId: String): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.cancelFile(packageName, taskId)
                    ?: Status(1001)
        } catch (e: Exception) {
            // Unlike the other methods, this also prints the stack trace before logging and
            // returning Status(8).
            e.printStackTrace()
            Logger.error(TAG, "cancelFile exception, $e")
            return Status(8)
        }
    }

    override fun rejectFile(packageName: String?, taskId: String): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.rejectFile(packageName, taskId)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "rejectFile exception, $e")
            return Status(8)
        }
    }

    override fun addFileTransferListener(packageName: String?, iFileTransferListener: IFileTransferListener): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.addFileTransferListener(packageName, iFileTransferListener)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "addFileTransferListener exception, $e")
            return Status(8)
        }
    }

    override fun removeFileTransferListener(packageName: String?, iFileTransferListener: IFileTransferListener?): Status {
        val failedStatus = checkManagerStatus()
        if (!failedStatus.isSuccess()) {
            return failedStatus
        }
        try {
            return currentManager?.removeFileTransferListener(packageName, iFileTransferListener)
                    ?: Status(1001)
        } catch (e: Exception) {
            Logger.error(TAG, "removeFileTransferListener exception, $e")
            return Status(8)
        }
    }

    companion object {
        /**
         * Volatile so a thread doing the unlocked first read sees a fully published instance.
         */
        @Volatile
        private var instance: P2pManagerProxy? = null;

        /**
         * Gets the instance of P2pManagerProxy.
         *
         * @param context context
         * @return instance of P2pManagerProxy
         */
        @JvmStatic
        fun getInstance(context: Context): P2pManagerProxy = instance ?: synchronized(this) {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance. Storing the application context means the singleton does not keep the
            // caller's own context.
            this.instance ?: P2pManagerProxy(context.applicationContext).also { instance = it }
        }
    }
}
