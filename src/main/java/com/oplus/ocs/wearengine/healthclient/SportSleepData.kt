/*
 * Result that holds sleep data as a nullable IntArray with an Int upload time. The companion
 * defines eight Int sleep constants, numbered 0 through 7.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

interface SportSleepData : Result  {

    companion object {
		const val SLEEP_WAKE = 0

		const val SLEEP_LOW = 1

		const val SLEEP_DEEP = 2

		const val SLEEP_REM = 3

		const val SLEEP_INNER_SLEEP_SHORT_WAKE = 4

		const val SLEEP_INNER_GOING_SLEEP = 5

		const val SLEEP_EMPTY = 6

        const val SLEEP_EFFICIENT = 7
    }

    /**
     * 睡眠数据
     */
    val sleepData: IntArray?

    /**
     * 睡眠数据上传时间
     */
    val startTime: Int

}
