package com.oplus.ocs.wearengine.p2pclient

import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status

/**
 * Every operation returns a Task completed asynchronously; cancel, receive and reject use the
 * taskId of a transfer.
 */
abstract class P2pClient {

    /**
     * Sends a file to an [Node]. The other party will receive send request and should call receiveFile() to accept file.
     * If not, the file transfer will fail finally.
     *
     * @param filePath the file absolute path
     * @param fileInfo the secondary file information
     */
    abstract fun sendFile(
        filePath: String,
        fileInfo: String = "",
    ): Task<SendFileInfo>

    /**
     * Cancels a send file to an [Node].
     *
     * @param taskId the id of file transfer
     */
    abstract fun cancelFile(taskId: String): Task<Status>

    /**
     * Accepts to receive a file from an [Node].
     *
     * @param taskId the id of file transfer
     * @param filePath the file absolute path
     */
    abstract fun receiveFile(
        taskId: String,
        filePath: String
    ): Task<Status>

    /**
     * Rejects to receive a file from an [Node].
     *
     * @param taskId the id of file transfer
     */
    abstract fun rejectFile(taskId: String): Task<Status>

    /**
     * Send a message to [Node].
     */
    abstract fun sendMessage(path: String, data: ByteArray?): Task<SendMessageResult>
}
