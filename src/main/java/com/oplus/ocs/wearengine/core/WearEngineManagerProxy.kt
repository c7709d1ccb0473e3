/*
 * Binds to the wear engine service, waits up to five seconds on a condition for the binding
 * callback, and retries after a backoff delay on a handler thread when that fails. connect holds
 * the lock while it waits. The ServiceConnector callback runs on a single-thread executor, takes
 * the same lock, stores or clears the service and signals any waiters. Clients passed to getBinder
 * get addClientListener each time a binder arrives. When resolution returns status 4, a
 * package-change receiver triggers later attempts.
 */
package com.oplus.ocs.wearengine.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder

import com.oplus.ocs.wearengine.WESdk
import com.oplus.ocs.wearengine.aidl.IWearEngineService
import com.oplus.ocs.wearengine.bean.BinderParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.internal.nodeclient.NodeManagerProxy

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

class WearEngineManagerProxy(val context: Context) {

  private val lock: ReentrantLock = ReentrantLock()

  /**
   * True while a connect call has a bind in progress; the binder callback uses it to choose
   * between signalling a waiter and scheduling a reconnect itself.
   */
  private var isConnecting = false

  private var pendingReceiver: PackageChangeReceiver? = null

  private var service: IWearEngineService? = null

  /**
   * -1 means not yet read; it is reset to -1 whenever the binder is lost.
   */
  private var serviceVersion = -1

  private val connectedCondition: Condition = lock.newCondition()

  private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Messages here are only a delayed trigger; the connect runs on BackgroundExecutor, so the
   * handler thread never blocks on the lock.
   */
  private val handler: Handler = run {
    val handlerThread = HandlerThread("WearEngineManagerProxy").apply { start() }
    Handler(handlerThread.looper) {
      if (it.what == MSG_CONNECT) {
        Logger.debug(TAG, "start reconnect")
        BackgroundExecutor.execute { connect() }
      }
      false
    }
  }

  /**
   * Its nextDelay gives the reconnect delays, and it is reset when the service connects.
   */
  private val backoff = BackoffTimer(1000, 10_000, 0.5)

  // Copy-on-write, since getBinder adds on the caller's thread while a reconnect walks it.
  private val listeners = CopyOnWriteArraySet<BinderClient<*>>()

  private val serviceConnection by lazy { ServiceConnector() }

  init {
    Logger.info(TAG, "init, versionName=1.0.1")
    WESdk.init(context)
  }

  private fun scheduleReconnect() {
    // Skips scheduling when a retry is already queued, so a burst of failures or package
    // broadcasts yields one delayed attempt.
    if (!handler.hasMessages(MSG_CONNECT)) {
      val delayMillis = backoff.nextDelay()
      Logger.debug(TAG, "reConnect(), delay=$delayMillis")
      handler.sendEmptyMessageDelayed(MSG_CONNECT, delayMillis)
    }
  }

  /**
   * 对于连接成功失败的处理，我们统一使用condition进行等待/通知 [connectedCondition]。
   */
  fun connect(): Status = lock.withLock {
    var result = Status.SUCCESS
    if (service == null) {
      Logger.debug(TAG, "connect() isConnecting=$isConnecting")
      // A second caller that gets the lock while the first is inside await sees isConnecting,
      // skips binding and waits on the same condition.
      if (!isConnecting) {
        isConnecting = true
        val serviceResult = resolveService(context)
        if (serviceResult.status.isSuccess()) {
          // 捕获bindService的异常，避免影响调用方
          try {
            val bindResult = context.bindService(
              serviceResult.getOrThrow(),
              serviceConnection,
              Context.BIND_AUTO_CREATE
            )
            Logger.debug(TAG, "connect() bindService=$bindResult")
            if (!bindResult) {
              result = Status(2001)
            }
          } catch (e: Exception) {
            Logger.error(TAG, "connect() bindService Exception $e")
            result = Status(2001)
          }
        } else {
          result = serviceResult.status
        }
      }
      if (result.isSuccess()) {
        try {
          // await releases the lock, which lets the ServiceConnector callback take it, set service
          // and signalAll.
          if (!connectedCondition.await(5, TimeUnit.SECONDS)) {
            result = Status(3015)
          }
        } catch (e: InterruptedException) {
          result = Status(3014)
        }
      }
      // A signal without a stored service still counts as failure (3020), and a retry is scheduled
      // unless resolution gave code 4, which is left to package broadcasts instead.
      if (service == null) {
        if (result.isSuccess()) {
          result = Status(3020)
        }
        if (isConnecting && result.statusCode != 4) {
          scheduleReconnect()
        }
      }
      // The receiver is registered once while the result stays at code 4 and is dropped on the
      // first result with any other code.
      if (result.statusCode == 4) {
        if (pendingReceiver == null) {
          pendingReceiver = PackageChangeReceiver().also { it.register(context) }
        }
      } else {
        pendingReceiver?.let {
          context.unregisterReceiver(it)
          pendingReceiver = null
        }
      }
      Logger.debug(TAG, "connect() result=${result.statusMessage}")
      // Cleared here so that later binder callbacks schedule reconnects instead of signalling.
      isConnecting = false
    }
    result
  }

  /**
   * When no service is stored this caches 0, which stays until a disconnect resets it to -1 or
   * updateVersion runs.
   */
  fun getServiceVersion(): Int {
    if (serviceVersion == -1) {
      serviceVersion = service?.getSelfServiceVersion(context.packageName) ?: 0
    }
    return serviceVersion
  }

