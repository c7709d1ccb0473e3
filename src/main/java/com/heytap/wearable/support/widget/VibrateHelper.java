/*
 * Plays waveform effects on the system "linearmotor" vibrator service from its own background
 * HandlerThread, so the calling thread does not wait on the vibrator. init fetches the service and
 * starts the thread and handler only where they are missing; release quits the thread and drops
 * the handler. Each vibrate method runs init first, so the helper works again after release.
 * Strength is 2 unless the caller passes one.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.linearmotorvibrator.LinearmotorVibrator;
import android.os.linearmotorvibrator.WaveformEffect;

public class VibrateHelper {

    public Context context;
    public LinearmotorVibrator vibrator;
    public HandlerThread vibrateThread;
    public Handler vibrateHandler;

    public VibrateHelper(Context context) {
        this.context = context;
        init(this.context);
    }

    /**
     * Looping is turned off by every caller in this class.
     */
    public final WaveformEffect buildEffect(int effectType, int effectStrength, boolean effectLoop) {
        return new WaveformEffect.Builder()
                .setEffectType(effectType)
                .setEffectStrength(effectStrength)
                .setEffectLoop(effectLoop)
                .build();
    }

    public void init(Context context) {
        if (vibrator == null) {
            vibrator = (LinearmotorVibrator) this.context.getSystemService("linearmotor");
        }
        if (vibrateThread == null) {
            vibrateThread = new HandlerThread("crown_vibrate");
            vibrateThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has its looper ready.
        if (vibrateHandler == null && vibrateThread.getLooper() != null) {
            vibrateHandler = new Handler(vibrateThread.getLooper());
        }
    }

    public void release() {
        if (vibrateThread != null) {
            // quitSafely still runs vibrations already due in the queue; the vibrator service
            // stays cached.
            vibrateThread.quitSafely();
            vibrateThread = null;
            vibrateHandler = null;
        }
    }

    public void heytapVibrate(int effectType) {
        // After release, the next vibration starts the thread and handler again.
        init(context);
        vibrateHandler.post(() -> {
            vibrator.vibrate(buildEffect(effectType, 2, false));
        });
    }

    public void heytapVibrate(int effectType, int effectStrength) {
        init(context);
        vibrateHandler.post(() -> {
            vibrator.vibrate(buildEffect(effectType, effectStrength, false));
        });
    }

    public void heytapVibrate(int effectType, int effectStrength, long delay) {
        init(context);
        // The delay is in milliseconds and counts from this call.
        vibrateHandler.postDelayed(() -> {
            vibrator.vibrate(buildEffect(effectType, effectStrength, false));
        }, delay);
    }

    public Runnable pendingVibrate;
    public int pendingEffectType;

    public void heytapVibrateMayRemoveBefore(int effectType) {
        // The one runnable plays the type of the latest call.
        pendingEffectType = effectType;
        init(context);
        if (pendingVibrate == null) {
            pendingVibrate = () -> {
                vibrator.vibrate(buildEffect(pendingEffectType, 2, false));
            };
        }
        // Removing before posting collapses rapid calls into at most one queued vibration; one
        // already playing is not stopped.
        vibrateHandler.removeCallbacks(pendingVibrate);
        vibrateHandler.post(pendingVibrate);
    }

}
