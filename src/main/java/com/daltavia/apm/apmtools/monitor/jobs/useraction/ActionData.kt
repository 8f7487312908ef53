/*
 * Carries one user action as BaseData: a name, a type tag and a JSON payload, all nullable.
 */
package com.daltavia.apm.apmtools.monitor.jobs.useraction

import com.daltavia.apm.apmtools.monitor.base.BaseData
import org.json.JSONObject

class ActionData : BaseData() {

    var actionName: String? = null

    var actionType: String? = null

    var actionValue: JSONObject? = null

    object ActionType {
        var DEFAULT = "\$default"
    }
}