  /**
   * Registers the client so it is re-attached on every later connection, then blocks in connect
   * for up to five seconds; returns null when no service is stored, or Status 8 when the remote
   * call throws.
   */
  fun getBinder(proxy: BinderClient<*>, flag: Int): BinderParcelable? {
    if (!listeners.contains(proxy)) {
      listeners.add(proxy)
    }
    connect()
    return try {
      service?.getBinder(context.packageName, flag)
    } catch (e: Exception) {
      Logger.error(TAG, "getBinder exception, $e")
      BinderParcelable(Status(8))
    }
  }

  private inner class ServiceConnector : ServiceConnection {
    /**
     * Connect and disconnect callbacks pass through the single-thread executor, so they update
     * state in the order they arrive; a null binder means disconnected.
     */
    private fun onBinderReady(binder: IBinder?) {
      executorService.execute {
        var needConnect = false
        // 在单线程执行器中加锁更新连接状态
        lock.withLock {
          try {
            if (binder != null) {
              service = IWearEngineService.Stub.asInterface(binder)
              // Remote calls run after the lock is released, so a slow service cannot stall this
              // callback or any connect callers waiting on it.
              BackgroundExecutor.execute {
                updateVersion()
                listeners.forEach {
                  Logger.debug(TAG, "addClientListener proxy=$it")
                  it.addClientListener()
                }
                service?.setSDKVersion(context.packageName, 100001)
              }
            } else {
              service = null
              serviceVersion = -1
              needConnect = true
            }
          } catch (e: Exception) {
            Logger.error(TAG, "signalAll e:$e")
            service = null
            serviceVersion = -1
            needConnect = true
          }
          // A waiting connect gets the signal and handles any retry itself; otherwise a lost
          // binder schedules the reconnect here.
          if (isConnecting) {
            connectedCondition.signalAll()
          } else if (needConnect) {
            scheduleReconnect()
          }
        }
        Logger.debug(TAG, "signalAll isConnecting=$isConnecting needConnect=$needConnect")
        // Node listeners get true when a binder was stored, and false when it was null or storing
        // it threw.
        BackgroundExecutor.execute {
          // 通知已注册的监听者节点连接状态变化
          NodeManagerProxy.getInstance(context).notifyNodeChanged(!needConnect, null)
        }
      }
    }

    override fun onServiceConnected(name: ComponentName, iBinder: IBinder?) {
      Logger.debug(TAG, "onServiceConnected()")
      onBinderReady(iBinder)
      // Cancels any queued retry and resets the backoff, so the next failure starts a fresh delay
      // sequence.
      handler.removeMessages(MSG_CONNECT)
      backoff.reset()
    }

    override fun onServiceDisconnected(name: ComponentName) {
      Logger.debug(TAG, "onServiceDisconnected()")
      onBinderReady(null)
    }
  }

  private fun updateVersion() {
    serviceVersion = service?.getSelfServiceVersion(context.packageName) ?: 0
  }

  private inner class PackageChangeReceiver : BroadcastReceiver() {
    fun register(context: Context) {
      try {
        // Package broadcasts only match a filter that declares the package data scheme.
        val intentFilter = IntentFilter().apply {
          addAction(Intent.ACTION_PACKAGE_ADDED)
          addAction(Intent.ACTION_PACKAGE_CHANGED)
          addAction(Intent.ACTION_PACKAGE_REMOVED)
          addDataScheme("package")
        }
        context.registerReceiver(this, intentFilter)
      } catch (throwable: Throwable) {
        Logger.error(TAG, "register Throwable $throwable")
      }
    }

    /**
     * Any package event schedules a reconnect, not only one for the service package;
     * scheduleReconnect ignores it if one is already queued.
     */
    override fun onReceive(context: Context?, intent: Intent?) = scheduleReconnect()
  }

  companion object {
    private const val TAG = "WearEngineManagerProxy"
    private const val MSG_CONNECT = 0
    private const val SERVICE_PACKAGE_NAME = "com.heytap.wearable.oms.service"
    private const val SERVICE_ACTION = "com.oplus.ocs.wearengine.wear.SERVICE"

    /**
     * Volatile, so an instance set on one thread is visible to getInstance on others.
     */
    @Volatile
    private var instance: WearEngineManagerProxy? = null

    fun getInstance(): WearEngineManagerProxy? {
      return instance
    }

    fun setInstance(manager: WearEngineManagerProxy) {
      instance = manager
    }

    /**
     * Returns an intent for SERVICE_ACTION aimed at the service package when that application is
     * enabled, Status 3 when it is disabled, and Status 4 when the lookup throws.
     */
    private fun resolveService(context: Context): ResultWrapper<Intent> {
      val packageManager = context.packageManager
      try {
        val applicationInfo =
          packageManager.getApplicationInfo(SERVICE_PACKAGE_NAME, 0)
        if (applicationInfo.enabled) {
          return ResultWrapper(Intent(SERVICE_ACTION).apply { `package` = applicationInfo.packageName })
        }
        return ResultWrapper(Status(3))
      } catch (e: Exception) {
        Logger.error(TAG, "Service missing when getting application info")
      }
      return ResultWrapper(Status(4))
    }
  }
}
