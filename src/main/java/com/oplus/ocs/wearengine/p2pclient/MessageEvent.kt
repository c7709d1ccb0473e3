/*
 * Exposes the message payload as raw bytes, which may be null.
 */
package com.oplus.ocs.wearengine.p2pclient

/**
 * A message the peer sent.
 */
interface MessageEvent {
    val data: ByteArray?
}
