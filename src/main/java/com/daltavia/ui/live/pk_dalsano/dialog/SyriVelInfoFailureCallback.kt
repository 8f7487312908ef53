/*
 * Handles a request failure for the info request by passing null to showSyriVelInfo, matching the
 * API-error path.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

class SyriVelInfoFailureCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, Throwable?) -> Unit {
    override fun invoke(call: Call<ResponseBaseBean<SyriVelInfo>>, throwable: Throwable?) {
        dialog.showSyriVelInfo(null)
    }
}
