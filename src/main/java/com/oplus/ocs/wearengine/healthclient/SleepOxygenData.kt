/*
 * One blood-oxygen record, holding byte arrays of SpO2, reliability and debug values stamped with
 * a Long time.
 */
package com.oplus.ocs.wearengine.healthclient

interface SleepOxygenData {
    /**
     * 血氧数据Spo2
     */
    val spo2s: ByteArray?

    /**
     * 血氧测试可靠性reliabilities
     */
    val reliabilities: ByteArray?

    /**
     * 血氧数据记录时间
     */
    val timeStamp: Long

    /**
     * 血氧debug数据
     */
    val debugs: ByteArray?
}
