package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import q40.b

/**
 * A server-side error is also shown as null, so callers cannot tell it apart from missing data.
 */
class SyriVelInfoApiErrorCallback(private val dialog: PkLiveMemberInfoDialog) : (b<ResponseBaseBean<SyriVelInfo>>, ApiResult?) -> Unit {
    override fun invoke(call: b<ResponseBaseBean<SyriVelInfo>>, error: ApiResult?) {
        dialog.showSyriVelInfo(null)
    }
}
