/*
 * Builds an action record from a JSON object, substituting defaults for a missing uuid or zero
 * rest time, and wraps each groups entry in a GroupData tagged with this action's id, name, weight
 * unit and log type. toMap writes the record back out, converting groups through their own toMap.
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONArray
import org.json.JSONObject

data class ActionData(
    val data: JSONObject
) {
    var uuid:String = Utils.randomStr(6)
    var id:String = ""
    var name:String = ""
    var cover:String = ""
    var logType:String = ""
    var tip:String = ""
    var restSeconds:Int = 60
    var weightUnit:String = "kg"
    var groups:MutableList<GroupData> = mutableListOf()

    init {
        uuid = data.optString("uuid")
        if (uuid.isEmpty()) {
            uuid = Utils.randomStr(6)
        }
        id = data.optString("_id")
        name = data.optString("name")
        tip = data.optString("tip")
        cover = data.optString("cover")
        logType = data.optString("logType")
        restSeconds = data.optInt("restSeconds")
        // optInt gives 0 for an absent key, so a missing value and an explicit 0 both become 60.
        if (restSeconds == 0) {
            restSeconds = 60
        }
        weightUnit = data.optString("weightUnit")

        for (item in (data.optJSONArray("groups") ?: JSONArray())) {
            val group = item as JSONObject
            // These puts alter the group objects inside the caller's JSON before GroupData
            // receives them.
            group.put("aid", id)
            group.put("weightUnit", weightUnit)
            group.put("aName", name)
            group.put("logType", logType)
            groups.add(GroupData(group))
        }
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf(
            "uuid" to uuid,
            "_id" to id,
            "name" to name,
            "restSeconds" to restSeconds,
            "groups" to groups.map { it.toMap() },
        )
        // cover and logType are never written, while tip and weightUnit appear only when
        // non-empty.
        if (tip.isNotEmpty()) map["tip"] = tip
        if (weightUnit.isNotEmpty()) map["weightUnit"] = weightUnit
        return map
    }
}
