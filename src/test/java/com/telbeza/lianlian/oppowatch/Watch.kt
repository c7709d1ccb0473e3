/*
 * Runs the app under Robolectric as the watch system would, for the flow tests and WatchStart,
 * through launch, tap, step, run and report. Activity controllers form a stack whose last entry is
 * the top screen, and service controllers are kept one per class. run advances the main looper in
 * 10 ms steps alongside real time and calls system on each pass. system answers permission
 * requests, destroys finishing activities, and builds the activities and services the app started.
 * tap finds visible text and sends a touch at its centre, while report prints only what changed
 * since the last report. The phone's connection, permissions and messages go through the shared
 * WearEngineHost.
 */
package com.telbeza.lianlian.oppowatch

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.heytap.wearable.oms.service.HostShadowApplication
import com.heytap.wearable.oms.service.WearEngineHost
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The system's part of running the app on Robolectric, as the watch would: the launcher starts
 * MainActivity; each activity the app starts is created on top (the one beneath paused and
 * stopped), each one that finishes is destroyed and the one beneath resumed; services the app
 * starts or stops are started or stopped; the main looper and the app's timers run. The watch has
 * a heart-rate sensor, whose readings reach the listeners the app registers.
 */
class Watch(round: Boolean) {
    /**
     * The host belongs to HostShadowApplication, so every Watch in a test run reads and sets the
     * same host.
     */
    val host: WearEngineHost = HostShadowApplication.host
    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    /**
     * A service started again reuses its controller and only gets a new start command.
     */
    private val services = mutableMapOf<Class<*>, ServiceController<out Service>>()
    /**
     * messagesShown and toastsShown count what report already printed, so each report shows only
     * what is new.
     */
    private var messagesShown = 0
    private var toastsShown = 0
    private var nodeShown: Any? = null
    /**
     * The last permission request answered, compared by identity, because Robolectric keeps
     * returning the same lastRequestedPermission after it is answered.
     */
    private var answered: Any? = null
    private val heartRateSensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE)

    init {
        // The leading plus adds the size and shape to the current qualifiers. It must run before
        // launch, since activities built later take the configuration then in force.
        RuntimeEnvironment.setQualifiers(if (round) "+w227dp-h227dp-round" else "+w200dp-h240dp-notround")
        // Adding the sensor lets the app's SensorManager lookups for TYPE_HEART_RATE find it.
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(heartRateSensor)
    }

    val top: Activity? get() = activities.lastOrNull()?.get()

    /** The phone is connected and the app's wear-engine permissions are granted already. */
    fun connectAndGrant() {
        listOf("P2P_DATA_EXCHANGE", "P2P_DEVICE_INFO", "HEALTH_CALORIE").forEach { host.granted["oplus.ocs.wearengine.permission.$it"] = true }
        host.connectPhone("AA:BB:CC:DD:EE:FF")
    }

    /** The messages the app sent to the phone with this cmd. */
    fun sent(cmd: String) = host.sentMessages.map(::JSONObject).filter { it.getString("cmd") == cmd }

    /** The launcher starts the app. */
    fun launch() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, MainActivity::class.java.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // setup takes the activity through create, start, postCreate, resume and visible.
        activities.add(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        run(0.2)
    }

    /** Every screen of the app closes, and the launcher starts it again; what it stored is kept. */
    fun relaunch() {
        // Reversed so that the top screen is destroyed first and the first one last.
        activities.asReversed().forEach { it.pause().stop().destroy() }
        activities.clear()
        launch()
    }

    /** One reading of the heart-rate sensor, in beats a minute. */
    fun heart(bpm: Float) {
        // A single value is given, the bpm, which reaches every listener registered for this
        // sensor.
        val event = SensorEventBuilder.newBuilder(heartRateSensor, floatArrayOf(bpm)).build()
        shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(event)
        run(0.2)
    }

    /** The system's back on the top screen or its dialog, as the back key would. */
    fun back() {
        // Sent to the dialog when one is showing over the top screen, otherwise to the activity's
        // decor view.
        val root = window ?: error("no screen")
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        run(0.2)
    }

    /** Lets the watch run: the main looper, the app's timers and the system's part. */
    fun run(seconds: Double) {
        // The end is measured by wall clock, and do-while makes at least one pass even for 0
        // seconds. Each pass moves the looper clock 10 ms and sleeps 10 ms, so run(0.2) makes at
        // most 20 passes.
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        do {
            // the main thread's clock keeps pace with the app's timers, which run in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            system()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Lets the watch run until the condition holds, for 10 s at the most. */
    fun runUntil(condition: () -> Boolean) {
        // After 10 s it returns quietly with the condition still false, so callers assert on their
        // own afterwards.
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked before each 0.05 s run, and when it already holds nothing runs.
        while (!condition() && System.currentTimeMillis() < end) run(0.05)
    }

    private fun system() {
        val shadowApp = shadowOf(app)
        // the user allows what the app asks for in the system's permission dialog
        top?.let { activity ->
            val request = shadowOf(activity).lastRequestedPermission ?: return@let
            if (request === answered) return@let
            answered = request
            // Every permission in the request is granted to the app first, so checks made inside
            // the callback find them granted.
            shadowApp.grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        // A copy is iterated because finished controllers are removed inside the loop. Only when
        // the finished one was on top is the one beneath restarted and resumed.
        activities.toList().filter { it.get().isFinishing }.forEach { finished ->
            val wasTop = finished === activities.last()
            finished.pause().stop().destroy()
            activities.remove(finished)
            if (wasTop) activities.lastOrNull()?.restart()?.resume()
        }
        // Robolectric hands the started activities back newest first
        val started = generateSequence { shadowApp.nextStartedActivity }.toList().asReversed()
        for (intent in started) {
            // the permission request's own screen is answered above
            val cls = Class.forName(intent.component?.className ?: continue).asSubclass(Activity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP and an instance already in the stack, every screen
            // above it is destroyed and the intent is delivered to it through newIntent. Otherwise
            // the current top is paused and stopped and a new activity is built on top.
            val existing = activities.indexOfLast { it.get().javaClass == cls }
            if (existing >= 0 && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                while (activities.size > existing + 1) activities.removeAt(activities.size - 1).pause().stop().destroy()
                activities.last().pause().newIntent(intent).resume()
            } else {
                activities.lastOrNull()?.pause()?.stop()
                activities.add(Robolectric.buildActivity(cls, intent).setup())
            }
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            // a binding to the wear-engine service is recorded here too; the stand-in serves it
            val cls = Class.forName(intent.component?.className ?: continue).asSubclass(Service::class.java)
            // The service is created once per class, and each start sends startCommand with the
            // latest intent, flags 0 and start id 1.
            services.getOrPut(cls) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            // Only services that were started here are destroyed; any other stop is ignored.
            services.remove(Class.forName(intent.component?.className ?: continue))?.destroy()
        }
    }

    /** The top screen's dialog, when one shows over it. */
    private val dialog: Dialog?
        get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && activityOf(it.context) === top }

    /**
     * Unwraps ContextWrapper base contexts until an Activity turns up, or returns null when the
     * chain ends without one.
     */
    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let(::activityOf)

    private val window: View?
        get() = dialog?.window?.decorView ?: top?.window?.decorView

    /** A finger's touch on the view that shows text; it reaches the clickable view holding it. */
    fun tap(text: String) {
        // the finger waits for the text to show up
        runUntil { window?.let { root -> texts(root).any { it.second == text } } == true }
        val root = window ?: error("no screen")
        // The first match in depth-first order is the one tapped.
        val view = texts(root).firstOrNull { it.second == text }?.first ?: error("nothing shows \"$text\"")
        // scrolled into sight first, as a finger would
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        // The centre in window coordinates is dispatched to the root, so the touch reaches
        // whichever clickable ancestor handles it.
        val x = location[0] + view.width / 2f
        val y = location[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, which makes a click rather than a
        // long press.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        run(0.2)
    }

    /**
     * Views that are not shown, and all their children, are skipped. A ViewGroup contributes only
     * its children, so its own contentDescription is never listed. A TextView with empty text
     * falls through to its contentDescription.
     */
    private fun texts(view: View): List<Pair<View, String>> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view to view.text.toString())
        view.contentDescription != null -> listOf(view to view.contentDescription.toString())
        else -> emptyList()
    }

    /**
     * The top screen's name and visible texts, the phone's node id as the app holds it and the last
     * toast when they changed, and the messages the app sent since the last report.
     */
    fun report(): String {
        // A showing dialog is marked after the top activity's class name.
        val screen = if (dialog != null) "${top?.javaClass?.simpleName} + dialog" else top?.javaClass?.simpleName
        val sent = host.sentMessages.drop(messagesShown).also { messagesShown = host.sentMessages.size }
        // nodeId is private in MsgController and is read through reflection; its line is printed
        // only when it changed.
        val node = MsgController::class.java.getDeclaredField("nodeId").apply { isAccessible = true }.get(MsgController.getInstance())
        val nodeLine = if (node != nodeShown) "  phone node: \"$node\"\n".also { nodeShown = node } else ""
        // The toast is printed only when the shown count grew since the last report.
        val toast = if (ShadowToast.shownToastCount() > toastsShown) "  toast: ${ShadowToast.getTextOfLatestToast()}\n" else ""
        toastsShown = ShadowToast.shownToastCount()
        return "screen: $screen\n" + window?.let { texts(it) }.orEmpty().joinToString("") { "  | ${it.second}\n" } +
            nodeLine + toast + sent.joinToString("") { "  -> phone: $it\n" }
    }

    /**
     * One step of a steps file: a JSON phone message, "tap TEXT", "wait SECONDS", "phone off",
     * "phone on ADDRESS", "heart BPM", "back" or "relaunch".
     */
    fun step(line: String) {
        // A phone message or connection change gets 0.5 s to be handled. Any other line throws,
        // which ends the run.
        when {
            line.startsWith("{") -> { host.phoneSends(line); run(0.5) }
            line.startsWith("tap ") -> tap(line.removePrefix("tap "))
            line.startsWith("wait ") -> run(line.removePrefix("wait ").toDouble())
            line == "phone off" -> { host.disconnectPhone(); run(0.5) }
            line.startsWith("phone on ") -> { host.connectPhone(line.removePrefix("phone on ")); run(0.5) }
            line.startsWith("heart ") -> heart(line.removePrefix("heart ").toFloat())
            line == "back" -> back()
            line == "relaunch" -> relaunch()
            else -> error("unknown step: $line")
        }
    }
}
