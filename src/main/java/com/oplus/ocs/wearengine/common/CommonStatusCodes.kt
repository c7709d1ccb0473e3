/*
 * Maps each numeric status code to its constant name for logs and messages.
 */
package com.oplus.ocs.wearengine.common

/**
 * The status codes the client gives, with a text for each.
 */
object CommonStatusCodes {
    @JvmStatic
    fun getStatusCodeString(statusCode: Int): String = when (statusCode) {
        0 -> "SUCCESS"
        3 -> "SERVICE_DISABLED"
        4 -> "SERVICE_MISSING"
        6 -> "NODE_NOT_CONNECTED"
        8 -> "INTERNAL_ERROR"
        202 -> "FILE_ERROR"
        1001 -> "SERVICE_NO_RESPONSE"
        2001 -> "BIND_SERVICE_FAILED"
        2030 -> "NEED_SELF_SERVICE_VERSION"
        3014 -> "INTERRUPTED"
        3015 -> "TIMEOUT"
        3020 -> "SERVICE_DISCONNECTED"
        else -> "unknown status code: $statusCode"
    }
}
