package com.telbeza.lianlian.oppowatch

/**
 * Holds a count of training seconds in one mutable field.
 */
class OnTrainSecondsChangedEvent(seconds:Int) {
    var seconds:Int = seconds
}
