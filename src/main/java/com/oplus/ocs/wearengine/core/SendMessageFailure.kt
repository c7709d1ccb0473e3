/*
 * Failure handler for McuClientImpl.sendMessage: logs the status and builds a
 * SendMessageResultImpl from both arguments, so, unlike the other handlers, the requestId survives
 * into the failed result.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Status

/**
 * 创建sendMessage方法的失败结果对象
 */
internal object SendMessageFailure : Function2<Int, Status, McuClientImpl.SendMessageResultImpl> {

    override fun invoke(requestId: Int, status: Status): McuClientImpl.SendMessageResultImpl {
        Logger.error("McuClientImpl", "sendMessage() createFailedResult, status=${status.statusMessage}")
        return McuClientImpl.SendMessageResultImpl(requestId, status)
    }

}
