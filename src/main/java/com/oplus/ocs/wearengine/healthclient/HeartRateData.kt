/*
 * Result pairing an integer timestamp and heart-rate reading with a status.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

interface HeartRateData : Result {
    val timestamp: Int
    val heartRate: Int
}
