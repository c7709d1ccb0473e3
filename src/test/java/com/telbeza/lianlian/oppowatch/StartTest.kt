/*
 * Launches the app on a square screen with the phone connected but no wear-engine permissions
 * granted, so the first screen asks for them. After 好的, Watch.system grants whatever the activity
 * requests. The app then sends onAppStart followed by watchInfo, shows its version and stores the
 * granted flag. The second half reads MsgController's private nodeId by reflection while the phone
 * disconnects and reconnects under another address.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start and node tracking on a square screen: the first launch asks for the permissions, then greets the phone. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchAsksForPermissionThenTellsThePhoneAndFollowsTheNode() {
        val watch = Watch(round = false)
        watch.host.connectPhone("AA:BB:CC:DD:EE:FF")
        watch.launch()
        // connectAndGrant is not called, so the permission prompt comes up on its own.
        watch.runUntil { watch.report().contains("需要授权") }
        assertTrue(watch.report().contains("需要授权"))
        watch.tap("好的")
        // Waits for exactly two messages; a third one would make the wait run its full 10 s.
        watch.runUntil { watch.host.sentMessages.size == 2 }
        assertEquals(listOf("onAppStart", "watchInfo"), watch.host.sentMessages.map { JSONObject(it).getString("cmd") })
        assertEquals("1.0", JSONObject(watch.host.sentMessages[1]).getString("appVersion"))
        assertTrue(watch.report().contains("v1.0+1"))
        val prefs = watch.top!!.getSharedPreferences("lianlian", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("watchPermissionGranted", false))

        // nodeId is a private field of the MsgController singleton and is read through reflection.
        // It holds the connected phone's address and the empty string once the phone is gone.
        val nodeId = MsgController::class.java.getDeclaredField("nodeId").apply { isAccessible = true }
        assertEquals("AA:BB:CC:DD:EE:FF", nodeId.get(MsgController.getInstance()))
        watch.host.disconnectPhone()
        watch.runUntil { nodeId.get(MsgController.getInstance()) == "" }
        assertEquals("", nodeId.get(MsgController.getInstance()))
        watch.host.connectPhone("11:22:33:44:55:66")
        watch.runUntil { nodeId.get(MsgController.getInstance()) != "" }
        assertEquals("11:22:33:44:55:66", nodeId.get(MsgController.getInstance()))
    }
}
