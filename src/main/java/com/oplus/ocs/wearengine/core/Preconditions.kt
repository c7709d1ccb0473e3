/*
 * Throws IllegalStateException with the given message whenever a required condition is false.
 */
package com.oplus.ocs.wearengine.core

object Preconditions {

    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
