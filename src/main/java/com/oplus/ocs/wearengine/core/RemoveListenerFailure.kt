/*
 * Failure handler for NodeClientImpl.removeListener: logs the status message and returns the
 * received Status unchanged; requestId is unused.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Status

/**
 * 创建 removeListener 方法的失败结果对象
 */
internal object RemoveListenerFailure : Function2<Int, Status, Status> {
    override fun invoke(requestId: Int, status: Status): Status {
        Logger.error("NodeClientImpl", "removeListener createFailedResult status=${status.statusMessage}")
        return status
    }
}
