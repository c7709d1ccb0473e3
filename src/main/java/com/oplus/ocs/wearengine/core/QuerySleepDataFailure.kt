/*
 * Failure handler for HealthClientImpl.querySleepData: logs the status message and returns a
 * SportSleepDataParcelable built from the Status alone; requestId is not used.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.SportSleepDataParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建querySleepData方法的失败结果对象
 */
internal object QuerySleepDataFailure : Function2<Int, Status, SportSleepDataParcelable> {

    override fun invoke(requestId: Int, status: Status): SportSleepDataParcelable {
        Logger.error("HealthClientImpl", "querySleepData() createFailedResult, status=${status.statusMessage}")
        return SportSleepDataParcelable(status)
    }

}
