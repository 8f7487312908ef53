/*
 * Handles an API-level error for the info request by passing null to showSyriVelInfo, so the
 * dialog treats it the same as having no info.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

class SyriVelInfoApiErrorCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, ApiResult?) -> Unit {
    override fun invoke(call: Call<ResponseBaseBean<SyriVelInfo>>, error: ApiResult?) {
        dialog.showSyriVelInfo(null)
    }
}
