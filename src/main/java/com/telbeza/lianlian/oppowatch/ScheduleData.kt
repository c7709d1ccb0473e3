package com.telbeza.lianlian.oppowatch

import org.json.JSONObject

/**
 * Reads tmpid and name from one schedule entry; an entry without tmpid is named 休息日.
 */
class ScheduleData(data:JSONObject) {
    var tmpid:String = ""
    var name:String = ""
    /**
     * Starts empty; RunningPlanData fills it from its matching template.
     */
    var actions: MutableList<ActionData> = mutableListOf()

    init {
        tmpid = data.optString("tmpid")
        name = data.optString("name")

        if(tmpid.isEmpty()) {
            name = "休息日"
        }
    }
}
