/*
 * Sends a file to the phone and checks the bytes the phone got, then cancels a second send twice.
 * After that it accepts one phone offer into a new path and rejects another. Offers and
 * completions reach TestFileAgent through its FILE_AGENT meta-data entry and are awaited in the
 * shared received list. This class never clears that list.
 */
package com.oplus.ocs.wearengine

import android.app.Application
import com.heytap.wearable.oms.service.HostShadowApplication
import com.heytap.wearable.oms.service.result
import com.heytap.wearable.oms.service.waitUntil
import com.oplus.ocs.wearengine.WearEngineClientTest.Companion.received
import com.oplus.ocs.wearengine.WearEngineClientTest.TestFileAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** File transfer alone in its process: the client keeps the first Application's files directory. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearEngineFileTransferTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val host get() = HostShadowApplication.host

    private fun agent(key: String, agentClass: Class<*>) = WearEngineClientTest.agent(app, key, agentClass)

    @Test
    fun filesGoBothWaysAndCanBeCancelledOrRejected() {
        WESdk.init(app)
        host.connectPhone("AA:BB:CC:DD:EE:FF")
        agent("FILE_AGENT", TestFileAgent::class.java)
        val p2p = WearableUnit.getP2pClient()
        val file = File(app.filesDir, "log.txt").apply { writeText("set 1: 40kg x 12") }
        val sent = p2p.sendFile(file.path).result()
        assertTrue(sent.status.isSuccess())
        // The phone takes the file only when phoneReceivesFile is called with the returned taskId;
        // its bytes are then looked up by file name.
        host.phoneReceivesFile(sent.taskId)
        assertEquals("set 1: 40kg x 12", String(host.phoneFiles["log.txt"]!!))

        val second = p2p.sendFile(file.path).result()
        assertTrue(p2p.cancelFile(second.taskId).result().isSuccess())
        // Cancelling the same task a second time gives status code 202 instead of success.
        assertEquals(202, p2p.cancelFile(second.taskId).result().statusCode)

        val taskId = host.phoneOffersFile("plan.json", "{}".toByteArray(), "plan")
        waitUntil { received.contains("offered:$taskId plan.json") }
        // The in directory does not exist beforehand; once receiveFile completes with error code 0
        // the file holds the offered bytes.
        val target = File(app.filesDir, "in/plan.json")
        assertTrue(p2p.receiveFile(taskId, target.path).result().isSuccess())
        waitUntil { received.contains("completed:$taskId 0") }
        assertEquals("{}", target.readText())

        val rejected = host.phoneOffersFile("other.json", "[]".toByteArray(), null)
        assertTrue(p2p.rejectFile(rejected).result().isSuccess())
        // A rejection also ends in onTransferCompleted, here with error code 1.
        waitUntil { received.contains("completed:$rejected 1") }
    }

}
