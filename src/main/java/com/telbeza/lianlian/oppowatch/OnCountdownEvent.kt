package com.telbeza.lianlian.oppowatch

/**
 * Holds the remaining and total seconds of a countdown.
 */
class OnCountdownEvent(secs:Int, totalSecs:Int) {
    var remainSeconds:Int = secs
    var totalSeconds:Int = totalSecs
}
