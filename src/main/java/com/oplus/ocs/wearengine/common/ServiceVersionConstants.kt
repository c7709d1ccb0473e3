/*
 * Service version codes. VERSION_MAX tracks the newest defined version, 1001.
 */
package com.oplus.ocs.wearengine.common

object ServiceVersionConstants {
    const val VERSION_UNKNOWN = -1

    const val VERSION_DEFAULT = 0

    const val VERSION_WEAR_ENGINE_1 = 1001

    const val VERSION_MAX = VERSION_WEAR_ENGINE_1
}
