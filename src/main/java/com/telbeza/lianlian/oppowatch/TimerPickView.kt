package com.telbeza.lianlian.oppowatch

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.heytap.wearable.support.widget.HeyBackTitleBar
import com.heytap.wearable.support.widget.HeyCounterPicker
import com.heytap.wearable.support.widget.HeyShapeButton
import org.greenrobot.eventbus.EventBus

/**
 * An activity holding a counter picker that starts at zero. The finish button posts the picked
 * duration to the default EventBus as an OnKeyboardEvent with key "timepick". The cancel button
 * and the title bar's back action close the activity.
 */
class TimerPickView : AppCompatActivity() {
    private val tag = "TimerPickView"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_pick_view)
        val timerPicker = findViewById<HeyCounterPicker>(R.id.timepicker)
        timerPicker.setInitValue(0, 0, 0)

        findViewById<HeyShapeButton>(R.id.cancelButton).setOnClickListener {
            finish()
        }

        findViewById<HeyShapeButton>(R.id.finishButton).setOnClickListener {
            // Minutes and seconds are used unless hours are above zero. For example, 0h 5m 7s
            // gives "05:07" and 1h 5m 7s gives "01:05:07".
            var t = "%02d:%02d".format(timerPicker.currentMinute, timerPicker.currentSecond)
            if(timerPicker.currentHour > 0) {
                t = "%02d:%02d:%02d".format(timerPicker.currentHour, timerPicker.currentMinute, timerPicker.currentSecond)
            }
            Log.d(tag, "time: $t")
            EventBus.getDefault().post(OnKeyboardEvent(t, "timepick"))
        };
        // The back listener is registered together with this activity.
        findViewById<HeyBackTitleBar>(R.id.titlebar).setBackListener({ view -> finish()}, this)
    }
}
