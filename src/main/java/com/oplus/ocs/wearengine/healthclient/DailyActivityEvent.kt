/*
 * Result holding five integer daily totals alongside the inherited status.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

/**
 * Today's activity totals.
 */
interface DailyActivityEvent : Result {
    val calorie: Int
    val step: Int
    val distance: Int
    val floor: Int
    val exercise: Int
}
