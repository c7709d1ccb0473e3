/*
 * Parses one template JSON object; missing "_id", "name" or "order" become an empty string or 0,
 * and a missing "actions" array leaves an empty list.
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONArray
import org.json.JSONObject

class ActionTemplateData(data: JSONObject) {
    var id: String
    var name: String
    var order: Int
    var actions: MutableList<ActionData>

    init {
        id = data.optString("_id")
        name = data.optString("name")
        order = data.optInt("order")
        actions = mutableListOf()
        for (action in data.optJSONArray("actions") ?: JSONArray()) {
            actions.add(ActionData(action as JSONObject))
        }
    }
}
