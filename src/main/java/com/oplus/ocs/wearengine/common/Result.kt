/*
 * Common parent of the client's call results, each exposing a status to check.
 */
package com.oplus.ocs.wearengine.common

/**
 * What every client call completes with: its status, and for most calls a value beside it.
 */
interface Result {
    val status: Status
}
