/*
 * Drives each wear-engine client through the host and checks the results on both sides. setUp
 * initialises the SDK, connects a phone and marks the phone app installed. Each test then calls a
 * client, blocks on its task with result(), and checks the returned status against what the host
 * recorded. Events going the other way are injected through the host, such as phone messages,
 * disconnects, wrist, health and MCU changes. Listeners or agent classes turn them into tags in
 * the shared received list, which tests poll with waitUntil. Agents are found by class name in the
 * app's meta-data, so each test that expects one registers it before anything is sent.
 */
package com.oplus.ocs.wearengine

import android.app.Application
import android.content.Context
import android.content.ServiceConnection
import com.heytap.wearable.oms.service.HostShadowApplication
import com.heytap.wearable.oms.service.result
import com.heytap.wearable.oms.service.waitUntil
import com.oplus.ocs.wearengine.bean.DailyActivityParcelable
import com.oplus.ocs.wearengine.bean.HeartRateParcelable
import com.oplus.ocs.wearengine.bean.SportSleepDataParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.AnyListener
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.BackoffTimer
import com.oplus.ocs.wearengine.core.ObservableValue
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.deviceclient.WristDetectionResult
import com.oplus.ocs.wearengine.healthclient.DailyActivityEvent
import com.oplus.ocs.wearengine.healthclient.DailyHealthData
import com.oplus.ocs.wearengine.healthclient.HealthClient
import com.oplus.ocs.wearengine.mcuclient.BaseMcuMessageJobAgent
import com.oplus.ocs.wearengine.mcuclient.McuMessage
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.BaseFileJobAgent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearEngineClientTest {
    /**
     * A getter rather than a stored value, so each access reads HostShadowApplication.host as it
     * is at that moment instead of one captured when the test instance was built.
     */
    private val host get() = HostShadowApplication.host
    private lateinit var app: Application

    /**
     * Binds the companion helper to this test's app, so tests pass only the meta-data key suffix
     * and the agent class.
     */
    private fun agent(key: String, agentClass: Class<*>) = agent(app, key, agentClass)

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        WESdk.init(app)
        host.connectPhone("AA:BB:CC:DD:EE:FF")
        host.phoneAppInstalled = true
        // received lives in the companion and so outlives each test instance; clearing it here
        // stops tags from an earlier test from satisfying a later waitUntil or the exact-list
        // assertion in the backoff test.
        received.clear()
    }

    @Test
    fun messagesGoByAckAndArriveThroughTheAgent() {
        // Registering under MESSAGE_AGENT is what lets the phone's message reach TestMessageAgent
        // later in this test.
        agent("MESSAGE_AGENT", TestMessageAgent::class.java)
        val result = WearableUnit.getP2pClient().sendMessage("", "hello phone".toByteArray()).result()
        assertTrue(result.status.isSuccess())
        assertEquals("hello phone", host.sentMessages.last())

        host.phoneSends("hello watch")
        // Delivery to the agent is asynchronous, so the test polls received instead of asserting
        // right away.
        waitUntil { received.contains("message:hello watch") }
    }

    @Test
    fun nodeListenersFollowThePhone() {
        val client = WearableUnit.getNodeClient()
        // The node id is the address setUp connected.
        assertEquals("AA:BB:CC:DD:EE:FF", client.getNode().result().node.nodeId)
        val listener = object : NodeClient.OnNodeChangedListener {
            override fun onPeerConnected(node: Node) { received.add("connected:${node.nodeId}") }
            override fun onPeerDisconnected(node: Node) { received.add("disconnected") }
        }
        val other = object : NodeClient.OnNodeChangedListener {
            override fun onPeerConnected(node: Node) {}
            override fun onPeerDisconnected(node: Node) {}
        }
        client.addListener(listener).result()
        // one of two listeners leaves; the other still follows the phone
        client.addListener(other).result()
        client.removeListener(other).result()
        host.disconnectPhone()
        waitUntil { received.contains("disconnected") }
        // While disconnected, getNode answers with status code 6, the same code the P2P send and
        // checkInstalled give in phoneNotConnectedAndPermissionNotGranted.
        assertEquals(6, client.getNode().result().status.statusCode)
        host.connectPhone("11:22:33:44:55:66")
        // The listener is never added again, yet it hears the reconnect with the new address, so
        // one registration lasts across a disconnect.
        waitUntil { received.contains("connected:11:22:33:44:55:66") }
        client.removeListener(listener).result()
    }

    @Test
    fun capabilityCallsAnswerFromThePhoneState() {
        val client = WearableUnit.getCapabilityClient()
        assertTrue(client.checkInstalled().result().isSuccess())
        host.phoneAppInstalled = false
        // checkInstalled follows host.phoneAppInstalled on each call rather than a stored answer.
        assertFalse(client.checkInstalled().result().isSuccess())
        // tryInstall succeeds even with the app absent; the request shows up in host.requests
        // below.
        assertTrue(client.tryInstall().result().isSuccess())
        host.phoneAppInstalled = true
        host.phoneAppVersionName = "2.3"
        assertEquals("2.3", client.getPackageInfo().result().versionName)
        assertTrue(client.tryAwaken("open.plan").result().isSuccess())
        assertTrue(client.tryOpenUrl("https://example.org").result().isSuccess())
        // host.requests logs each capability request as a string in call order; checkInstalled was
        // called twice above and is filtered out, leaving only the requests whose order and
        // arguments are checked.
        assertEquals(listOf("tryInstall", "tryAwaken open.plan 0 =", "tryOpenUrl https://example.org"),
            host.requests.filter { it != "checkInstalled" })
        // Nothing in this test sets these values, so they come from the host's state as it stands
        // after setUp.
        assertEquals(1, client.queryBluetoothNetworkType().result().type)
        assertEquals(1001, client.getServiceVersion().result().serviceVersion)
        assertTrue(client.isSupportWearEngine())
    }

    @Test
    fun permissionsAreCheckedAndRequested() {
        val client = WearableUnit.getPermissionClient()
        val asked = arrayOf("oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE")
        assertFalse(client.checkPermission(asked).result().permissionInfo[0].isAuth)
        host.userGrants = true
        // requestPermission takes the host's userGrants answer, and the grant is kept, so the
        // checkPermission that follows also reports it authorised.
        assertTrue(client.requestPermission(asked).result().permissionInfo[0].isAuth)
        assertTrue(client.checkPermission(asked).result().permissionInfo[0].isAuth)
    }

    @Test
    fun deviceInfoAndWristDetection() {
        val client = WearableUnit.getDeviceClient()
        // The model is compared with host.deviceInfo rather than a literal, so the test holds
        // whatever model the host reports.
        assertEquals(host.deviceInfo.model, client.queryDeviceInfo().result().model)
        val listener = object : DeviceClient.OnWristDetectionListener {
            override fun onWristDetectionEventChanged(result: WristDetectionResult) { received.add("wrist:${result.result}") }
        }
        assertTrue(client.registerWristDetectionListener(listener).result().isSuccess())
        val other = object : DeviceClient.OnWristDetectionListener { override fun onWristDetectionEventChanged(result: WristDetectionResult) {} }
        // A second listener is added and removed to show that removing one leaves the first
        // registered, as in the node test.
        client.registerWristDetectionListener(other).result()
        client.unregisterWristDetectionListener(other).result()
        host.setWristDetection(WristDetectionResult.WRIST_DETECTION_RESULT_ON_WRIST)
        // The listener prints result.result, so WRIST_DETECTION_RESULT_ON_WRIST arrives as the tag
        // wrist:1.
        waitUntil { received.contains("wrist:1") }
        assertTrue(client.unregisterWristDetectionListener(listener).result().isSuccess())
    }

    @Test
    fun healthRecordsAreQueriedAndFollowed() {
        val client = WearableUnit.getHealthClient()
        // Health calls take times in whole seconds, so now is milliseconds divided by 1000 as an
        // Int.
        val now = (System.currentTimeMillis() / 1000).toInt()
        host.dailyHealthData.add(DailyHealthData(now - 60, 5000, 300, 4000, 12))
        host.dailyHealthData.add(DailyHealthData(now - 9 * 86400, 1, 1, 1, 1))
        // The window is now-3600..now: the record at now-60 falls inside, the one at now-777600
        // (nine days back) does not, so only 5000 steps come back.
        val days = client.queryDailyActivityDetailData(intArrayOf(HealthClient.ActivityType.STEP), now - 3600, now).result()
        assertEquals(listOf(5000), days.dailyHealthDataList!!.map { it.step })

        val listener = object : HealthClient.OnDailyActivityChangedListener {
            override fun onDailyActivityChanged(event: DailyActivityEvent) { received.add("steps:${event.step}") }
        }
        assertTrue(client.addDailyActivityListener(intArrayOf(HealthClient.ActivityType.STEP), listener).result().isSuccess())
        val other = object : HealthClient.OnDailyActivityChangedListener { override fun onDailyActivityChanged(event: DailyActivityEvent) {} }
        client.addDailyActivityListener(intArrayOf(HealthClient.ActivityType.STEP), other).result()
        client.removeDailyActivityListener(other).result()
        // The listener prints event.step, and the expected tag steps:6000 matches the 6000 in this
        // record.
        host.recordDailyActivity(DailyActivityParcelable(120, 6000, 4500, 3, 20, Status.SUCCESS))
        waitUntil { received.contains("steps:6000") }
        assertTrue(client.flushDailyActivityData().result().isSuccess())
        assertTrue(client.removeDailyActivityListener(listener).result().isSuccess())

        host.sleepData.add(SportSleepDataParcelable(now - 7200, intArrayOf(1, 2, 2, 0), Status.SUCCESS))
        // The sleep record starts at now-7200, inside the now-8000..now window, and its stage
        // array comes back unchanged.
        assertArrayEquals(intArrayOf(1, 2, 2, 0), client.querySleepData(now - 8000, now).result().sleepData)
        assertEquals(1, client.querySleepOxygenData(now - 8000, now).result().sleepOxygenSwitch)
        // With no heart rate recorded yet the query returns status code 1; once a sample is added
        // it returns that sample's 88.
        assertEquals(1, client.queryRecentlyHeartRate().result().status.statusCode)
        host.heartRates.add(HeartRateParcelable(now, 88, Status.SUCCESS))
        assertEquals(88, client.queryRecentlyHeartRate().result().heartRate)
        // Nothing is set up for ECG, and the query is expected to fail.
        assertFalse(client.queryEcgData().result().status.isSuccess())
    }

    @Test
    fun mcuMessagesGoAndArriveThroughTheAgent() {
        agent("MCU_MESSAGE_AGENT", TestMcuAgent::class.java)
        assertTrue(WearableUnit.getMcuClient().sendMessage(byteArrayOf(1, 2)).result().status.isSuccess())
        // MCU payloads are raw bytes, so they are compared with assertArrayEquals.
        assertArrayEquals(byteArrayOf(1, 2), host.sentMcuMessages.last())
        host.mcuSends(byteArrayOf(7))
        // joinToString of the single byte 7 gives "7", which the agent turns into the tag mcu:7.
        waitUntil { received.contains("mcu:7") }
    }

    @Test
    fun phoneNotConnectedAndPermissionNotGranted() {
        agent("MESSAGE_AGENT", TestMessageAgent::class.java)
        host.disconnectPhone()
        // Disconnected, both a P2P send and checkInstalled complete with status code 6 rather than
        // leaving the task unfinished.
        assertEquals(6, WearableUnit.getP2pClient().sendMessage("", "x".toByteArray()).result().status.statusCode)
        assertEquals(6, WearableUnit.getCapabilityClient().checkInstalled().result().statusCode)

        host.userGrants = false
        val asked = arrayOf("oplus.ocs.wearengine.permission.HEALTH_CALORIE")
        // With userGrants false, requesting a health permission leaves it unauthorised.
        assertFalse(WearableUnit.getPermissionClient().requestPermission(asked).result().permissionInfo[0].isAuth)
    }

    @Test
    fun backoffFollowsItsSettingsAndAQuietUpdateIsKept() {
        val backoff = BackoffTimer(10, 40, 0.0)
        // Each delay doubles from the first value until it reaches the second: 10, then 20, then
        // 40, and it stays at 40 after that.
        assertEquals(listOf(10L, 20L, 40L, 40L), List(4) { backoff.nextDelay() })

        val value = object : ObservableValue<String>() {
            // merge keeps only the newest value.
            override fun merge(oldValue: String?, newValue: String) = newValue
        }
        // The update is made before any listener exists and with false as its second argument; the
        // assertion below shows the value is still kept and handed to the listener added
        // afterwards.
        value.update("kept", false)
        value.addListener(AnyListenerProxy(Looper.getMainLooper(), object : AnyListener<String> {
            override fun onEvent(event: String) { received.add("value:$event") }
        }))
        // idle() runs the main looper's queued work, where the proxy delivers events; the list
        // then holds exactly one tag, so the stored value was delivered once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("value:kept"), received.toList())
    }

    /**
     * Created from its class name in meta-data; it decodes each message's bytes with the default
     * charset and adds a tag for waitUntil.
     */
    class TestMessageAgent(context: Context) : com.oplus.ocs.wearengine.p2pclient.BaseMessageJobAgent(context) {
        override fun onMessageReceive(message: com.oplus.ocs.wearengine.p2pclient.MessageEvent) {
            received.add("message:" + String(message.data!!))
        }
    }

    /**
     * Records offers and completions, the two file events WearEngineFileTransferTest waits on;
     * progress is ignored.
     */
    class TestFileAgent(context: Context) : BaseFileJobAgent(context) {
        override fun onTransferRequested(taskId: String, fileSize: Long, fileName: String, fileInfo: String?) {
            received.add("offered:$taskId $fileName")
        }
        override fun onTransferCompleted(taskId: String, fileName: String?, errorCode: Int) {
            received.add("completed:$taskId $errorCode")
        }
        override fun onProgressChanged(taskId: String, progress: Int) {}
    }

    class TestMcuAgent(context: Context) : BaseMcuMessageJobAgent(context) {
        /**
         * The tag is the payload's bytes joined with commas.
         */
        override fun onMessageReceive(message: McuMessage) {
            received.add("mcu:" + message.data!!.joinToString())
        }
    }

    companion object {
        /**
         * Shared across tests and files because agents are built from a class name with no link to
         * a test instance; a CopyOnWriteArrayList lets callback threads append while the test
         * thread reads.
         */
        val received = CopyOnWriteArrayList<String>()

        /** Names an agent in the app's meta-data, where ConnReceiver looks for it. */
        fun agent(app: Application, key: String, agentClass: Class<*>) {
            // Writes into the package info Robolectric holds for this app, so a later read of the
            // app's meta-data sees the new key.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
                .putString("com.oplus.ocs.wearengine.$key", agentClass.name)
        }
    }
}
