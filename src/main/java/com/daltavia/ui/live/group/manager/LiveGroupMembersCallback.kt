/*
 * Refreshes a caller-held member list from a fetched one and passes it to the callback; on a
 * non-success code the held list, which may be null, is passed unchanged.
 */
package com.daltavia.ui.live.group.manager

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.ui.live.group.model.STLiveMember
import app.common3.ResultCode

class LiveGroupMembersCallback(private val members: ArrayList<STLiveMember>?,
                               private val callback: ((ArrayList<STLiveMember>?) -> Unit), context: Context?) :
    ApiResultCallback<ArrayList<STLiveMember>, Any>(context) {

    override fun onIResult(
        list: java.util.ArrayList<STLiveMember>?,
        result: com.daltavia.model.net.ApiResult?,
        code: Int
    ): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code) {
            list?.forEach { new ->
                val resultMember = members?.find { it.member?.id == new.member?.id }
                resultMember?.member = new.member
            }
            if (members.isNullOrEmpty()) {
                callback.invoke(list)
            } else {
                callback.invoke(members)
            }
        } else {
            callback.invoke(members)
        }
        return true
    }
}
