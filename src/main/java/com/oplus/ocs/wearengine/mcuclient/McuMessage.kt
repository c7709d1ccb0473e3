/*
 * A received Result carrying an optional byte payload, delivered to onMessageReceive.
 */
package com.oplus.ocs.wearengine.mcuclient

import com.oplus.ocs.wearengine.common.Result

interface McuMessage : Result {
    val data: ByteArray?
}
