/*
 * Event object with one mutable text value, taken from the constructor argument.
 */
package com.telbeza.lianlian.oppowatch

/**
 * Carries the heart rate shown on the training screens, "--" when none is measured.
 */
class OnHeartRateChangedEvent(value: String) {
    var value: String = value
}
