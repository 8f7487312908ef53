/*
 * Account status reply: status 0 means not deregistered and 1 means deregistering, with optional
 * content.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class AccountStatusResponseBody : BaseBean() {

    companion object {
        const val DEFAULT_STATUS = 0
        const val ING_STATUS = 1
    }

    //0:未注销 1:注销中
    var status: Int = 0

    var content: String? = null

    /**
     * True only on an exact match, e.g. checkStatus(ING_STATUS) when status is 1.
     */
    fun checkStatus(inStatus: Int): Boolean {
        return status == inStatus
    }
}
