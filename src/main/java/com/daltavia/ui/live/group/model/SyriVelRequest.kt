/*
 * Id plus a status that Gson reads from the JSON strings "pass" and "refuse"; Gson maps any other
 * string to null.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean
import com.google.gson.annotations.SerializedName

class SyriVelRequest : BaseBean() {
    var id: String? = null
    var status: Status? = null

    enum class Status {
        @SerializedName("pass")
        PASS,

        @SerializedName("refuse")
        REFUSE
    }
}
