/*
 * Shows the watch home screen: today's running plans and template folders held by MsgController,
 * each row starting a training session on tap, plus a timer entry and the version line. On
 * creation it shows placeholder text, asks the capability client whether the app is installed on
 * the phone, and one second later checks wear-engine permissions. MsgController.onAppStart runs
 * once the data-exchange permission is confirmed, or at once when an earlier grant was cached in
 * sharedPreference. OnPlansChangedEvent later rebuilds every child of planContainer.
 * CreateActivityEvent opens the named screen, and an action-list request made while this screen is
 * not resumed is held in needOpenActionList until onResume.
 */
package com.telbeza.lianlian.oppowatch

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences.Editor
import android.graphics.Color
import android.os.Bundle
import android.content.pm.PackageManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.heytap.wearable.support.widget.HeyDialog
import com.heytap.wearable.support.widget.HeyToast
import com.oplus.ocs.base.task.Tasks
import com.oplus.ocs.wearengine.WearableUnit
import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.oplus.ocs.wearengine.common.utils.ThreadPool
import com.oplus.ocs.wearengine.permissionclient.PermissionClient
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo
import com.oplus.ocs.wearengine.permissionclient.PermissionResult

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    /**
     * Created on first use, which is inside the install check or the pool-thread tasks, not in
     * onCreate.
     */
    private val capabilityClient: CapabilityClient by lazy {
        WearableUnit.getCapabilityClient()
    }

    private val permissionClient: PermissionClient by lazy {
        WearableUnit.getPermissionClient()
    }

    /**
     * Holds all visible content in this order: the placeholder text or plan and template sections,
     * the timer entry, the version line, and the install link when checkInstall adds it.
     */
    private lateinit var planContainer: LinearLayout

    /**
     * Set by createActivity when the action list is requested while the screen is not resumed, and
     * cleared by onResume when it reopens the list.
     */
    private var needOpenActionList = false


    /**
     * Read once in onCreate and used only to center the placeholder text on round screens.
     */
    private var isRound: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An instance that is not the root of its task finishes at once and skips all setup below,
        // including the notification channel.
        if (!this.isTaskRoot) {
            Log.d(tag, "not root page, close this page")
            finish()
            return
        }
        isRound = resources.configuration.isScreenRound
        Log.d(tag, "is round watch:$isRound")

        setContentView(R.layout.activity_main)

        planContainer = findViewById(R.id.planContainer)


        // privaryDialog returns true here, so the list setup and the install check always run.
        if (privaryDialog()) {
            initView()
            checkInstall()
        }

        // Runs on every creation; creating a channel again with the same id does not make a second
        // channel.
        createNotificationChannel()
    }

    private fun initView() {
        var tv = TextView(this)
        tv.setText("没有训练计划，请打开手机 App 同步训练计划。如您手机未创建计划，请先创建训练计划或动作模板")
        tv.setPadding(15, 30, 15, 0)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f) // 小字体

        if (isRound) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            tv.setGravity(Gravity.CENTER)
        }

        planContainer.addView(tv)

        addTestButton()

        addVersionText()

        MsgController.getInstance().readCache()

        // One-shot timer: after 1000 ms checkPermission runs on the Timer's own thread, and cancel
        // then ends that thread.
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                checkPermission()
                timer.cancel()
            }
        }

        timer.schedule(task, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen marks the session as no longer in training.
        MsgController.getInstance().isInTraining = false

        // Handles an action-list request that createActivity deferred while the screen was not
        // resumed; the flag is cleared first so the request is replayed only once.
        if (needOpenActionList) {
            needOpenActionList = false
            MsgController.getInstance().vibrate()
            Log.d(tag, "on resume reopen action list view")
            createActivity(CreateActivityEvent("ActionListView"))
        }
    }


    /**
     * Builds one section from the section layout with one row per plan and adds it to
     * planContainer. A plan counts as a training day only when its today schedule exists and has a
     * non-empty tmpid. Example: a schedule with tmpid null becomes "" through the elvis operator,
     * so the title turns grey and a tap only shows the rest-day toast.
     */
    private fun createPlanSection(plans: List<RunningPlanData>, title: String) {
        val context = this
        val inflater = LayoutInflater.from(context)
        val planSection = inflater.inflate(R.layout.activity_plan_section, planContainer, false)
        val sectionTitle = planSection.findViewById<TextView>(R.id.sectionTitle)
        sectionTitle.setText(title)

        val planList = planSection.findViewById<LinearLayout>(R.id.planList)
        for (i in plans.indices) {
            val planData = plans[i]
            val todaySchedule = planData.getTodaySchedule()
            val row = LayoutInflater.from(context).inflate(R.layout.activity_plan_row_item, planList, false)


            val planTitle = row.findViewById<TextView>(R.id.planTitle)
            planTitle.setText(planData.name)
            planTitle.setTextColor(Color.parseColor(if ((todaySchedule?.tmpid ?: "") != "") "#FF33B054" else "#FF909399"))

            val planSubTitle = row.findViewById<TextView>(R.id.planSubTitle)
            // A null today schedule shows the expired text instead of a schedule name.
            val plansub = planData.getTodaySchedule()?.name ?: "已过期，请打开 app 同步"
            planSubTitle.setText(plansub)

            val planRow = row.findViewById<LinearLayout>(R.id.planRow)

            planRow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same rule as the title color: a missing schedule or an empty tmpid means no
                    // training today.
                    if (todaySchedule == null || todaySchedule.tmpid == "") {
                        HeyToast.showToast(getApplicationContext(), "休息日，没有训练", Toast.LENGTH_SHORT)
                        return
                    }
                    MsgController.getInstance().startTrain(planData, null)
                }
            })
            planList.addView(planRow)
        }
        planContainer.addView(planSection)
    }

    /**
     * Same layouts as the plan section, but each row starts training from the template alone. The
     * subtitle is the action count; for example, 3 actions give "3 个动作".
     */
    private fun createTemplateSection(templates: List<ActionTemplateData>, title: String) {
        val context = this
        val inflater = LayoutInflater.from(context)
        val planSection = inflater.inflate(R.layout.activity_plan_section, planContainer, false)
        val sectionTitle = planSection.findViewById<TextView>(R.id.sectionTitle)
        sectionTitle.setText(title)

        val planList = planSection.findViewById<LinearLayout>(R.id.planList)
        for (i in templates.indices) {
            val templateData = templates[i]
            val row = LayoutInflater.from(context).inflate(R.layout.activity_plan_row_item, planList, false)

            val planTitle = row.findViewById<TextView>(R.id.planTitle)
            planTitle.setText(templateData.name)
            planTitle.setTextColor(Color.parseColor("#FF1DB7EB"))

            val planSubTitle = row.findViewById<TextView>(R.id.planSubTitle)
            planSubTitle.setText("" + templateData.actions.size + " 个动作")

            val planRow = row.findViewById<LinearLayout>(R.id.planRow)

            // Template rows have no rest-day check, so every tap starts training.
            planRow.setOnClickListener { v -> MsgController.getInstance().startTrain(null, templateData) }
            planList.addView(planRow)
        }
        planContainer.addView(planSection)
    }

    private fun createNotificationChannel() {
        // 创建通知渠道
        val channel = NotificationChannel("onTraining", "训练中", NotificationManager.IMPORTANCE_HIGH)
        channel.setDescription("训练中提醒")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlansChanged(ev: OnPlansChangedEvent) {
        Log.d(tag, "on get plans data update event")
        // Drops the empty-plan text, every section and the version line before rebuilding them.
        // The rebuild runs on the main thread because the subscription uses ThreadMode.MAIN.
        planContainer.removeViews(0, planContainer.getChildCount())
        // Stays true only when there are no running plans and every folder has an empty template
        // list; then the placeholder text is shown again.
        var empty = true
        if (!MsgController.getInstance().runningPlans.isEmpty()) {
            // toMutableList iterates over a copy, so changes to the controller's list during the
            // rebuild do not affect this pass.
            createPlanSection(MsgController.getInstance().runningPlans.toMutableList(), "今日训练")
            empty = false
        }
        for (folderData in MsgController.getInstance().templateFolders.toMutableList()) {
            if (!folderData.templates.isEmpty()) {
                createTemplateSection(folderData.templates, folderData.name)
                empty = false
            }
        }
        Log.d(tag, "plans empty:$empty")
        if (empty) {
            val tv = TextView(this)
            tv.setText("没有训练计划，请打开手机 App 同步训练计划。如您手机未创建计划，请先创建训练计划或动作模板")
            tv.setPadding(15, 30, 15, 0)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f) // 小字体

            if (isRound) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                tv.setGravity(Gravity.CENTER)
            }

            planContainer.addView(tv)
        }

        // Re-added after the sections so the timer entry and version stay at the bottom. The
        // install link, if it was shown, is not added back here.
        addTestButton()

        addVersionText()
    }

    private fun addTestButton() {
        val tv = TextView(this)
        tv.setText("计时器")
        tv.setGravity(Gravity.CENTER)
        tv.setOnClickListener(this::openTimerPick)
        planContainer.addView(tv)
    }

    private fun openTimerPick(view: View) {
        val intent = Intent(this, TimerPickView::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing TimerPickView in the task is brought forward
        // and given the intent, with the activities above it closed, instead of a new instance
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun addVersionText() {
        try {
            val applicationInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            // Example: versionName "1.2.0" and versionCode 5 give "v1.2.0+5".
            val version = "v" + applicationInfo.versionName + "+" + applicationInfo.versionCode
            Log.d(tag, "version:$version")

            val tv = TextView(this)
            tv.setText(version)
            tv.setPadding(0, 15, 0, 0)
            tv.setTextColor(Color.parseColor("#99FFFFFF"))
            tv.setGravity(Gravity.CENTER)

            planContainer.addView(tv)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, "error:$e")
        }
    }

    /**
     * Called from the install check when the phone reports the app as missing; tapping the link
     * asks the phone to install it.
     */
    fun addInstallAppText() {
        try {
            val tv = TextView(this)
            tv.setText("下载手机App")
            tv.setPadding(0, 10, 0, 0)
            tv.setTextColor(Color.parseColor("#ff0a9dfe"))
            tv.setGravity(Gravity.CENTER)
            tv.setOnClickListener{
                askPhoneInstallApp()
            }

            planContainer.addView(tv)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, "error:$e")
        }
    }

    private fun checkInstall() {
        // The install query runs on a pool thread, and its success listener decides whether to
        // show the install link.
        ThreadPool._execute {
            val task = capabilityClient.checkInstalled()
            task.addOnSuccessListener { status ->
                if (status.isSuccess()) {
                    Log.d(tag, "phone have install app")
                } else {
                    addInstallAppText()
                    Log.d(tag, "phone not install app:" + status.statusMessage)
                }
            }
        }
    }

    private fun askPhoneInstallApp() {
        // The toast is shown on every success callback, whatever status code the phone returns.
        val task = capabilityClient.tryInstall()
        task.addOnSuccessListener{ status ->
            Log.d(tag, "ask install result, code:" + status.statusCode + ", msg:"+status.statusMessage)
            HeyToast.showToast(getApplicationContext(), "请手机端查看“欢太健康”的消息推送。", Toast.LENGTH_LONG)
        }
    }

    private fun checkPermission() {
        // A cached grant skips the permission query and the dialog and starts the app directly.
        val granted = sharedPreference.getBoolean("watchPermissionGranted", false)
        if (granted) {
            Log.d(tag, "watchPermissionGranted:$granted, start app")
            MsgController.getInstance().onAppStart()
            return
        }
        val permissions = arrayOf<String>(
            "oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE",
            "oplus.ocs.wearengine.permission.P2P_DEVICE_INFO",
            "oplus.ocs.wearengine.permission.HEALTH_CALORIE"
        )
        ThreadPool._execute {
            val result: PermissionResult
            try {
                Log.d(tag, "checkPermission start")
                // Blocks this pool thread for up to 2000 ms. A timeout, an exception or a failed
                // status returns silently, leaving the app unstarted and the flag uncached.
                result =
                    Tasks.await<PermissionResult>(
                        permissionClient.checkPermission(permissions),
                        2000,
                        TimeUnit.MILLISECONDS
                    )
                Log.d(tag, "checkPermission status=" + result.status)
            } catch (e: Exception) {
                Log.e(tag, "checkPermission exception:$e")
                return@_execute
            }
            if (!result.status.isSuccess()) {
                Log.e(tag, "checkPermission failed:" + result.status.statusMessage)
                return@_execute
            }
            var granted = true
            // Stops at the first unauthorized entry, so onAppStart runs only if the data-exchange
            // entry is reached before any denied one. Example: data exchange granted first, then
            // device info denied: onAppStart runs, granted becomes false and the dialog is still
            // shown.
            for (p: PermissionInfo in result.permissionInfo) {
                Log.d(tag, "checkPermission permission=" + p.permission + " isAuth=" + p.isAuth)
                if (!p.isAuth) {
                    granted = false
                    break
                }
                if (p.permission == "oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE") {
                    if (p.isAuth) {
                        MsgController.getInstance().onAppStart()
                    }
                }
            }

            if (!granted) {
                // The dialog has to be built on the UI thread because this block runs on a pool
                // thread; its button starts the permission request.
                runOnUiThread{
                    Log.d(tag, "开始授权弹窗提示")
                    val builder = HeyDialog.HeyBuilder(this@MainActivity)
                    builder
                        .setContentViewStyle(HeyDialog.STYLE_TITLE_CONTENT)
                        .setTitle("需要授权")
                        .setMessage("手表上训练需要您授权相关权限，接下来请您同意授权，避免影响功能使用")
                        .setPositiveButton("好的") { view -> requestPermission(permissions) }
                    builder.create().show()
                }
            } else {
                // The grant is cached only when every returned permission is authorized.
                val edit: Editor = sharedPreference.edit()
                edit.putBoolean("watchPermissionGranted", true)
                edit.apply()
            }
        }
    }

    private fun requestPermission(permissions: Array<String>) {
        // Only a successful task is handled; if the request fails, nothing is started or stored.
        ThreadPool._execute {
            val task =
                permissionClient.requestPermission(permissions)
            task.addOnSuccessListener { result ->
                var granted = true
                for (p: PermissionInfo in result.permissionInfo) {
                    Log.d(
                        tag,
                        "requestPermission permission=" + p.permission + " isAuth=" + p.isAuth
                    )
                    if (granted) {
                        if (!p.isAuth) granted = false
                    }
                }
                // Starts the app whatever the user chose. A partial grant stores false, so the
                // check runs again on the next launch.
                MsgController.getInstance().onAppStart()
                val edit: Editor = sharedPreference.edit()
                edit.putBoolean("watchPermissionGranted", granted)
                edit.apply()
            }
        }
    }

    /**
     * onCreate sets up the list and the install check only when this returns true; here it always
     * returns true.
     */
    private fun privaryDialog(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createActivity(ev: CreateActivityEvent) {
        Log.d(tag, "call create page:" + ev.name)
        when (ev.name) {
            "ActionListView" -> {
                // state comes from the base class; any value other than "resume" defers the action
                // list to onResume instead of opening it now.
                if (state != "resume") {
                    Log.d(tag, "main page not in resume state, pass open action list view")
                    needOpenActionList = true
                    return
                }
                val intent = Intent(this, ActionListView::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }

            "SummaryView" -> {
                val intent = Intent(this, SummaryView::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }

            "CountdownView" -> {
                val intent = Intent(this, CountdownView::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }

            "TrainingView" -> {
                val intent = Intent(this, TrainingView::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }

            else -> {}
        }
    }
}
