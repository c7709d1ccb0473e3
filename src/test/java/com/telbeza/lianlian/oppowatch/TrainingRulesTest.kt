/*
 * Checks MsgController's training rules directly on the singleton, with a MainActivity set up
 * before each test and views left out through create_view = false. It covers group navigation,
 * value filling across groups, capacity, calories, rest seconds, the timer window, clock sync, the
 * stored trainLog and the average heart rate. It also checks that a recycled keyboard key resets
 * its look.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the training jobs rest on, through MsgController as the app holds it. */
@RunWith(RobolectricTestRunner::class)
class TrainingRulesTest {
    /**
     * The singleton keeps its state from one test to the next, so each test sets the fields it
     * reads.
     */
    private val msg = MsgController.getInstance()

    @Before
    fun launch() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Replaces the training's actions and selects the first group of the first action without
     * building a view.
     */
    private fun train(vararg actions: String) {
        msg.trainingActions = actions.map { ActionData(JSONObject(it)) }.toMutableList()
        msg.selectGroup(0, 0, create_view = false)
    }

    /**
     * Every group has count 10; flag defaults to the empty string.
     */
    private fun group(weight: String, flag: String = "") = """{"weight":"$weight","count":"10","flag":"$flag"}"""

    @Test
    fun nextGroupStopsAtBothEndsAndSkipsEmptyActionsBackwards() {
        // The middle action has no groups. getNextGroup returns a map holding aIndex and gIndex,
        // or a code when it cannot move.
        train("""{"groups":[${group("1")},${group("2")}]}""", """{"groups":[]}""", """{"groups":[${group("3")}]}""")
        assertEquals(1, msg.getNextGroup(1, null, null)["gIndex"])
        assertEquals("reachStart", msg.getNextGroup(-1, null, null)["code"])
        msg.selectGroup(0, 1, create_view = false)
        // Going forward from the last group of action 0 gives reachEnd even though action 2 has a
        // group after the empty action.
        assertEquals("reachEnd", msg.getNextGroup(1, null, null)["code"])
        msg.selectGroup(2, 0, create_view = false)
        val back = msg.getNextGroup(-1, null, null)
        // Going back from action 2 skips the empty action and lands on action 0's last group.
        assertEquals(listOf(0, 1), listOf(back["aIndex"], back["gIndex"]))
        assertEquals("reachEnd", msg.getNextGroup(1, null, null)["code"])
    }

    @Test
    fun updateValueFillsUpDownOrEmptyLaterGroups() {
        train("""{"groups":[${group("40")},${group("40", "hot")},${group("40")},${group("40")}]}""")
        msg.selectGroup(0, 2, create_view = false)
        // upChange writes the value to the current group and to the groups above with the same
        // flag. Group 0 (no flag) becomes 50, and group 1 (hot) keeps 40.
        msg.updateValue("50", "weight", "upChange")
        assertEquals(listOf("50", "40", "50", "40"), msg.currentAction!!.groups.map { it.weight })
        // downChange writes the current group and the groups below with its flag, so groups 2 and
        // 3 become 60.
        msg.updateValue("60", "weight", "downChange")
        assertEquals(listOf("50", "40", "60", "60"), msg.currentAction!!.groups.map { it.weight })
        msg.currentAction!!.groups[3].count = ""
        // done writes the current group and later groups whose count is empty: groups 2 and 3 get
        // 12, and groups 0 and 1 keep 10.
        msg.updateValue("12", "count", "done")
        assertEquals(listOf("10", "10", "12", "12"), msg.currentAction!!.groups.map { it.count })
    }

