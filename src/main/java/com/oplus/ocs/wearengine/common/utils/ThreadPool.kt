/*
 * Runs background work on one shared thread pool, named threads included, that Java and Kotlin
 * callers can reach statically. The pool is built once, when the object is first used, and its
 * threads are numbered in creation order. Both execute entry points hand work to the same
 * executor.
 */
package com.oplus.ocs.wearengine.common.utils

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object ThreadPool {

    @JvmStatic
    val executor: Executor = run {
        val cpus = Runtime.getRuntime().availableProcessors()
        // Core size is cpus - 1, kept between 2 and 4: with 8 CPUs, min(7, 4) = 4 core threads and
        // a 17-thread maximum.
        val cores = max(2, min(cpus - 1, 4))
        val threadFactory = ThreadFactory {
            createThread(it)
        }
        ThreadPoolExecutor(
            cores,
            cpus * 2 + 1,
            30,
            TimeUnit.SECONDS, LinkedBlockingDeque(),
            threadFactory,
            ThreadPoolExecutor.CallerRunsPolicy()
        ).apply {
            // Lets core threads exit after 30 idle seconds as well, so an unused pool holds no
            // threads.
            allowCoreThreadTimeOut(true)
        }
    }

    /**
     * Shared across every pool thread so that thread names stay unique.
     */
    private val threadCount = AtomicInteger(0)

    private fun createThread(runnable: Runnable) =
        Thread(runnable, "WES-Thread#${threadCount.incrementAndGet()}")

    @JvmStatic
    fun _execute(block: () -> Unit) {
        executor.execute {
            block()
        }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

}
