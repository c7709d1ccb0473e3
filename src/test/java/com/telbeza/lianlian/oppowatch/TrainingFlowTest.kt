/*
 * Trains a running plan on a square screen from its row to the summary. It covers the rest-day
 * toast, the start with its heart-rate permission, a weight edit through the keyboard, the rest
 * countdown and its buttons, stepping between groups, and finishing with the trainLog. Some steps
 * set MsgController state directly, such as a group's isDone and selectGroup, and then continue by
 * tapping.
 */
package com.telbeza.lianlian.oppowatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A training on a square screen, from a plan row to the summary. */
@RunWith(RobolectricTestRunner::class)
class TrainingFlowTest {
    @Test
    fun aPlanIsTrainedGroupByGroupAndFinished() {
        val watch = Watch(round = false)
        watch.connectAndGrant()
        watch.launch()
        val start = Utils.today0Ts() - 86400
        // rp0 starts today with one empty entry, so today is its rest day. rp1 started yesterday,
        // which gives t2 with three 40 kg x 12 groups, the second flagged desc, and 3 s of rest.
        watch.step("""{"cmd":"plansData","templateFolders":[],"runningPlans":[
            {"_id":"rp0","name":"休息计划","startTs":${start + 86400},"schedules":[{"tmpid":"","name":""}]},
            {"_id":"rp1","name":"增肌","startTs":$start,"schedules":[{"tmpid":"t1","name":"胸"},{"tmpid":"t2","name":"背"}],
             "templateDict":{"t2":[{"_id":"a1","name":"划船","restSeconds":3,"groups":[{"_id":"g1","weight":"40","count":"12"},
                {"_id":"g2","weight":"40","count":"12","flag":"desc"},{"_id":"g3","weight":"40","count":"12"}]}]}}]}""")
        // A plan on its rest day shows a toast instead of opening.
        watch.tap("休息计划")
        assertEquals("休息日，没有训练", ShadowToast.getTextOfLatestToast())

        // Start: the plan's actions and groups, the heart-rate permission, startTrain 1 s later
        watch.tap("增肌")
        // The desc flag labels the second group 递2.
        watch.report().let { assertTrue(it, it.contains("划船") && it.contains("组1") && it.contains("递2") && it.contains("40 kg x 12")) }
        watch.runUntil { watch.report().contains("需要心率读取权限，以便在训练中显示您的心率") }
        assertTrue(watch.report().contains("需要心率读取权限，以便在训练中显示您的心率"))
        watch.tap("前往授权")
        // trainId joins normal, the running plan's id and the template id with colons.
        assertEquals("normal:rp1:t2", watch.sent("startTrain").single().getJSONObject("data").getString("trainId"))

        // Edit: the keyboard changes the weight, 下改 fills the groups below with the same flag
        watch.tap("组1")
        assertEquals("TrainingView", watch.top!!.javaClass.simpleName)
        watch.tap("40")
        // Keys 5 2 . 5 type 52.5, and the second dot leaves it at 52.5.
        listOf("5", "2", ".", "5", ".").forEach(watch::tap)
        // 下改 writes the weight to the groups below that share the edited group's flag. The third
        // group, with no flag, becomes 52.5, and the desc group keeps 40.
        watch.tap("下改")
        val groups = MsgController.getInstance().currentAction!!.groups
        assertEquals(listOf("52.5", "40", "52.5"), groups.map { it.weight })

        // Done and rest: done starts the rest; at 0 the next group is selected and the countdown closes
        watch.tap("完成")
        assertEquals("CountdownView", watch.top!!.javaClass.simpleName)
        watch.tap("+10")
        // restSeconds was 3, and +10 gives 13; -10 brings it back to 3 before the countdown runs
        // out.
        assertEquals(13, MsgController.getInstance().restSeconds)
        watch.tap("-10")
        watch.runUntil { watch.top is TrainingView }
        assertEquals("TrainingView", watch.top!!.javaClass.simpleName)
        // When the countdown reaches 0 the next group is selected, gIndex 1 shown as 2/3, and the
        // countdown screen closes.
        assertEquals(1, MsgController.getInstance().gIndex)
        assertTrue(watch.report().contains("2/3"))
        watch.tap("上组")
        assertTrue(watch.report().let { it.contains("1/3") && it.contains("取消完成") && it.contains("下组") })
        watch.tap("取消完成")
        assertFalse(groups[0].isDone)
        watch.tap("完成")
        watch.tap("+10")
        // 休息 closes the countdown early and leaves the next group selected.
        watch.tap("休息")
        assertEquals("TrainingView", watch.top!!.javaClass.simpleName)
        assertEquals(1, MsgController.getInstance().gIndex)

        // Finish: the last group's 结束 asks, then the summary and the trainLog
        groups[1].isDone = true
        watch.tap("上组")
        watch.tap("上组")
        MsgController.getInstance().selectGroup(0, 2, create_view = false)
        watch.run(0.3)
        watch.tap("完成")
        watch.run(0.5)
        watch.tap("结束")
        watch.tap("结束训练")
        watch.runUntil { watch.top is SummaryView }
        assertEquals("SummaryView", watch.top!!.javaClass.simpleName)
        val log = watch.sent("trainLog").single()
        assertFalse(log.getBoolean("cancel"))
        // The summary's capacity adds weight times count over the done groups: (52.5 + 40 + 52.5)
        // × 12 = 145 × 12 = 1740.
        assertTrue(watch.report().contains(((52.5 + 40 + 52.5) * 12).toInt().toString()))
    }
}
