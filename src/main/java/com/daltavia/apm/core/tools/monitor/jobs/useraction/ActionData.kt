/*
 * Data record for a user action, carrying a name, a type and a JSON value; ActionType.DEFAULT is a
 * mutable var.
 */
package com.daltavia.apm.core.tools.monitor.jobs.useraction

import com.daltavia.apm.core.tools.monitor.base.BaseData
import org.json.JSONObject

class ActionData : BaseData() {

    var actionName: String? = null
    var actionType: String? = null
    var actionValue: JSONObject? = null

    object ActionType {
        var DEFAULT = "\$default"
    }
}
