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

abstract class BaseFileJobAgent(val context: Context) {
    interface OnFileListener {
        /**
         * On transfer requested callback.
         *
         * @param taskId   Task id.
         * @param fileSize File size.
         * @param fileName File name.
         * @param fileInfo File information.
         */
        fun onTransferRequested(taskId: String, fileSize: Long, fileName: String, fileInfo: String?)

        /**
         * On transfer completed callback.
         *
         * @param taskId    Task id.
         * @param fileName  File name.
         * @param errorCode Error code.
         */
        fun onTransferCompleted(taskId: String, fileName: String?, errorCode: Int)

        /**
         * On progress changed callback.
         *
         * @param taskId   Task id.
         * @param progress Progress.
         */
        fun onProgressChanged(taskId: String, progress: Int)
    }

    /**
     * Every request goes through here. The first call starts one "file_agent" thread, and all
     * later requests reuse it. Agent creation is queued as messages, so requests are handled one
     * at a time, in order.
     */
    private class InstanceCreator(val context: Context, val agentImplClass: String) {
        fun createInstance() {
            if (instanceHandler == null) {
                val handlerThread = HandlerThread("file_agent")
                handlerThread.start()
                instanceHandler = InstanceHandler(handlerThread.looper)
            }

            val msg = instanceHandler!!.obtainMessage(InstanceHandler.CREATE_AGENT)
            // The creator itself is the payload; the handler reads the context and class name from
            // it.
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
                    // The first agent created is kept. A later request, even one naming another
                    // class, does not replace it; it only registers a listener again.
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
                            // The class must subclass BaseFileJobAgent and declare a constructor
                            // taking only a Context. That constructor may be non-public, because
                            // of setAccessible below.
                            val cls = Class.forName(agentImplClass)
                            val constructor: Constructor<*> =
                                cls.getDeclaredConstructor(Context::class.java)
                            constructor.setAccessible(true)
                            agentInstance = constructor.newInstance(context) as BaseFileJobAgent
                            addListener(context)
                        } catch (e: Exception) {
                            Logger.error(TAG, "create agent error, Exception $e")
                        } finally {
                            // Released in finally so that a failed reflection never leaves the
                            // lock held.
                            agentLock.unlock()
                        }
                    }
                }
            }
        }

        private fun addListener(context: Context) {
            // Callbacks read agentInstance when each event arrives; while it is null, events are
            // dropped.
            val fileListener: OnFileListener = object : OnFileListener {
                override fun onTransferRequested(
                    taskId: String,
                    fileSize: Long,
                    fileName: String,
                    fileInfo: String?,
                ) {
                    agentInstance?.onTransferRequested(taskId, fileSize, fileName, fileInfo)
                }

                override fun onTransferCompleted(
                    taskId: String,
                    fileName: String?,
                    errorCode: Int,
                ) {
                    agentInstance?.onTransferCompleted(taskId, fileName, errorCode)
                }

                override fun onProgressChanged(taskId: String, progress: Int) {
                    agentInstance?.onProgressChanged(taskId, progress)
                }
            }
            Logger.debug(TAG, "addFileListener")
            P2pManagerProxy.getInstance(context).addFileListener(fileListener)
        }

        companion object {
            const val CREATE_AGENT = 1
        }
    }

    /**
     * Runs when the handler thread constructs the subclass by reflection.
     */
    init {
        Logger.info(TAG, "BaseFileJobAgent create")
    }

    /**
     * A receive file request has been received.
     *
     * @param taskId   identifies the file transfer task.
     * @param fileSize indicates the size of the file to receive.
     * @param fileName is the name of the file to receive.
     * @param fileInfo is the secondary file information to receive.
     */
    abstract fun onTransferRequested(
        taskId: String,
        fileSize: Long,
        fileName: String,
        fileInfo: String?,
    )

    /**
     * File transfer has been complete.
     *
     * @param taskId    identifies the file transfer task.
     * @param fileName  is the transferred file.
     * @param errorCode specifies the status code of a file transfer.
     */
    abstract fun onTransferCompleted(taskId: String, fileName: String?, errorCode: Int)

    /**
     * File transfer progress has occurred.
     *
     * @param taskId   identifies the file transfer task
     * @param progress specifies the progress of a file transfer to change.
     */
    abstract fun onProgressChanged(taskId: String, progress: Int)

    /**
     * Process-wide state: at most one file agent and one handler thread for the whole process.
     */
    companion object {
        private const val TAG = "BaseFileJobAgent"

        private val agentLock = ReentrantLock()
        private var agentInstance: BaseFileJobAgent? = null
        private var instanceHandler: InstanceHandler? = null

        /**
         * request a file agent to listen event.
         *
         * @param context        context
         * @param agentImplClass the file agent implement class name
         */
        @JvmStatic
        fun requestAgent(context: Context, agentImplClass: String) {
            // Returns at once; the agent is created later on the "file_agent" thread.
            Logger.debug(TAG, "requestAgent")
            val instanceCreator = InstanceCreator(context, agentImplClass)
            instanceCreator.createInstance()
        }
    }
}
