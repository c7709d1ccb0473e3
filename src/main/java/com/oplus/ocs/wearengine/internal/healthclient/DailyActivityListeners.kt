/*
 * Holds the shared observable and the listener wrapper for daily activity events.
 * HealthManagerProxy pushes parcelables from the service into DailyActivityEventComparator.
 * Wrappers registered on it cast each event back and forward it to the app listener.
 */
package com.oplus.ocs.wearengine.internal.healthclient

import android.os.Looper
import com.oplus.ocs.wearengine.core.AnyListener
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.ObservableValue
import com.oplus.ocs.wearengine.healthclient.DailyActivityEvent
import com.oplus.ocs.wearengine.healthclient.HealthClient

internal object DailyActivityListeners {

    @JvmStatic
    fun unregisterListener(looper: Looper, listener: HealthClient.OnDailyActivityChangedListener) {
        DailyActivityEventComparator.removeListener(
            AnyListenerProxy(
                looper, OnDailyActivityChangedListenerProxy(listener)
            )
        )
    }

    /**
     * valuesEqual is not overridden here, so the comparison comes from ObservableValue, unlike the
     * wrist detection comparator.
     */
    internal object DailyActivityEventComparator : ObservableValue<Any?>() {
        // The newest event replaces the previous one
        override fun merge(snapshot: Any?, value: Any?): DailyActivityEvent? {
            return value as DailyActivityEvent?
        }
    }

    internal data class OnDailyActivityChangedListenerProxy(
        private val listener: HealthClient.OnDailyActivityChangedListener
    ) : AnyListener<Any?> {
        override fun onEvent(event: Any?) {
            // A null event is dropped without calling the app listener.
            listener.onDailyActivityChanged((event as DailyActivityEvent?) ?: return)
        }
    }
}
