/*
 * Forwards wearable peer-to-peer messaging and file-transfer calls from the calling app to a
 * P2pManagerProxy, each one wrapped as a Task by the shared execute helper. Every operation
 * supplies two things: a lambda that receives a Context and a request id and calls the proxy, and
 * a failure function that turns a failed Status into a result of the task's type. File operations
 * never hand over raw paths. Each turns the file into a FileProvider content URI and grants access
 * on it before the proxy call sees the URI.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.p2pclient.P2pManagerProxy
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import com.oplus.ocs.wearengine.p2pclient.SendFileInfo
import com.oplus.ocs.wearengine.p2pclient.SendMessageResult
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class P2pClientImpl(context: Context, override val proxy: P2pManagerProxy
) : P2pClient(), TaskExecutor {

    /**
     * Jobs given to this executor run one at a time, in the order they are submitted; only
     * sendMessage passes it to execute.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun sendMessage(path: String, data: ByteArray?): Task<SendMessageResult> {
        // The result always carries the request id, and whether the send worked is held in the
        // status the proxy returns; a null payload is logged as length 0.
        return execute({ context, requestId ->
            Logger.debug(TAG, "sendMessage(), path=$path, length=${data?.size ?: 0}, requestId=$requestId")
            val status = proxy.sendMessage(context.packageName, requestId, path, data)
            SendMessageResultImpl(requestId, status)
        }, SendMessageFailureFunction, true,
            15000L, executor)
    }

    override fun sendFile(filePath: String, fileInfo: String): Task<SendFileInfo> {
        Logger.debug(TAG, "[sendFile] filePath=$filePath")
        return execute({ context, _ ->
            val file = File(filePath)
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is set up to share.
            val uri = FileProvider.getUriForFile(proxy.context, getFileProviderAuthority(proxy.context), file)
            grantUriPermissions(context, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            proxy.sendFile(context.packageName, uri.toString(), fileInfo)
        }, SendFileFailureFunction)
    }

    override fun receiveFile(taskId: String, filePath: String): Task<Status> {
        Logger.debug(TAG, "receiveFile filePath=$filePath")
        return execute({ context, _ ->
            val file = File(filePath)
            val dir: File? = file.parentFile
            // Status(202) comes back in three cases: the path has no parent directory, the
            // directory cannot be made, or the file is missing and cannot be created. An existing
            // file is reused as it is, since createNewFile only runs when the file is missing.
            val status = if (dir == null) {
                Status(202)
            } else {
                Logger.debug(TAG, "receiveFile mkdirs=${dir.path} exists=${dir.exists()}")
                if (!dir.exists()) {
                    val result = dir.mkdirs()
                    Logger.debug(TAG, "receiveFile mkdirs=$result")
                    if (!result) {
                        // This leaves the lambda at once, so no URI is built or granted when the
                        // directory cannot be made.
                        return@execute Status(202)
                    }
                }
                if (!file.exists() && !file.createNewFile()) {
                    Status(202)
                } else {
                    val fileUri = FileProvider.getUriForFile(proxy.context, getFileProviderAuthority(proxy.context), file)
                    // Write access is granted here, unlike the read access in sendFile, and it is
                    // in place before the proxy gets the target URI.
                    grantUriPermissions(context, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    proxy.receiveFile(context.packageName, taskId, fileUri.toString())
                }
            }
            status
        }, ReceiveFileFailureFunction)
    }

    override fun rejectFile(taskId: String): Task<Status> {
        return execute({ context, _ ->
            proxy.rejectFile(context.packageName, taskId)
        }, RejectFileFailureFunction)
    }

    override fun cancelFile(taskId: String): Task<Status> {
        return execute({ context, _ ->
            Logger.debug(TAG, "cancelFile taskId=$taskId")
            proxy.cancelFile(context.packageName, taskId)
        }, CancelFileFailureFunction)
    }

    /**
     * Asks the proxy which two packages handle transfers for the calling app, then grants the same
     * flags on uri to both through proxy.context.
     */
    private fun grantUriPermissions(context: Context, uri: Uri, flags: Int) {
        val fileTransferPackageName = proxy.getFileTransferPackageName(context.packageName)
        Logger.debug(TAG, "grantUriPermission servicePackageName=${fileTransferPackageName.servicePackageName}" +
                " fileTransferPackageName=${fileTransferPackageName.fileTransferPackageName}")
        proxy.context.grantUriPermission(fileTransferPackageName.fileTransferPackageName, uri, flags)
        proxy.context.grantUriPermission(fileTransferPackageName.servicePackageName, uri, flags)
    }

    /**
     * Each failure function below logs the status and maps it to the task's result type: the
     * Status tasks get it back unchanged, and the others wrap it.
     */
    private object CancelFileFailureFunction: Function2<Int, Status, Status> {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.debug(TAG, "cancelFile createFailedResult(), status=${status.statusMessage}")
            return status
        }

    }

    private object RejectFileFailureFunction: Function2<Int, Status, Status> {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(TAG, "rejectFile createFailedResult(), status=${status.statusMessage}")
            return status
        }

    }

    private object ReceiveFileFailureFunction: Function2<Int, Status, Status> {
        override fun invoke(requestId: Int, status: Status): Status {
            Logger.error(TAG, "receiveFile createFailedResult(), status=${status.statusMessage}")
            return status
        }
    }

    private object SendFileFailureFunction: Function2<Int, Status, SendFileInfoParcelable> {
        override fun invoke(requestId: Int, status: Status): SendFileInfoParcelable {
            Logger.error(TAG, "sendFile createFailedResult(), status=${status.statusMessage}")
            return SendFileInfoParcelable(status)
        }
    }

    private object SendMessageFailureFunction : Function2<Int, Status, SendMessageResult> {
        override fun invoke(requestId: Int, status: Status): SendMessageResult {
            Logger.error(TAG, "sendMessage() createFailedResult, status=${status.statusMessage}, requestId=$requestId")
            return SendMessageResultImpl(requestId, status)
        }
    }

    /**
     * Holds a request id with its status and is used for both successful and failed sends.
     */
    private class SendMessageResultImpl(override val requestId: Int, override val status: Status) : SendMessageResult

    companion object {
        private const val TAG = "P2pClientImpl"
    }
}
