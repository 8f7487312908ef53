/*
 * Handles the challenge-detail API response by passing its award data to the MoreGuestVideoView in
 * the fragment's root view. Nothing happens on a non-success code or a null wrapper, and the
 * boolean returned tells the base callback which branch ran.
 */
package com.daltavia.ui.live.audio.seven

import android.content.Context
import com.daltavia.base.network.legacy.bean.ResponseWrapper
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.group.model.ChallengeDetail
import me.daltavia.R
import api.callback2.ApiResultCallback
import app.common3.ResultCode

class ChallengeDetailCallback(
    private val fragment: SevensRoomFragment,
    context: Context,
) : ApiResultCallback<ResponseWrapper<ChallengeDetail>, Any?>(context) {

    override fun onIResult(
        wrapper: ResponseWrapper<ChallengeDetail>?,
        result: ApiResult?,
        code: Int,
    ): Boolean {
        // Both the success code and a non-null wrapper are required; a null data still passes, and
        // then setAwardCenter receives null for both arguments.
        if (code == ResultCode.SUCCESS_CODE.code && null != wrapper) {
            val data = wrapper.data
            val awardCenter = data?.challenge_award_center
            fragment.mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.setAwardCenter(
                data?.isChallengeBegan, awardCenter
            )
            // Returns false only after the award center was applied; every other response returns
            // true and is left to ApiResultCallback.
            return false
        }
        return true
    }
}
