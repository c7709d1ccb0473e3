/*
 * Callback that receives events of type R, one at a time.
 */
package com.oplus.ocs.wearengine.core

interface AnyListener<R> {
    fun onEvent(event: R)
}
