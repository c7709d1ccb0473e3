/*
 * Shows the current workout's actions and their sets as a list on the watch, and keeps the workout
 * going while the screen is open. onCreate builds the list container and posts an ongoing
 * notification. It wires the two buttons to MsgController.finishTrain and, one second later,
 * starts the body-sensor permission flow. Once permission is granted, heart-rate readings go to
 * MsgController and are broadcast over EventBus. The list is redrawn from
 * MsgController.trainingActions on every resume, and OnActionChangedEvent triggers a debounced
 * redraw through the shared timer. MsgController.isInTraining is set true on create and resume and
 * false on destroy, where the notification and sensor listener are also removed.
 */
package com.telbeza.lianlian.oppowatch

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.heytap.wearable.support.widget.HeyDialog
import com.heytap.wearable.support.widget.HeyShapeButton
import com.oplus.ocs.wearengine.common.utils.ThreadPool
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActionListView:BaseActivity(), SensorEventListener {
    /**
     * Last heart rate passed on; because it starts at 0, a first reading of 0 counts as unchanged
     * and nothing is posted until a nonzero value arrives.
     */
    private var lastHeartRate: Int = 0
    private lateinit var linearLayout: LinearLayout

    /**
     * Pending delayed redraw from updateActions, kept so a newer request can cancel it before it
     * runs.
     */
    var task: TimerTask? = null

    // One timer thread for this screen's delayed work, cancelled in onDestroy.
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_list_view)
        // Missing extras appear as "null" in this logged text, since getStringExtra returns null
        // and the template prints it.
        var text = "planId:${intent.getStringExtra("planId")}, templateId:${intent.getStringExtra("templateId")}"
        println(text)
        linearLayout = findViewById<LinearLayout>(R.id.actionList)
        initOnGoing()
        findViewById<HeyShapeButton>(R.id.finishButton).setOnClickListener {
            finish()
            // The two buttons differ only in the extra true passed to finishTrain; finish() only
            // requests closing, so the call after it still runs.
            MsgController.getInstance().finishTrain("watch")
        }
        findViewById<HeyShapeButton>(R.id.cancelButton).setOnClickListener {
            finish()
            MsgController.getInstance().finishTrain("watch", true)
        }

        // Runs on the timer thread; askSensorPermission hands its work to ThreadPool, and any
        // dialog is moved back to the UI thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                askSensorPermission()
            }
        }, 1000)

        MsgController.getInstance().isInTraining = true
    }

    /**
     * Rebuilds the whole list from scratch on each call and touches views, so it must run on the
     * UI thread, which updateActions ensures with runOnUiThread. It iterates over a copy of
     * trainingActions, so later changes to that list do not affect this pass.
     */
    fun initActions() {
        Log.d(tag, "update action list 2")
        linearLayout.removeAllViews()
        var index = 0
        MsgController.getInstance().trainingActions.toMutableList().forEach { action ->
            val actionIndex = index
            val view = LayoutInflater.from(this).inflate(
                R.layout.activity_action_item,
                linearLayout,
                false
            )
            val actionIndicatorView = view.findViewById<TextView>(R.id.actionNameText)
            actionIndicatorView.text = action.name
            val actionItem = view.findViewById<LinearLayout>(R.id.actionItem)
            var gindex = 0
            action.groups.forEach {
                // Post-increment gives a 0-based position; the label shows i + 1, so the first set
                // of an action reads as its prefix followed by 1.
                val i = gindex++
                val groupView =
                    LayoutInflater.from(this).inflate(R.layout.activity_group_item, actionItem, false)
                val indexNoView = groupView.findViewById<TextView>(R.id.groupNoText)
                // The flag picks the label prefix and colour: "hot" is orange, "desc" is blue, and
                // any other value, null included, gets the third prefix in the default colour.
                if (it.flag == "hot") {
                    indexNoView.text = "热${i + 1}"
                    indexNoView.setTextColor(Color.parseColor("#ffffa500"))
                } else if (it.flag == "desc") {
                    indexNoView.text = "递${i + 1}"
                    indexNoView.setTextColor(Color.parseColor("#FF1DB7EB"))
                } else {
                    indexNoView.text = "组${i + 1}"
                }
                val infoView = groupView.findViewById<TextView>(R.id.groupInfo)
                // logType picks the detail text: "count" shows the repetitions, "time" the
                // formatted duration, and "youyang" the duration plus distance. Anything else
                // shows weight, unit and count, e.g. weight 20, unit kg, count 10 gives "20 kg x
                // 10".
                if (action.logType == "count") {
                    infoView.text = "${it.count} 次"
                } else if (action.logType == "time") {
                    infoView.text = Utils.timeShowStr(it.duration ?: "").toString()
                } else if (action.logType == "youyang") {
                    // For "youyang", a distance of "3.5" appends " 3.5 km" after the duration; a
                    // null or empty distance adds only the separating space.
                    infoView.text =
                        Utils.timeShowStr(it.duration ?: "") + " " + (if ((it.distance
                                ?.length
                                ?: 0) > 0
                        ) "${it.distance} km" else "")
                } else {
                    infoView.text = "${it.weight} ${it.weightUnit} x ${it.count}"
                }

                // A finished set shows the done image and hides the arrow, and an unfinished set
                // does the reverse, so exactly one of the two is visible.
                val isDone = it.isDone
                groupView.findViewById<ImageView>(R.id.doneImg).visibility =
                    if (isDone) View.VISIBLE else View.GONE
                groupView.findViewById<ImageView>(R.id.arrowImg).visibility =
                    if (isDone) View.GONE else View.VISIBLE

                // The positions are stored as view tags, and the click handler reads them back
                // from the clicked view.
                groupView.setTag(R.id.aIndex, actionIndex)
                groupView.setTag(R.id.gIndex, i)

                actionItem.addView(groupView)

                groupView.setOnClickListener {
                    val aIndex = it.getTag(R.id.aIndex) as Int
                    val gIndex = it.getTag(R.id.gIndex) as Int
                    // Positions refer to trainingActions as it was when this list was drawn; the
                    // next redraw re-tags every row.
                    MsgController.getInstance().selectGroup(aIndex, gIndex)
                }
            }
            linearLayout.addView(view)

            index++
        }
        // The list was cleared above, so with no actions this hint becomes its only child.
        if (MsgController.getInstance().trainingActions.isEmpty()) {
            val textView = TextView(this)
            textView.text = "此训练计划没有动作，请在手机端添加动作"
            textView.setPadding(15, 30, 15, 15)
            linearLayout.addView(textView)
        }
    }

    /**
     * Posts an ongoing notification with id 1 whose tap reopens this screen; onDestroy cancels the
     * same id. Without POST_NOTIFICATIONS permission it returns without posting and without
     * requesting the permission.
     */
    private fun initOnGoing() {
        val extras = Bundle()
        extras.putBoolean("show_heytap_indicator", true)
        val targetIntent = Intent(this, ActionListView::class.java)
        val contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE)
        val channelId = "onTraining"
        val builder =
            NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle("训练中").setContentText("正在训练")
                .setContentIntent(contentIntent)
                .addExtras(extras)
                .setOngoing(true)
                .setCategory("workout")
        val notificationManager = NotificationManagerCompat.from(this)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        notificationManager.notify(1, builder.build())
    }

    /**
     * Reached both from askSensorPermission's thread-pool task and from the permission result
     * callback, and registers this activity as a listener at normal delay.
     */
    private fun initHeartRate() {
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE)
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        Log.d(tag, "start listen heart rate change")
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires; the dialog's positive button launches it.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // 用户授予了权限
                Log.d(tag, "sensor permission granted")
                initHeartRate()
            } else {
                // 用户拒绝了权限
                Log.d(tag, "sensor permission decline")
            }
        }

    /**
     * Granted permission starts the sensor at once. If a rationale is due, the dialog is shown
     * only the first time, as tracked in preferences. Otherwise (never asked yet, or no longer
     * askable) the dialog is shown on every call.
     */
    private fun askSensorPermission() {
        ThreadPool._execute {
            Log.d(tag, "start ask sensor permission")
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BODY_SENSORS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    // 权限已经被授予
                    Log.d(tag, "sensor permission granted")
                    initHeartRate()
                }
                shouldShowRequestPermissionRationale(Manifest.permission.BODY_SENSORS) -> {
                    // 显示权限请求的理由
                    if (!sharedPreference.getBoolean("sensorGrantSecondAsk", false)) {
                        showSensorPermissionAskDialog()
                        // Stored after showing the dialog, so later calls in the rationale case
                        // only log.
                        sharedPreference.edit().apply {
                            putBoolean("sensorGrantSecondAsk", true)
                            apply()
                        }
                    } else {
                        Log.d(tag, "no need ask permission again")
                    }
                }
                else -> {
                    showSensorPermissionAskDialog()
                }
            }
        }
    }

    /**
     * The positive button opens the system request, whose answer arrives in
     * requestPermissionLauncher; the negative button only logs. Any exception while building or
     * showing the dialog is logged and not rethrown.
     */
    private fun showSensorPermissionAskDialog() {
        runOnUiThread {
            try {
                val heyBuilder = HeyDialog.HeyBuilder(this)
                heyBuilder.setContentViewStyle(HeyDialog.STYLE_TITLE_CONTENT)
                    .setMessage("需要心率读取权限，以便在训练中显示您的心率")
                    .setTitle("权限申请").setPositiveButtonColor(Color.parseColor("#FF33B054"))
                    .setPositiveButton("前往授权") {
                        requestPermissionLauncher.launch(
                            Manifest.permission.BODY_SENSORS
                        )
                    }.setNegativeButton("取消授权") {
                        Log.d(tag, "use chose cancel grant sensor permission")
                    }.setButtonOrientation(LinearLayout.VERTICAL)
                val heyDialog = heyBuilder.create()
                heyDialog.show()
            } catch (e: Exception) {
                Log.e(tag, "exception on show ask sensor dialog:${e}")
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_HEART_RATE) {
            // The reading is truncated, e.g. 72.6 becomes 72, and repeats of the last value are
            // dropped before anything is sent.
            val heartRate = event.values[0].toInt()
            Log.d(tag, "hearte rate:$heartRate")
            if (heartRate == lastHeartRate) {
                return
            }
            lastHeartRate = heartRate
            MsgController.getInstance().setHeartRate(heartRate)
            // MsgController receives the raw number, while listeners get "--" in place of 0 or a
            // negative value.
            EventBus.getDefault().post(OnHeartRateChangedEvent(if (heartRate > 0) "$heartRate" else "--"))
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        Log.d(tag, "onAccuracyChanged - accuracy: $accuracy")
    }

    override fun onResume() {
        super.onResume()
        // Redrawing here makes the list reflect changes made while the screen was in the
        // background.
        initActions()
        MsgController.getInstance().isInTraining = true
    }

    /**
     * super.onDestroy unregisters EventBus first, so no later OnActionChangedEvent can schedule on
     * the timer after it is cancelled here. Cancelling also drops any pending redraw or permission
     * ask.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        MsgController.getInstance().isInTraining = false
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(1)
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionChanged(event: OnActionChangedEvent) {
        val stack = MsgController.getInstance().activityNameStack
        // Redraws only when this screen is the newest entry in activityNameStack, which
        // BaseActivity pushes in onCreate.
        if (stack.last() != "ActionListView") {
            return
        }
        updateActions()
    }

    /**
     * Debounces redraws: each call cancels the pending task and schedules a new one 1000 ms later.
     * For example, events at 0, 0.4 and 0.9 s cause one redraw at about 1.9 s.
     */
    fun updateActions() {
        Log.d(tag, "update action list 1")
        task?.cancel()
        val _task = object : TimerTask() {
            override fun run() {
                this@ActionListView.runOnUiThread {
                    initActions()
                }
            }
        }
        timer.schedule(_task, 1000)
        task = _task
    }
}
