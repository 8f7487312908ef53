/*
 * Refreshes the fragment's mic application list from the server and then broadcasts the applicant
 * count; when the request came from the apply-mic button, it also records in preferences whether
 * the current member is among the applicants.
 */
package com.daltavia.ui.live.audio.seven

import app.live.listener.DialogButtonType
import app.util5.PrefUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.audio.seven.bean.MicApply
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MicApplyCallback(
    private val fragment: SevensRoomFragment,
    private val buttonType: DialogButtonType?
) : Callback<MicApply> {

    override fun onResponse(call: Call<MicApply>, response: Response<MicApply>?) {
        if (response != null && response.isSuccessful) {
            // The list is cleared before it is refilled; applyMicAmount changes only when the body
            // carries request_members.
            fragment.applyList.clear()
            response.body()?.request_members?.let {
                fragment.applyList.addAll(it)
                fragment.applyMicAmount = fragment.applyList.size
            }
            if (buttonType == DialogButtonType.APPLY_MIC) {
                // The flag is reset to false first, so a stale true does not survive once the
                // member is no longer listed.
                PrefUtils.commitBoolean(fragment.mContext, "apply_mic", false)
                if (fragment.applyList.isNotEmpty()) {
                    // flag apply_mic when the current member is among the applicants
                    fragment.applyList.indices.any {
                        return@any if (fragment.mCurrentMember?.id != null &&
                                fragment.mCurrentMember?.id == fragment.applyList[it]?.member?.member_id) {
                            PrefUtils.commitBoolean(fragment.mContext, "apply_mic", true)
                            true
                        } else {
                            false
                        }
                    }
                }
            }
            val customMsg = CustomMsg(fragment.applyList.size.toString())
            fragment.refreshMicApply(customMsg)
        }
    }

    override fun onFailure(call: Call<MicApply>, t: Throwable) = Unit
}
