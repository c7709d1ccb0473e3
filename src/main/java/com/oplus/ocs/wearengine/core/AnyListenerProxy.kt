/*
 * Binds a listener to a Looper so that each posted event reaches the listener later, on that
 * Looper's thread, through a Handler. Equality compares both the looper and the listener.
 */
package com.oplus.ocs.wearengine.core

import android.os.Handler
import android.os.Looper

class AnyListenerProxy<R>(
    private val looper: Looper,
    private val anyListener: AnyListener<R>
) {

    private val handler = Handler(looper)
    fun postEvent(event: R) {
        handler.post { anyListener.onEvent(event) }
    }

    /**
     * Two proxies for the same listener and looper count as equal, which lets list lookups and
     * removal work on a freshly built proxy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnyListenerProxy<*>) return false

        if (looper != other.looper) return false
        if (anyListener != other.anyListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = looper.hashCode()
        result = 31 * result + anyListener.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnyListenerProxy(looper=$looper, anyListener=$anyListener)"
    }

}
