/*
 * Creates at most one app-supplied message agent and routes incoming peer messages to it.
 * requestAgent wraps the context and class name in an InstanceCreator, which starts a
 * "message_agent" HandlerThread on first use and posts a CREATE_AGENT message carrying itself.
 * InstanceHandler then works on that thread: if no agent exists, it builds the named class by
 * reflection. In both cases it registers a listener with P2pManagerProxy that passes each
 * MessageEvent to onMessageReceive. agentInstance and instanceHandler are held in the companion
 * and shared by every request.
 */
package com.oplus.ocs.wearengine.p2pclient

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.internal.p2pclient.P2pManagerProxy
import java.lang.reflect.Constructor
import java.util.concurrent.locks.ReentrantLock

abstract class BaseMessageJobAgent(val context: Context) {
    interface OnMessageListener {
        /**
         * On receive callback.
         *
         * @param message Received message.
         */
        fun onReceive(message: MessageEvent)
    }

    private class InstanceCreator(val context: Context, val agentImplClass: String) {
        fun createInstance() {
            // The handler and its thread are created only once; every later request posts to the
            // same looper, so creation requests are handled one at a time in the order they were
            // posted.
            if (instanceHandler == null) {
                val handlerThread = HandlerThread("message_agent")
                handlerThread.start()
                instanceHandler = InstanceHandler(handlerThread.looper)
            }

            val msg = instanceHandler!!.obtainMessage(InstanceHandler.CREATE_AGENT)
            // The creator itself is the message payload, so handleMessage reads the context and
            // class name back from it.
            msg.obj = this
            msg.sendToTarget()
        }
    }

    private class InstanceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CREATE_AGENT -> {
                    val creator = msg.obj as InstanceCreator
                    val context = creator.context
                    val agentImplClass = creator.agentImplClass
                    // Once an agent exists, the requested class name is ignored and only another
                    // listener is registered, so each repeated request adds one more listener.
                    if (agentInstance != null) {
                        Logger.debug(
                            TAG,
                            "create agent: $agentImplClass, but already exist"
                        )
                        addListener(context)
                    } else {
                        agentLock.lock()
                        Logger.debug(
                            TAG,
                            "create agent, create it by reflection: $agentImplClass"
                        )
                        try {
                            val cls = Class.forName(agentImplClass)
                            // The named class must declare a constructor taking just a Context;
                            // setAccessible lets a non-public one be used.
                            val constructor: Constructor<*> =
                                cls.getDeclaredConstructor(Context::class.java)
                            constructor.setAccessible(true)
                            agentInstance =
                                constructor.newInstance(context) as BaseMessageJobAgent
                            addListener(context)
                        } catch (e: Exception) {
                            Logger.error(TAG, "create agent error, Exception $e")
                        } finally {
                            agentLock.unlock()
                        }
                    }
                }
            }
        }

        private fun addListener(context: Context) {
            val messageListener: OnMessageListener = object : OnMessageListener {
                override fun onReceive(message: MessageEvent) {
                    // agentInstance is read when each message arrives, not when the listener is
                    // built.
                    agentInstance?.onMessageReceive(message)
                }
            }
            Logger.debug(TAG, "addMessageListener")
            P2pManagerProxy.getInstance(context).addMessageListener(messageListener)
        }

        companion object {
            const val CREATE_AGENT = 1
        }
    }

    init {
        Logger.info(TAG, "BaseMessageJobAgent create")
    }

    /**
     * Called when a message has been received.
     *
     * @param message message has received
     */
    abstract fun onMessageReceive(message: MessageEvent)

    companion object {
        const val MESSAGE_RECEIVE_SUCCESS = 1

        private const val TAG = "BaseMessageJobAgent"

        private val agentLock = ReentrantLock()
        private var agentInstance: BaseMessageJobAgent? = null
        private var instanceHandler: InstanceHandler? = null

        /**
         * request a message agent to listen event.
         *
         * @param context        context
         * @param agentImplClass the message agent implement class name
         */
        @JvmStatic
        fun requestAgent(context: Context, agentImplClass: String) {
            Logger.debug(TAG, "requestAgent")
            val instanceCreator = InstanceCreator(context, agentImplClass)
            instanceCreator.createInstance()
        }
    }
}
