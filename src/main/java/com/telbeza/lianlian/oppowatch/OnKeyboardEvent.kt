package com.telbeza.lianlian.oppowatch

/**
 * Pairs an entered value with its key; TimerPickView sends key "timepick".
 */
class OnKeyboardEvent(value:String, key:String) {
    var value:String = value
    var pressKey:String = key;
}
