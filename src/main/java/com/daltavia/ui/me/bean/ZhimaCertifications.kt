/*
 * Holds the result of a certification check: pass and face flags, a reason, a status enum and
 * identity fields. Gson maps the status string in the JSON onto an enum constant through
 * SerializedName.
 */
package com.daltavia.ui.me.bean

import base.BaseBean
import com.google.gson.annotations.SerializedName

class ZhimaCertifications : BaseBean() {
    var pass = false
    var reason: String? = null
    var status: Status? = null
    var face = false
    var real_name: String? = null
    var id_card_no: String? = null
    var merchant_no: String? = null
    var phone: String? = null
    var biz_no: String? = null

    /**
     * Each constant's value repeats its SerializedName text, so the two must stay equal and match
     * the incoming string exactly, spelling included; Gson leaves the field null for an unknown
     * string.
     */
    enum class Status(val value: String) {
        @SerializedName("init")
        INIT("init"),

        @SerializedName("certificating")
        CERTIFICATING("certificating"),

        @SerializedName("pass")
        PASS("pass"),

        @SerializedName("faild")
        FAILD("faild"),

        @SerializedName("refuse")
        REFUSE("refuse"),
        @SerializedName("correct")
        CORRECT("correct")
    }

    /**
     * Uses plain enum equality, so passing null returns true while status is still unset.
     */
    fun isCurrentStatus(status: Status?): Boolean {
        return this.status == status
    }

    companion object {
        private const val serialVersionUID = 1L
    }

}
