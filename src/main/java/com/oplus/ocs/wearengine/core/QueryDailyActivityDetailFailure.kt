/*
 * Failure handler for HealthClientImpl.queryDailyActivityDetailData: logs the status message and
 * returns a DailyHealthDataListParcelable built from the Status alone, so a failed task still
 * yields a list object carrying the error.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.DailyHealthDataListParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建queryDailyActivityDetailData方法的失败结果对象
 */
internal object QueryDailyActivityDetailFailure : Function2<Int, Status, DailyHealthDataListParcelable> {

    override fun invoke(requestId: Int, status: Status): DailyHealthDataListParcelable {
        Logger.error("HealthClientImpl", "queryDailyActivityDetailData() createFailedResult, status=${status.statusMessage}")
        return DailyHealthDataListParcelable(status)
    }

}
