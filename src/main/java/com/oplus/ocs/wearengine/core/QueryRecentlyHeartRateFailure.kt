/*
 * Failure handler for HealthClientImpl.queryRecentlyHeartRate: logs the status under a
 * getRecentlyHeartRate label and returns a HeartRateParcelable holding only that Status.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.HeartRateParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建queryRecentlyHeartRate方法的失败结果对象
 */
internal object QueryRecentlyHeartRateFailure : Function2<Int, Status, HeartRateParcelable> {

    override fun invoke(requestId: Int, status: Status): HeartRateParcelable {
        Logger.error("HealthClientImpl", "getRecentlyHeartRate() createFailedResult, status=${status.statusMessage}")
        return HeartRateParcelable(status)
    }

}
