/*
 * Runs the watch side of a workout as one shared singleton and keeps it in step with the phone
 * through the wear engine's P2P client. Phone commands arrive in handleCMD, which dispatches them
 * on the thread pool to handlers that replace the plan lists, the action/group list and the
 * aIndex/gIndex cursor. Local actions such as selectGroup, markDone, updateValue and
 * changeRestSeconds change the same fields and answer the phone through sendMsg as JSON. Screen
 * changes are requested by posting EventBus events. The rest countdown starts
 * CountdownBackgroundService, and a registered broadcast receiver recomputes the remaining seconds
 * from timerStartTs.
 */
package com.telbeza.lianlian.oppowatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.oplus.ocs.wearengine.WearableUnit
import com.oplus.ocs.wearengine.common.utils.ThreadPool
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.healthclient.HealthClient
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * The constructor is private, so the only instance is the one returned by getInstance.
 */
class MsgController private constructor() {
    companion object {
        const val tag = "MsgController"
        /**
         * The instance is built on the first getInstance call, which also runs the init block and
         * registers the node listener. Mode NONE takes no lock around that first build.
         */
        private val lazyInstance: MsgController by lazy(mode = LazyThreadSafetyMode.NONE) {
            MsgController()
        }

        fun getInstance(): MsgController = lazyInstance
    }
    /**
     * Must be assigned before any method that touches preferences, services, receivers or the
     * vibrator runs. A lateinit read before assignment throws.
     */
    lateinit var context : Context

    /**
     * This list and templateFolders are replaced as a whole by onPlansDataChanged and are never
     * edited in place.
     */
    var runningPlans : List<RunningPlanData> = mutableListOf()
    var templateFolders : List<TemplateFolder> = mutableListOf()
    /**
     * Display text: "--" for a reading of zero or below, otherwise the number.
     */
    var heartRate : String = "--"
    /**
     * Sum and count of the positive readings since the last doStartTrain, which resets both.
     * getAvgHeartRate divides one by the other.
     */
    var totalHeartRate : Int = 0
    var totalHeartRateCount : Int = 0
    /**
     * The last entry is read as the current screen by selectGroup (when it creates a view) and by
     * changeRestSeconds. last() throws if the list is empty at that point.
     */
    var activityNameStack : MutableList<String> = mutableListOf()
    /**
     * finishTrain finishes every activity listed here except MainActivity.
     */
    var activityStack : MutableList<BaseActivity> = mutableListOf()
    /**
     * Session id. startTrain prefixes it with the type, and onContextChanged overwrites it with
     * the phone's value.
     */
    var _id : String = Utils.randomStr(15)
    /**
     * Kept in appNowTs units. trainSeconds and the "trainSeconds" field of getTrainingData are
     * both measured from it.
     */
    var startTs: Long = 0
    var trainingActions = mutableListOf<ActionData>()
    var isInTraining : Boolean = false
    var type : String = "normal"
    var dayTs : Long = 0
    var rpid : String = ""
    var name : String = ""
    var tmpid : String = ""
    var tmpName : String = ""
    var trainId = ""
    /**
     * appTms is the phone's last tick sendTs and syncTimeTms is the local millisecond time it
     * arrived. appNowTs uses the local clock until both are non-zero.
     */
    var appTms : Long = 0
    var syncTimeTms : Long = 0

    /**
     * Cursor into trainingActions and that action's groups. selectGroup sets it after a bounds
     * check, and goNextGroup and markDoneByIndex move it.
     */
    var aIndex : Int = 0
    var gIndex : Int = 0
    /**
     * Start of the running rest countdown. Zero means none is running: stopRestTimer resets it,
     * and startRestTimer reuses any non-zero value.
     */
    var timerStartTs: Long = 0
    var currentAction : ActionData? = null
    var currentGroup : GroupData? = null
    var nextGroup : GroupData? = null
    var trainSeconds : Int = 0
    var capacity : Int = 0
    var calorie : Int = 0
    /**
     * Both are multiplied with whole training minutes in getCalorie_prev. When absent,
     * onContextChanged and readCacheCaloriaFactor fall back to 0.0713 and 70.
     */
    var calorieFactor = 0.0
    var weight = 0.0
    /**
     * remainSeconds is always derived as restSeconds minus the seconds elapsed since timerStartTs.
     */
    var restSeconds : Int = 60
    var remainSeconds : Int = 60
    /**
     * Guards for onAppStart: it sends at most once per process, and not again within 3 time units.
     */
    private var lastCallStartAppFunTs : Long = 0
    private var isFirstLaunch : Boolean = true
    /**
     * Each pending task is kept so it can be cancelled before a replacement is scheduled, which
     * turns bursts of calls into a single send.
     */
    private var trainTimer : TimerTask? = null
    private var delaySendContextTimer : TimerTask? = null
    private var restTimer : TimerTask? = null
    private var delaySendRestSecondsTimer : TimerTask? = null

    /**
     * Created on first use. Both sendMsg and sendLocalTrainLog2Phone send through it.
     */
    internal val p2pClient: P2pClient by lazy { WearableUnit.getP2pClient() }
    private val healthClient: HealthClient by lazy { WearableUnit.getHealthClient() }
    private val deviceClient: DeviceClient by lazy { WearableUnit.getDeviceClient() }

