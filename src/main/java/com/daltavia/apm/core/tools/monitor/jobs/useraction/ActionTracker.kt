/*
 * Turns a name, type and JSON value into an ActionData and passes it to
 * MonitorManager.arrangeData. The two-argument track reads its type from
 * ActionData.ActionType.DEFAULT at call time.
 */
package com.daltavia.apm.core.tools.monitor.jobs.useraction

import com.daltavia.apm.core.tools.monitor.MonitorManager
import org.json.JSONObject

object ActionTracker {
    private fun track(data: ActionData) {
        MonitorManager.arrangeData(data)
    }

    fun track(actionName: String, actionValue: JSONObject) {
        track(actionName, ActionData.ActionType.DEFAULT, actionValue)
    }

    fun track(actionName: String, actionType: String, actionValue: JSONObject) {
        val actionData = ActionData()
        actionData.actionType = actionType
        actionData.actionName = actionName
        actionData.actionValue = actionValue
        track(actionData)
    }
}
