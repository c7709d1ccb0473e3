package com.telbeza.lianlian.oppowatch

/**
 * Bundles running plans and template folders, keeping the given list references rather than
 * copies.
 */
class OnPlansChangedEvent(plans:MutableList<RunningPlanData>, templates:MutableList<TemplateFolder>) {
    var runningPlans:MutableList<RunningPlanData> = plans
    var templateFolders:MutableList<TemplateFolder> = templates
}
