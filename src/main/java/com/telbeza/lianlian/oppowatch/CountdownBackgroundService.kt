/*
 * Runs a foreground rest countdown. Each start reads the restSeconds and timerStartTs extras,
 * shows a notification on the "countdown" channel, replaces any earlier Timer and TimerTask, and
 * schedules a task once per second. The task works out the remaining seconds from MsgController,
 * broadcasts a bare intent on each tick, and vibrates over the last three seconds. It cancels
 * itself at zero, or when the controller's timerStartTs is no longer positive. A timed partial
 * wake lock keeps the CPU running, and onDestroy cancels the timer and releases the lock.
 */
package com.telbeza.lianlian.oppowatch

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import java.util.Timer
import java.util.TimerTask

class CountdownBackgroundService : Service() {

    private var tag = "CountdownService"
    /**
     * Carries only an action and no extras, so receivers get a once-per-second tick and must read
     * the time themselves.
     */
    var broadcastIntent:Intent = Intent("com.telbeza.lianlian.oppowatch")
    private var restSeconds = 60
    private var timerStartTs:Long = 0
    private var wakeLock: PowerManager.WakeLock? = null

    private var restTimer: TimerTask? = null
    private var timer: Timer? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // parameters
        restSeconds = intent?.getIntExtra("restSeconds", 60) ?: 60
        timerStartTs = intent?.getLongExtra("timerStartTs", 0) ?: 0
        Log.d(tag, "on start command, get param, restSeconds:${restSeconds}, timerStartTs:${timerStartTs}")

        createNotificationChannel()

        val notification = Notification.Builder(this, "countdown")
            .setContentTitle("休息中")
            .setContentText("正在计时")
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setTicker("ticker_text")
            .build()

        // Notification ID cannot be 0.
        startForeground(2, notification)

        // The previous start's timer thread ends here, so one thread serves the countdown.
        timer?.cancel()
        val timer = Timer()
        this.timer = timer

        restTimer?.cancel()
        restTimer = object : TimerTask() {
            override fun run() {
                // When the controller shows no running rest, the task stops without broadcasting.
                if(MsgController.getInstance().timerStartTs<=0) {
                    restTimer?.cancel()
                    return
                }
                val nowTs = MsgController.getInstance().appNowTs()
                // The length comes from MsgController.restSeconds, not from the extra read above.
                // With 60 there, a start of 1000 and now at 1057, the result is 3.
                val remainSeconds = MsgController.getInstance().restSeconds - (nowTs - timerStartTs).toInt()
                sendBroadcast(broadcastIntent)
                Log.d(tag, "remainSeconds:$remainSeconds")
                // 3s, 2s, 1s light vibrate, 0s heavy vibrate
                if(remainSeconds in 0..3) {
                    vibrate(remainSeconds==0)
                }

                // the rest time is end.
                if (remainSeconds <= 0) {
                    Log.d(tag, "stop rest timer")
                    restTimer?.cancel()
                }
            }
        }
        // A delay of 0 runs the first tick at once, then every 1000 ms.
        timer.schedule(restTimer, 0, 1000)

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A lock left from an earlier start is released before the new one replaces the reference.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag")
        // The 600000 ms timeout lets the lock lapse after ten minutes even if the service is never
        // destroyed.
        wakeLock!!.acquire(10*60*1000)


        return START_STICKY
    }

    fun vibrate(heavy:Boolean) {
        Log.d(tag, "vibrate heavy:${heavy}")
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val durationMillis = if(heavy) 500L else 100L
        vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun onDestroy() {
        super.onDestroy()

        restTimer?.cancel()
        timer?.cancel()
        // the timed wake lock may already have been released by its timeout
        wakeLock?.let { if (it.isHeld) it.release() }

        Log.d(tag, "on countdown service destroy")
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Log.d(tag, "on low memory called")
    }

    private fun createNotificationChannel() {
        val name = "休息计时提醒"
        val descriptionText = "训练中休息倒计时提醒"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel ID must match the one passed to Notification.Builder in onStartCommand.
        val channel = NotificationChannel("countdown", name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
