/*
 * Wraps one request. execute runs the supplied function with the request's id, turns any exception
 * into the fail result with status 8, and keeps the result. dispatchStatus later completes the
 * task with that kept result on success, or with a fail result otherwise. Equality and hashCode
 * use only requestId.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context

import com.oplus.ocs.base.task.TaskImpl
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

import java.util.concurrent.atomic.AtomicInteger

import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates

internal class WearableRequest<R : Result>(
  private val execute: (context: Context, requestId: Int) -> R,
  private val fail: (requestId: Int, status: Status) -> R,
  private val sticky: Boolean,
  val timeoutMillis: Long,
) {
  val task = TaskImpl<R>()

  /**
   * Ids come from a shared counter the first time requestId is read, so their order follows first
   * access, not construction.
   */
  val requestId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { idCounter.incrementAndGet() }

  val isRetainable: Boolean
    get() = sticky

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as WearableRequest<*>

    if (requestId != other.requestId) return false

    return true
  }

  override fun hashCode(): Int {
    return requestId.hashCode()
  }

  @Suppress("TooGenericExceptionCaught")
  fun execute(context: Context): R {
    executedResult = try {
      execute(context, requestId)
    } catch (e: Exception) {
      Logger.error(TAG, "execute, Exception $e")
      fail(requestId, Status(8, e.message))
    }
    return executedResult
  }

  fun failWith(status: Status) {
    task.setResult(fail(requestId, status))
  }

  fun complete(result: R) {
    task.setResult(result)
  }

  fun dispatchStatus(status: Status) {
    if (status.isSuccess()) {
      // execute must have run first; reading executedResult before that throws
      // IllegalStateException from Delegates.notNull.
      complete(executedResult)
    } else {
      failWith(status)
    }
  }

  private var executedResult: R by Delegates.notNull()

  companion object {
    private const val TAG = "WearableRequest"
    private val idCounter = AtomicInteger(0)
  }
}
