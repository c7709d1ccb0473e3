/*
 * An activity that shows a training summary. In onCreate it reads trained time, capacity, average
 * heart rate and calorie from the MsgController singleton into four text views. The values are
 * read only once, so later changes are not shown. The finish button closes the activity.
 */
package com.telbeza.lianlian.oppowatch

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.wearable.support.widget.HeyShapeButton

class SummaryView : AppCompatActivity() {
    private val tag = javaClass.simpleName;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary_view)
        val finishButton = findViewById<HeyShapeButton>(R.id.finishButton)
        finishButton.setOnClickListener { v -> finish() }
        // Seconds are turned into display text by Utils.seconds2Str.
        findViewById<TextView>(R.id.useTimeText).text = Utils.seconds2Str(MsgController.getInstance().trainSeconds)
        findViewById<TextView>(R.id.rongliangText).text = "${MsgController.getInstance().capacity}"
        findViewById<TextView>(R.id.heartRateText).text = "${MsgController.getInstance().getAvgHeartRate()}"
        findViewById<TextView>(R.id.caloriText).text = "${MsgController.getInstance().calorie}"
    }
}