    @Test
    fun capacityCaloriesAndRestSeconds() {
        // Only done groups of weight actions count. The first group gives 20 × 10 + 20 × 10 = 400
        // with rightWeight. The weight x adds nothing, the undone group is skipped, and the
        // count-logged action's 50 × 10 is left out.
        train("""{"groups":[{"weight":"20","rightWeight":"20","count":"10","isDone":true},{"weight":"x","count":"10","isDone":true},{"weight":"99","count":"9"}]}""",
            """{"logType":"count","groups":[{"weight":"50","count":"10","isDone":true}]}""")
        // calculateCapacity is private and is invoked through reflection.
        val capacity = MsgController::class.java.getDeclaredMethod("calculateCapacity").apply { isAccessible = true }
        assertEquals(400, capacity.invoke(msg))

        msg.weight = 70.0
        msg.calorieFactor = 0.0713
        msg.trainSeconds = 125
        msg.getCalorie_prev()
        // With 70 kg, factor 0.0713 and 125 trained seconds, getCalorie_prev sets calorie to 9.
        assertEquals(9, msg.calorie)

        msg.restSeconds = 60
        // With no target, the 15 s are added to 60, giving 75.
        assertEquals(75, msg.changeRestSeconds(15, "app", null))
        assertEquals(30, msg.changeRestSeconds(15, "app", 30))
        // A given target of 30 is returned and also written into the current action's restSeconds.
        assertEquals(30, msg.currentAction!!.restSeconds)
    }

    @Test
    fun startTimerWindowClockSyncAndTrainLogStore() {
        msg.timerStartTs = 0
        // A timer that started 58 s ago with 60 s of rest is not taken up, so timerStartTs stays
        // 0.
        msg.startTimer(JSONObject("""{"timerStartTs":${(msg.appNowTs() - 58).toInt()},"restSeconds":60}"""))
        assertEquals(0L, msg.timerStartTs)

        // sendTs is in milliseconds and appNowTs in seconds, so 10000 ms sets the app clock to 10
        // right away.
        msg.onTick(JSONObject("""{"sendTs":10000}"""))
        assertEquals(10L, msg.appNowTs())

        val logs = RuntimeEnvironment.getApplication().getSharedPreferences("trainLog", Context.MODE_PRIVATE)
        // A cancelled log is not stored. Logs are keyed as trainLog: plus trainingData's _id, so
        // the second save for b replaces the first, and b is the only key left.
        msg.saveTrainLog(mapOf("cancel" to true, "trainingData" to mapOf("_id" to "a")), "cancelled")
        msg.saveTrainLog(mapOf("cancel" to false, "trainingData" to mapOf("_id" to "b")), "first")
        msg.saveTrainLog(mapOf("cancel" to false, "trainingData" to mapOf("_id" to "b")), "second")
        assertNull(logs.getString("trainLog:a", null))
        assertEquals(mapOf("trainLog:b" to "second"), logs.all)
    }

    @Test
    fun averageHeartRateCountsOnlyThisTraining() {
        // A reading before startTrain is not counted, so the average is the single 150 reading
        // taken during the training.
        msg.setHeartRate(100)
        msg.startTrain(null, ActionTemplateData(JSONObject("""{"_id":"t1","name":"腿","actions":[]}""")))
        msg.setHeartRate(150)
        assertEquals(150, msg.getAvgHeartRate())
    }

    @Test
    fun aRecycledKeyShowsOnlyItsOwnLabelAndColours() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = KeyboardGridAdapter(context, arrayListOf("done", "delete", "1"))
        val parent = FrameLayout(context)
        val done = adapter.getView(0, null, parent)
        // One view is recycled from the done key to delete and then to 1. Key 1 must hide the
        // small text and show white text on list_item_bg, whatever the earlier keys set.
        val one = adapter.getView(2, adapter.getView(1, done, parent), parent)
        assertEquals(View.GONE, one.findViewById<TextView>(R.id.keybaordSmallText).visibility)
        assertEquals(context.getColor(R.color.white), one.findViewById<TextView>(R.id.keybaordText).currentTextColor)
        assertEquals(context.getColor(R.color.list_item_bg), one.findViewById<CardView>(R.id.keyBg).cardBackgroundColor.defaultColor)
    }
}
