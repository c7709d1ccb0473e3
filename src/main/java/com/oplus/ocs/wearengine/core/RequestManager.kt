package com.oplus.ocs.wearengine.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.oplus.ocs.base.task.TaskImpl
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * Manages and executes the [WearableRequest] instances.
 */
internal class RequestManager(private val context: Context) {

    private val pendingRequests = ConcurrentHashMap<Int, WearableRequest<*>>()

    /**
     * Message what values double as request ids, with 0 kept for reconnect. A request whose id is
     * 0 would therefore trigger a reconnect on timeout instead of failing.
     */
    private val handler = HandlerThread("RequestManager").run {
        start()
        // Message 0 triggers a reconnect; any other value is the id of a timed-out request.
        Handler(looper) { msg ->
            if (msg.what == 0) {
                Logger.debug(TAG, "start reconnect")
                // The connection runs on the background executor, keeping this thread free to
                // deliver timeout messages.
                BackgroundExecutor.execute {
                    getStatus()
                }
            } else {
                // remove() makes the timeout and a late notify exclusive: only whichever removes
                // the request first dispatches to it.
                val request = pendingRequests.remove(msg.what)
                request?.dispatchStatus(Status(3015))
            }
            false
        }
    }

    fun <R : Result> sendRequest(request: WearableRequest<R>, service: ExecutorService?): TaskImpl<R> {
        if (service == null) {
            BackgroundExecutor.execute { processRequest(request) }
        } else {
            service.execute { processRequest(request) }
        }
        return request.task
    }

    fun notifyStatus(requestId: Int, status: Status) {
        Logger.debug(TAG, "notifyStatus requestId=$requestId status=$status")
        // The pending timeout is cancelled first, so it cannot fire for an id that is already
        // settled.
        handler.removeMessages(requestId)
        val request = pendingRequests.remove(requestId)
        request?.dispatchStatus(status)
    }

    fun notifyResult(requestId: Int, result: Result) {
        Logger.debug(TAG, "notifyResult requestId=$requestId result=$result")
        handler.removeMessages(requestId)
        @Suppress("UNCHECKED_CAST")
        val request = pendingRequests.remove(requestId) as? WearableRequest<Result>
        request?.complete(result)
    }

    private fun <R : Result> processRequest(request: WearableRequest<R>) {
        val status = getStatus()
        if (status.isSuccess()) {
            val result = request.execute(context)
            if (result.status.isSuccess()) {
                if (request.isRetainable) {
                    pendingRequests[request.requestId] = request
                    // With -1L no timeout is posted, and the request stays pending until it is
                    // notified.
                    if (request.timeoutMillis != -1L) {
                        handler.sendEmptyMessageDelayed(request.requestId, request.timeoutMillis)
                    }
                } else {
                    // A request that is not retainable finishes right away with the result of
                    // execute.
                    request.complete(result)
                }
            } else {
                request.failWith(result.status)
            }
        } else {
            request.failWith(status)
        }
    }

    private fun getStatus(): Status {
        // Double-checked creation under the class lock gives a single global proxy. It is built
        // from the application context so it never holds a shorter-lived context.
        var globalInstance: WearEngineManagerProxy? = WearEngineManagerProxy.getInstance()
        if (globalInstance == null) {
            synchronized(WearEngineManagerProxy::class.java) {
                globalInstance = WearEngineManagerProxy.getInstance()
                if (globalInstance == null) {
                    globalInstance = WearEngineManagerProxy(context.applicationContext)
                    WearEngineManagerProxy.setInstance(globalInstance!!)
                }
            }
        }
        // The value is non-null here, because it was either read or created above.
        return globalInstance!!.connect()
    }

    companion object {

        private const val TAG = "RequestManager"

        @Volatile
        private var instance: RequestManager? = null

        @JvmStatic
        fun getInstance(): RequestManager? = instance

        @JvmStatic
        fun setInstance(requestManager: RequestManager?) {
            instance = requestManager
        }
    }
}