    /**
     * Registered by doStartTrain and unregistered by finishTrain. Each broadcast recomputes the
     * countdown from the clock rather than decrementing it.
     */
    private val broadcastReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With restSeconds 60, timerStartTs 100 and now 130, remainSeconds is 30. At 160 it
            // reaches 0, so the rest ends and the cursor moves forward.
            remainSeconds = restSeconds - (appNowTs()-timerStartTs).toInt()
            if(remainSeconds <= 0){
                stopRestTimer(isSkip =false)
                goNextGroup(moveMent = 1)
            }
            // Posted on every broadcast, including the final 0, so the countdown view sees the end
            // value.
            EventBus.getDefault().post(OnCountdownEvent(remainSeconds,restSeconds))
        }
    }

    /**
     * Holds the connected peer's node id and becomes empty again on disconnect.
     */
    private var nodeId = ""

    init{
        //初始化
        Log.d(tag,"on init MsgController")
        // The listener only tracks the connection state. The shown code sends no messages from it.
        WearableUnit.getNodeClient().addListener(object : NodeClient.OnNodeChangedListener {
            override fun onPeerConnected(node: Node) {
                nodeId = node.nodeId
                Log.d(tag, "on node connect ok, ${node.linkageType}")
            }

            override fun onPeerDisconnected(node: Node) {
                nodeId = ""
                Log.d(tag, "on node disconnect")
            }
        })
    }

    /**
     * A reading of 72 shows "72" and adds to the average. A reading of 0 shows "--" and is left
     * out of the sum and count.
     */
    fun setHeartRate(heartRateValue : Int){
        this.heartRate = if(heartRateValue <= 0) "--" else heartRateValue.toString()
        if(heartRateValue > 0){
            totalHeartRate += heartRateValue
            totalHeartRateCount += 1
        }
    }
    /**
     * Integer division: readings 80 and 91 give 171 / 2 = 85.
     */
    fun getAvgHeartRate() : Int {
        if(this.totalHeartRateCount <= 0){
            return 0
        }
        return totalHeartRate / totalHeartRateCount
    }

    /**
     * Replays the cached plan JSON off the main thread. Passing from = "watch" keeps
     * onPlansDataChanged from writing the same cache back.
     */
    fun readCache(){
        Log.d(tag,"try read cache plans")
        ThreadPool._execute {
            val data =
                context.getSharedPreferences("plansData", Context.MODE_PRIVATE)
                    .getString("plansData", null)
            if (data != null) {
                Log.d(tag,"update plans by cache")
                this.onPlansDataChanged(JSONObject(data), data, from = "watch")
            }else{
                Log.d(tag,"not found cache plans")
            }
        }
    }

    /**
     * A non-null rp takes priority: today's schedule supplies the template id, name and actions.
     * Otherwise tmp is used, with "未命名" as the fallback name. If the chosen source has no actions,
     * trainingActions stays empty after the clear.
     */
    fun startTrain(rp: RunningPlanData?, tmp: ActionTemplateData?){
        this.trainingActions.clear()
        if(rp != null){
            val schedule = rp.getTodaySchedule()
            type = "normal"
            rpid = rp.id
            tmpid = schedule?.tmpid ?:""
            name = rp.name
            tmpName = schedule?.name?:""
            // Example: rpid "p1" and tmpid "t9" give "normal:p1:t9". finishTrain sends this value
            // as msgid.
            trainId = "normal:${rpid}:${tmpid}"
            schedule?.actions?.let { this.trainingActions = it.toMutableList() }
        }else{
            type = "template"
            tmpid = tmp?.id ?: ""
            name = tmp?.name ?: "未命名"
            tmpName = tmp?.name ?: "未命名"
            trainId = "template:${tmpid}"
            tmp?.actions?.let { this.trainingActions = it.toMutableList() }
        }

        // All session fields are set before doStartTrain, because it selects group 0/0 and the
        // delayed send reads getTrainingData.
        this.startTs = appNowTs()
        this.dayTs = Utils.today0Ts()
        this.aIndex = 0
        this.gIndex = 0
        this.isInTraining = true
        this._id = "${type}:" + Utils.randomStr(15)
        this.doStartTrain()
        // Sent to the phone one second later from a fresh Timer, so the state it carries includes
        // doStartTrain's effects.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                sendMsg(mapOf("cmd" to "startTrain", "data" to this@MsgController.getTrainingData()))
            }
        },1000)
    }

    /**
     * Shared by startTrain on the watch and the delayed "startTrain" command from the phone. The
     * cursor must already be set by the caller.
     */
    internal fun doStartTrain(){
        Log.d(tag,"do start train now")
        // Must be balanced by finishTrain's unregister. Without this registration the countdown
        // broadcasts would not reach broadcastReceiver.
        context.registerReceiver(this.broadcastReceiver, IntentFilter("com.telbeza.lianlian.oppowatch"))
        this.isInTraining = true
        // The average heart rate counts this training's readings only.
        this.totalHeartRate = 0
        this.totalHeartRateCount = 0
        this.vibrate()
        this.startTrainTimer()
        EventBus.getDefault().post(CreateActivityEvent(viewName = "ActionListView"))
        // create_view is false because ActionListView was just requested. With no actions,
        // selectGroup only logs that 0/0 is out of range.
        this.selectGroup(aIndex = aIndex, gIndex = gIndex, create_view = false)
        // Restores the weight and calorie factor that onContextChanged last cached.
        this.readCacheCaloriaFactor()
    }

    /**
     * Calorie is computed from trainSeconds as last set by the training timer, before the worker
     * recomputes trainSeconds below.
     */
    fun finishTrain(from:String, cancel:Boolean = false){
        this.getCalorie_prev()
        try{
            // unregisterReceiver throws when the receiver is not registered, for example on a
            // second finish. The exception is logged and shutdown continues.
            context.unregisterReceiver(this.broadcastReceiver)
        }catch (e: Exception) {
            Log.d(tag, "exception:${e}")
        }
        Log.d(tag,"on finishTrain")
        ThreadPool._execute {
            trainSeconds =  (appNowTs()-this.startTs).toInt()
            // A finish that came from the phone sends nothing back. A cancel sends an empty
            // trainingData with cancel = true, which saveTrainLog ignores.
            if(from != "app"){
                var trainData = mapOf<String, Any>()
                if(!cancel){
                    trainData = this.getTrainingData()
                }
                sendMsg(mapOf("cmd" to "trainLog","trainingData" to trainData, "msgid" to this.trainId, "cancel" to cancel))
            }
            this.isInTraining = false;
            // Capacity is computed from the groups marked done at the moment of finishing.
            this.capacity = this.calculateCapacity()
            this.stopTrainTimer()
            this.stopRestTimer()
            // The loop walks a copy, so it is unaffected if activityStack changes while activities
            // finish.
            for (activity in activityStack.toMutableList()){
                if(activity.javaClass.simpleName != "MainActivity"){
                    activity.finish()
                }
            }
            if(!cancel){
                EventBus.getDefault().post(CreateActivityEvent(viewName = "SummaryView"))
            }
        }
    }

    /**
     * Caches a failed trainLog message under "trainLog:<_id>" as the full JSON text. A second
     * failure for the same _id overwrites the first.
     */
    internal fun saveTrainLog(data: Map<String, Any?>, dataStr: String){
        if(data.getOrDefault("cancel", false) == true){
            return
        }
        // A message without trainingData or without an _id still gets stored, under the key
        // "trainLog:".
        val trainingData = data.getOrDefault("trainingData", mapOf<String,Any?>()) as Map<*, *>
        val _id = trainingData.getOrDefault("_id", "") as String
        val sp = context.getSharedPreferences("trainLog", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("trainLog:$_id", dataStr)
        editor.apply()
        Log.d(tag,"save trainlog ${_id} on local")
    }

    // 尝试把手机无法链接时缓存在本地的训练记录发送到手机
    private fun sendLocalTrainLog2Phone() {
        // Each cached entry is sent as its own message. Only a reply with status 0 removes its
        // key, so failed entries wait for the next peer app start.
        ThreadPool._execute {
            val sp = context.getSharedPreferences("trainLog", Context.MODE_PRIVATE)
            val editor = sp.edit()
            // sp.all returns a snapshot, so removals made in the callbacks do not change this
            // loop.
            for((k,v) in sp.all){
                Log.d(tag,"send local cache trainlog:${k} to phone")
                val msg = v.toString()
                p2pClient.sendMessage("",msg.toByteArray())
                    .addOnSuccessListener {
                        if(it.status.statusCode == 0){
                            editor.remove(k)
                            editor.apply()
                            Log.d(tag,"send trainlog ${k} success")
                        }
                    }
                    .addOnFailureListener {
                        Log.d(tag, "send trainlog failed ${it}")
                    }
            }
        }
    }

    /**
     * An index at or past the end is only logged, and the cursor and view stay unchanged.
     */
    fun selectGroup(aIndex: Int, gIndex: Int, create_view: Boolean = true){
        if(aIndex >= this.trainingActions.size || gIndex >= trainingActions[aIndex].groups.size){
            Log.e(tag, "aIndex:$aIndex, gIndex:$gIndex out of range")
            return
        }
        this.aIndex = aIndex
        this.gIndex = gIndex
        this.currentAction = trainingActions[aIndex]
        this.currentGroup = trainingActions[aIndex].groups[gIndex]
        Log.d(tag,"select aIndex:$aIndex, gIndex: $gIndex")
        // TrainingView is requested only when it is not already the top screen.
        if(create_view && activityNameStack.last() != "TrainingView"){
            EventBus.getDefault().post(CreateActivityEvent(viewName = "TrainingView"))
        }
        EventBus.getDefault().post(OnCurrentGroupInfoChanged())
    }

    /**
     * Toggles the current group off the caller's thread. Marking it done starts a rest countdown
     * unless every group is now done.
     */
    fun markDone(){
        ThreadPool._execute {
            if(this.currentGroup == null){
                return@_execute
            }
            // Flips the flag, so a second tap on the same group marks it undone again.
            this.currentGroup?.isDone = !this.currentGroup?.isDone!!
            // 重置timer
            this.restSeconds = this.currentAction?.restSeconds ?: 60
            if(this.restSeconds < 3){
                this.restSeconds = 3
            }
            if(this.currentGroup?.isDone == true){
                //震动
                this.vibrate()
                // After the last open group no rest runs, because nothing is left to rest before.
                if(!this.isAllGroupDone()){
                    // Setting the start here makes startRestTimer count from now instead of
                    // reusing an older start.
                    this.timerStartTs = appNowTs()
                    startRestTimer()
                }
                // The refresh is posted half a second later, after the vibration and countdown
                // start.
                Timer().schedule(object: TimerTask(){
                    override fun run() {
                        EventBus.getDefault().post(OnCurrentGroupInfoChanged())
                    }
                },500)
            }else{
                EventBus.getDefault().post(OnCurrentGroupInfoChanged())
            }
            // The full context is sent on a one-second delay, while the markDone message below
            // goes at once.
            this.sendContext2Phone("markDone")
            // The message carries the action's own restSeconds (60 without an action), not the
            // value clamped above.
            sendMsg(mapOf("cmd" to "markDone","aIndex" to this.aIndex, "gIndex" to this.gIndex, "timerStartTs" to this.timerStartTs, "ts" to appNowTs(),"restSeconds" to (this.currentAction?.restSeconds ?: 60),"isDone" to (this.currentGroup?.isDone ?: true)))
        }
    }

    /**
     * Later calls return right away once the first send has happened. The time check also drops a
     * call made within 3 time units of the last one.
     */
    fun onAppStart() {
        if (!this.isFirstLaunch) {
            return
        }
        val nowTs = appNowTs()
        if (nowTs - this.lastCallStartAppFunTs < 3) {
            return
        }
        this.lastCallStartAppFunTs = nowTs
        sendMsg(mapOf("cmd" to "onAppStart", "ts" to appNowTs()))
        this.isFirstLaunch = false
        // Three seconds later the app version name and version code are sent, the code converted
        // to a string.
        Timer().schedule(object: TimerTask() {
            override fun run() {
                val p = context.getPackageManager().getPackageInfo(context.packageName, 0)
                sendMsg(
                    mapOf(
                        "cmd" to "watchInfo",
                        "appVersion" to p.versionName,
                        "buildNo" to p.versionCode.toString()
                    )
                )
            }
        }, 3000)
    }

    /**
     * Both keys must be present, since JSONObject.get throws on a missing key. A value that is not
     * an Int falls back to 0 or 60. With restSeconds 60 and timerStartTs 1000, now 1030 leaves 30
     * and the countdown is shown; now 1059 leaves 1 and the command is ignored.
     */
    internal fun startTimer(data: JSONObject){
        val timerStartTs = data.get("timerStartTs") as? Int ?: 0
        val restSeconds = data.get("restSeconds") as? Int ?: 60
        val remainSeconds = restSeconds - (appNowTs()-timerStartTs)
        if(remainSeconds <= 2){
            Log.d(tag,"remainSeconds: ${remainSeconds}, pass")
            return
        }
        this.timerStartTs = timerStartTs.toLong()
        this.restSeconds = restSeconds
        // from = "app" keeps startRestTimer from echoing a startTimer back to the phone.
        showCountdownPage(from = "app")
    }

    /**
     * Skip sent from the phone: isSkip stays false, so no skipTimer goes back, and the service
     * stops after 1000 ms.
     */
    internal fun skipTimer(data: JSONObject){
        this.stopRestTimer()
        this.goNextGroup(1)
    }

    /**
     * Only a done = true report is applied, and the cursor moves to the reported group first. A
     * done = false report is ignored.
     */
    internal fun markDoneByIndex(data: JSONObject){
        val aIndex = data.get("aIndex") as? Int ?: 0
        val gIndex = data.get("gIndex") as? Int ?: 0
        val isDone = data.get("isDone") as? Boolean ?: false
        if(isDone){
            if(aIndex != this.aIndex || gIndex != this.gIndex){
                selectGroup(aIndex=aIndex, gIndex=gIndex, create_view = false)
            }
            this.currentGroup?.isDone = isDone
        }
    }

    /**
     * A non-null restSeconds replaces the length outright. Otherwise seconds is added: 60 plus 10
     * gives 70, and with 25 seconds elapsed remainSeconds becomes 45. The new length is returned.
     */
    fun changeRestSeconds(seconds : Int, from : String, restSeconds : Int?) : Int{
        this.restSeconds = restSeconds ?: (this.restSeconds+seconds)
        remainSeconds = this.restSeconds - (appNowTs()-timerStartTs).toInt()
        if (activityNameStack.last() == "CountdownView"){
            EventBus.getDefault().post(OnCountdownEvent(remainSeconds, this.restSeconds))
        }
        // Stored on the action so a later markDone starts with the changed length.
        this.currentAction?.restSeconds = this.restSeconds
        // Each call cancels the pending send and schedules a new one 2 s out, so rapid taps send
        // only the final value. The phone gets a changeRestSeconds echo only when the change was
        // made on the watch.
        this.delaySendRestSecondsTimer?.cancel()
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                sendContext2Phone("changeRestSeconds")
                if (from == "watch") {
                    sendMsg(
                        mapOf("cmd" to "changeRestSeconds", "restSeconds" to this@MsgController.restSeconds),
                        cancelBefore = true
                    )
                }
                delaySendRestSecondsTimer?.cancel()
            }
        }
        timer.schedule(task, 2000)
        this.delaySendRestSecondsTimer = task
        return this.restSeconds
    }

    /**
     * Computes a neighbour position without changing any state. A forward step compares against
     * currentAction's group count. With actions of 3 and 2 groups, (0,2) forward gives (1,0),
     * (1,0) back gives (0,2), and (1,1) forward gives "reachEnd".
     */
    fun getNextGroup(moveMent: Int, aidx : Int?, gidx : Int?): Map<String, Any>{
        var aIndex = aidx ?: this.aIndex
        var gIndex = gidx ?: this.gIndex
        var code = ""
        if(moveMent > 0){
            // to next
            if(gIndex + 1 < (this.currentAction?.groups?.size ?: 0)){
                gIndex += 1
            }else if(aIndex + 1 < trainingActions.size){
                aIndex += 1
                gIndex = 0
            }else{
                Log.d(tag,"reach the end of group")
                code = "reachEnd"
            }
        }else{
            // to prev
            if(gIndex > 0){
                gIndex -= 1
            }else if(aIndex > 0){
                // first in aIndex, goto prev action group
                aIndex -= 1
                // A previous action with no groups is skipped by recursing from its index 0. From
                // (2,0) with action 1 empty, the call continues to (0, last).
                if(trainingActions[aIndex].groups.isEmpty()){
                    return this.getNextGroup(-1, aIndex, 0)
                }
                gIndex = trainingActions[aIndex].groups.size-1
            }else{
                //first group in first aIndex
                Log.d(tag,"reach the top of group")
                code = "reachStart"
            }
        }
        // Any result outside the list, such as an empty action reached going forward, is reported
        // as "reachEnd" without a group. At "reachStart" the unchanged position is still returned
        // with its group.
        if(aIndex >= trainingActions.size || gIndex >= trainingActions[aIndex].groups.size){
            return mapOf("code" to "reachEnd")
        }
        return mapOf("code" to code, "group" to trainingActions[aIndex].groups[gIndex], "gIndex" to gIndex, "aIndex" to aIndex, "action" to trainingActions[aIndex])
    }

    /**
     * Moves only when getNextGroup returns an empty code, so at either end the cursor stays where
     * it is.
     */
    fun goNextGroup(moveMent: Int){
        val nextGroupInfo = getNextGroup(moveMent, aIndex, gIndex)
        Log.d("MsgController","get next group info:$nextGroupInfo")
        if(nextGroupInfo.getOrDefault("code", "") != ""){
            return
        }
        val gIndex = nextGroupInfo.getOrDefault("gIndex", 0) as Int
        val aIndex = nextGroupInfo.getOrDefault("aIndex", 0) as Int
        selectGroup(aIndex = aIndex, gIndex = gIndex , create_view = false)

    }

    /**
     * An empty training counts as all done.
     */
    private fun isAllGroupDone() : Boolean{
        for(action in trainingActions){
            for(group in action.groups){
                if(!group.isDone){
                    return false
                }

            }
        }
        return true
    }

    /**
     * Compares against the last group of the last action. An empty training counts as being at the
     * last group.
     */
    fun isLastGroup() : Boolean{
        if(trainingActions.isEmpty()){
            return true
        }
        val lastAction = trainingActions.last()
        if(currentAction == lastAction && currentGroup == lastAction.groups.last()){
            Log.d(MsgController.tag,"is last group: true")
            return true
        }
        Log.d(MsgController.tag,"is last group: false")
        return false
    }

    /**
     * Sums (left + right weight) × count over done groups of actions whose logType is empty or
     * "liliang". Weights 20 and 20 with count 10 add 400. Text that does not parse counts as 0,
     * and the total is truncated to Int.
     */
    private fun calculateCapacity(): Int {
        var c : Double = 0.0
        for(action in trainingActions){
            if(action.logType.length > 0 && action.logType  != "liliang"){
                continue
            }
            for(group in action.groups){
                if(group.isDone){
                    val leftWeight = group.weight.toDoubleOrNull() ?: 0.0
                    val rightWeight = group.rightWeight?.toDoubleOrNull() ?: 0.0
                    val count = group.count.toDoubleOrNull() ?: 0.0
                    c += (leftWeight + rightWeight) * count
                }
            }
        }
        return c.toInt()
    }

    /**
     * trainSeconds / 60 is integer division, so only whole minutes count: weight 70, factor 0.0713
     * and 150 s give 70 × 0.0713 × 2 = 9.98, stored as 9.
     */
    fun getCalorie_prev(){
        val calorie = weight * calorieFactor* (trainSeconds/60)
        this.calorie = calorie.toInt()
    }

    /**
     * Writes the value to the current group, then copies it to others. "upChange" walks earlier
     * groups from nearest to first, "downChange" walks later groups, and both change only groups
     * with the same flag as the current one. Any other value fills only later groups whose field
     * is empty.
     */
    fun updateValue(value: String, type: String, onekeyChange: String){
        when(type){
            "weight" -> currentGroup?.weight = value
            "time" -> currentGroup?.duration = value
            "count" -> currentGroup?.count = value
            "distance" -> currentGroup?.distance = value
        }

        val gIndex = this.gIndex
        // The "downChange" range uses !!, so currentAction must be set.
        val toIndex = when (onekeyChange){
            "upChange" -> gIndex-1 downTo 0
            "downChange" -> gIndex+1 until currentAction?.groups?.size!!
            else -> null
        }

        if(toIndex != null){
            for(i in toIndex){
                val group = currentAction?.groups?.get(i)
                if(group?.flag == currentGroup?.flag){
                    when (type){
                        "weight" -> currentAction?.groups?.get(i)?.weight = value
                        "time" -> currentAction?.groups?.get(i)?.duration = value
                        "count" -> currentAction?.groups?.get(i)?.count = value
                        "distance" -> currentAction?.groups?.get(i)?.distance = value
                    }
                }
            }
        }else{
            // With gIndex 1 of 4 groups and weight "30", groups 2 and 3 receive "30" only where
            // their weight is null or empty.
            for(i in this.gIndex+1 until currentAction?.groups?.size!!){
                when (type){
                    "weight" -> if(currentAction?.groups?.get(i)?.weight.isNullOrEmpty()){
                        currentAction?.groups?.get(i)?.weight = value
                    }
                    "time" -> if(currentAction?.groups?.get(i)?.duration.isNullOrEmpty()){
                        currentAction?.groups?.get(i)?.duration = value
                    }
                    "count" -> if(currentAction?.groups?.get(i)?.count.isNullOrEmpty()){
                        currentAction?.groups?.get(i)?.count = value
                    }
                    "distance" -> if(currentAction?.groups?.get(i)?.distance.isNullOrEmpty()){
                        currentAction?.groups?.get(i)?.distance = value
                    }
                }
            }
        }

        // Views refresh at once, while the phone gets a debounced context update.
        EventBus.getDefault().post(OnActionChangedEvent())

        this.sendContext2Phone("updateValue")
    }

    /**
     * Debounced to one second: three edits within a second produce one updateContext, carrying the
     * reason of the last edit and the state at send time.
     */
    private fun sendContext2Phone(reason: String) {
        this.delaySendContextTimer?.cancel()
        val timer = Timer()
        val task = object: TimerTask() {
            override fun run(){
                Log.d(tag,"send context to phone for:${reason}")
                sendMsg(mapOf("cmd" to "updateContext","reason" to reason, "data" to this@MsgController.getTrainingData()))
            }
        }
        timer.schedule(task,1000)
        this.delaySendContextTimer = task
    }

    /**
     * Snapshot sent to the phone and cached for failed trainLog sends. trainSeconds is recomputed
     * from startTs here instead of reading the field, and createTs repeats startTs.
     */
    internal fun getTrainingData(): Map<String, Any>{
        val data = mutableListOf<Any>()
        for(action in this.trainingActions){
            data.add(action.toMap())
        }
        return mapOf(
            "_id" to this._id,
            "isInTraining" to this.isInTraining,
            "trainId" to this.trainId,
            "actions" to data,
            "type" to this.type,
            "rpid" to this.rpid,
            "tmpid" to this.tmpid,
            "tmpName" to this.tmpName,
            "startTs" to this.startTs,
            "createTs" to this.startTs,
            "trainSeconds" to (appNowTs() - this.startTs),
            "dayTs" to this.dayTs,
            "name" to this.name,
            "calorie" to this.calorie,
            "avgHeartRate" to this.getAvgHeartRate()
        )
    }

    /**
     * Any previous tick task is cancelled, then a new Timer runs this task at once and every 1000
     * ms.
     */
    fun startTrainTimer(){
        this.trainTimer?.cancel()
        this.trainTimer = object: TimerTask() {
            override fun run() {
                trainSeconds =  (appNowTs()-startTs).toInt()
                // Views get the elapsed time only while TrainingView or CountdownView is the top
                // screen.
                if(activityNameStack.isNotEmpty() && listOf("TrainingView","CountdownView").indexOf(activityNameStack.last()) != -1){
                    EventBus.getDefault().post(OnTrainSecondsChangedEvent(trainSeconds))
                }
                // Calorie is refreshed on each whole minute after the first, so at 120 s both this
                // and the 10-second tick to the phone fire.
                if (trainSeconds > 60 && trainSeconds % 60 == 0){
                    getCalorie_prev()
                }
                if(this@MsgController.trainSeconds % 10 == 0){
                    sendMsg(mapOf("cmd" to "tick", "sendTs" to appNowTs()))
                }
            }
        }
        Timer().schedule(this.trainTimer,0,1000)
    }

    fun stopTrainTimer(){
        this.trainTimer?.cancel()
    }

    /**
     * A non-zero timerStartTs is kept, so a countdown started by the phone keeps the phone's start
     * time. The foreground service gets restSeconds and timerStartTs as extras.
     */
    fun startRestTimer(from: String = "watch") {
        this.timerStartTs = if(this.timerStartTs > 0) this.timerStartTs else appNowTs()
        remainSeconds = restSeconds - (appNowTs()-timerStartTs).toInt()
        EventBus.getDefault().post(OnCountdownEvent(remainSeconds, this.restSeconds))
        Log.d(tag, "countdown start, restSeconds:${this.restSeconds}, startTs:${startTs}, remainSeconds:${remainSeconds}")

        // nextGroup is updated only when a following group exists. At the end it keeps its
        // previous value.
        val nextGroupInfo = getNextGroup(1, null, null)
        if(nextGroupInfo.getOrDefault("code", "") == ""){
            this.nextGroup = nextGroupInfo.getOrDefault("group", this.currentGroup) as GroupData
        }

        val serviceIntent = Intent(context, CountdownBackgroundService::class.java)
        serviceIntent.putExtra("restSeconds", restSeconds)
        serviceIntent.putExtra("timerStartTs", timerStartTs)
        context.startForegroundService(serviceIntent)
        // Only a countdown started on the watch is reported, with its start and cursor, so a
        // phone-started one is not echoed.
        if(from=="watch"){
            sendMsg(mapOf("cmd" to "startTimer","timerStartTs" to this.timerStartTs, "aIndex" to this.aIndex, "gIndex" to this.gIndex), cancelBefore = false)
        }
    }

    /**
     * A skip tells the phone and stops the service after 10 ms. A normal end waits 1000 ms.
     */
    fun stopRestTimer(isSkip: Boolean = false){
        if(isSkip){
            sendMsg(mapOf("cmd" to "skipTimer","timerStartTs" to this.timerStartTs), )
        }
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val serviceIntent = Intent(context, CountdownBackgroundService::class.java)
                context.stopService(serviceIntent)
            }
        },if(isSkip) 10 else 1000)

        // Resetting the start lets the next startRestTimer take a fresh start time.
        this.timerStartTs = 0;
        this.remainSeconds = 0;
        Log.d(tag,"rest timer stoped")
    }

    /**
     * Requests TrainingView and then CountdownView only if each is missing from activityNameStack,
     * then starts the countdown.
     */
    private fun showCountdownPage(from : String = "watch"){
        if(activityNameStack.indexOf("TrainingView") == -1){
            EventBus.getDefault().post(CreateActivityEvent(viewName = "TrainingView"))
        }
        if(activityNameStack.indexOf("CountdownView") == -1){
            EventBus.getDefault().post(CreateActivityEvent(viewName = "CountdownView"))
        }
        startRestTimer(from=from)
    }

    /**
     * Echo used to test the link: the watch vibrates and returns value + 1 with its receive time.
     * A missing value reads as 0, so 1 is sent back.
     */
    fun connectTest(data:JSONObject){
        Log.d(tag,"on connectTest")
        this.vibrate()
        val value = data.optLong("value")
        sendMsg(mapOf("cmd" to "connectTest", "watchReceivedTs" to appNowTs(), "value" to value+1))
    }

    /**
     * A long buzz lasts 500 ms and a short one 100 ms, both at default amplitude.
     */
    fun vibrate(long: Boolean = false){
        Log.d(tag,"vibrate")

        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot((if(long) 500 else 100).toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * Serializes and sends off the caller's thread. Only trainLog messages are cached, through
     * saveTrainLog, when the send reports a non-zero status or fails.
     */
    private fun sendMsg(data: Map<String, Any>, cancelBefore: Boolean = false){
        Log.d(tag, "send msg to phone:$data")
        val cmd = data.getOrDefault("cmd", "")
        ThreadPool._execute {
            var jsonData = ""
            try{
                jsonData = JSONObject(data).toString()
                // A serialization result of "null" is logged and dropped without sending.
                if(jsonData == "null"){
                    Log.e(tag, "send msg failed, convert to json str got null")
                    return@_execute
                }
                p2pClient.sendMessage("",jsonData.toByteArray())
                    .addOnSuccessListener {
                        Log.d(tag,"send msg status:${it.status}")
                        // A reply with a non-zero status, or a failed send, causes a trainLog to be
                        // cached for resending.
                        if(it.status.statusCode != 0 && cmd == "trainLog"){
                            saveTrainLog(data, jsonData)
                        }
                    }
                    .addOnFailureListener {
                        Log.d(tag, "send msg failed ${it}")
                        if(cmd == "trainLog"){
                            saveTrainLog(data, jsonData)
                        }
                    }
            }catch (e: Exception){
                Log.e(tag,"EXCEPTION:${e}\ndata:${data}, msg:${jsonData}")
            }
        }
    }

    /**
     * A missing runningPlans array is treated as empty. Views are notified with both new lists,
     * and only data from the phone is written to the cache that readCache replays.
     */
    internal fun onPlansDataChanged(data: JSONObject, jsonStr : String, from : String) {
        var runningPlans = mutableListOf<RunningPlanData>()
        val runningPlanJsonArr = data.optJSONArray("runningPlans") ?: org.json.JSONArray()
        for (rdata in runningPlanJsonArr){
            runningPlans.add(RunningPlanData(rdata as JSONObject))
        }
        this.runningPlans = runningPlans
        var templateFolders = mutableListOf<TemplateFolder>()
        val templateFolderJsonArr = data.optJSONArray("templateFolders")
        for (rdata in templateFolderJsonArr){
            templateFolders.add(TemplateFolder(rdata as JSONObject))
        }

        this.templateFolders = templateFolders
        EventBus.getDefault().post(OnPlansChangedEvent(runningPlans, templateFolders))

        if(from == "app"){
            val editor = context.getSharedPreferences("plansData", Context.MODE_PRIVATE)
                .edit()
            editor.putString("plansData", jsonStr)
            editor.apply()
        }
    }

    /**
     * Ignored unless the phone reports a training in progress. An empty trainId gets a random one,
     * and a dayTs of 0 becomes today's start.
     */
    internal fun onContextChanged(data: JSONObject) {
        if(!data.optBoolean("isInTraining")){
            Log.d(tag,"phone not runing training, pass context update")
            return
        }
        this.startTs = data.optLong("startTs")
        this._id = data.optString("_id")
        this.trainId = data.optString("trainId")
        if(this.trainId == ""){
            this.trainId = Utils.randomStr(10)
        }
        this.rpid = data.optString("rpid")
        this.tmpid = data.optString("tmpid")
        this.name = data.optString("name")
        this.tmpName = data.optString("tmpName")
        this.type = data.optString("type")
        this.dayTs = data.optLong("dayTs")
        if(this.dayTs == 0L){
            this.dayTs = Utils.today0Ts()
        }
        // optDouble gives NaN for absent keys, which become 70 and 0.0713 before being cached.
        this.calorieFactor = data.optDouble("calorieFactor")
        this.weight = data.optDouble("weight")
        if(this.weight.isNaN()){
            this.weight = 70.0
        }
        if(this.calorieFactor.isNaN()){
            this.calorieFactor = 0.0713
        }
        this.cacheCaloriaFactor()
        // Rebuilds the actions and points currentAction and currentGroup at the new objects with
        // the same uuid and id. Unmatched ones keep their old objects, and aIndex/gIndex are left
        // unchanged.
        val trainingActions = mutableListOf<ActionData>()
        val actionJSONArray = data.optJSONArray("actions") ?: org.json.JSONArray()
        for (rdata in actionJSONArray){
            val action = ActionData(rdata as JSONObject)
            trainingActions.add(action)
            if(action.uuid == currentAction?.uuid){
                this.currentAction = action
                for(group in action.groups){
                    if (group.id == currentGroup?.id){
                        this.currentGroup = group
                    }
                }
            }
        }
        this.trainingActions = trainingActions
        EventBus.getDefault().post(OnActionChangedEvent())
    }

    /**
     * Stored as floats in "basicInfo" so the next doStartTrain can restore them.
     */
    private fun cacheCaloriaFactor(){
        val editor = context?.getSharedPreferences("basicInfo", Context.MODE_PRIVATE)
            ?.edit()
        editor?.putFloat("calorieFactor", this.calorieFactor.toFloat())
        editor?.putFloat("weight", this.weight.toFloat())
        editor?.apply()
    }

    /**
     * Defaults 0.0713 and 70 apply when nothing has been cached yet.
     */
    private fun readCacheCaloriaFactor(){
        val sharedPreferences = context?.getSharedPreferences("basicInfo", Context.MODE_PRIVATE)
        this.calorieFactor = sharedPreferences?.getFloat("calorieFactor", 0.0713f)!!.toDouble()
        this.weight =  sharedPreferences?.getFloat("weight", 70f)!!.toDouble()
    }

    /**
     * When the phone app starts mid-training, the phone is sent the full state again, then cached
     * trainLogs are retried.
     */
    internal fun onPeerAppStart(data: JSONObject){
        if(this.isInTraining){
            sendMsg(mutableMapOf("cmd" to "startTrain", "data" to this.getTrainingData()))
        }
        sendLocalTrainLog2Phone()
    }

    /**
     * Records the phone's send time against the local clock for appNowTs and echoes both times
     * back.
     */
    internal fun onTick(data: JSONObject){
        this.syncTimeTms = System.currentTimeMillis()
        this.appTms = data.optLong("sendTs")
        sendMsg(mutableMapOf("cmd" to "echo","sendTs" to this.appTms,"echoTs" to System.currentTimeMillis()))
    }

    /**
     * After a tick, returns the phone's clock in seconds: appTms 5_000_000 ms with 2_000 ms
     * elapsed gives 5002. Before the first tick, Utils.nowTs is returned.
     */
    fun appNowTs() : Long{
        if(syncTimeTms == 0L || this.appTms == 0L){
            return Utils.nowTs()
        }
        val dataDiff = System.currentTimeMillis() - this.syncTimeTms
        val secondsTime = (this.appTms+dataDiff)/1000
        return secondsTime
    }

    /**
     * Every command is handled on the thread pool. changeRestSeconds arrives with an absolute
     * length, defaulting to 60.
     */
    fun handleCMD(data: JSONObject, jsonStr: String){
        Log.d(tag,"received phone msg:$data");
        ThreadPool._execute {
            when(data.optString("cmd")){
                "changeRestSeconds" -> changeRestSeconds(from = "app", seconds = 0, restSeconds = data.get("restSeconds") as? Int ?: 60)
                "startTimer" -> startTimer(data)
                "startTrain" -> {
                    // The phone's context is applied even when a training is already running, and
                    // only then is the start skipped.
                    this.onContextChanged(data.optJSONObject("data") ?: JSONObject())
                    if(isInTraining){
                        Log.d(tag, "training is running, pass")
                        return@_execute
                    }
                    Log.d(tag, "start train call from phone, do start now")
                    // A new training starts at its first group, not where the last one ended.
                    this.aIndex = 0
                    this.gIndex = 0
                    // doStartTrain runs half a second later on a separate Timer thread.
                    val timer = Timer()
                    timer.schedule(object : TimerTask(){
                        override fun run(){
                            doStartTrain()
                        }
                    }, 500)
                }
                "updateContext" -> this.onContextChanged(data)
                "onAppStart" -> this.onPeerAppStart(data)
                "tick" -> this.onTick(data)
                "markDone" -> this.markDoneByIndex(data)
                "finishTrain" -> this.finishTrain(cancel = data.optBoolean("cancel"), from="app")
                "connectTest" -> this.connectTest(data)
                "skipTimer" -> this.skipTimer(data)
                "plansData" -> onPlansDataChanged(data, jsonStr, from = "app")
                else -> Log.e(tag, "not found cmd:${data.optString("cmd")} handle func")
            }
        }
    }
}
