/*
 * Routes node listener registration and node lookup to nodeProxy via TaskExecutor.execute, passing
 * the caller package name and pairing each call with its own failure object. Because proxy returns
 * nodeProxy, every request is enqueued there with the default 15000 ms timeout and no retry.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.nodeclient.NodeManagerProxy
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.nodeclient.NodeResult

internal class NodeClientImpl(context: Context, val nodeProxy: NodeManagerProxy) : NodeClient(), TaskExecutor {

    override val proxy: BinderClient<*>
        get() = nodeProxy

    override fun addListener(onNodeChangedListener: OnNodeChangedListener): Task<Status> {
        return execute({
            // The log runs inside the lambda, so it marks when the request lambda is invoked, not
            // when addListener is called.
            context, _ ->
            Logger.info("NodeClientImpl", "addListener")
             nodeProxy.addListener(context.packageName, onNodeChangedListener)
        }, AddListenerFailure)
    }

    override fun getNode(): Task<NodeResult> {
        return  execute({ context, _ ->
            nodeProxy.getNode(context.packageName)
        }, GetNodeFailure, false)
    }
    override fun removeListener(onNodeChangedListener: OnNodeChangedListener): Task<Status> {
        return execute({ context, _ ->
            Logger.info("NodeClientImpl", "removeListener")
            nodeProxy.removeListener(context.packageName, onNodeChangedListener)
        }, RemoveListenerFailure)
    }
}
