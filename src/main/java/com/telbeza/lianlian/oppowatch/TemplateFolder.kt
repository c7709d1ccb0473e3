/*
 * Builds a template folder from JSON: id, name, count and order, then one ActionTemplateData per
 * entry in "templates".
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONArray
import org.json.JSONObject

class TemplateFolder(data:JSONObject) {
    var id:String = ""
    var name:String = ""
    /**
     * Always overwritten in init, and optInt gives 0 when "order" is missing, so the initial 1
     * never remains.
     */
    var order:Int = 1
    var templates:MutableList<ActionTemplateData> = mutableListOf()
    var count:Int = 0

    init {
        id = data.optString("_id")
        name = data.optString("name")
        count = data.optInt("count")
        order = data.optInt("order")

        val tpls = data.optJSONArray("templates") ?: JSONArray()
        tpls.iterator<JSONObject>().forEach { tpl ->
            templates.add(ActionTemplateData(tpl))
        }
    }
}
