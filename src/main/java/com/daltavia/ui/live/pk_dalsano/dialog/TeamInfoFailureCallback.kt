/*
 * Handles a failed team info request by calling showSyriVelInfo(null). The call and throwable are
 * ignored, so a failure looks the same on screen as an error result.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

/**
 * 处理组队信息获取失败的回调
 */
class TeamInfoFailureCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, Throwable?) -> Unit {

    private fun onTeamInfoFailed(call: Call<ResponseBaseBean<SyriVelInfo>>, throwable: Throwable?) {
        dialog.showSyriVelInfo(null)
    }

    override fun invoke(p1: Call<ResponseBaseBean<SyriVelInfo>>, p2: Throwable?) {
        onTeamInfoFailed(p1, p2)
    }
}
