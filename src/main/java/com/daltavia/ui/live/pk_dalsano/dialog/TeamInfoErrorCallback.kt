/*
 * Handles an error result from the team info request by calling showSyriVelInfo(null). The call
 * and ApiResult are not used, so every error produces the same display as an empty result.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

/**
 * 处理组队信息获取错误的回调
 */
class TeamInfoErrorCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, ApiResult?) -> Unit {

    private fun onTeamInfoError(call: Call<ResponseBaseBean<SyriVelInfo>>, result: ApiResult?) {
        dialog.showSyriVelInfo(null)
    }

    override fun invoke(p1: Call<ResponseBaseBean<SyriVelInfo>>, p2: ApiResult?) {
        onTeamInfoError(p1, p2)
    }
}
