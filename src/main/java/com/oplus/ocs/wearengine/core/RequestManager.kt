/*
 * Runs wearable requests on a background executor after connecting a process-wide
 * WearEngineManagerProxy, then matches later replies to them by request id. A retainable request
 * that executes successfully waits in pendingRequests until notifyStatus or notifyResult answers
 * it or a timeout message on the handler thread fails it. Other requests complete at once with the
 * result of execute. While a retainable request's execute is still running, its id is kept in
 * executing, so an early reply is stored and delivered afterwards instead of being lost.
 */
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

    /**
     * Retainable requests waiting for a reply, keyed by request id. Both the reply path and the
     * timeout path remove the entry, so only one of them ever gets the request.
     */
    private val pendingRequests = ConcurrentHashMap<Int, WearableRequest<*>>()

    /**
     * Ids of retainable requests whose execute is still running, each with the reply that came
     * back meanwhile, if any; processRequest hands that reply on once execute has returned.
     */
    private val executing = HashMap<Int, ((WearableRequest<*>) -> Unit)?>()

    private val handler = HandlerThread("RequestManager").run {
        start()
        // Message 0 triggers a reconnect; any other value is the id of a timed-out request.
        Handler(looper) { msg ->
            if (msg.what == 0) {
                Logger.debug(TAG, "start reconnect")
                BackgroundExecutor.execute {
                    getStatus()
                }
            } else {
                // If a reply already took the request, nothing is removed here and the timeout
                // does nothing. For example, with timeoutMillis 15000 and no reply within 15 s,
                // the request fails with Status(3015).
                val request = pendingRequests.remove(msg.what)
                request?.dispatchStatus(Status(3015))
            }
            false
        }
    }

    /**
     * Returns the request's task at once, while the work runs on service, or on BackgroundExecutor
     * when service is null.
     */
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
        handler.removeMessages(requestId)
        val request = takePending(requestId) { it.dispatchStatus(status) }
        request?.dispatchStatus(status)
    }

    fun notifyResult(requestId: Int, result: Result) {
        Logger.debug(TAG, "notifyResult requestId=$requestId result=$result")
        handler.removeMessages(requestId)
        @Suppress("UNCHECKED_CAST")
        val request = takePending(requestId) { (it as WearableRequest<Result>).complete(result) } as? WearableRequest<Result>
        request?.complete(result)
    }

    /** The pending request, or null with the reply kept for a request whose execute still runs. */
    private fun takePending(requestId: Int, reply: (WearableRequest<*>) -> Unit): WearableRequest<*>? =
        synchronized(executing) {
            // Holding the executing lock makes this check atomic with processRequest's hand-over.
            // A reply is therefore either stored for processRequest or finds the request in
            // pendingRequests, never neither.
            if (executing.containsKey(requestId)) {
                executing[requestId] = reply
                null
            } else {
                pendingRequests.remove(requestId)
            }
        }

    private fun <R : Result> processRequest(request: WearableRequest<R>) {
        val status = getStatus()
        if (status.isSuccess()) {
            if (request.isRetainable) {
                // The id is registered before execute starts, because the service may reply before
                // execute returns.
                synchronized(executing) { executing[request.requestId] = null }
            }
            val result = request.execute(context)
            if (result.status.isSuccess()) {
                if (request.isRetainable) {
                    // A reply that came before execute returned is handed on now; otherwise the
                    // request waits for one.
                    val earlyReply = synchronized(executing) {
                        // A null here means no reply came yet, and the request is then put into
                        // pendingRequests under the same lock, so any later reply finds it.
                        executing.remove(request.requestId).also { if (it == null) pendingRequests[request.requestId] = request }
                    }
                    if (earlyReply != null) {
                        earlyReply(request)
                    } else if (request.timeoutMillis != -1L) {
                        handler.sendEmptyMessageDelayed(request.requestId, request.timeoutMillis)
                    }
                } else {
                    request.complete(result)
                }
            } else {
                // Clears the executing mark so a reply for a failed request is not held back; for
                // non-retainable requests this removes nothing.
                synchronized(executing) { executing.remove(request.requestId) }
                request.failWith(result.status)
            }
        } else {
            request.failWith(status)
        }
    }

    private fun getStatus(): Status {
        // Creating the proxy under the class lock, with a second check, yields one shared proxy
        // built from the application context. connect still runs for every request.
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
        return globalInstance!!.connect()
    }

    companion object {

        private const val TAG = "RequestManager"

        /**
         * Volatile so a manager set on one thread is seen by others; getInstance returns null
         * until setInstance is called.
         */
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
