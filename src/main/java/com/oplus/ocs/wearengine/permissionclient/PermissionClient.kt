package com.oplus.ocs.wearengine.permissionclient

import com.oplus.ocs.base.task.Task

/**
 * The abstract class for checkPermission and requestPermission,
 * used to check and request the permission status of an application.
 */

abstract class PermissionClient {

    /**
     * Checks the authorization status.
     *
     * @param permissions [String] array containing the permissions to check.
     * @return Task<PermissionResult>
     */
    abstract fun checkPermission(permissions: Array<String>): Task<PermissionResult>

    /**
     * Requests authorization from users.
     *
     * @param permissions [String] array containing the permissions to request.
     * @return Task<PermissionResult>
     */
    abstract fun requestPermission(permissions: Array<String>): Task<PermissionResult>
}
