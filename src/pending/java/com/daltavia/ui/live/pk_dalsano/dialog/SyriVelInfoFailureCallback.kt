package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.SyriVelInfo
import q40.b

/**
 * On a network failure the dialog gets null, the same as an empty result.
 */
class SyriVelInfoFailureCallback(private val dialog: PkLiveMemberInfoDialog) : (b<ResponseBaseBean<SyriVelInfo>>, Throwable?) -> Unit {
    override fun invoke(call: b<ResponseBaseBean<SyriVelInfo>>, throwable: Throwable?) {
        dialog.showSyriVelInfo(null)
    }
}
