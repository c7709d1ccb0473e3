/*
 * Stand-in for the watch's linear vibration motor (the system service "linearmotor"), a device
 * that neither Android's framework nor Robolectric has: it takes the effects the widgets play.
 */
package android.os.linearmotorvibrator;

import android.util.Log;

public class LinearmotorVibrator {

    public void vibrate(WaveformEffect effect) {
        // Only logs the effect, where the watch's own vibrator service plays it on the motor.
        Log.d("LinearmotorVibrator", "vibrate " + effect);
    }
}
