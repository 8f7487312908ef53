/*
 * Handles a failed gift-set request for GiftSetSendDialog by hiding its loading view while the
 * dialog's context is still valid; the confirm button stays disabled, so only closing remains.
 */
package com.daltavia.ui.gift

import com.daltavia.ui.gift.bean.GiftSetList
import com.daltavia.view.common.Loading
import me.daltavia.R
import retrofit2.Call
import com.daltavia.common.utils.ActivityUtils
class GiftSetLoadFailure(
    private val dialog: GiftSetSendDialog
) : ((Call<GiftSetList>, Throwable) -> Unit) {
    override fun invoke(call: Call<GiftSetList>, e: Throwable) {
        if (!ActivityUtils.isContextValid(dialog.context))
            return
        dialog.findViewById<Loading>(R.id.gift_set_loading)?.hide()
    }
}
