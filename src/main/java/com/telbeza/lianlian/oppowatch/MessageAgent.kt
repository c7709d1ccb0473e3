/*
 * Receives peer-to-peer messages through the wear engine's job agent. Each payload is decoded as
 * UTF-8 JSON, and both the parsed object and the raw text go to MsgController.handleCMD.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import android.util.Log
import com.oplus.ocs.wearengine.p2pclient.BaseMessageJobAgent
import com.oplus.ocs.wearengine.p2pclient.MessageEvent
import org.json.JSONObject

class MessageAgent (context: Context) : BaseMessageJobAgent(context) {
    private var tag = javaClass.simpleName

    //实现onMessageReceive方法
    override fun onMessageReceive(messageEvent: MessageEvent) {
        val dd = messageEvent.data
        // A null or empty payload is dropped without logging.
        if (dd != null && dd.isNotEmpty()) {
            val msgstr = String(dd, Charsets.UTF_8)
            //接收消息并处理
            try {
                // Both malformed JSON and any exception thrown by handleCMD are caught, and the
                // raw text is logged.
                val json = JSONObject(msgstr)
                MsgController.getInstance().handleCMD(json, msgstr)
            } catch (e:Exception) {
                Log.e(tag, "EXCEPTION:$e\nmsg:$msgstr")
            }
        }
    }
}
