/*
 * Result holding a list of PermissionInfo entries plus the inherited status.
 */
package com.oplus.ocs.wearengine.permissionclient

import com.oplus.ocs.wearengine.common.Result

/**
 * Each asked permission with whether it is granted.
 */
interface PermissionResult : Result {
    val permissionInfo: List<PermissionInfo>
}
