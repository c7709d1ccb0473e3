/*
 * Holds one training set parsed from a JSON object and writes it back as a map. The constructor
 * uses org.json opt getters, so absent keys become empty strings or false, and a missing id
 * becomes a random six-character string. toMap always emits the id, weight and done flag, and adds
 * the other fields only when they have a value.
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONObject

class GroupData(data: JSONObject) {
    var id: String = ""
    var weight: String = ""
    var rightWeight: String? = null
    var flag: String = ""
    var count: String = ""
    var isDone: Boolean = false
    var duration: String? = ""
    var distance: String? = ""
    var logType: String = ""
    var rpe: Double? = null
    var actionId: String = ""
    var weightUnit: String = ""
    var actionName: String = ""
    init {
        id = data.optString("_id")
        if(id.isEmpty()) {
            id = Utils.randomStr(6)
        }
        weight = data.optString("weight")
        rightWeight = data.optString("rightWeight")
        flag = data.optString("flag")
        count = data.optString("count")
        isDone = data.optBoolean("isDone")
        // Kept as duration, but read from and written back under the key time.
        duration = data.optString("time")
        distance = data.optString("distance")
        // optDouble yields NaN when the key is missing or not numeric. That is turned into null so
        // toMap can leave rpe out.
        rpe = data.optDouble("rpe").let { if (it.isNaN()) null else it }
        actionId = data.optString("aid") ?: ""
        weightUnit = data.optString("weightUnit").let {
            if(it.isEmpty()) "kg" else it
        }
        actionName = data.optString("aName") ?: ""
        logType = data.optString("logType") ?: ""
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>(
            "_id" to id,
            "weight" to weight,
            "isDone" to isDone ,
        )
        if (!rightWeight.isNullOrEmpty())
            map["rightWeight"] = rightWeight!!
        if (flag.isNotEmpty())
            map["flag"] = flag
        if (count.isNotEmpty())
            map["count"] = count
        if (!duration.isNullOrEmpty())
            map["time"] = duration!!
        if (!distance.isNullOrEmpty())
            map["distance"] = distance!!
        if (rpe != null)
            map["rpe"] = rpe!!
        return map
    }
}
