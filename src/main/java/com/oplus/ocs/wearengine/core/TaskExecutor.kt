package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status
import java.util.concurrent.ExecutorService

/**
 * Implementers only supply proxy. execute() wraps both lambdas in a WearableRequest and
 * enqueues it on that BinderClient.
 */
internal interface TaskExecutor {

    /**
     * 发起自定义结果的任务请求
     *
     * @param request 业务请求
     * @param failureHandler 创建自定义失败结果的方法
     * @param shouldRetry 是否为粘性请求
     * @param timeoutMs 超时时长
     */
    fun <R : Result> execute(
        request: (context: Context, requestId: Int) -> R,
        failureHandler: (requestId: Int, status: Status) -> R,
        shouldRetry: Boolean = false,
        timeoutMs: Long = 15000,
        executor: ExecutorService? = null
    ): Task<R> {
        // By default a request is not sticky, times out after 15000 ms (15 s), and passes a null
        // executor straight to enqueue.
        val wearableRequest =
            WearableRequest(request, failureHandler, shouldRetry, timeoutMs)
        return proxy.enqueue(wearableRequest, executor)
    }

    val proxy: BinderClient<*>

}
