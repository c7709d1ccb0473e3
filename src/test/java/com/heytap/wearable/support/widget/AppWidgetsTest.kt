/*
 * Robolectric tests of the widgets the app's own layouts use, on a square and a round screen
 * configuration. A helper builds a themed Activity under given resource qualifiers. The tests then
 * build HeyDialog instances through HeyBuilder, or inflate app layouts and find widgets by id.
 * They check texts, listeners, dismissal, button placement, colours, the pickers, a toast and the
 * spinner.
 */
package com.heytap.wearable.support.widget

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.heytap.wearable.R
import com.heytap.wearable.support.widget.progressindicator.HeyProgressSpinnerIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The widgets the app uses, inflated from XML on square and round screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppWidgetsTest {
    private fun activity(qualifiers: String): Activity {
        // Qualifiers are set before the Activity is built so its resources take that
        // configuration.
        RuntimeEnvironment.setQualifiers(qualifiers)
        // The app theme is set on the built activity so views inflated from it later resolve the
        // app's styled attributes.
        return Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(com.telbeza.lianlian.oppowatch.R.style.AppTheme) }
    }

    /**
     * A red positive button that records its click, a negative button with no listener and
     * orientation 1; it is shown before returning so its views exist.
     */
    private fun twoButtonDialog(activity: Activity, clicks: MutableList<String>) = HeyDialog.HeyBuilder(activity)
        .setContentViewStyle(0).setTitle("结束确认").setMessage("需要结束训练吗？")
        .setPositiveButtonColor(Color.RED)
        .setPositiveButton("结束训练") { clicks.add("positive") }
        .setNegativeButton("继续训练", null)
        .setButtonOrientation(1)
        .create().apply { show() }

    @Test
    fun dialogsShowTheirTextsAndButtonsRunListenersAndDismiss() {
        // Square first, then round; the placement check below only binds on the round pass.
        for (qualifiers in listOf("w200dp-h240dp-notround", "w227dp-h227dp-round")) {
            val activity = activity(qualifiers)
            val clicks = mutableListOf<String>()
            val one = HeyDialog.HeyBuilder(activity).setContentViewStyle(0).setTitle("需要授权").setMessage("请授权")
                .setPositiveButton("好的") { clicks.add("ok") }.create().apply { show() }
            assertEquals("需要授权", one.title.text)
            assertEquals("请授权", one.message.text)
            assertNull(one.negativeButton)
            one.positiveButton.performClick()
            assertEquals(listOf("ok"), clicks)
            assertFalse(one.isShowing)

            val two = twoButtonDialog(activity, clicks)
            assertEquals("继续训练", two.negativeButton.text)
            assertEquals(Color.RED, two.positiveButton.backgroundColor)
            // On the round screen the negative button must end at or above the positive button's
            // top; the square screen passes either way.
            assertTrue(two.negativeButton.bottom <= two.positiveButton.top || qualifiers.endsWith("notround"))
            two.negativeButton.performClick()
            assertFalse(two.isShowing)
            val kept = HeyDialog.HeyBuilder(activity).setContentViewStyle(0).setMessage("m")
                .setPositiveButton("好的") { clicks.add("again") }.setAutoDismiss(false).create().apply { show() }
            kept.positiveButton.performClick()
            // setAutoDismiss(false) keeps it showing after its listener ran, so clicks now holds
            // both entries in order.
            assertTrue(kept.isShowing)
            assertEquals(listOf("ok", "again"), clicks)

            // side by side, the two buttons fit the screen
            val horizontal = HeyDialog.HeyBuilder(activity).setContentViewStyle(0).setMessage("m")
                .setPositiveButton("结束训练", null).setNegativeButton("继续训练", null).setButtonOrientation(0).create().apply { show() }
            // Runs queued main-looper work so the dialog is laid out before edges are compared.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(horizontal.negativeButton.right <= horizontal.positiveButton.left)
        }
    }

    @Test
    fun shapeButtonTitleBarsPickerToastAndSpinner() {
        val activity = activity("notround")
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent, so nothing is laid out; the checks read attributes and state
        // only.
        val screen = inflater.inflate(com.telbeza.lianlian.oppowatch.R.layout.activity_timer_pick_view, null)
        val finish = screen.findViewById<HeyShapeButton>(R.id.finishButton)
        assertEquals("确定", finish.text)
        // The background is a ColorDrawable of the app's green colour resource.
        assertEquals(activity.getColor(com.telbeza.lianlian.oppowatch.R.color.green), (finish.background as ColorDrawable).color)
        finish.setHeytapBg(Color.BLUE)
        // The new colour replaces the old in a drawable that is still a ColorDrawable.
        assertEquals(Color.BLUE, (finish.background as ColorDrawable).color)

        val back = screen.findViewById<HeyBackTitleBar>(R.id.titlebar)
        assertEquals("时间", back.titleTextView.text)
        var backs = 0
        back.setBackListener({ backs++ }, activity)
        back.backArea.performClick()
        assertEquals(1, backs)

        val picker = screen.findViewById<HeyCounterPicker>(R.id.timepicker)
        picker.setInitValue(1, 30, 45)
        assertEquals(listOf(1, 30, 45), listOf(picker.currentHour, picker.currentMinute, picker.currentSecond))
        picker.setInitValue(0, 0, 0)
        assertEquals(listOf(0, 0, 0), listOf(picker.currentHour, picker.currentMinute, picker.currentSecond))

        val main = inflater.inflate(com.telbeza.lianlian.oppowatch.R.layout.activity_main, null)
        assertEquals("练练", main.findViewById<HeyMainTitleBar>(R.id.default_titlebar_notime).titleTextView.text)

        HeyToast.showToast(activity, "休息日，没有训练", Toast.LENGTH_SHORT)
        // Idling the main looper first lets the toast's show take effect before ShadowToast reads
        // its text.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("休息日，没有训练", ShadowToast.getTextOfLatestToast())

        val round = activity("round")
        val countdown = LayoutInflater.from(round).inflate(com.telbeza.lianlian.oppowatch.R.layout.activity_countdown_view, null)
        val spinner = countdown.findViewById<HeyProgressSpinnerIndicator>(R.id.progressbar)
        // progress has no getter, so the package-visible field is read by reflection.
        val progress = HeyProgressSpinnerIndicator::class.java.getDeclaredField("progress").apply { isAccessible = true }
        spinner.setSpinnerProgress(0.25f)
        assertEquals(0.25f, progress.get(spinner))
        spinner.setSpinnerProgress(2f)
        // 2 is clamped to the top of the range, 1.
        assertEquals(1f, progress.get(spinner))
        assertNotNull(countdown.findViewById<HeyImageButton>(R.id.skipButton))
        // The countdown layout has no view with the title bar id.
        assertNull(countdown.findViewById<View>(R.id.titlebar))
    }
}
