/*
 * Delivers a loaded gift response, or null, to the caller.
 */
package app.gift.repository

import com.daltavia.ui.gift.bean.GiftResponse

/**
 * 礼物回调接口
 */
fun interface GiftCallback {
    fun onGiftsLoaded(result: GiftResponse?)
}
