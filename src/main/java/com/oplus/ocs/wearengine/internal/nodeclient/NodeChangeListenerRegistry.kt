/*
 * Fans node connect and disconnect events out to app listeners. NodeChangeNotifier holds the
 * latest node, and merge swaps a null update for a failed placeholder and logs it. Each listener,
 * wrapped in NodeChangedListenerProxy, gets onPeerConnected when the node's status is success and
 * onPeerDisconnected otherwise. Proxy equality rests only on the wrapped listener, so
 * unregistering can build a fresh wrapper to match the one that was added.
 */
package com.oplus.ocs.wearengine.internal.nodeclient

import android.os.Looper
import com.oplus.ocs.wearengine.bean.NodeParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.AnyListener
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.core.ObservableValue
import com.oplus.ocs.wearengine.nodeclient.NodeClient

internal object NodeChangeListenerRegistry {

    @JvmStatic
    fun unregisterListener(
        looper: Looper,
        listener: NodeClient.OnNodeChangedListener
    ) {
        // A new wrapper is built here; removal finds the registered one only through equals on the
        // wrappers.
        NodeChangeNotifier.removeListener(
                AnyListenerProxy(looper, NodeChangedListenerProxy(listener)))
    }

    internal class NodeChangedListenerProxy(
        private val listener: NodeClient.OnNodeChangedListener
    ) : AnyListener<NodeParcelable?> {

        override fun onEvent(t: NodeParcelable?) {
            // Null events are dropped without calling the listener.
            t?.let {
                if (it.status.isSuccess()) {
                    listener.onPeerConnected(t)
                } else {
                    listener.onPeerDisconnected(t)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NodeChangedListenerProxy) return false

            if (listener != other.listener) return false

            return true
        }

        override fun hashCode(): Int {
            return listener.hashCode()
        }

        override fun toString(): String {
            return "OnNodeChangedListenerProxy(listener=$listener)"
        }

    }

    internal object NodeChangeNotifier : ObservableValue<NodeParcelable?>() {

        override fun valuesEqual(oldValue: NodeParcelable?, newValue: NodeParcelable?): Boolean {
            // Equal only when an old value exists and both success flags match, with a null new
            // value counting as not successful. Old success with new null gives false, old failure
            // with new null gives true, and a null old value is never equal.
            return oldValue != null && oldValue.status.isSuccess() == (newValue?.status?.isSuccess() ?: false)
        }

        override fun merge(oldValue: NodeParcelable?, newValue: NodeParcelable?): NodeParcelable? {
            var newParcelable = newValue
            if (newParcelable == null) {
                newParcelable = NodeParcelable("", 0, Status(6))
            }

            // only the tail of a long node id is logged
            Logger.debug("NodeListener", "notifyNodeChanged(), nodeId=" +
                    (newParcelable.nodeId?.let {
                        // For example, nodeId AA:BB:CC:DD:EE:FF is 17 characters, so substring(12)
                        // logs xx:xx:xx:xx:EE:FF.
                        if (it.length > 12) {
                            "xx:xx:xx:xx:" + it.substring(12)
                        } else {
                            it
                        }
                    } ?: "") + ", status=" + newParcelable.status)
            return newParcelable
        }

    }

}
