package com.oplus.ocs.wearengine.permissionclient

/**
 * The constant used for authorization management.
 */
object PermissionConstants {

    /**
     * Health data group declares all health data type.
     */
    const val PERMISSION_GROUP_HEALTH = "oplus.ocs.wearengine.permission.group.HEALTH"

    /**
     * Health data type for step volume.
     */
    const val PERMISSION_HEALTH_STEP = "oplus.ocs.wearengine.permission.HEALTH_STEP"

    /**
     * Health data type for heart rate.
     */
    const val PERMISSION_HEALTH_HEART_RATE = "oplus.ocs.wearengine.permission.HEALTH_HEART_RATE"

    /**
     * Health data type for sleep status analysis.
     */
    const val PERMISSION_HEALTH_SLEEP = "oplus.ocs.wearengine.permission.HEALTH_SLEEP"

    /**
     * Health data type for calorie.
     */
    const val PERMISSION_HEALTH_CALORIE = "oplus.ocs.wearengine.permission.HEALTH_CALORIE"

    /**
     * Health data type for distance walking.
     */
    const val PERMISSION_HEALTH_DISTANCE = "oplus.ocs.wearengine.permission.HEALTH_DISTANCE"

    /**
     * Health data type for height measurement.
     */
    const val PERMISSION_HEALTH_HEIGHT = "oplus.ocs.wearengine.permission.HEALTH_HEIGHT"

    /**
     * Health data type for blood oxygen.
     */
    const val PERMISSION_HEALTH_OXYGEN = "oplus.ocs.wearengine.permission.HEALTH_OXYGEN"

    /**
     * Health data type for ECG
     */
    const val PERMISSION_HEALTH_ECG = "oplus.ocs.wearengine.permission.HEALTH_ECG"

    /**
     * P2P data group declares all P2P data communication.
     */
    const val PERMISSION_GROUP_P2P = "oplus.ocs.wearengine.permission.group.P2P"

    /**
     * Data communication between mobile phones and watches for files and messages.
     */
    const val PERMISSION_P2P_DATA_EXCHANGE = "oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE"

    /**
     * Data communication between mobile phones and watches for device infos.
     */
    const val PERMISSION_P2P_DEVICE_INFO = "oplus.ocs.wearengine.permission.P2P_DEVICE_INFO"
}
