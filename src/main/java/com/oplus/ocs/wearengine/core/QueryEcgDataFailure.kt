/*
 * Failure handler for HealthClientImpl.queryEcgData: logs the status message and wraps the Status
 * in an EcgDataParcelable, ignoring requestId.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.bean.EcgDataParcelable
import com.oplus.ocs.wearengine.common.Status

/**
 * 创建queryEcgData方法的失败结果对象
 */
internal object QueryEcgDataFailure  : Function2<Int, Status, EcgDataParcelable> {

    override fun invoke(requestId: Int, status: Status): EcgDataParcelable {
        Logger.error("HealthClientImpl", "queryEcgData() createFailedResult, status=${status.statusMessage}")
        return EcgDataParcelable(status)
    }
}
