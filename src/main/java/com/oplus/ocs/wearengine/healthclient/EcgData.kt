/*
 * Result describing one ECG measurement: raw samples, a heart-rate series, timing, gain and hand.
 * Every field except ecgId is nullable, so readers must handle absent values.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

interface EcgData : Result {

    /**
     * ECG结果数据
     */
    val ecgData: IntArray?

    /**
     * 测量类型
     */
    val measureType: Int?

    /**
     * 测量开始时间
     */
    val startTime: Int?

    /**
     * 测量结束时间
     */
    val endTime: Int?

    /**
     * 测试数据id
     */
    val ecgId: String

    /**
     * 测量时长
     */
    val duration: Int?

    /**
     * 测量时平均心率
     */
    val avgHeartRate: Int?

    /**
     * 心率数据
     */
    val heartRateData: IntArray?

    /**
     * 测量ecg增益
     */
    val gain: Float?

    /**
     * 测量手
     */
    val hand: Int?

}
