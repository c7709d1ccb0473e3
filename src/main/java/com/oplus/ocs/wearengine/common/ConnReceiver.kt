/*
 * Broadcast receiver that answers CONNECT_REQUEST intents by starting the app's agent for the
 * requested channel. It reads the connectType extra and looks up an agent class name in the app's
 * manifest meta-data under the key for that type. It then passes that name to requestAgent on the
 * matching base agent class. Types 1, 2 and 3 select the message, file and MCU message agents. Any
 * other type, an empty name or an exception ends the call without starting an agent.
 */
package com.oplus.ocs.wearengine.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.mcuclient.BaseMcuMessageJobAgent
import com.oplus.ocs.wearengine.p2pclient.BaseFileJobAgent
import com.oplus.ocs.wearengine.p2pclient.BaseMessageJobAgent

class ConnReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.debug(TAG, "onReceive")
        // A null action, or any action other than CONNECT_REQUEST, is ignored.
        if (intent.action == null || "com.oplus.ocs.wearengine.CONNECT_REQUEST"
                != intent.action
        ) {
            return
        }
        try {
            val info = context.packageManager!!
                .getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            // Defaults to 0 when the extra is absent. Since 0 matches no branch, agentImplClass
            // stays empty and the method returns early.
            val connectType = intent.getIntExtra("connectType", 0)
            // If the app declares no meta-data this is null, so the getString call below throws,
            // and the catch block logs it.
            val metaData = info.applicationInfo.metaData
            var agentImplClass = ""
            // connectType: 1 消息通道，2 文件通道，3 MCU消息通道
            when (connectType) {
                3 -> {
                    agentImplClass = metaData.getString(
                        "com.oplus.ocs.wearengine.MCU_MESSAGE_AGENT"
                    ) ?: ""
                }
                2 -> {
                    agentImplClass =
                        metaData.getString("com.oplus.ocs.wearengine.FILE_AGENT") ?: ""
                }
                1 -> {
                    agentImplClass =
                        metaData.getString("com.oplus.ocs.wearengine.MESSAGE_AGENT") ?: ""
                }
            }
            Logger.debug(TAG, "onReceive connectType=$connectType agentImplClass=$agentImplClass")
            // The name is empty when the type is unknown or the meta-data key is missing, so no
            // agent is requested.
            if (agentImplClass.isEmpty()) return
            when (connectType) {
                3 -> {
                    BaseMcuMessageJobAgent.requestAgent(context, agentImplClass)
                }
                2 -> {
                    BaseFileJobAgent.requestAgent(context, agentImplClass)
                }
                1 -> {
                    BaseMessageJobAgent.requestAgent(context, agentImplClass)
                }
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so a failed lookup or agent request never
            // propagates out of onReceive.
            Logger.error(TAG, "receive exception $e")
        }
    }

    companion object {
        private const val TAG = "ConnReceiver"
    }
}
