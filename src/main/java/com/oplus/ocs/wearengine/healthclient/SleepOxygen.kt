/*
 * Result that bundles sleep blood-oxygen records with an Int switch state.
 */
package com.oplus.ocs.wearengine.healthclient

import com.oplus.ocs.wearengine.common.Result

interface SleepOxygen : Result {
    val outerSleepOxygenDataBeanList: List<SleepOxygenData>?
    val sleepOxygenSwitch: Int
}
