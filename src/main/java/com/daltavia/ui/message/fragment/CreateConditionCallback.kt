/*
 * Handles the team-creation eligibility check result. On the success code with a result of
 * "success", it gives the parent fragment's entry name text the create label and makes the entry
 * layout visible. It returns true in every case.
 */
package com.daltavia.ui.message.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import api.callback2.ApiResultCallback
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import me.daltavia.R
import app.common3.ResultCode

class CreateConditionCallback(
    private val fragment: SyriVelParentFragment,
    context: Context?
) : ApiResultCallback<CreateConditionCheckResult, Any>(context) {

    override fun onIResult(
        response: CreateConditionCheckResult?,
        error: ApiResult?,
        code: Int
    ): Boolean {
        // Both checks must pass. A null response makes the safe call yield null, so nothing
        // changes.
        if (code == ResultCode.SUCCESS_CODE.code && response?.result == "success") {
            fragment.mView?.findViewById<TextView>(R.id.textSyriVelName)?.text = "创建小队"
            fragment.mView?.findViewById<StateConstraintLayout>(R.id.layoutMySyriVel)?.visibility = View.VISIBLE
        }

        return true
    }
}
