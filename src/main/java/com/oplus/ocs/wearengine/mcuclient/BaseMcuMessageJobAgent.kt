/*
 * Lets an app name a subclass by its class name and have one instance created on a background
 * thread that receives MCU messages. requestAgent wraps the context and class name in an
 * InstanceCreator, which lazily starts a HandlerThread and posts a CREATE_AGENT message to an
 * InstanceHandler on that thread. The handler builds the agent by reflection through its Context
 * constructor and stores it in the shared instance field. It then registers an OnMessageListener
 * with McuManagerProxy that forwards each message to onMessageReceive.
 */
package com.oplus.ocs.wearengine.mcuclient

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.internal.mcuclient.McuManagerProxy
import java.util.concurrent.locks.ReentrantLock

abstract class BaseMcuMessageJobAgent(val context: Context) {
    init {
        Logger.debug("BaseMcuMessageJobAgent", "BaseMcuMessageJobAgent create")
    }

    abstract fun onMessageReceive(message: McuMessage)

    companion object {
        // Holds the agent; it is set by the handler thread and read by every listener that
        // addListener registers.
        private var instance: BaseMcuMessageJobAgent? = null
        private val lock = ReentrantLock()
        // Created on the first request and reused afterwards, so creation messages run in order on
        // one thread.
        private var instanceHandler: InstanceHandler? = null

        const val MESSAGE_RECEIVE_SUCCESS = 1

        @JvmStatic
        fun requestAgent(context: Context, agentImplClass: String) {
            Logger.debug("BaseMcuMessageJobAgent", "requestAgent")
            InstanceCreator(context, agentImplClass).createInstance()
        }
    }

    internal class InstanceHandler(looper: Looper) : Handler(looper) {
        companion object {
            const val CREATE_AGENT = 1
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == CREATE_AGENT) {
                val creator = msg.obj as InstanceCreator
                val context = creator.context
                val agentImplClass = creator.agentImplClass

                // If an agent already exists, this request's class name is ignored and only
                // another listener is added, so a later request naming a different class does not
                // replace the first agent.
                if (instance != null) {
                    Logger.debug("BaseMcuMessageJobAgent", "create agent: $agentImplClass, but already exist")
                    addListener(context)
                    return
                }

                lock.lock()
                try {
                    Logger.debug("BaseMcuMessageJobAgent", "create agent, create it by reflection: $agentImplClass")
                    // The agent implementation must declare a constructor taking a Context
                    val targetClass = Class.forName(agentImplClass)
                    val localConstructor = targetClass.getDeclaredConstructor(Context::class.java)
                    localConstructor.isAccessible = true

                    // A missing class, a missing Context constructor, or a class that does not
                    // extend BaseMcuMessageJobAgent throws here; the catch below only logs it and
                    // leaves instance null.
                    instance = localConstructor.newInstance(context) as BaseMcuMessageJobAgent
                    addListener(context)
                } catch (e: Exception) {
                    Logger.error("BaseMcuMessageJobAgent", "create agent error, Exception $e")
                } finally {
                    lock.unlock()
                }
            }
        }

        private fun addListener(context: Context) {
            val messageListener = object: OnMessageListener {
                override fun onReceive(message: McuMessage) {
                    // Reads instance when each message arrives rather than capturing it when the
                    // listener is created.
                    instance?.onMessageReceive(message)
                }
            }
            Logger.debug("BaseMcuMessageJobAgent", "addMessageListener")
            McuManagerProxy.getInstance(context).addMessageListener(messageListener)
        }
    }

    private class InstanceCreator(val context: Context, val agentImplClass: String) {
        fun createInstance() {
            if (instanceHandler == null) {
                val handlerThread = HandlerThread("mcu_message_agent")
                handlerThread.start()
                instanceHandler = InstanceHandler(handlerThread.looper)
            }
            val msg = instanceHandler!!.obtainMessage(InstanceHandler.CREATE_AGENT)
            // Passing the creator itself as obj gives the handler both the context and the class
            // name.
            msg.obj = this
            msg.sendToTarget()
        }
    }

    interface OnMessageListener {
        fun onReceive(message: McuMessage)
    }
}
