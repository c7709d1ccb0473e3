/*
 * Result identifying a send by its integer request id, plus the inherited status.
 */
package com.oplus.ocs.wearengine.mcuclient

import com.oplus.ocs.wearengine.common.Result

/**
 * Outcome of sendMessage: the status the peer acknowledged for that request.
 */
interface SendMessageResult : Result {
    val requestId: Int
}
