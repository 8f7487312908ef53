/*
 * Handles the response to the create-conditions check for CreateGroupFragment. On success it
 * passes the result, the entered group name, the notification checkbox state, the fragment's
 * location and a CreateSuccessCallback to SyriVelCreator.handleConditionCheckResult.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.widget.CheckBox
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import app.common3.ResultCode
import live.group.tag.SyriVelCreator

class CreateConditionCallback(
    private val fragment: CreateGroupFragment,
    private val groupName: String,
    context: Context?
) : ApiResultCallback<CreateConditionCheckResult?, Any?>(context) {
    override fun onIResult(
        createConditionCheckResult: CreateConditionCheckResult?,
        apiResult: ApiResult?,
        errorType: Int
    ): Boolean {
        // Any other code ends here, with no further handling in this class.
        if (errorType == ResultCode.SUCCESS_CODE.code) {
            // The checkbox is read when the response arrives, and a missing view counts as
            // unchecked.
            SyriVelCreator.handleConditionCheckResult(
                fragment.mContext,
                createConditionCheckResult,
                apiResult,
                false,
                "小队tab",
                false,
                groupName,
                fragment.mView?.findViewById<CheckBox>(me.daltavia.R.id.cb_notification)?.isChecked == true,
                fragment.mLocation,
                CreateSuccessCallback(fragment)
            )
        }
        return true
    }
}
