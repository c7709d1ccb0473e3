/*
 * Result that wraps a nullable list of DailyHealthData records, as returned by
 * queryDailyActivityDetailData.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

import java.util.ArrayList

interface DailyHealthDataList: Result {
    /**
     * 运动健康数据
     */
    val dailyHealthDataList: ArrayList<DailyHealthData>?
}
