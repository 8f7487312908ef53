/*
 * Handles a gift-set response for GiftSetSendDialog. If the dialog's context is still valid, it
 * hides the loading view. For a successful response with a body, it stores the list in the
 * dialog's gift field before calling initView.
 */
package com.daltavia.ui.gift

import com.daltavia.ui.gift.bean.GiftSetList
import com.daltavia.view.common.Loading
import me.daltavia.R
import retrofit2.Call
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
class GiftSetLoadSuccess(
    private val dialog: GiftSetSendDialog
) : ((Call<GiftSetList>, Response<GiftSetList>) -> Unit) {
    override fun invoke(call: Call<GiftSetList>, response: Response<GiftSetList>) {
        if (!ActivityUtils.isContextValid(dialog.context))
            return
        dialog.findViewById<Loading>(R.id.gift_set_loading)?.hide()
        if (response.isSuccessful) {
            response.body()?.let {
                dialog.gift = it
                dialog.initView(it)
            }
        }
    }
}
