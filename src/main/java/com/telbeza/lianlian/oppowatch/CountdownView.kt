/*
 * Shows the rest countdown between training sets on a watch. onCreate fills its views from the
 * shared MsgController singleton, and main-thread event handlers then keep them current for heart
 * rate, elapsed training time and countdown ticks. The screen shape, read once in onCreate,
 * decides which progress widget is bound and which control ends rest early, and countdownEvent
 * must follow the same branch. Ending rest early, a tick reaching zero, or resuming after the rest
 * time has run out closes the activity.
 */
package com.telbeza.lianlian.oppowatch

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.heytap.wearable.support.widget.HeyBackTitleBar
import com.heytap.wearable.support.widget.HeyImageButton
import com.heytap.wearable.support.widget.progressindicator.HeyProgressSpinnerIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CountdownView: BaseActivity() {
    /**
     * Set once from the screen configuration. Only the progress view that matches this flag gets
     * initialized, so every later use has to check the flag first.
     */
    private var isRound = false
    private lateinit var heartRateText: TextView
    private lateinit var passSecondsText: TextView
    private lateinit var remainSecondsText: TextView
    private lateinit var totalSecondsText: TextView

    /**
     * Both widgets are bound to the same progressbar id, and each instance assigns just one of
     * them, depending on isRound.
     */
    private lateinit var progressbar: CircularProgressIndicator
    private lateinit var progressbarRound: HeyProgressSpinnerIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown_view)

        val msgController = MsgController.getInstance()

        isRound = resources.configuration.isScreenRound

        heartRateText = findViewById<TextView>(R.id.heartRate)
        heartRateText.text = msgController.heartRate

        passSecondsText = findViewById<TextView>(R.id.passSecondsText)
        passSecondsText.text = Utils.seconds2Str(msgController.trainSeconds)

        remainSecondsText = findViewById<TextView>(R.id.remainSecondsText)
        // Both texts start at the configured rest length. remainSecondsText then follows each
        // countdown tick, while totalSecondsText follows the plus and minus adjustments.
        remainSecondsText.text = msgController.restSeconds.toString()
        totalSecondsText = findViewById<TextView>(R.id.totalSecondsText)
        totalSecondsText.text = msgController.restSeconds.toString()

        findViewById<TextView>(R.id.subSecondsText).setOnClickListener {
            // Shortens the rest by 10 seconds and shows the new total that the controller returns.
            // The "watch" argument is passed as the source of the change.
            val left = MsgController.getInstance().changeRestSeconds(-10, "watch", null)
            totalSecondsText.text = left.toString()
        }

        findViewById<TextView>(R.id.addSecondsText).setOnClickListener {
            val left = MsgController.getInstance().changeRestSeconds(10, "watch", null)
            totalSecondsText.text = left.toString()
        }

        val currentActionName = findViewById<TextView>(R.id.currentActionName)
        currentActionName.text = msgController.currentAction?.name

        val doneImg = findViewById<ImageView>(R.id.doneImg)
        doneImg.visibility = if(msgController.currentGroup?.isDone == true) View.VISIBLE else View.INVISIBLE

        val groupProgress = findViewById<TextView>(R.id.groupProgress)
        // gIndex is zero-based, so the third of five groups reads 3/5. With no current action, the
        // total falls back to 0.
        groupProgress.text = "${msgController.gIndex + 1}/${msgController.currentAction?.groups?.size ?: 0}"

        val nextGroupWeight = findViewById<TextView>(R.id.nextGroupWeight)
        // 根据 msgController.nextGroup 当前组类型不同调整显示方式
        if (msgController.nextGroup == null) {
            nextGroupWeight.text = "下：全部完成了"
        } else {
            // Log types not listed here leave the text as the layout set it.
            when (msgController.nextGroup?.logType) {
                "time", "youyang" -> {
                    nextGroupWeight.text =
                        "下：" + Utils.timeShowStr(msgController.nextGroup?.duration ?: "")
                }
                "count" -> {
                    nextGroupWeight.text = "下：${msgController.nextGroup?.count} 次"
                }
                "liliang", "" -> {
                    // For example, weight 20, unit kg and count 8 give the prefix followed by 20kg
                    // x 8.
                    nextGroupWeight.text =
                        "下：${msgController.nextGroup?.weight}${msgController.nextGroup?.weightUnit} x ${msgController.nextGroup?.count}"
                }
            }
        }
        val nextActionName = findViewById<TextView>(R.id.nextActionName)
        // The next action's name is shown only when the next group belongs to a different action.
        if (msgController.nextGroup?.actionId == msgController.currentAction?.id) {
            nextActionName.text = ""
        } else {
            nextActionName.text = msgController.nextGroup?.actionName
        }

        if(isRound){
            progressbarRound = findViewById<HeyProgressSpinnerIndicator>(R.id.progressbar)
            val skipButton = findViewById<HeyImageButton>(R.id.skipButton)
            skipButton.setOnClickListener {
                Log.d(tag, "on click skip button")
                // Ends rest early by stopping the timer, moving one group forward, and then
                // closing this screen. The back bar on non-round screens does the same.
                msgController.stopRestTimer(true)
                msgController.goNextGroup(1)
                finish()
            }

        } else{
            progressbar = findViewById<CircularProgressIndicator>(R.id.progressbar)
            val titlebar = findViewById<HeyBackTitleBar>(R.id.titlebar)
            titlebar.setBackListener({
                msgController.stopRestTimer(true)
                msgController.goNextGroup(1)
                finish()
            }, this)

        }

        // Also set again in onResume, so the flag holds whenever this screen returns to the
        // foreground.
        msgController.isInTraining = true
    }

    override fun onResume() {
        super.onResume()
        val msgController = MsgController.getInstance()
        msgController.isInTraining = true

        // Recomputes the time left from when the timer started. For example, 60 rest seconds with
        // 70 elapsed gives -10 and closes the screen. A result of exactly 0 keeps the screen open
        // until a tick with 0 remaining arrives.
        val restTime = msgController.restSeconds - (msgController.appNowTs() - msgController.timerStartTs).toInt()
        if(restTime < 0){
            Log.d(tag, "on resume close countdown view, for timer remains 0")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartRateChanged(event: OnHeartRateChangedEvent) {
        Log.d(tag,"on heart changed:" + event.value)
        heartRateText.text = event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrainSecondsChange(event: OnTrainSecondsChangedEvent) {
        passSecondsText.text = Utils.seconds2Str(event.seconds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countdownEvent(event: OnCountdownEvent) {
        // Percentage of rest left, truncated: 45 of 60 gives 75. That value goes as 75 to
        // CircularProgressIndicator and as the fraction 0.75 to the round spinner.
        val progress = ((event.remainSeconds.toFloat() / event.totalSeconds) * 100).toInt()
        Log.d(tag,"progress $progress")
        if (isRound) {
            progressbarRound.setSpinnerProgress(progress / 100f)
        } else {
            progressbar.setProgress(progress)
        }
        remainSecondsText.text = event.remainSeconds.toString()
        totalSecondsText.text = event.totalSeconds.toString()

        // A tick at or below zero ends the rest and closes the screen.
        if(event.remainSeconds <= 0) {
            finish()
        }
    }
}
