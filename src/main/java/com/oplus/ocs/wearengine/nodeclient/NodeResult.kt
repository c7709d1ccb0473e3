/*
 * Result carrying a single Node together with the inherited status.
 */
package com.oplus.ocs.wearengine.nodeclient

import com.oplus.ocs.wearengine.common.Result

interface NodeResult : Result {
    val node: Node
}
