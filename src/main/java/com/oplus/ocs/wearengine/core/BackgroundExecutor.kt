/*
 * Runs submitted blocks on one shared thread pool sized from the CPU count, with threads named by
 * an increasing counter, and runs a task on the caller's thread when the pool rejects it.
 */
package com.oplus.ocs.wearengine.core

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object BackgroundExecutor {

  private val threadCounter = AtomicInteger(0)

  private val executor: Executor

  private fun newThread(runnable: Runnable): Thread =
    Thread(runnable, "WES-B #${threadCounter.incrementAndGet()}")

  init {
    val cpuNum = Runtime.getRuntime().availableProcessors()
    // With 8 CPUs the core size is max(2, min(7, 4)) = 4 and the maximum is 17; with 1 CPU the
    // floor of 2 applies and the maximum is 3.
    val coreNum = max(2, min(cpuNum - 1, 4))
    executor = ThreadPoolExecutor(
      coreNum,
      cpuNum * 2 + 1,
      30L,
      TimeUnit.SECONDS,
      LinkedBlockingDeque<Runnable>(),
      ThreadFactory { newThread(it) },
      ThreadPoolExecutor.CallerRunsPolicy()
    ).apply { allowCoreThreadTimeOut(true) }
  }

  @JvmStatic
  fun execute(block: () -> Unit) {
    executor.execute { block() }
  }
}
