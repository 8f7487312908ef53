/*
 * Hands the info request's response body to showSyriVelInfo; that body can itself be null.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import retrofit2.Call

class SyriVelInfoSuccessCallback(private val dialog: PkLiveMemberInfoDialog) : (Call<ResponseBaseBean<SyriVelInfo>>, SyriVelInfo?) -> Unit {
    override fun invoke(call: Call<ResponseBaseBean<SyriVelInfo>>, body: SyriVelInfo?) {
        dialog.showSyriVelInfo(body)
    }
}
