/*
 * Result giving a transfer's string task id together with the inherited status.
 */
package com.oplus.ocs.wearengine.p2pclient

import com.oplus.ocs.wearengine.common.Result

/**
 * A started file transfer; taskId names it in cancelFile.
 */
interface SendFileInfo : Result {
    val taskId: String
}
