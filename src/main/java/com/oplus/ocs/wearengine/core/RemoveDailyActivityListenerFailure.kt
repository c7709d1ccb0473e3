/*
 * Failure handler for HealthClientImpl.removeDailyActivityListener: logs the status message as an
 * error and returns that same Status, ignoring requestId.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Status

/**
 * 创建removeDailyActivityListener方法的失败结果对象
 */
internal object RemoveDailyActivityListenerFailure : Function2<Int, Status, Status> {

    override fun invoke(requestId: Int, status: Status): Status {
        Logger.error("HealthClientImpl", "removeDailyActivityListener() createFailedResult, status=${status.statusMessage}")
        return status
    }

}
