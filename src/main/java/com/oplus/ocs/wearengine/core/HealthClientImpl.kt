/*
 * Forwards each health query and daily-activity listener call to healthProxy through
 * TaskExecutor.execute. execute wraps the request lambda and a per-method failure object into a
 * WearableRequest and enqueues it on proxy, which is the same healthProxy. Each lambda passes only
 * the packageName of the Context it receives and ignores the request id. Every call uses the
 * defaults of no retry and a 15000 ms timeout. Methods taking a time range validate it with
 * checkTimeRange before execute, so an invalid range throws to the caller and no request is
 * enqueued.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.DailyHealthDataList
import com.oplus.ocs.wearengine.healthclient.EcgData
import com.oplus.ocs.wearengine.healthclient.HealthClient
import com.oplus.ocs.wearengine.healthclient.HeartRateData
import com.oplus.ocs.wearengine.healthclient.SleepOxygen
import com.oplus.ocs.wearengine.healthclient.SportSleepData
import com.oplus.ocs.wearengine.internal.healthclient.HealthManagerProxy

internal class HealthClientImpl(context: Context, val healthProxy: HealthManagerProxy) :
    HealthClient(), TaskExecutor {

    override val proxy: BinderClient<*>
        get() = healthProxy

    override fun addDailyActivityListener(
        activityTypes: IntArray,
        onDailyActivityChangedListener: OnDailyActivityChangedListener
    ): Task<Status> {
        return execute(
            {ctx, _ -> healthProxy.addDailyActivityListener(ctx.packageName, activityTypes, onDailyActivityChangedListener) },
            AddDailyActivityListenerFailure
        )
    }

    override fun removeDailyActivityListener(onDailyActivityChangedListener: OnDailyActivityChangedListener): Task<Status> {
        return execute(
            {ctx, _ -> healthProxy.removeDailyActivityListener(ctx.packageName, onDailyActivityChangedListener) },
            RemoveDailyActivityListenerFailure
        )
    }

    override fun flushDailyActivityData(): Task<Status> {
        return execute(
            {ctx, _ -> healthProxy.flushDailyActivityData(ctx.packageName) },
            FlushDailyActivityDataFailure
        )
    }

    override fun queryDailyActivityDetailData(
        activityTypes: IntArray,
        startTime: Int,
        endTime: Int
    ): Task<DailyHealthDataList> {
        // Runs before execute, so a bad range throws here in the caller's thread instead of
        // reaching QueryDailyActivityDetailFailure.
        checkTimeRange(startTime, endTime, "queryDailyActivityDetailData")
        return execute(
            {ctx, _ -> healthProxy.queryDailyActivityDetailData(ctx.packageName, activityTypes, startTime, endTime) },
            QueryDailyActivityDetailFailure
        )
    }

    override fun queryEcgData(): Task<EcgData> {
        return execute(
            {ctx, _ -> healthProxy.queryEcgData(ctx.packageName) },
            QueryEcgDataFailure
        )
    }

    override fun queryRecentlyHeartRate(): Task<HeartRateData> {
        return execute(
            {ctx, _ -> healthProxy.queryRecentlyHeartRate(ctx.packageName) },
            QueryRecentlyHeartRateFailure
        )
    }

    override fun querySleepData(startTimestamp: Int, endTimestamp: Int): Task<SportSleepData> {
        // Logged before validation, so rejected ranges still appear in the log.
        Logger.info("HealthClientImpl", "querySleepData(), startTime=$startTimestamp, endTime=$endTimestamp")
        checkTimeRange(startTimestamp, endTimestamp, "querySleepData")
        return execute(
            {ctx, _ -> healthProxy.querySleepData(ctx.packageName, startTimestamp, endTimestamp) },
            QuerySleepDataFailure
        )
    }

    override fun querySleepOxygenData(startTimestamp: Int, endTimestamp: Int): Task<SleepOxygen> {
        Logger.info("HealthClientImpl", "querySleepOxygenData(), startTime=$startTimestamp, endTime=$endTimestamp")
        checkTimeRange(startTimestamp, endTimestamp, "querySleepOxygenData")
        return execute(
            {ctx, _ -> healthProxy.querySleepOxygenData(ctx.packageName, startTimestamp, endTimestamp) },
            QuerySleepOxygenDataFailure
        )
    }

    /**
     * 校验查询时间
     * 约束1：开始时间应早于结束时间
     * 约束2：查询时间，仅限7天内（包含7天那个点）
     */
    private fun checkTimeRange(startTime: Int, endTime: Int, method: String) {
        // Times are Unix seconds, since the next check compares against currentTimeMillis() /
        // 1000. Equal start and end also fail, and this case throws RuntimeException, unlike the
        // IllegalArgumentException thrown for the seven-day rule.
        if (startTime >= endTime) {
            throw RuntimeException("$method startTime must earlier than endTime!")
        }
        // 7 * 24 * 60 * 60 = 604800 seconds. With the clock at 1,000,000 s the cutoff is 395,200:
        // a startTime of 395,200 passes because the boundary is included, and 395,199 throws. Only
        // startTime is compared with the clock; endTime only has to be later than startTime.
        if (startTime < System.currentTimeMillis() / 1000 - 7 * 24 * 60 * 60) {
            throw IllegalArgumentException("$method  only can query data for last 7 days!")
        }
    }

}
