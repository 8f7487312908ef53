/*
 * Stores a non-null gift response on the fragment and then rebuilds its single rose button. A null
 * response is ignored.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.gift.bean.GiftResponse

class GiftResponseHandler(private val fragment: SevensRoomFragment) : (GiftResponse?) -> Unit {
    override fun invoke(response: GiftResponse?) {
        response ?: return

        fragment.mGiftResponse = response
        fragment.initSingleRoseBtn()
    }
}
