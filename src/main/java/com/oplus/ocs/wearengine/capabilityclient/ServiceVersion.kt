/*
 * Result pairing the integer service version with the inherited status.
 */
package com.oplus.ocs.wearengine.capabilityclient

import com.oplus.ocs.wearengine.common.Result

/**
 * The wear-engine service's version.
 */
interface ServiceVersion : Result {
    val serviceVersion: Int
}
