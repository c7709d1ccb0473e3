package com.oplus.ocs.wearengine.nodeclient

interface Node {

    /**
     * 获取节点id
     */
    fun getNodeId(): String

    /**
     * 获取链接类型
     */
    fun getLinkageType(): Int

    /**
     * Values that getLinkageType() can return.
     */
    companion object {
        /** 默认 */
        const val DEFAULT = 0
        /** android phone */
        const val LINKAGE_PHONE = 1
        /** ios phone */
        const val IOS = 2
    }
}
