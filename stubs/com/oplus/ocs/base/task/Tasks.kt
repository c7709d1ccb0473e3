/*
 * Stand-in for the task library the wear-engine client is built on (com.oplus.ocs.base.task),
 * which no package registry serves: only the members the client and the app call.
 */
package com.oplus.ocs.base.task

import java.util.concurrent.TimeUnit

object Tasks {
    /**
     * Blocks until the task has its result; throws TimeoutException when the timeout passes first.
     */
    @JvmStatic
    fun <T> await(task: Task<T>, timeout: Long, unit: TimeUnit): T = task.await(timeout, unit)
}
