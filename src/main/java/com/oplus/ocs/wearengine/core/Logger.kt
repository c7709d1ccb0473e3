/*
 * Forwards messages to android.util.Log at debug, info or error level; i and e are short aliases
 * for info and error, and every entry point is static for Java callers.
 */
package com.oplus.ocs.wearengine.core

import android.util.Log

/**
 * The client's log, onto android.util.Log.
 */
object Logger {
    @JvmStatic
    fun debug(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String?, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String) = info(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String) = error(tag, msg)
}
