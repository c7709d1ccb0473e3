package com.oplus.ocs.wearengine.nodeclient

interface Node {

    /**
     * 获取节点id
     */
    val nodeId: String

    /**
     * 获取链接类型
     */
    val linkageType: Int

    /**
     * Values that linkageType can take.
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
