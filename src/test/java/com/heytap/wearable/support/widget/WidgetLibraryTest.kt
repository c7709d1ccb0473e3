/*
 * Robolectric tests for the rest of the widget library, each run once on a square and once on a
 * round screen configuration. Most widgets are built straight from a constructor with an
 * AttributeSet made in code. Those whose layout matters are first put in an activity and laid out.
 * Tests are grouped by kind: dialogs, title bars, buttons, list items, display views, progress,
 * input and drawing. Several checks detach and reattach a view, send it touches, or read internal
 * state such as animator sets, reaching behaviour that plain attribute reads would not.
 */
package com.heytap.wearable.support.widget

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PathMeasure
import android.graphics.drawable.ColorDrawable
import android.os.linearmotorvibrator.LinearmotorVibrator
import android.os.linearmotorvibrator.WaveformEffect
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.heytap.wearable.R
import com.heytap.wearable.support.viewpager.HeyPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Every other widget of the library, built from XML attributes on square and round screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetLibraryTest {
    /**
     * Runs check on a fresh themed activity per qualifier set, so every assertion holds on both
     * screen shapes.
     */
    private fun screens(check: (Activity) -> Unit) {
        for (qualifiers in listOf("w200dp-h240dp-notround", "w227dp-h227dp-round")) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // The theme must be set before widgets are built from this activity so their styled
            // attributes resolve.
            activity.setTheme(com.telbeza.lianlian.oppowatch.R.style.AppTheme)
            check(activity)
        }
    }

    private fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    private fun <V : View> Activity.show(view: V): V = view.also {
        // Full width and content height, so rows that wrap their content get a real width to fit.
        setContentView(FrameLayout(this).apply { addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)) })
        // Idling runs the layout pass, so sizes and positions are set before the view is returned.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dialogs() = screens { activity ->
        val clicks = mutableListOf<Int>()
        val acceptDeny = HeyAcceptDenyDialog(activity)
        acceptDeny.setTitle("删除")
        acceptDeny.setPositiveButton { _, which -> clicks.add(which) }
        acceptDeny.setNegativeButton { _, which -> clicks.add(which) }
        // performClick runs each button's listener; which tells the two apart.
        acceptDeny.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        acceptDeny.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks)
        // a lone confirm button keeps its own width
        val confirm = HeyAcceptDenyDialog(activity)
        confirm.setPositiveButton { _, which -> clicks.add(which) }
        // The dialog is never shown, so its content is measured by hand at the screen's exact
        // width.
        val content = confirm.findViewById<View>(android.R.id.content)
        content.measure(View.MeasureSpec.makeMeasureSpec(activity.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).measuredWidth > 0)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicks.last())

        val loading = HeyLoadingDialog(activity, "加载中")
        loading.show()
        assertEquals("加载中", loading.textView.text)
        loading.dismiss()
        // shown again, the spinner restarts at its end once more, by one callback
        loading.show()
        // The first unregister succeeds and the second finds nothing, so exactly one callback was
        // registered after two shows.
        assertTrue(loading.animatedDrawable.unregisterAnimationCallback(loading.animationCallback))
        assertFalse(loading.animatedDrawable.unregisterAnimationCallback(loading.animationCallback))
        loading.dismiss()

        // Attribute values set the content text and the shape button's text; the summary text is
        // given too.
        val state = activity.show(HeyStateView(activity, attrs(R.attr.heyText to "同步完成", R.attr.heySummaryText to "3 个计划", R.attr.heyShapeBtnText to "好的")))
        assertEquals("同步完成", (state.findViewById<TextView>(R.id.message_content)).text)
        assertEquals("好的", state.shapeButton.text)
        // taken off and put back, it still takes new text
        (state.parent as FrameLayout).apply { removeView(state); addView(state) }
        // After the detach and attach above, setContentText must still reach the message view.
        state.setContentText("再同步")
        assertEquals("再同步", (state.findViewById<TextView>(R.id.message_content)).text)

        // a custom button row stands in for the one built-in button
        val custom = HeyDialog.HeyBuilder(activity).setContentView(R.layout.hey_content_layout)
            .setHeyCustomButtonLayout(R.layout.hey_custom_layout).setPositiveButton("好的", null).create()
        assertTrue(custom.findViewById<View>(R.id.custom_layout) != null)
    }

    @Test
    fun titleBars() = screens { activity ->
        val cancel = activity.show(HeyCancelTitleBar(activity, attrs(R.attr.heyText to "设置")))
        assertEquals("设置", cancel.titleView.text)
        // With a null listener, clicking the title still acts as back and finishes the given
        // activity.
        cancel.setBackListener(null, activity)
        cancel.titleView.performClick()
        assertTrue(activity.isFinishing)
        val loadding = HeyLoaddingTitleBar(activity, attrs(R.attr.heyText to "搜索"))
        // A non-null animation means the spinner started as the bar was built, with no call from
        // outside.
        assertTrue(loadding.loaddingView.animation != null)
        val time = HeyTimeTitleBar(activity, null)
        // The time title bar builds an arc clock among its direct children.
        assertTrue((0 until time.childCount).any { time.getChildAt(it) is HeyArcTextClock })
        val image = HeyImageTitleBar(activity, attrs(R.attr.heyPrimaryImage to "@drawable/hey_arrow"))
        assertTrue(image.findViewById<HeyRoundImageAntiAlias>(R.id.image_icon).drawable != null)
    }

    @Test
    fun buttons() = screens { activity ->
        val shape = HeyShapeButton(activity, attrs(R.attr.heyBackgroundColor to "#FF123456"))
        // With only a background colour set, the text colour is white.
        assertEquals(Color.WHITE, shape.currentTextColor)
        shape.isEnabled = false
        // The alpha 0x66 is 255 × 0.4 = 102, the dimming changeColor gives at 0.4; red, green and
        // blue stay 0x12, 0x34 and 0x56.
        assertEquals(Color.argb(0x66, 0x12, 0x34, 0x56), (shape.background as ColorDrawable).color)
        val progress = HeyProgressButton(activity, attrs(R.attr.progressbtnDownloadTextColor to "#FF00FF00"))
        assertEquals(Color.GREEN, progress.downloadTextColor)
        // back from downloading, the bar has its own background again
        val canvas = Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888))
        progress.state = HeyProgressButton.STATE_DOWNLOADING
        progress.draw(canvas)
        progress.state = HeyProgressButton.STATE_DEFAULT
        progress.draw(canvas)
        assertSame(progress.progressBackground, progress.progressDrawable)
        // a plain button takes HeyButtonStyle's text size
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, activity.resources.displayMetrics), HeyButton(activity, null).textSize)
        val image = HeyImageButton(activity, attrs(R.attr.heyImageButtonType to "0"))
        assertEquals(HeyImageButton.TYPE_CIRCLE, image.type)
    }

    @Test
    fun listItems() = screens { activity ->
        // the title and the summary show, one above the other, in a row that fits the screen
        val alone = activity.show(HeyMultipleSwitchSummaryAlone(activity, attrs(R.attr.heyText to "振动", R.attr.heySummaryText to "休息结束时振动")))
        val title = alone.findViewById<TextView>(R.id.item_textview)
        val summary = alone.findViewById<TextView>(R.id.summary_textview)
        assertEquals(listOf("振动", "休息结束时振动"), listOf(title.text, summary.text))
        // Positive widths show both texts got room; the title's bottom at or above the summary's
        // top puts them one above the other.
        assertTrue(title.width > 0 && summary.width > 0 && title.bottom <= summary.top)
        // Less than half the screen's height, so the row does not grow to fill it.
        assertTrue(alone.height < activity.resources.displayMetrics.heightPixels / 2)
        // pressed and released again and again, one press or release plays at a time
        val rows = listOf(alone, HeySingleItemWithCheckBox(activity, attrs(R.attr.heyText to "x")))
        // Three down-up pairs per row, six events each, on both item kinds.
        for (row in rows) repeat(3) {
            row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
        // Three children after six events means each press or release replaces the set rather than
        // adding to it.
        assertEquals(listOf(3, 3), listOf(alone.animatorSet.childAnimations.size, (rows[1] as HeySingleBaseItem).animatorSet.childAnimations.size))
        val checkbox = activity.show(HeyMultipleCheckBoxSummaryAlone(activity, attrs(R.attr.heyText to "提醒", R.attr.heySummaryText to "每天")))
        // setChecked on the row must reach the inner check box both ways.
        checkbox.setChecked(true)
        assertTrue(checkbox.checkBox.isChecked)
        checkbox.setChecked(false)
        assertFalse(checkbox.checkBox.isChecked)
        val item = HeyMultipleItemWithCheckBox(activity, attrs(R.attr.heyText to "a"))
        item.setChecked(true)
        assertTrue(item.checkBox.isChecked)
        val single = HeySingleItemWithCheckBox(activity, attrs(R.attr.heyText to "b"))
        single.checkBox.toggle()
        assertTrue(single.checkBox.isChecked)
        val withSwitch = HeyMultipleSwitchSummaryAlone(activity, attrs(R.attr.heyText to "c"))
        withSwitch.heySwitch.isChecked = true
        assertTrue(withSwitch.heySwitch.isChecked)
        val radio = HeyMultipleRadioButtonSummaryAlone(activity, attrs(R.attr.heyText to "d"))
        radio.radioButton.isChecked = true
        assertTrue(radio.radioButton.isChecked)
        val icons = HeySingleDefaultItem(activity, attrs(R.attr.heyText to "e", R.attr.heyShowMinorImage to "true",
            R.attr.heyMinorImage to "@drawable/hey_mute", R.attr.heyPrimaryImage to "@drawable/hey_volume"))
        // The minor image is a separate view, not the primary one reused.
        assertNotSame(icons.primaryImage, icons.minorImage)
        // With heyShowMinorImage true, the minor view holds the heyMinorImage drawable.
        assertTrue(icons.minorImage.drawable != null)
        val multiIcons = HeyMultipleDefaultItem(activity, attrs(R.attr.heyText to "f", R.attr.heyShowIcon to "true", R.attr.heyShowMinorImage to "true",
            R.attr.heyMinorImage to "@drawable/hey_mute"))
        // The same separation holds for the multiple-line item with an icon shown.
        assertNotSame(multiIcons.primaryImageView, multiIcons.minorImageView)
        assertEquals("g", HeySingleItemWithSummary(activity, attrs(R.attr.heyText to "g", R.attr.heySummaryText to "h"))
            .findViewById<TextView>(R.id.tv_content).text)
        // on a round Wear OS watch only the platform check box and no icons are inflated
        if (activity.resources.configuration.isScreenRound) {
            // Installed only in the round pass, which runs last, so the square pass never sees it;
            // HeyWidgetUtils.isWearOS then answers true.
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.wearable.app" })
            val wearItem = HeyMultipleItemWithCheckBox(activity, attrs(R.attr.heyText to "w"))
            wearItem.setChecked(true)
            // The row's setChecked reaches the platform check box instead.
            assertTrue(wearItem.systemCheckBox.isChecked)
            // Disabling a row whose icon flags are set must not fail when those icons were never
            // inflated.
            HeyMultipleDefaultItem(activity, attrs(R.attr.heyShowIcon to "true", R.attr.heyShowMinorImage to "true")).isEnabled = false
        }
    }

    @Test
    fun display() = screens { activity ->
        val info = HeyInformationView(activity, attrs(R.attr.heyInfoText to "说明", R.attr.heyInfoIcon to "@drawable/hey_arrow"))
        assertEquals("说明", info.findViewById<TextView>(R.id.info_text).text)
        val foot = HeyFootNoteView(activity, attrs(R.attr.heyFootText to "注"))
        assertEquals("注", foot.findViewById<TextView>(R.id.info_text).text)
        val message = HeyMessageView(activity, null)
        assertTrue(message.findViewById<TextView>(R.id.message_time) != null)
        val card = HeyBackgroundView(activity, null)
        card.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
        // Measured at 100 by 1 pixel, a very short card, it picks the small card background
        // resource.
        assertEquals(R.drawable.hey_card_small, shadowOf(card.background).createdFromResId)
        val pages = listOf(TextView(activity), TextView(activity))
        // Only the two required members are implemented; the rest come from HeyPagerAdapter.
        val adapter = object : HeyPagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
        }
        assertEquals(2, adapter.count)
        assertSame(pages[0], pages[0].takeIf { adapter.isViewFromObject(it, pages[0]) })
    }

    @Test
    fun progress() = screens { activity ->
        val bar = HeyHorizontalProgressBar(activity, attrs(R.attr.maxProgress to "10", R.attr.curProgress to "4"))
        assertEquals(4, bar.progress)
        bar.setProgress(20)
        // 20 is beyond max 10, so the value stays at 4.
        assertEquals(4, bar.progress)
        bar.setProgress(10)
        assertEquals(10, bar.progress)
        val round = HeyRoundProgress(activity, attrs(R.attr.srp_max to "50"))
        assertEquals(50, round.max)
        round.setProgress(25)
        assertEquals(25, round.progress)
        round.setMax(0)
        // Drawing with max 0 must complete without throwing.
        round.draw(Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun input() = screens { activity ->
        val switch = activity.show(HeySwitch(activity, null))
        switch.isChecked = true
        assertTrue(switch.isChecked)
        // Checked puts the circle at its full travel in left-to-right layout and at 0 in
        // right-to-left.
        assertEquals(if (switch.isRtl) 0 else switch.circleMaxTranslation, switch.circleTranslation)
        // once touched, each change plays its own animation only
        switch.setHasTouched(true)
        switch.isChecked = false
        switch.isChecked = true
        // Five is the size of the set for the last change alone.
        assertEquals(5, switch.checkAnimator.childAnimations.size)
        // the loading spin stops while the switch is off the screen
        switch.startLoading()
        (switch.parent as FrameLayout).apply { removeView(switch); assertFalse(switch.loadingAnimator.isRunning); addView(switch) }
        // Re-adding must restart the spin; the check inside apply above ran while the switch was
        // detached.
        assertTrue(switch.loadingAnimator.isRunning)
        // Loading is stopped before the click checks below.
        switch.stopLoading()
        // with no animation, a tap is one click
        var switchClicks = 0
        switch.setmNotPlayAnimator(true)
        switch.setOnClickListener { switchClicks++ }
        // Down, then up 10 ms later at the same point, is a short tap.
        switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        switch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The click is counted only after the main looper runs, since a view's ACTION_UP handling
        // posts it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, switchClicks)
        // the vibration plays the latest effect asked for
        val played = mutableListOf<String>()
        // The helper's vibrator is replaced with one that records each effect's text instead of
        // vibrating.
        val helper = VibrateHelper(activity).apply { vibrator = object : LinearmotorVibrator() { override fun vibrate(effect: WaveformEffect) { played.add(effect.toString()) } } }
        for (type in listOf(300, 302)) {
            helper.heytapVibrateMayRemoveBefore(type)
            // The helper plays effects on its own thread; idling that thread's looper runs what
            // each request queued.
            shadowOf(helper.vibrateThread.looper).idle()
        }
        assertTrue(played.last(), played.last().contains("type=302"))
        val picker = HeyTimePicker(activity, null)
        picker.setInitValue(7, 45)
        assertEquals(listOf(7, 45), listOf(picker.currentHour, picker.currentMinute))
        // Switching the system time format to 12 hours changes what a newly built picker shows.
        Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, "12")
        val picker12 = HeyTimePicker(activity, null)
        // Twelve hours running 12, then 01 to 11, checked by the first, second and last entries.
        assertEquals(listOf("12", "01", "11"), picker12.hourView.displayedValues.let { listOf(it[0], it[1], it.last()) })
        assertEquals(listOf("上午", "下午"), picker12.apmView.displayedValues.toList())
        // Restoring 24 hours keeps the next pass's picker, built at the top of this test, in
        // 24-hour mode.
        Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, "24")
        val controller = HeyControllerView(activity, attrs(R.attr.maxProgress to "10", R.attr.curProgress to "5"))
        controller.rightImageView.performClick()
        assertEquals(6, controller.progress)
        controller.leftImageView.performClick()
        controller.leftImageView.performClick()
        // Right adds one, 5 to 6; left twice subtracts two, 6 to 4.
        assertEquals(4, controller.progress)
        val seek = activity.show(HeySeekBar_6_0(activity, null))
        // The seek bar inside HeySeekBar_6_0 is a VolumeSeekBar; the cast fails otherwise.
        val volume = seek.seekBar as VolumeSeekBar
        volume.max = 9
        volume.progress = 3
        // Hands the bar the icon view from the same layout.
        volume.setHeyVolumeImage(seek.findViewById(R.id.hey_vol_icon))
        assertTrue(volume.isMiddleVolume(3))
        assertEquals(shadowOf(seek.findViewById<android.widget.ImageView>(R.id.hey_vol_icon).drawable).createdFromResId,
            R.drawable.hey_volume_middle)
        // a finger's drag along the bar moves it
        val y = volume.height / 2f
        val down = SystemClock.uptimeMillis()
        // Half the bar's height keeps the finger on the bar's line: down at 10 percent of the
        // width, a move to 50 and up at 90.
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, volume.width * 0.1f, y, 0))
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, volume.width * 0.5f, y, 0))
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, volume.width * 0.9f, y, 0))
        // A positive height confirms the bar was laid out, so the touch points were on it;
        // progress must rise above 3.
        assertTrue(volume.height > 0 && volume.progress > 3)
        // taken off and put back, as a pager or list does, it still takes a crown step
        val parent = seek.parent as FrameLayout
        parent.removeView(seek)
        parent.addView(seek)
        // Back to 3 so the crown steps start from a known value.
        volume.progress = 3
        volume.setCrownMax(3)
        // A negative scroll amount; the test expects it to raise the level.
        val coords = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, -10f) }
        val properties = MotionEvent.PointerProperties().apply { id = 0 }
        // Sourced from the rotary encoder, as a crown turn is.
        val crown = MotionEvent.obtain(down, down, MotionEvent.ACTION_SCROLL, 1, arrayOf(properties), arrayOf(coords),
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0)
        assertTrue(volume.dispatchGenericMotionEvent(crown))
        // One event moved it three levels, 3 to 6, with max 9 and crown max 3.
        assertEquals(6, volume.progress)
        // with fewer levels than crown steps, a step still moves one level; a disabled bar stays
        volume.setCrownMax(16)
        volume.dispatchGenericMotionEvent(crown)
        assertEquals(7, volume.progress)
        volume.setDisabled(true)
        volume.dispatchGenericMotionEvent(crown)
        assertEquals(7, volume.progress)

        // a drag lifted in the minimum zone ends there, at the minimum
        val bar = activity.show(HeySeekBar(activity))
        // Range up to 100, with a minimum of 10 set through setHeyMin.
        bar.max = 100
        bar.setHeyMin(10)
        val stops = mutableListOf<Int>()
        bar.setHeyOnSeekBarChangeListener(object : HeySeekBar.HeyOnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) { stops.add(seekBar.progress) }
        })
        val barY = bar.height / 2f
        // Down at the middle, then a move and a lift at 5 percent of the width, in the minimum
        // zone.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.width * 0.5f, barY, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, bar.width * 0.05f, barY, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, bar.width * 0.05f, barY, 0))
        assertEquals(listOf(10), stops)
        assertFalse(bar.isPressed)
    }

    /**
     * Native graphics mode makes canvas drawing and PathMeasure run real graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun drawing() = screens { activity ->
        val canvas = Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888))
        // a shader-mode image from XML draws with no image, and with a colour of no size of its own
        val shaded = activity.show(HeyRoundImageAntiAlias(activity, attrs(R.attr.heyUseClip to "false")))
        shaded.draw(canvas)
        // ColorDrawable reports no intrinsic size, so shader mode must draw without one.
        shaded.setImageDrawable(ColorDrawable(Color.RED))
        shaded.draw(canvas)
        // switched to shader mode once laid out, it draws without the oval clip
        val switched = activity.show(HeyRoundImageAntiAlias(activity, null))
        switched.setImageResource(R.drawable.hey_arrow)
        // Switched after show has laid it out.
        switched.setUseClip(false)
        switched.draw(canvas)
        // Shader mode leaves the view unclipped by its outline.
        assertFalse(switched.clipToOutline)
        // the arc clock's path holds the one arc, however often it draws
        val clock = HeyArcTextClock(activity, attrs(R.attr.isArcLayout to "true"))
        // Drawn twice, so a path built on each draw would hold two arcs if it kept the earlier
        // one.
        clock.draw(canvas)
        clock.draw(canvas)
        // PathMeasure starts on the first contour; nextContour false means there is no second one.
        assertFalse(PathMeasure(clock.arcPath, false).nextContour())
    }
}
