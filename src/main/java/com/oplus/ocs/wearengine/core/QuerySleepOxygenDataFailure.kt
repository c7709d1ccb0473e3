/*
 * Failure handler for HealthClientImpl.querySleepOxygenData: logs under a getSleepOxygenData label
 * and returns a SleepOxygenParcelable carrying only the Status; requestId is ignored.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.SleepOxygenParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建querySleepOxygenData方法的失败结果对象
 */
internal object QuerySleepOxygenDataFailure : Function2<Int, Status, SleepOxygenParcelable> {

    override fun invoke(requestId: Int, status: Status): SleepOxygenParcelable {
        Logger.error("HealthClientImpl", "getSleepOxygenData() createFailedResult, status=${status.statusMessage}")
        return SleepOxygenParcelable(status)
    }

}
