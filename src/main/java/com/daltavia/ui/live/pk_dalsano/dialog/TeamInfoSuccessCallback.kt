/*
 * Passes the loaded team info to showSyriVelInfo unchanged. A null body therefore gives the same
 * display as the error and failure callbacks.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

/**
 * 处理组队信息获取成功的回调
 */
class TeamInfoSuccessCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, SyriVelInfo?) -> Unit {

    private fun onTeamInfoLoaded(call: Call<ResponseBaseBean<SyriVelInfo>>, teamInfo: SyriVelInfo?) {
        dialog.showSyriVelInfo(teamInfo)
    }

    override fun invoke(p1: Call<ResponseBaseBean<SyriVelInfo>>, p2: SyriVelInfo?) {
        onTeamInfoLoaded(p1, p2)
    }
}
