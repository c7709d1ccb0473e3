/*
 * Result with an integer version code and string version name, plus status.
 */
package com.oplus.ocs.wearengine.p2pclient

import com.oplus.ocs.wearengine.common.Result

/**
 * Version of the peer's app.
 */
interface PackageInfo : Result {
    val versionCode: Int
    val versionName: String
}
