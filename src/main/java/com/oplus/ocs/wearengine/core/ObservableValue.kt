/*
 * Holds the latest value of type R and posts changes to listener proxies. A new listener gets the
 * current value right away if there is one. An update is compared and merged under a lock, and the
 * merged value is then posted outside it. The default merge throws, so any update whose value
 * differs from the stored one needs a subclass override.
 */
package com.oplus.ocs.wearengine.core

import java.util.concurrent.CopyOnWriteArrayList

open class ObservableValue<R> {
    private val lock = Any()

    private var value: R? = null

    /**
     * Copy-on-write lets update iterate while other threads add or remove listeners.
     */
    private val listeners: MutableList<com.oplus.ocs.wearengine.core.AnyListenerProxy<R>> =
        CopyOnWriteArrayList()

    fun addListener(listener: com.oplus.ocs.wearengine.core.AnyListenerProxy<R>) {
        // The check uses the proxy's equals, so the same listener and looper pair is registered
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            value?.let {
                listener.postEvent(it)
            }
        }
    }

    fun removeListener(listener: com.oplus.ocs.wearengine.core.AnyListenerProxy<R>) {
        listeners.remove(listener)
    }

    fun hasListeners(): Boolean = listeners.isNotEmpty()

    /**
     * The new value is always stored; notifyListeners decides whether it is posted. Returns
     * whether any listener is registered, including when the value is unchanged and nothing is
     * posted.
     */
    fun update(newValue: R, notifyListeners: Boolean): Boolean {
        var merged: R = newValue
        synchronized(lock) {
            if (valuesEqual(value, newValue)) {
                // the same
                return listeners.size > 0
            }
            merged = merge(value, newValue)
            value = merged
        }
        if (notifyListeners) {
            for (listener in listeners) {
                listener.postEvent(merged)
            }
        }
        return listeners.size > 0
    }

    protected open fun valuesEqual(oldValue: R?, newValue: R?): Boolean {
        // Both null count as equal. A null old value against a non-null new value counts as a
        // change.
        return oldValue?.equals(newValue) ?: (newValue == null)
    }

    protected open fun merge(oldValue: R?, newValue: R): R {
        throw NullPointerException()
    }
}
