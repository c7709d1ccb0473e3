/*
 * Sends byte messages to mcuProxy as a retrying request. The lambda passes the request id supplied
 * by execute to mcuProxy.sendMessage and pairs it with the returned Status in a
 * SendMessageResultImpl.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.mcuclient.McuManagerProxy
import com.oplus.ocs.wearengine.mcuclient.McuClient
import com.oplus.ocs.wearengine.mcuclient.SendMessageResult

internal class McuClientImpl(context: Context, val mcuProxy: McuManagerProxy) : McuClient(),
    TaskExecutor {

    override val proxy: BinderClient<*>
        get() = mcuProxy

    override fun sendMessage(msgs: ByteArray?): Task<SendMessageResult> {
        // A null msgs logs length 0 and is still passed on as null.
        Logger.info("McuClientImpl", "sendMessage(), length=${msgs?.size ?: 0}")
        // shouldRetry is true here, unlike the other clients; SendMessageFailure also keeps the
        // requestId, so results match either way.
        return execute({ context, requestId ->
            val status = mcuProxy.sendMessage(context.packageName, requestId, msgs)
            SendMessageResultImpl(requestId, status)
        }, SendMessageFailure, true)
    }

    /**
     * 发送消息结果对象的实现类
     */
    internal class SendMessageResultImpl(override val requestId: Int, override val status: Status) :
        SendMessageResult

}
