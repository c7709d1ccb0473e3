/*
 * Logs the message followed by the exception's string form under the given tag, then returns a new
 * Status with the given code and optional message; a null message is logged as "null".
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Status

internal object FailedStatusFactory {
    @JvmStatic
    fun createFailedStatus(message: String?, e: Exception, tag: String?, statusCode: Int, statusMessage: String? = null): Status {
        Logger.error(tag, message + e)
        return Status(statusCode, statusMessage)
    }
}
