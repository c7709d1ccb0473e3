/*
 * Trains a template on a round screen: the timer picker's event, a heart-rate prompt that is
 * declined, a skipped rest, a duration edit through keyboard events, an undone group and a
 * cancelled training. The test object subscribes itself to EventBus so that it can collect the
 * OnKeyboardEvent the picker posts. Screen changes are read from Watch.top's class name and
 * indexes from the MsgController singleton.
 */
package com.telbeza.lianlian.oppowatch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A training on a round screen: a template, undo, skip, cancel, and the timer picker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "round")
class TrainingFlowRoundTest {
    /**
     * Filled by onPicked only while this object is registered on EventBus, which happens just
     * before the timer picker is opened.
     */
    private val picked = mutableListOf<OnKeyboardEvent>()

    @Subscribe
    fun onPicked(event: OnKeyboardEvent) {
        picked.add(event)
    }

    @Test
    fun aTemplateIsTrainedThenCancelled() {
        val watch = Watch(round = true)
        watch.connectAndGrant()
        watch.launch()
        // Action a1 logs time with two groups, the second flagged hot. Action a2 logs youyang with
        // a time and a distance.
        watch.step("""{"cmd":"plansData","runningPlans":[],"templateFolders":[{"_id":"f1","name":"常用","templates":[
            {"_id":"t1","name":"腿","actions":[{"_id":"a1","name":"平板支撑","logType":"time","restSeconds":30,"groups":[{"time":"01:30"},{"time":"02:00","flag":"hot"}]},
                                              {"_id":"a2","name":"跑步","logType":"youyang","groups":[{"time":"10:00","distance":"2"}]}]}]}]}""")

        // the timer picker posts the picked time
        EventBus.getDefault().register(this)
        watch.tap("计时器")
        assertEquals("TimerPickView", watch.top!!.javaClass.simpleName)
        watch.tap("确定")
        // Confirming the picker without turning it posts one event with 00:00 and pressKey
        // timepick.
        assertEquals("00:00", picked.single().value)
        assertEquals("timepick", picked.single().pressKey)
        watch.tap("取消")
        assertEquals("MainActivity", watch.top!!.javaClass.simpleName)

        // Tapping the template starts the training. The heart-rate prompt that follows is declined
        // with 取消授权.
        watch.tap("腿")
        watch.runUntil { watch.report().contains("取消授权") }
        watch.tap("取消授权")
        // Times show as whole minutes: 01:30 as 1 分钟, 02:00 as 2 分钟, and 10:00 with distance 2 as
        // 10 分钟 2 km. The hot flag labels the second group 热2.
        watch.report().let { assertTrue(it, it.contains("组1") && it.contains("热2") && it.contains("1 分钟") && it.contains("2 分钟") && it.contains("10 分钟 2 km")) }
        watch.tap("热2")
        watch.tap("完成")
        // 热2 is the last group of the first action. Skipping its rest moves to the next action, so
        // aIndex becomes 1, and a skipTimer message goes to the phone.
        assertEquals("CountdownView", watch.top!!.javaClass.simpleName)
        watch.tap("跳过")
        assertEquals("TrainingView", watch.top!!.javaClass.simpleName)
        assertEquals(1, MsgController.getInstance().aIndex)
        assertTrue(watch.sent("skipTimer").isNotEmpty())
        // every keyboard event of one duration edit goes to the duration
        EventBus.getDefault().post(OnKeyboardEvent("12:00", "done"))
        // The same done event is posted twice. Both land on the duration, which becomes 12:00,
        // while the distance keeps 2.
        EventBus.getDefault().post(OnKeyboardEvent("12:00", "done"))
        assertEquals(listOf("12:00", "2"), MsgController.getInstance().currentGroup!!.let { listOf(it.duration, it.distance) })
        // 上组 steps back from action 1 to the done group 热2, whose 取消完成 clears isDone.
        watch.tap("上组")
        watch.tap("取消完成")
        assertFalse(MsgController.getInstance().currentGroup!!.isDone)

        watch.tap("上组")
        watch.tap("上组")
        watch.top!!.finish()
        watch.run(0.3)
        // 取消训练 is on the screen beneath the finished TrainingView. Cancelling sends a trainLog
        // with cancel true and an empty trainingData object.
        watch.tap("取消训练")
        watch.runUntil { watch.sent("trainLog").isNotEmpty() && watch.top is MainActivity }
        assertEquals("MainActivity", watch.top!!.javaClass.simpleName)
        val log = watch.sent("trainLog").single()
        assertTrue(log.getBoolean("cancel"))
        assertEquals(0, log.getJSONObject("trainingData").length())
    }
}
