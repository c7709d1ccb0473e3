/*
 * Builds a running plan from JSON. It reads the id, name and start and end timestamps, then maps
 * each template id to its ActionData list. It then makes one ScheduleData per schedule entry and
 * attaches the matching template's actions. Missing keys give "" or 0, and a missing object or
 * array counts as empty.
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONArray
import org.json.JSONObject

class RunningPlanData(rpd:JSONObject) {
    var id:String = ""
    var name:String = ""
    var schedules:MutableList<ScheduleData> = mutableListOf<ScheduleData>()
    var templateDict:MutableMap<String, MutableList<ActionData>> = mutableMapOf()
    var startTs:Int = 0
    var endTs:Int = 0

    init {
        id = rpd.optString("_id")
        name = rpd.optString("name")
        startTs = rpd.optInt("startTs")
        endTs = rpd.optInt("endTs")
        val td = rpd.optJSONObject("templateDict") ?: JSONObject()
        var keys = td.keys()
        keys.forEach { key ->
            val templateId = key.toString()
            val tmpInputs:MutableList<ActionData> = mutableListOf()

            val inputData = (td.optJSONArray(templateId) ?: JSONArray())
            inputData.iterator<JSONObject>().forEach { ndata ->
                tmpInputs.add(ActionData(ndata))
            }

            templateDict.put(templateId,  tmpInputs)
        }

        val schs = rpd.optJSONArray("schedules") ?: JSONArray()
        schs.iterator<JSONObject>().forEach { sch ->
            val schinfo = ScheduleData(sch);
            // A schedule whose tmpid has no templateDict entry keeps an empty actions list.
            // Matching schedules share the same list instance as templateDict.
            if(templateDict[schinfo.tmpid] != null) {
                schinfo.actions = templateDict[schinfo.tmpid]!!
            }
            schedules.add(schinfo)
        }
    }

    public fun getTodaySchedule(): ScheduleData? {
        // Whole days since startTs, dividing by 86400, the seconds in a day. For example, a
        // difference of 172800 gives index 2, the third schedule. An index outside the schedules
        // list returns null.
        val dayIndex = ((Utils.today0Ts() - startTs)/86400).toInt()
        if (dayIndex >= 0 && dayIndex < schedules.size) {
            return schedules[dayIndex]
        }
        return null

    }
}
