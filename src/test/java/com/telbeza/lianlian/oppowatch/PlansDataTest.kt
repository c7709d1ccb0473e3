/*
 * Checks that the phone's plan and template JSON parse into TemplateFolder and RunningPlanData,
 * and that getTodaySchedule picks a schedule entry by the whole days since the plan's startTs. The
 * plan helper builds a three-entry plan started a given number of days before today's midnight.
 * The assertions then show which entry, rest day or null each offset gives.
 */
package com.telbeza.lianlian.oppowatch

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlansDataTest {
    /**
     * startTs is in seconds, daysAgo whole days before today0Ts. Template t2 has an entry in
     * templateDict and t1 has none. The second group of 划船 has no _id, and the third schedule
     * entry has an empty tmpid.
     */
    private fun plan(daysAgo: Long) = JSONObject(
        """{"_id":"rp1","name":"五分化","startTs":${Utils.today0Ts() - daysAgo * 86400},
        "schedules":[{"tmpid":"t1","name":"胸"},{"tmpid":"t2","name":"背"},{"tmpid":"","name":"x"}],
        "templateDict":{"t2":[{"_id":"a1","name":"划船","restSeconds":90,
            "groups":[{"_id":"g1","weight":"40","count":"12"},{"weight":"45","flag":"d"}]}]}}"""
    )

    @Test
    fun plansDataParsesAndPicksTodaysSchedule() {
        val data = JSONObject(
            """{"cmd":"plansData","runningPlans":[],"templateFolders":[{"_id":"f1","name":"常用",
            "templates":[{"_id":"t9","name":"腿","actions":[{"_id":"a2","name":"深蹲","groups":[]}]}]}]}"""
        )
        val folder = TemplateFolder(data.getJSONArray("templateFolders").getJSONObject(0))
        assertEquals("常用", folder.name)
        assertEquals("深蹲", folder.templates[0].actions[0].name)
        // An action without restSeconds reads as 60.
        assertEquals(60, folder.templates[0].actions[0].restSeconds)

        // One day in gives schedule index 1, template t2. Each group carries the name of the
        // action that holds it.
        val today = RunningPlanData(plan(1)).getTodaySchedule()!!
        assertEquals("背", today.name)
        assertEquals(listOf("40", "45"), today.actions[0].groups.map { it.weight })
        assertEquals("划船", today.actions[0].groups[1].actionName)

        // Two days in lands on the entry with an empty tmpid, which gives a rest day named 休息日
        // with no actions rather than null.
        val rest = RunningPlanData(plan(2)).getTodaySchedule()!!
        assertEquals("休息日", rest.name)
        assertEquals(0, rest.actions.size)

        // Three days in is past the last of three entries, and a start tomorrow (-1) comes before
        // the first. Both give null, so the schedule does not wrap around.
        assertNull(RunningPlanData(plan(3)).getTodaySchedule())
        assertNull(RunningPlanData(plan(-1)).getTodaySchedule())
    }
}
