/*
 * Wraps a user action's name, type and JSON value in a new ActionData and hands it to
 * MonitorManager.arrangeData. The two-argument overload reads ActionData.ActionType.DEFAULT at
 * each call and uses it as the type.
 */
package com.daltavia.apm.apmtools.monitor.jobs.useraction

import com.daltavia.apm.apmtools.monitor.MonitorManager
import org.json.JSONObject

object ActionTracker {

    private fun track(actionData: ActionData) {
        MonitorManager.getInstance().arrangeData(actionData)
    }

    fun track(actionName: String, actionValue: JSONObject) {
        track(actionName, ActionData.ActionType.DEFAULT, actionValue)
    }

    fun track(actionName: String, actionType: String, actionValue: JSONObject) {
        val data = ActionData()
        data.run {
            this.actionType = actionType
            this.actionName = actionName
            this.actionValue = actionValue
        }
        track(data)
    }
}
