/*
 * Plays a whole training session driven by JSON commands from the phone through the Watch helper.
 * After each step it checks the MsgController singleton's state, the screen on top and the
 * messages sent back. It then covers the trainLog stored in the trainLog shared preferences. A
 * training started on the watch and finished while the phone app is absent leaves one entry. That
 * entry is sent and removed when the phone reports onAppStart.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Phone commands and the trainLog resend: each command the phone sends, and a trainLog kept until the phone takes it. */
@RunWith(RobolectricTestRunner::class)
class PhoneCommandsTest {
    @Test
    fun phoneCommandsDriveTheTraining() {
        val watch = Watch(round = false)
        watch.connectAndGrant()
        watch.launch()
        val msg = MsgController.getInstance()

        val sendTs = System.currentTimeMillis() + 500_000
        watch.step("""{"cmd":"tick","sendTs":$sendTs}""")
        assertEquals(sendTs, watch.sent("echo").single().getLong("sendTs"))
        // sendTs is set 500 s ahead of the watch clock, yet appNowTs in seconds lands 0 to 2 s
        // after it, so after tick the watch's time follows the phone's.
        assertTrue(msg.appNowTs() - sendTs / 1000 in 0..2)
        watch.step("""{"cmd":"connectTest","value":41}""")
        // connectTest is answered with value plus one: 41 comes back as 42.
        assertEquals(42, watch.sent("connectTest").single().getInt("value"))
        val before = watch.host.sentMessages.size
        watch.step("""{"cmd":"noSuchCommand"}""")
        // An unknown command sends nothing back.
        assertEquals(before, watch.host.sentMessages.size)

        val actions = """[{"_id":"a1","uuid":"u1","name":"卧推","restSeconds":20,"groups":[{"_id":"g1","weight":"50","count":"8"},{"_id":"g2","weight":"50","count":"8"}]},
            {"_id":"a2","uuid":"u2","name":"飞鸟","groups":[{"_id":"g3","weight":"10","count":"15"}]}]"""
        watch.step("""{"cmd":"startTrain","data":{"isInTraining":true,"_id":"normal:x","trainId":"phone:1","startTs":${msg.appNowTs()},"name":"胸","actions":$actions}}""")
        watch.runUntil { watch.top is ActionListView }
        assertEquals("ActionListView", watch.top!!.javaClass.simpleName)
        assertEquals("phone:1", msg.trainId)
        watch.step("""{"cmd":"updateContext","isInTraining":true,"trainId":"phone:1","weight":80,"calorieFactor":0.1,"actions":${actions.replace("\"50\"", "\"55\"")}}""")
        // updateContext replaces the training's actions: both groups of the first action now weigh
        // 55 instead of 50.
        assertEquals(listOf("55", "55"), msg.trainingActions[0].groups.map { it.weight })
        watch.step("""{"cmd":"markDone","aIndex":0,"gIndex":1,"isDone":true}""")
        assertTrue(msg.trainingActions[0].groups[1].isDone)
        assertEquals(1, msg.gIndex)

        watch.step("""{"cmd":"startTimer","timerStartTs":${msg.appNowTs() - 29},"restSeconds":30}""")
        assertEquals("ActionListView", watch.top!!.javaClass.simpleName)
        watch.step("""{"cmd":"startTimer","timerStartTs":${msg.appNowTs()},"restSeconds":30}""")
        // A timer started 29 s ago with 30 s of rest leaves ActionListView on top, while one
        // started now opens CountdownView.
        assertEquals("CountdownView", watch.top!!.javaClass.simpleName)
        watch.step("""{"cmd":"changeRestSeconds","restSeconds":45}""")
        assertEquals(45, msg.restSeconds)
        assertTrue(watch.report().contains("45"))
        watch.step("""{"cmd":"skipTimer"}""")
        // skipTimer clears timerStartTs and moves on to the second action.
        watch.runUntil { msg.timerStartTs == 0L && msg.aIndex == 1 }
        assertEquals(0L, msg.timerStartTs)
        assertEquals(1, msg.aIndex)

        watch.step("""{"cmd":"finishTrain"}""")
        watch.runUntil { watch.top is SummaryView }
        assertEquals("SummaryView", watch.top!!.javaClass.simpleName)
        // A training finished by the phone's command sends no trainLog back.
        assertTrue(watch.sent("trainLog").isEmpty())

        // a trainLog the phone did not take is kept, and sent again when the phone app starts
        watch.top!!.finish()
        watch.run(0.3)
        // the phone's next training starts at its first group, not where this one ended
        watch.step("""{"cmd":"startTrain","data":{"isInTraining":true,"_id":"normal:y","trainId":"phone:2","startTs":${msg.appNowTs()},"name":"胸","actions":$actions}}""")
        watch.runUntil { watch.top is ActionListView }
        // The new training starts at action 0, group 0, and currentGroup is the very object of the
        // first group.
        assertEquals(listOf(0, 0), listOf(msg.aIndex, msg.gIndex))
        assertSame(msg.trainingActions[0].groups[0], msg.currentGroup)
        watch.step("""{"cmd":"finishTrain","cancel":true}""")
        watch.runUntil { watch.top is MainActivity }
        watch.host.phoneAppInstalled = false
        // Started on the watch from a template while the phone app is absent, so its trainLog
        // cannot be delivered and is stored instead.
        msg.startTrain(null, ActionTemplateData(JSONObject("""{"_id":"t5","name":"核心","actions":[]}""")))
        watch.runUntil { watch.top is ActionListView }
        msg.finishTrain("watch")
        val logs = watch.top!!.getSharedPreferences("trainLog", Context.MODE_PRIVATE)
        watch.runUntil { logs.all.size == 1 }
        assertEquals(1, logs.all.size)
        watch.host.phoneAppInstalled = true
        watch.step("""{"cmd":"onAppStart"}""")
        watch.runUntil { logs.all.isEmpty() }
        assertEquals(0, logs.all.size)
        // The resent log's msgid is made from the template's id.
        assertEquals("template:t5", watch.sent("trainLog").single().getString("msgid"))
    }
}
