/*
 * An Application subclass. When the process starts it initialises the wear engine SDK and gives
 * the MsgController singleton the application context. Termination only logs.
 */
package com.telbeza.lianlian.oppowatch

import android.app.Application
import android.util.Log
import com.oplus.ocs.wearengine.WESdk

class LianlianApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Log.d(javaClass.simpleName, "on application create")
        //初始化SDK
        WESdk.init(this)
        MsgController.getInstance().context = applicationContext
    }

    override fun onTerminate() {
        super.onTerminate()
        Log.d(javaClass.simpleName, "on application terminate")
        println("on application terminate")
    }
}
