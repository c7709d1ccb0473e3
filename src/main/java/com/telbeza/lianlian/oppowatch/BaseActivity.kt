/*
 * Base for the app's screens that ties each one to shared state in MsgController. On create it
 * opens the "lianlian" preferences, registers with EventBus, and pushes its class name and
 * instance onto two parallel stacks. On destroy it unregisters and removes that entry from both
 * stacks. state records the last lifecycle step reached: "resume", "stop" or "destroy".
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus

open class BaseActivity: AppCompatActivity() {
    /**
     * The subclass's simple name, e.g. "ActionListView"; it is used in log lines and as the entry
     * compared against the top of activityNameStack.
     */
    val tag = javaClass.simpleName
    var state = "stop"
    lateinit var sharedPreference: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreference = getSharedPreferences("lianlian", Context.MODE_PRIVATE)
        Log.d(tag, "on create $tag")
        // EventBus rejects a subscriber class with no @Subscribe method, so every subclass needs
        // at least one.
        EventBus.getDefault().register(this)
        // The name and instance are appended together, so index i in both lists refers to the same
        // activity, which onDestroy relies on.
        MsgController.getInstance().activityNameStack.add(tag)
        MsgController.getInstance().activityStack.add(this)
        Log.d(tag, "stack:${MsgController.getInstance().activityNameStack}")
    }

    override fun onResume() {
        super.onResume()
        Log.d(tag, "on resume $tag")
        state = "resume"
    }

    override fun onStop() {
        super.onStop()
        Log.d(tag, "on stop $tag")
        state = "stop"
    }

    override fun onDestroy() {
        super.onDestroy()
        state = "destroy"
        EventBus.getDefault().unregister(this)
        Log.d(tag, "on destroy $tag")
        // Removes this instance's entry, at the same index in both lists, so they stay aligned.
        val index = MsgController.getInstance().activityStack.lastIndexOf(this)
        if (index != -1) {
            MsgController.getInstance().activityNameStack.removeAt(index)
            MsgController.getInstance().activityStack.removeAt(index)
        }
        Log.d(tag, "stack:${MsgController.getInstance().activityNameStack}")
    }
}
