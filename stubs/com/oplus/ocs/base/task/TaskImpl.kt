/*
 * Stand-in for the task library the wear-engine client is built on (com.oplus.ocs.base.task),
 * which no package registry serves: only the members the client and the app call.
 */
package com.oplus.ocs.base.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A Task completed once by setResult; later results are ignored.
 */
class TaskImpl<R> : Task<R>() {
    private val done = CountDownLatch(1)
    private val successListeners = mutableListOf<(R) -> Unit>()
    private var result: R? = null

    fun setResult(result: R) {
        val listeners = synchronized(this) {
            if (done.count == 0L) return
            this.result = result
            done.countDown()
            successListeners.toList().also { successListeners.clear() }
        }
        listeners.forEach { deliver(it, result) }
    }

    override fun addOnSuccessListener(listener: (R) -> Unit): Task<R> {
        synchronized(this) {
            if (done.count != 0L) {
                successListeners.add(listener)
                return this
            }
        }
        @Suppress("UNCHECKED_CAST")
        deliver(listener, result as R)
        return this
    }

    /**
     * The client completes a failed call with a failed result, never with an exception, so these
     * listeners are not called.
     */
    override fun addOnFailureListener(listener: (Exception) -> Unit): Task<R> = this

    override fun await(timeout: Long, unit: TimeUnit): R {
        if (!done.await(timeout, unit)) throw TimeoutException("task not completed in $timeout $unit")
        @Suppress("UNCHECKED_CAST")
        return result as R
    }

    private fun deliver(listener: (R) -> Unit, value: R) {
        Handler(Looper.getMainLooper()).post { listener(value) }
    }
}
