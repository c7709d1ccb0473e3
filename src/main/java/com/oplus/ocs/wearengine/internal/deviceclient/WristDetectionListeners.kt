/*
 * Holds the shared observable and the listener wrapper for wrist detection events.
 * DeviceManagerProxy feeds service results into WristDetectionResultComparator, which passes each
 * stored value to the registered wrappers. The wrappers cast it back and call the app's listener.
 */
package com.oplus.ocs.wearengine.internal.deviceclient

import android.os.Looper
import com.oplus.ocs.wearengine.core.AnyListener
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.ObservableValue
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.deviceclient.WristDetectionResult

internal object WristDetectionListeners {
    @JvmStatic
    fun unregisterListener(looper: Looper, listener: DeviceClient.OnWristDetectionListener) {
        WristDetectionResultComparator.removeListener(
            AnyListenerProxy(
                looper, OnWristDetectionChangedListenerProxy(listener)
            )
        )
    }

    internal object WristDetectionResultComparator : ObservableValue<Any?>() {
        override fun valuesEqual(oldValue: Any?, newValue: Any?): Boolean {
            // Values are compared only by their result field. Two nulls count as equal, while null
            // against a non-null result does not.
            return (oldValue as WristDetectionResult?)?.result == (newValue as WristDetectionResult?)?.result
        }

        // The newest result replaces the previous one
        override fun merge(snapshot: Any?, value: Any?): WristDetectionResult? {
            return value as WristDetectionResult?
        }
    }

    internal data class OnWristDetectionChangedListenerProxy(
        private val listener: DeviceClient.OnWristDetectionListener
    ) : AnyListener<Any?> {
        override fun onEvent(event: Any?) {
            // A null event is dropped without calling the app listener.
            listener.onWristDetectionEventChanged((event as WristDetectionResult?) ?: return)
        }
    }
}
