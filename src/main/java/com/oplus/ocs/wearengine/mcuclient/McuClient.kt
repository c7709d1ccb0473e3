/*
 * Abstract sender whose sendMessage takes optional bytes and returns a SendMessageResult Task.
 */
package com.oplus.ocs.wearengine.mcuclient

import com.oplus.ocs.base.task.Task

abstract class McuClient {
    abstract fun sendMessage(data: ByteArray?): Task<SendMessageResult>
}
