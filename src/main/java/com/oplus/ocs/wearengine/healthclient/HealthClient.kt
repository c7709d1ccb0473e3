/*
 * Declares the asynchronous health API, where each call returns a Task that later yields either a
 * Status or a data object. Range queries take Int start and end times. Subscriptions choose
 * metrics through ActivityType codes when added, but removeDailyActivityListener takes only the
 * listener and no types. flushDailyActivityData asks the watch to push its latest activity data to
 * the phone, separate from any query or subscription.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status

abstract class HealthClient internal constructor() {

    interface OnDailyActivityChangedListener {
        fun onDailyActivityChanged(event: DailyActivityEvent)
    }

    /**
     * Codes 101 to 104 name totals and codes 201 to 204 name the non-total counterparts. Step,
     * calorie and distance appear in both groups.
     */
    object ActivityType {
        const val TOTAL_CALORIE = 101
        const val TOTAL_STEP = 102
		const val TOTAL_DISTANCE = 103
		const val TOTAL_FLOOR = 104
        const val STEP = 201
        const val CALORIE = 202
        const val DISTANCE = 203
		const val HEIGHT = 204
    }

    /**
     * 查询多天健康数据
     *
     * @return 运动健康数据
     */
    abstract fun queryDailyActivityDetailData(activityTypes: IntArray, startTime: Int, endTime: Int): Task<DailyHealthDataList>

    /**
     * 订阅运动健康数据
     * @param activityTypes    需要订阅的数据类型： 数据定义见 [ActivityType]
     * @param onDailyActivityChangedListener    数据变化状态回掉
     */
    abstract fun addDailyActivityListener(activityTypes: IntArray, onDailyActivityChangedListener: OnDailyActivityChangedListener): Task<Status>

    /**
     * 取消订阅运动健康数据
     * @param onDailyActivityChangedListener    数据变化状态回掉
     */
    abstract fun removeDailyActivityListener(onDailyActivityChangedListener: OnDailyActivityChangedListener): Task<Status>

    /**
     * 查询睡眠数据
     *
     * @return 睡眠数据
     */
    abstract fun querySleepData(startTime: Int, endTime: Int): Task<SportSleepData>

    /**
     * 查询睡眠血氧数据
     *
     * @return 查询睡眠血氧数据
     */
    abstract fun querySleepOxygenData(startTime: Int, endTime: Int): Task<SleepOxygen>

    /**
     * 查询最近一次心率数据
     *
     * @return 心率数据
     */
    abstract fun queryRecentlyHeartRate(): Task<HeartRateData>

    /**
     * 查询ecg结果
     *
     * @return ecg数据
     */
    abstract fun queryEcgData(): Task<EcgData>

    /**
     * 请求推送，将手表的最新的运动数据推送到手机上
     */
    abstract fun flushDailyActivityData(): Task<Status>

}
