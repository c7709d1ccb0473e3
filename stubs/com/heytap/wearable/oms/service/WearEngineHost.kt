/*
 * Stand-in for the wear-engine service on the watch (package com.heytap.wearable.oms.service) and
 * the paired phone behind it, which are a host program this project does not have. It keeps what
 * it is told (the phone's link, its app, permission grants, messages, files, device and health
 * records, MCU messages) and answers each call from that state, calling back on its own thread as
 * a service in another process would. Incoming messages, files and MCU messages wake the app's
 * agents with the CONNECT_REQUEST broadcast when no listener is registered yet.
 */
package com.heytap.wearable.oms.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IInterface
import com.oplus.ocs.wearengine.aidl.ICapabilityListener
import com.oplus.ocs.wearengine.aidl.ICapabilityManager
import com.oplus.ocs.wearengine.aidl.IDailyActivityListener
import com.oplus.ocs.wearengine.aidl.IDeviceManager
import com.oplus.ocs.wearengine.aidl.IFileTransferListener
import com.oplus.ocs.wearengine.aidl.IHealthManager
import com.oplus.ocs.wearengine.aidl.IMcuDataListener
import com.oplus.ocs.wearengine.aidl.IMcuManager
import com.oplus.ocs.wearengine.aidl.IMessageListener
import com.oplus.ocs.wearengine.aidl.INodeListener
import com.oplus.ocs.wearengine.aidl.INodeManager
import com.oplus.ocs.wearengine.aidl.IP2pManager
import com.oplus.ocs.wearengine.aidl.IPermissionListener
import com.oplus.ocs.wearengine.aidl.IPermissionManager
import com.oplus.ocs.wearengine.aidl.IWearEngineService
import com.oplus.ocs.wearengine.aidl.IWristDetectionListener
import com.oplus.ocs.wearengine.bean.BinderParcelable
import com.oplus.ocs.wearengine.bean.BluetoothNetworkTypeParcelable
import com.oplus.ocs.wearengine.bean.DailyActivityParcelable
import com.oplus.ocs.wearengine.bean.DailyHealthDataListParcelable
import com.oplus.ocs.wearengine.bean.DeviceInfoParcelable
import com.oplus.ocs.wearengine.bean.EcgDataParcelable
import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable
import com.oplus.ocs.wearengine.bean.HeartRateParcelable
import com.oplus.ocs.wearengine.bean.McuMessageParcelable
import com.oplus.ocs.wearengine.bean.MessageEventParcelable
import com.oplus.ocs.wearengine.bean.NodeParcelable
import com.oplus.ocs.wearengine.bean.PackageInfoParcelable
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable
import com.oplus.ocs.wearengine.bean.ServiceVersionParcelable
import com.oplus.ocs.wearengine.bean.SleepOxygenDataParcelable
import com.oplus.ocs.wearengine.bean.SleepOxygenParcelable
import com.oplus.ocs.wearengine.bean.SportSleepDataParcelable
import com.oplus.ocs.wearengine.capabilityclient.BluetoothNetworkType
import com.oplus.ocs.wearengine.common.ServiceVersionConstants
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.DailyHealthData
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class WearEngineHost(var context: Context) : IWearEngineService.Stub() {

    /** The phone's node id while it is connected, null while it is not. */
    @Volatile var nodeId: String? = null
        private set
    var linkageType = Node.LINKAGE_PHONE
    var phoneAppInstalled = true
    var phoneAppVersionCode = 1
    var phoneAppVersionName = "1.0"
    var networkType = BluetoothNetworkType.TYPE_BLUETOOTH_WIFI
    var serviceVersion = ServiceVersionConstants.VERSION_WEAR_ENGINE_1

    /** What the user answers when the app asks for permissions. */
    var userGrants = true
    val granted = ConcurrentHashMap<String, Boolean>()

    /** What the watch sent: its messages as text, and the capability calls it made. */
    val sentMessages = CopyOnWriteArrayList<String>()
    val requests = CopyOnWriteArrayList<String>()
    val sentMcuMessages = CopyOnWriteArrayList<ByteArray>()
    val sdkVersions = ConcurrentHashMap<String, Int>()

    /** Files by task id: offered by the watch until the phone takes them, and taken by the phone. */
    private val offeredToPhone = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    val phoneFiles = ConcurrentHashMap<String, ByteArray>()
    private val offeredToWatch = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    internal var deviceInfo = DeviceInfoParcelable(Build.MODEL, "", Build.VERSION.RELEASE, Build.DISPLAY, false, Status.SUCCESS)
    val dailyHealthData = CopyOnWriteArrayList<DailyHealthData>()
    var dailyActivity = DailyActivityParcelable(0, 0, 0, 0, 0, Status.SUCCESS)
        private set
    val sleepData = CopyOnWriteArrayList<SportSleepDataParcelable>()
    var sleepOxygenSwitch = 1
    val sleepOxygenData = CopyOnWriteArrayList<SleepOxygenDataParcelable>()
    val heartRates = CopyOnWriteArrayList<HeartRateParcelable>()
    internal var ecgData: EcgDataParcelable? = null

    private val callbacks = Executors.newSingleThreadScheduledExecutor()
    private val taskIds = AtomicInteger(0)
    private val capabilityListeners = ConcurrentHashMap<String, ICapabilityListener>()
    private val nodeListeners = ConcurrentHashMap<String, INodeListener>()
    private val messageListeners = ConcurrentHashMap<String, IMessageListener>()
    private val fileListeners = ConcurrentHashMap<String, IFileTransferListener>()
    private val permissionListeners = ConcurrentHashMap<String, IPermissionListener>()
    private val wristListeners = ConcurrentHashMap<String, IWristDetectionListener>()
    private val dailyListeners = ConcurrentHashMap<IDailyActivityListener, IntArray>()
    private val mcuListeners = ConcurrentHashMap<String, IMcuDataListener>()
    /** Messages and acks wait here until the app's agent has registered its listener. */
    private val pendingMessages = CopyOnWriteArrayList<(IMessageListener) -> Unit>()
    private val pendingFileEvents = CopyOnWriteArrayList<(IFileTransferListener) -> Unit>()
    private val pendingMcuMessages = CopyOnWriteArrayList<(IMcuDataListener) -> Unit>()

    private val connected get() = nodeId != null
    private val linkStatus get() = if (connected) Status.SUCCESS else Status(6)
    private val appStatus get() = if (!connected) Status(6) else if (phoneAppInstalled) Status.SUCCESS else Status(1, "the phone app is not installed")

    /** Callbacks cross the process boundary after the call that caused them has returned. */
    private fun <L> MutableMap<String, L>.register(packageName: String?, listener: L?): Status {
        listener?.let { this[packageName ?: ""] = it }
        return Status.SUCCESS
    }

    private fun <L> MutableMap<String, L>.unregister(packageName: String?): Status {
        remove(packageName ?: "")
        return Status.SUCCESS
    }

    private fun later(block: () -> Unit) {
        callbacks.schedule(block, 50, TimeUnit.MILLISECONDS)
    }

    private fun wake(connectType: Int) = context.sendBroadcast(
        Intent("com.oplus.ocs.wearengine.CONNECT_REQUEST").setPackage(context.packageName).putExtra("connectType", connectType)
    )

    // ---- the phone's side ----

    fun connectPhone(nodeId: String, linkageType: Int = Node.LINKAGE_PHONE) {
        this.nodeId = nodeId
        this.linkageType = linkageType
        val node = NodeParcelable(nodeId, linkageType)
        later { nodeListeners.values.forEach { it.onPeerConnected(node) } }
    }

    fun disconnectPhone() {
        val node = NodeParcelable(nodeId ?: "", linkageType, Status(6))
        nodeId = null
        later { nodeListeners.values.forEach { it.onPeerDisconnected(node) } }
    }

    /** The phone app sends a message to the watch app. */
    fun phoneSends(text: String) {
        val message = MessageEventParcelable(taskIds.incrementAndGet(), text.toByteArray(), Status.SUCCESS)
        pendingMessages.add { it.onMessageReceived(message) }
        deliverMessages()
    }

    /** Hands what waits to the app's listener, or wakes the app's agent of that connect type. */
    private fun <L> deliver(pending: MutableList<(L) -> Unit>, listeners: Map<String, L>, connectType: Int) = later {
        val listener = listeners[context.packageName] ?: return@later wake(connectType)
        while (pending.isNotEmpty()) pending.removeAt(0)(listener)
    }

    private fun deliverMessages() = deliver(pendingMessages, messageListeners, 1)

    private fun fileEvent(event: (IFileTransferListener) -> Unit) {
        pendingFileEvents.add(event)
        deliver(pendingFileEvents, fileListeners, 2)
    }

    /** The phone offers a file to the watch app; returns the transfer's task id. */
    fun phoneOffersFile(fileName: String, content: ByteArray, fileInfo: String?): String {
        val taskId = "watch-${taskIds.incrementAndGet()}"
        offeredToWatch[taskId] = fileName to content
        fileEvent { it.onTransferRequested(taskId, content.size.toLong(), fileName, fileInfo) }
        return taskId
    }

    /** The phone takes a file the watch offered. */
    fun phoneReceivesFile(taskId: String) {
        val (name, content) = offeredToPhone.remove(taskId) ?: return
        phoneFiles[name] = content
        fileEvent {
            it.onProgressChanged(taskId, 100)
            it.onTransferCompleted(taskId, name, 0)
        }
    }

    fun mcuSends(data: ByteArray) {
        val message = McuMessageParcelable(data, Status.SUCCESS)
        pendingMcuMessages.add { it.onMessageReceived(message) }
        deliverMcuMessages()
    }

    private fun deliverMcuMessages() = deliver(pendingMcuMessages, mcuListeners, 3)

    fun setWristDetection(result: Int) = later { wristListeners.values.forEach { it.onWristDetectionResultResponse(result) } }

    fun recordDailyActivity(activity: DailyActivityParcelable) {
        dailyActivity = activity
        later { dailyListeners.keys.forEach { it.onDailyActivityChanged(activity) } }
    }

    // ---- the service ----

    private val managers: Map<Int, IInterface> by lazy {
        mapOf(0 to capability, 1 to node, 2 to p2p, 3 to device, 4 to health, 5 to mcu, 6 to permission)
    }

    override fun getBinder(packageName: String, type: Int): BinderParcelable =
        managers[type]?.let { BinderParcelable(it.asBinder()) } ?: BinderParcelable(Status(8, "no manager of type $type"))

    override fun getSelfServiceVersion(packageName: String): Int = serviceVersion

    override fun setSDKVersion(packageName: String, sdkVersion: Int) {
        sdkVersions[packageName] = sdkVersion
    }

    private val capability = object : ICapabilityManager.Stub() {
        override fun addListener(packageName: String, listener: ICapabilityListener?) = capabilityListeners.register(packageName, listener)

        override fun removeListener(packageName: String, listener: ICapabilityListener?) = capabilityListeners.unregister(packageName)

        private fun ack(packageName: String?, requestId: Int, request: String, status: Status): Status {
            val listener = capabilityListeners[packageName] ?: return Status(8, "no capability listener")
            requests.add(request)
            later { listener.onAck(requestId, status) }
            return Status.SUCCESS
        }

        override fun checkInstalled(packageName: String?, requestId: Int) = ack(packageName, requestId, "checkInstalled", appStatus)

        override fun tryInstall(packageName: String?, requestId: Int) = ack(packageName, requestId, "tryInstall", linkStatus)

        override fun tryAwaken(packageName: String?, requestId: Int, action: String?, type: Int, extraName: String, extraValue: String) =
            ack(packageName, requestId, "tryAwaken $action $type $extraName=$extraValue", appStatus)

        override fun tryOpenUrl(packageName: String, requestId: Int, url: String) = ack(packageName, requestId, "tryOpenUrl $url", linkStatus)

        override fun getServiceVersion(packageName: String, requestId: Int): Status {
            val listener = capabilityListeners[packageName] ?: return Status(8, "no capability listener")
            val version = ServiceVersionParcelable(serviceVersion, sdkVersions[packageName] ?: 0)
            later { listener.onGetServiceVersion(requestId, version) }
            return Status.SUCCESS
        }

        override fun getPackageInfo(packageName: String?, requestId: Int): Status {
            val listener = capabilityListeners[packageName] ?: return Status(8, "no capability listener")
            val info = if (appStatus.isSuccess()) PackageInfoParcelable(phoneAppVersionCode, phoneAppVersionName) else PackageInfoParcelable(appStatus)
            later { listener.onGetPackageInfo(requestId, info) }
            return Status.SUCCESS
        }

        override fun queryBluetoothNetworkType(packageName: String) =
            if (connected) BluetoothNetworkTypeParcelable(networkType) else BluetoothNetworkTypeParcelable(BluetoothNetworkType.NETWORK_NOT_INIT)
    }

    private val node = object : INodeManager.Stub() {
        override fun addListener(packageName: String?, listener: INodeListener?) = nodeListeners.register(packageName, listener)

        override fun removeListener(packageName: String?, listener: INodeListener?) = nodeListeners.unregister(packageName)

        override fun getNode(packageName: String?): NodeParcelable =
            nodeId?.let { NodeParcelable(it, linkageType) } ?: NodeParcelable(Status(6))
    }

    private val p2p = object : IP2pManager.Stub() {
        override fun addMessageListener(packageName: String?, listener: IMessageListener?) = messageListeners.register(packageName, listener).also { deliverMessages() }

        override fun removeMessageListener(packageName: String?, listener: IMessageListener?) = messageListeners.unregister(packageName)

        override fun sendMessage(packageName: String?, requestId: Int, path: String?, data: ByteArray?): Status {
            if (!connected) return Status(6)
            val status = appStatus
            if (status.isSuccess()) sentMessages.add(String(data ?: ByteArray(0)))
            pendingMessages.add { it.onAck(requestId, status) }
            deliverMessages()
            return Status.SUCCESS
        }

        override fun addFileTransferListener(packageName: String?, listener: IFileTransferListener?) = fileListeners.register(packageName, listener).also { deliver(pendingFileEvents, fileListeners, 2) }

        override fun removeFileTransferListener(packageName: String?, listener: IFileTransferListener?) = fileListeners.unregister(packageName)

        override fun sendFile(packageName: String, fileUri: String, fileInfo: String): SendFileInfoParcelable {
            if (!connected) return SendFileInfoParcelable(Status(6))
            val uri = Uri.parse(fileUri)
            val content = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: return SendFileInfoParcelable(Status(202))
            val taskId = "phone-${taskIds.incrementAndGet()}"
            offeredToPhone[taskId] = (uri.lastPathSegment ?: taskId) to content
            fileEvent { it.onProgressChanged(taskId, 0) }
            return SendFileInfoParcelable(taskId)
        }

        override fun receiveFile(packageName: String?, taskId: String, fileUri: String?): Status {
            val (name, content) = offeredToWatch.remove(taskId) ?: return Status(202)
            context.contentResolver.openOutputStream(Uri.parse(fileUri))?.use { it.write(content) } ?: return Status(202)
            fileEvent { it.onTransferCompleted(taskId, name, 0) }
            return Status.SUCCESS
        }

        override fun cancelFile(packageName: String, taskId: String): Status {
            val (name, _) = offeredToPhone.remove(taskId) ?: return Status(202)
            fileEvent { it.onTransferCompleted(taskId, name, 1) }
            return Status.SUCCESS
        }

        override fun rejectFile(packageName: String?, taskId: String): Status {
            val (name, _) = offeredToWatch.remove(taskId) ?: return Status(202)
            fileEvent { it.onTransferCompleted(taskId, name, 1) }
            return Status.SUCCESS
        }

        override fun getFileTransferPackageName(packageName: String?) = FileTransferPackageNameParcelable(PACKAGE, PACKAGE)
    }

    private val permission = object : IPermissionManager.Stub() {
        override fun addListener(packageName: String?, listener: IPermissionListener): Status {
            permissionListeners[packageName ?: ""] = listener
            return Status.SUCCESS
        }

        private fun result(permissions: Array<String>) =
            PermissionResultParcelable(ArrayList(permissions.map { PermissionInfo(it, granted[it] == true) }))

        override fun checkPermission(packageName: String?, permissions: Array<String>) = result(permissions)

        override fun requestPermission(packageName: String?, requestId: Int, permissions: Array<String>): Status {
            val listener = permissionListeners[packageName ?: ""] ?: return Status(8, "no permission listener")
            later {
                permissions.forEach { granted[it] = userGrants }
                listener.onRequestPermission(requestId, result(permissions))
            }
            return Status.SUCCESS
        }
    }

    private val device = object : IDeviceManager.Stub() {
        override fun addWristDetectionListener(packageName: String?, listener: IWristDetectionListener?) = wristListeners.register(packageName, listener)

        override fun removeWristDetectionListener(packageName: String?, listener: IWristDetectionListener?) = wristListeners.unregister(packageName)

        override fun queryDeviceInfo(packageName: String?) = deviceInfo
    }

    private val health = object : IHealthManager.Stub() {
        override fun addDailyActivityListener(nodeId: String?, types: IntArray, listener: IDailyActivityListener): Status {
            dailyListeners[listener] = types
            return Status.SUCCESS
        }

        override fun removeDailyActivityListener(nodeId: String?, listener: IDailyActivityListener): Status {
            dailyListeners.remove(listener)
            return Status.SUCCESS
        }

        override fun flushDailyActivityData(nodeId: String?): Status {
            recordDailyActivity(dailyActivity)
            return Status.SUCCESS
        }

        override fun queryDailyActivityDetailData(nodeId: String?, types: IntArray, startDate: Int, endDate: Int) =
            DailyHealthDataListParcelable(ArrayList(dailyHealthData.filter { it.timestamp in startDate..endDate }), Status.SUCCESS)

        override fun querySleepData(nodeId: String?, startDate: Int, endDate: Int) =
            sleepData.lastOrNull { it.startTime in startDate..endDate } ?: SportSleepDataParcelable(NO_DATA)

        override fun queryRecentlyHeartRate(nodeId: String?) = heartRates.maxByOrNull { it.timestamp } ?: HeartRateParcelable(NO_DATA)

        override fun queryEcgData(nodeId: String?) = ecgData ?: EcgDataParcelable(NO_DATA)

        override fun querySleepOxygenData(nodeId: String?, startDate: Int, endDate: Int) = SleepOxygenParcelable(
            sleepOxygenSwitch, sleepOxygenData.filter { it.timeStamp / 1000 in startDate..endDate }, Status.SUCCESS
        )
    }

    private val mcu = object : IMcuManager.Stub() {
        override fun addMessageListener(packageName: String?, listener: IMcuDataListener?) = mcuListeners.register(packageName, listener).also { deliverMcuMessages() }

        override fun removeMessageListener(packageName: String?, listener: IMcuDataListener?) = mcuListeners.unregister(packageName)

        override fun sendMessage(packageName: String?, requestId: Int, data: ByteArray?): Status {
            sentMcuMessages.add(data ?: ByteArray(0))
            pendingMcuMessages.add { it.onAck(requestId, Status.SUCCESS) }
            deliverMcuMessages()
            return Status.SUCCESS
        }
    }

    companion object {
        const val PACKAGE = "com.heytap.wearable.oms.service"
        const val ACTION = "com.oplus.ocs.wearengine.wear.SERVICE"
        private val NO_DATA = Status(1, "no data recorded")
    }
}
