package com.oplus.ocs.wearengine.core

import android.content.Context
import com.oplus.ocs.base.task.Task
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status
import java.util.concurrent.ExecutorService

/**
 * Implementers only supply getProxy(). execute() wraps both lambdas in a WearableRequest and
 * enqueues it on that BinderClient.
 */
internal interface TaskExecutor {

    /**
     * 发起自定义结果的任务请求
     *
     * @param execute 业务请求
     * @param fail 创建自定义失败结果的方法
     * @param isStickyRequest 是否为粘性请求
     * @param timeoutMs 超时时长
     */
    fun <R : Result> execute(
        execute: (context: Context, requestId: Int) -> R,
        fail: (requestId: Int, status: Status) -> R,
        isStickyRequest: Boolean = false,
        timeoutMs: Long = 15000,
        executor: ExecutorService? = null
    ): Task<R> {
        // By default a request is not sticky, times out after 15000 ms (15 s), and passes a null
        // executor straight to enqueue.
        val wearableRequest =
            WearableRequest(execute, fail, isStickyRequest, timeoutMs)
        return getProxy().enqueue(wearableRequest, executor)
    }

    fun getProxy(): BinderClient<*>

}
