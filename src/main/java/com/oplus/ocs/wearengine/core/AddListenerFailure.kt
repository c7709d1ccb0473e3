/*
 * Failure handler for NodeClientImpl.addListener: logs the status message as an error and hands
 * back the received Status, ignoring requestId.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Status

/**
 * 创建 addListener 方法的失败结果对象
 */
internal object AddListenerFailure : Function2<Int, Status, Status> {

    override fun invoke(requestId: Int, status: Status): Status {
        Logger.error("NodeClientImpl", "addListener createFailedResult status=${status.statusMessage}")
        return status
    }
}
