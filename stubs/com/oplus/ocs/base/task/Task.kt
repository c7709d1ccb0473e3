/*
 * Stand-in for the task library the wear-engine client is built on (com.oplus.ocs.base.task),
 * which no package registry serves: only the members the client and the app call.
 */
package com.oplus.ocs.base.task

import java.util.concurrent.TimeUnit

/**
 * The pending result of a client call. Listeners run on the main thread; one added after the
 * result came still runs.
 */
abstract class Task<out R> {
    abstract fun addOnSuccessListener(listener: (R) -> Unit): Task<R>

    abstract fun addOnFailureListener(listener: (Exception) -> Unit): Task<R>

    internal abstract fun await(timeout: Long, unit: TimeUnit): R
}
