/*
 * Creates a StringBuilder that starts with the given text, ready for more appends.
 */
package com.oplus.ocs.wearengine.core;

public final class BuilderUtils {

    /**
     * A null text gives a builder holding the four characters "null".
     */
    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

}
