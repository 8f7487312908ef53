/*
 * Merges freshly fetched member data into the team's live entries, then hands the same team object
 * to the callback.
 */
package com.daltavia.ui.live.group.manager

import android.content.Context
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import api.callback2.ApiResultCallback
import app.common3.ResultCode

class SyriVelLiveMemberSync(private val callback: (SyriVel) -> Unit, private val team: SyriVel, context: Context?) : ApiResultCallback<ArrayList<STLiveMember>, Any>(context) {
    override fun onIResult(data: ArrayList<STLiveMember>?, result: ApiResult?, code: Int): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code && data != null) {
            // Each fetched member replaces the member of the first live entry with an equal id;
            // unmatched entries are left alone, and two null ids count as equal.
            data.forEach { sync ->
                team.lives?.firstOrNull { it.member?.id == sync.member?.id }?.member = sync.member
            }
        }

        // The callback runs even on a failed code or null data, and then receives the team
        // unchanged.
        callback.invoke(team)

        return true
    }
}
