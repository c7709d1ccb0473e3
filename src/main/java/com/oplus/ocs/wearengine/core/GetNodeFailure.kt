/*
 * Failure handler for NodeClientImpl.getNode: logs the status message and wraps the Status in a
 * NodeParcelable, so a failed task still yields a node result object.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.NodeParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建 getNode 方法的失败结果对象
 */
internal object GetNodeFailure : Function2<Int, Status, NodeParcelable> {
    override fun invoke(requestId: Int, status: Status): NodeParcelable {
        Logger.error("NodeClientImpl", "getNode() createFailedResult, status=${status.statusMessage}")
        return NodeParcelable(status)
    }
}
