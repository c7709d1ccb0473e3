/*
 * Stand-in for the watch's linear vibration motor (the system service "linearmotor"), a device
 * that neither Android's framework nor Robolectric has: the effect the widgets ask it to play.
 */
package android.os.linearmotorvibrator;

public class WaveformEffect {
    private final int effectType;
    private final int effectStrength;
    private final boolean effectLoop;

    private WaveformEffect(Builder builder) {
        effectType = builder.effectType;
        effectStrength = builder.effectStrength;
        effectLoop = builder.effectLoop;
    }

    @Override
    public String toString() {
        return "WaveformEffect(type=" + effectType + ", strength=" + effectStrength + ", loop=" + effectLoop + ")";
    }

    public static class Builder {
        private int effectType;
        private int effectStrength;
        private boolean effectLoop;

        public Builder setEffectType(int effectType) {
            this.effectType = effectType;
            return this;
        }

        public Builder setEffectStrength(int effectStrength) {
            this.effectStrength = effectStrength;
            return this;
        }

        public Builder setEffectLoop(boolean effectLoop) {
            this.effectLoop = effectLoop;
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(this);
        }
    }
}
