/*
 * Keeps one INodeListener stub registered with the remote INodeManager for this package. Its
 * callbacks become updates of NodeChangeNotifier, which fans them out to app listeners wrapped
 * with the main looper. Adding an app listener puts it in the notifier first and then registers
 * the stub, undoing the local add if that fails. Removing one unregisters it locally and drops the
 * stub from the service only when no local listener is left. Remote calls return a failed
 * checkManagerStatus result as is, Status(1001) for a null manager and a code 8 failure for
 * exceptions.
 */
package com.oplus.ocs.wearengine.internal.nodeclient

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.oplus.ocs.wearengine.aidl.INodeListener
import com.oplus.ocs.wearengine.aidl.INodeManager
import com.oplus.ocs.wearengine.bean.NodeParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.internal.nodeclient.NodeChangeListenerRegistry.NodeChangeNotifier
import com.oplus.ocs.wearengine.internal.nodeclient.NodeChangeListenerRegistry.NodeChangedListenerProxy
import com.oplus.ocs.wearengine.nodeclient.NodeClient

class NodeManagerProxy(
    context: Context
) : BinderClient<INodeManager>(context, BinderClient.TYPE_NODE, "NodeManagerProxy"), INodeManager {

    companion object {

        @Volatile
        private var instance: NodeManagerProxy? = null

        @JvmStatic
        fun getInstance(context: Context): NodeManagerProxy {
            // Same double-checked singleton as McuManagerProxy, built on the application context.
            return instance ?: synchronized(this) {
                instance ?: NodeManagerProxy(context.applicationContext)
                    .also {
                        instance = it
                    }
            }
        }

    }

    private val nodeListener = object : INodeListener.Stub() {

        override fun onPeerConnected(node: NodeParcelable?) {
            Logger.debug(TAG, "onPeerConnected()")
            notifyNodeChanged(true, node)
        }

        override fun onPeerDisconnected(node: NodeParcelable?) {
            Logger.debug(TAG, "onPeerDisconnected()")
            notifyNodeChanged(false, node)
        }

    }

    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener")
        // Registers the shared stub alone; no app listener is added to the notifier here.
        addListener(context.packageName, nodeListener)
    }

    fun addListener(packageName: String?, listener: NodeClient.OnNodeChangedListener): Status {
        val listenerProxy = AnyListenerProxy(Looper.getMainLooper(), NodeChangedListenerProxy(listener))
        NodeChangeNotifier.addListener(listenerProxy)
        // The same stub is sent to the service again for every app listener added, so the service
        // may see repeated adds of one stub.
        return addListener(packageName, nodeListener).apply {
            // remove the local listener if registering with the service failed.
            if (!isSuccess()) {
                NodeChangeListenerRegistry.unregisterListener(Looper.getMainLooper(), listener)
            }
        }
    }

    override fun getManager(iBinder: IBinder?): INodeManager {
        return INodeManager.Stub.asInterface(iBinder)
    }

    override fun addListener(packageName: String?, iNodeListener: INodeListener?): Status {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                return this
            }
        }
        return try {
            Logger.debug(TAG, "addListener to service")
            currentManager?.addListener(packageName, iNodeListener)
                ?: Status(1001)
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("addListener exception, ", e, TAG, 8)
        }
    }



    override fun getNode(packageName: String?): NodeParcelable {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                // A failure is returned as a NodeParcelable carrying that status, not thrown.
                return NodeParcelable(this)
            }
        }
        return try {
            currentManager?.getNode(packageName)
                ?: NodeParcelable(Status(1001))
        } catch (e: Exception) {
            Logger.error(TAG, "removeListener exception, $e")
            // Any exception from the remote call becomes a node with Status(8).
            NodeParcelable(Status(8))
        }

    }

    /**
     * Builds the node to publish. A connected event without a node re-registers the stub and asks
     * the service for the current node, falling back to a Status(6) node carrying the exception
     * message. A disconnected event without a node gets a plain Status(6) node, and a given node
     * passes through unchanged.
     */
    fun notifyNodeChanged(isConnected: Boolean, nodeParcelable: NodeParcelable?) {
        var parcelable = nodeParcelable
        if (isConnected) {
            if (null == parcelable) {
                try {
                    Logger.debug(
                            TAG,
                            "node is $isConnected, nodeParcelable is null"
                    )
                    addListener(context.packageName, nodeListener)
                    parcelable = getNode(context.packageName)
                } catch (e: Exception) {
                    parcelable = NodeParcelable(Status(6, e.message))
                }
            }
        } else {
            if (null == parcelable) {
                parcelable = NodeParcelable(Status(6))
            }
        }
        NodeChangeNotifier.update(parcelable, true)
    }
    fun removeListener(
            packageName: String?,
            listener: NodeClient.OnNodeChangedListener
    ): Status {
        // The local listener is removed first, so hasListeners below counts only the listeners
        // that remain.
        NodeChangeListenerRegistry.unregisterListener(Looper.getMainLooper(), listener)
        // The shared stub stays with the service while another app listener still uses it.
        if (NodeChangeNotifier.hasListeners()) {
            return Status.SUCCESS
        }
        return removeListener(packageName, nodeListener)
    }

    override fun removeListener(packageName: String?, iNodeListener: INodeListener?): Status {
        checkManagerStatus().apply {
            if (!isSuccess()) {
                return this
            }
        }
        return try {
            // Uses context.packageName, not the packageName argument.
            currentManager?.removeListener(context.packageName, iNodeListener)
                ?: Status(1001)
        } catch (e: Exception) {
            FailedStatusFactory.createFailedStatus("removeListener exception, ", e, TAG, 8)
        }
    }

}
