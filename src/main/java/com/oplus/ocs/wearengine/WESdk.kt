/*
 * Stores the application context that WearableUnit's client getters read, so init must run before
 * them.
 */
package com.oplus.ocs.wearengine

import android.content.Context
import kotlin.jvm.JvmStatic

object WESdk {
    lateinit var applicationContext: Context

    @JvmStatic
    fun init(context: Context) {
        applicationContext = context.applicationContext
    }
}
