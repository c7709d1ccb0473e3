/*
 * Runs the app on a round screen with the phone app missing, taps the install hint and checks the
 * request and toast it gives. It then sends a plansData message and checks what the start screen
 * lists and the colours of a plan row and a template row. Finally it finishes MainActivity and
 * launches it again without sending plansData. The plans still show, so they must come from what
 * the app stored.
 */
package com.telbeza.lianlian.oppowatch

import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The start's install hint and the plans sync on a round screen: plans listed, cached, and shown again on the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "round")
class StartRoundTest {
    /**
     * rp1 started yesterday, so today falls on its second entry 背. rp2 started 31 days ago with
     * one entry, so it is past its end. Folder f2 has no templates.
     */
    private fun plansData(): String {
        val start = Utils.today0Ts() - 86400
        return """{"cmd":"plansData","runningPlans":[
            {"_id":"rp1","name":"增肌","startTs":$start,"schedules":[{"tmpid":"t1","name":"胸"},{"tmpid":"t2","name":"背"}],
             "templateDict":{"t2":[{"_id":"a1","name":"划船","groups":[{"weight":"40","count":"12"}]}]}},
            {"_id":"rp2","name":"旧计划","startTs":${start - 30 * 86400},"schedules":[{"tmpid":"t1","name":"胸"}]}],
          "templateFolders":[{"_id":"f1","name":"常用","templates":[{"_id":"t9","name":"腿","actions":[{"_id":"a2","name":"深蹲"}]}]},
                             {"_id":"f2","name":"空的","templates":[]}]}"""
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text. The first TextView
     * found under the top screen's decor view decides the colour, and it throws when none matches.
     */
    private fun Watch.colorOf(text: String) = ArrayList<View>().also {
        top!!.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.filterIsInstance<TextView>().first().currentTextColor

    @Test
    fun installHintAsksThePhoneAndPlansAreListedAndCached() {
        // phoneAppInstalled is set before connecting and launching, so the first start sees the
        // phone app missing.
        val watch = Watch(round = true)
        watch.host.phoneAppInstalled = false
        watch.connectAndGrant()
        watch.launch()
        watch.runUntil { watch.report().contains("下载手机App") }
        watch.tap("下载手机App")
        // The tap sends a tryInstall request to the phone through the host.
        assertTrue(watch.host.requests.contains("tryInstall"))
        assertEquals("请手机端查看“欢太健康”的消息推送。", ShadowToast.getTextOfLatestToast())

        // Installing the app is marked first so that the plansData step arrives as from an
        // installed phone app.
        watch.host.phoneAppInstalled = true
        watch.step(plansData())
        val screen = watch.report()
        listOf("今日训练", "增肌", "背", "旧计划", "已过期，请打开 app 同步", "常用", "腿", "1 个动作").forEach {
            assertTrue("$it in $screen", screen.contains(it))
        }
        // An empty folder is left out of the list, and with plans present the empty-state text
        // does not show.
        assertFalse(screen.contains("空的"))
        assertFalse(screen.contains("没有训练计划"))
        assertEquals(Color.parseColor("#FF33B054"), watch.colorOf("增肌"))
        assertEquals(Color.parseColor("#FF1DB7EB"), watch.colorOf("腿"))

        // Watch.system destroys the finished activity during the 0.3 s run. The new MainActivity
        // then gets no plansData, so 增肌 can only come from the cached copy.
        watch.top!!.finish()
        watch.run(0.3)
        watch.launch()
        watch.runUntil { watch.report().contains("增肌") }
        assertTrue(watch.report().contains("增肌"))
    }
}
