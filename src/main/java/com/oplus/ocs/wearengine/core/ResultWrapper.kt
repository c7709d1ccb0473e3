/*
 * Pairs a Status with an optional value: the value constructor means success, the status-only
 * constructor rejects success, and getOrThrow throws unless successful.
 */
package com.oplus.ocs.wearengine.core

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

class ResultWrapper<T : Any> private constructor(
  private val value: T?,
  override val status: Status
) : Result {
  constructor(value: T) : this(value, Status.SUCCESS)
  constructor(status: Status) : this(null, status) {
    Preconditions.check(!status.isSuccess(), "status is success but no result")
  }
  fun getOrThrow(): T {
    check(status.isSuccess()) { "status is ${status.statusMessage}" }
    return value!!
  }
}
