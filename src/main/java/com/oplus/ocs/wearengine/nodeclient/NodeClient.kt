package com.oplus.ocs.wearengine.nodeclient

import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Status

/**
 * Every call returns a Task, so results arrive asynchronously.
 */
abstract class NodeClient {

    /**
     * get node info.
     */
    abstract fun getNode(): Task<NodeResult>

    /**
     * 监听节点变化
     */
    abstract fun addListener(onNodeChangedListener: OnNodeChangedListener): Task<Status?>

    /**
     * remove node listener
     */
    abstract fun removeListener(onNodeChangedListener: OnNodeChangedListener): Task<Status?>

    /**
     * Callbacks passed to addListener; removeListener takes the same instance.
     */
    interface OnNodeChangedListener {
        /**
         * Called when the phone connects successfully.
         */
        fun onPeerConnected(node: Node)

        /**
         * Called when the phone is disconnected.
         */
        fun onPeerDisconnected(node: Node)
    }
}
