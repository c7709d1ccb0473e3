package com.telbeza.lianlian.oppowatch

import org.json.JSONObject

/**
 * Wraps one received JSON message in the mutable field msg.
 */
class OnReceiveMsgEvent(ev:JSONObject) {
    var msg:JSONObject = ev;
}
