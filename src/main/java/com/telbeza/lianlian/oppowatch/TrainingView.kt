/*
 * Shows the current set of the current exercise on the watch and drives it through MsgController,
 * which holds the shared training state. updateState redraws every widget from that state when the
 * screen is created and on each OnCurrentGroupInfoChanged event. Tapping the weight or count area
 * opens CTKeyboard, and the value typed there comes back as an OnKeyboardEvent that is routed by
 * editField. Heart-rate and elapsed-time events only change their own text. Round and square
 * screens differ: only round ones have cancelDone, while square ones use the timer text as the
 * cancel control.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.heytap.wearable.support.widget.HeyBackTitleBar
import com.heytap.wearable.support.widget.HeyDialog
import com.heytap.wearable.support.widget.HeyShapeButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrainingView : BaseActivity() {
    /**
     * Decides which widgets exist, since cancelDone is bound only when this is true, so every use
     * of cancelDone must stay behind an isRound check or the lateinit property throws.
     */
    private var isRound: Boolean = false
    /**
     * Set by the area tap handlers just before CTKeyboard opens, then read by onMessageEvent,
     * which may rewrite it to "time" or "distance" before passing it to updateValue as the field
     * name.
     */
    private var editField: String = "weight" //当前要编辑的字段 weight: 重量 count: 次数
    private var trueField: String = ""
    //左上角动作名称
    private lateinit var actionNameText: TextView
    //右上角组顺序
    private lateinit var groupNoText: TextView
    //右上角组标识
    private lateinit var groupFlagText: TextView
    //右上角完成图标
    private lateinit var doneImg: ImageView
    //重量单位
    private lateinit var weightLabelText: TextView
    //重量值
    private lateinit var weightText: TextView
    //心率块
    private lateinit var heartRateSection: LinearLayout
    //次数单位
    private lateinit var countLabelText: TextView
    //次数
    private lateinit var counteText: TextView
    //心率
    private lateinit var heartRateText: TextView
    //时间
    private lateinit var costTimeText: TextView
    //重量块
    private lateinit var weightArea: LinearLayout
    //次数块
    private lateinit var countArea: LinearLayout
    //取消完成
    private lateinit var cancelDone: TextView
    //完成按钮
    private lateinit var doneButton: HeyShapeButton
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_view)
        isRound = resources.configuration.isScreenRound
        actionNameText = findViewById(R.id.actionNameText)
        groupNoText = findViewById(R.id.groupNoText)
        groupFlagText = findViewById(R.id.groupFlagText)
        doneImg = findViewById(R.id.doneImg)
        weightLabelText = findViewById(R.id.weightLabelText)
        weightText = findViewById(R.id.weightText)
        heartRateSection = findViewById(R.id.heartRateSection)
        countLabelText = findViewById(R.id.countLabelText)
        counteText = findViewById(R.id.counteText)
        heartRateText = findViewById(R.id.heartRate)
        // Seeds the text from the controller so a value shows before the first
        // OnHeartRateChangedEvent arrives.
        heartRateText.text = MsgController.getInstance().heartRate
        costTimeText = findViewById(R.id.costTimeText)
        // setOnClickListener makes the view clickable, but updateState runs later in onCreate and
        // on square screens sets isClickable so the tap only works while the set is done and the
        // text reads as cancel; on round screens nothing resets it.
        costTimeText.setOnClickListener {
            //点击中间计时区域也可以标记完成 手动
            MsgController.getInstance().markDone()
        }
        if (isRound) {
            // Looked up only on round screens, matching the isRound guard in updateState.
            cancelDone = findViewById(R.id.cancelDone)
            cancelDone.isClickable = true
            cancelDone.setOnClickListener {
                //取消完成
                MsgController.getInstance().markDone()
            }
        }

        weightArea = findViewById(R.id.weightArea)
        // The current label and value go to the keyboard as extras; editField must be set before
        // startActivity so the returning keyboard event updates the weight side, which for
        // "youyang" actually holds the duration in minutes.
        weightArea.setOnClickListener {
            //修改重量或者是时间
            val it = Intent(this, CTKeyboard::class.java)
            it.putExtra("label", weightLabelText.text)
            it.putExtra("value", weightText.text)
            editField = "weight"
            startActivity(it)
            overridePendingTransition(R.anim.hey_dialog_enter_from_bottom, R.anim.hey_dialog_exit_from_top);
        }
        countArea = findViewById(R.id.countArea)
        // Same flow as the weight area, but the value lands on the count side, which for "youyang"
        // holds the distance in km.
        countArea.setOnClickListener {
            //修改次数或者是距离
            val it = Intent(this, CTKeyboard::class.java)
            it.putExtra("label", countLabelText.text)
            it.putExtra("value", counteText.text)
            editField = "count"
            startActivity(it)
            overridePendingTransition(R.anim.hey_dialog_enter_from_bottom, R.anim.hey_dialog_exit_from_top);
        }
        if(!isRound) {
            //方屏手表设置标题栏的返回监听
            findViewById<HeyBackTitleBar>(R.id.titlebar).setBackListener(null, this)
        }
        doneButton = findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            //完成按钮
            Log.d(tag, "on click done button")

            // Three outcomes: the last set already done opens the end-training dialog, e.g. set 3
            // of 3; any other done set moves forward one set, e.g. set 1 of 3; an unfinished set
            // is marked done and the rest countdown screen opens.
            val currentGroup = MsgController.getInstance().currentGroup
            if(currentGroup != null && currentGroup.isDone) {
                //当前组已经完成了
                if(MsgController.getInstance().isLastGroup()) {
                    //最后一组， 完成训练
                    finishTrainConfirm()
                }else {
                    //不是最后一组，跳到下一组
                    MsgController.getInstance().goNextGroup(1)
                }
            }else {
                //当前组还么有完成
                //完成训练 跳转到计时界面
                MsgController.getInstance().markDone()
                //开始组间计时
                val intent = Intent(this, CountdownView::class.java)
                intent.putExtra("gIndex", "xxx")
                startActivity(intent)
            }
        }
        val preButton = findViewById<HeyShapeButton>(R.id.preButton)
        // Steps back one set; the redraw comes through the OnCurrentGroupInfoChanged handler, not
        // from here.
        preButton.setOnClickListener {
            //上一组
            MsgController.getInstance().goNextGroup(-1)
        }

        // Must run after every view above is bound, because it writes to all of them.
        updateState()

        //标记在训练界面为true
        MsgController.getInstance().isInTraining = true
    }

    /**
     * Reads the current set and exercise from MsgController and picks the layout by logType. If
     * there is no current exercise, logType is null, no branch matches and both areas keep their
     * earlier visibility and text.
     */
    private fun updateState() {
        val currentGroup = MsgController.getInstance().currentGroup
        val currentAction = MsgController.getInstance().currentAction
        val isDone = currentGroup?.isDone ?: false
        // Strength types show weight and reps, "youyang" shows minutes and km, and "time" and
        // "count" hide the weight area and show a single value.
        currentAction?.logType.also {
            when(it) {
                "", "liliang" -> {
                    weightArea.visibility = View.VISIBLE
                    countArea.visibility = View.VISIBLE
                    weightText.text = currentGroup?.weight
                    counteText.text = currentGroup?.count
                    weightLabelText.text = currentGroup?.weightUnit
                    countLabelText.text = "次"
                }
                "youyang" -> {
                    weightArea.visibility = View.VISIBLE
                    countArea.visibility = View.VISIBLE
                    weightText.text = currentGroup?.duration ?: ""
                    counteText.text = currentGroup?.distance
                    weightLabelText.text = "分"
                    countLabelText.text = "km"
                }
                "time" -> {
                    weightArea.visibility = View.GONE
                    countArea.visibility = View.VISIBLE
                    counteText.text = currentGroup?.duration ?: ""
                    countLabelText.text = "分"
                }
                "count" -> {
                    weightArea.visibility = View.GONE
                    countArea.visibility = View.VISIBLE
                    counteText.text = currentGroup?.count
                    countLabelText.text = "次"
                }
            }
        }

        actionNameText.text = currentGroup?.actionName ?: ""
        // gIndex is zero-based, so index 0 of an exercise with 4 sets reads "1/4"; with no
        // exercise the total falls back to 0.
        groupNoText.text = "${MsgController.getInstance().gIndex+1}/${currentAction?.groups?.size ?: 0}"
        groupNoText.setTextColor(if(isDone)Color.parseColor("#FF33B054") else Color.parseColor("#FFFFFFFF"))
        doneImg.visibility = if(isDone) View.VISIBLE else View.GONE
        heartRateSection.visibility = if(currentGroup?.isDone != true) View.VISIBLE else View.GONE
        doneButton.setBackgroundColor(if(currentGroup?.isDone == true) Color.parseColor("#FF1DB7EB") else Color.parseColor("#FF33B054"))
        val isLastGroup = MsgController.getInstance().isLastGroup()
        // Button states match the done-button handler: unfinished is green "完成", done but not last
        // is blue "下组", done and last is red "结束".
        if(isDone) {
            doneButton.setBackgroundColor(if(isLastGroup) Color.parseColor("#FFF56C6C") else Color.parseColor("#FF1DB7EB"))
            doneButton.text = if(isLastGroup) "结束" else "下组"
        }else {
            doneButton.setBackgroundColor(Color.parseColor("#FF33B054"))
            doneButton.text = "完成"
        }

        // Set flags map to a label and colour: "hot" is orange "热", "desc" is blue "递", and
        // anything else, null included, is a white "组".
        if(currentGroup?.flag == "hot") {
            groupFlagText.text = "热"
            groupFlagText.setTextColor(Color.parseColor("#ffffa500"))
        }else if(currentGroup?.flag == "desc") {
            groupFlagText.text = "递"
            groupFlagText.setTextColor(Color.parseColor("#FF1DB7EB"))
        }else {
            groupFlagText.text = "组"
            groupFlagText.setTextColor(Color.parseColor("#FFFFFFFF"))
        }

        if(isRound) {
            cancelDone.visibility = if(currentGroup?.isDone == true) View.VISIBLE else View.GONE
        }else {
            // Square screens reuse the timer text as the cancel control, so it switches to red
            // "取消完成" while the set is done.
            if(currentGroup?.isDone == true) {
                costTimeText.text = "取消完成"
                costTimeText.setTextColor(Color.parseColor("#FFF56C6C"))
                costTimeText.isClickable = true
            }else {
                // Restores the elapsed time straight away instead of waiting for the next
                // per-second event.
                costTimeText.text = Utils.seconds2Str(MsgController.getInstance().trainSeconds)
                costTimeText.setTextColor(Color.parseColor("#FFFFFFFF"))
                costTimeText.isClickable = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, for example when coming back from CTKeyboard or
        // CountdownView.
        MsgController.getInstance().isInTraining = true
    }

    /**
     * Delivered on the main thread, so the handler can write to views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnKeyboardEvent) {
        Log.d(tag, "on keyboard press:${event.pressKey}, get input:${event.value}")

        // 需要根据情况更新
        val value = if(event.value.length > 5) event.value. substring(0, 5) else event.value
        val currentAction = MsgController.getInstance().currentAction
        // The value goes to the text view that matches the tapped area and logType. With logType
        // "youyang" and editField "weight", the field becomes "time" and the weight text shows the
        // value. For "time", the field is forced to "time" because only the count area is visible.
        currentAction?.logType.also {
            when(it) {
                "youyang" -> {
                    // For "youyang" the weight area shows duration and the count area shows
                    // distance, so the field name is rewritten to match before updateValue; a later
                    // event of the same edit finds it already rewritten to time.
                    if(editField == "weight" || editField == "time") {
                        editField = "time"
                        weightText.text = value
                    }else {
                        editField = "distance"
                        counteText.text = value
                    }
                }
                "liliang", "" -> {
                    if(editField == "weight") {
                        weightText.text = value
                    }else {
                        counteText.text = value
                    }
                }
                "count" -> {
                    counteText.text = value
                    countLabelText.text = "次"
                }
                "time" -> {
                    editField = "time"
                    counteText.text = value
                }
                else -> {}
            }
        }
        // Runs even when no branch matched, for example when there is no current exercise, and
        // then passes editField unchanged.
        MsgController.getInstance().updateValue(value, editField, event.pressKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartRateChanged(event: OnHeartRateChangedEvent) {
        Log.d(tag, "on heart changed:${event.value}")
        heartRateText.text = event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrainSecondsChange(event: OnTrainSecondsChangedEvent) {
        //每秒更新事件
        val currentGroup = MsgController.getInstance().currentGroup
        // Once the set is done the time is left alone, which also keeps the square screen's "取消完成"
        // text from being overwritten every second.
        if(currentGroup != null && currentGroup.isDone) {
            return //停止计时
        }
        costTimeText.text = Utils.seconds2Str(event.seconds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChanged(event: OnCurrentGroupInfoChanged) {
        // Any change to the current set triggers a full redraw.
        updateState()
    }

    /**
     * Reached only from the done button when the last set is already done; the positive button
     * ends training with the source "watch", and the negative button has no listener.
     */
    private fun finishTrainConfirm() {
        val heyBuilder: HeyDialog.HeyBuilder = HeyDialog.HeyBuilder(this)
            .setContentViewStyle(HeyDialog.STYLE_TITLE_CONTENT)
            .setMessage("需要结束训练吗？")
            .setTitle("结束确认")
            .setPositiveButtonColor(Color.parseColor("#FFF56C6C"))
            .setPositiveButton("结束训练") {
                    MsgController.getInstance().finishTrain("watch");
            }.setNegativeButton("继续训练", null)
            .setButtonOrientation(LinearLayout.VERTICAL) // 设置Dialog的按钮排列方向
        val dialog = heyBuilder.create()
        dialog.show()//显示Dialog
    }


}
