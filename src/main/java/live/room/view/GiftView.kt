/*
 * Declares the callbacks a gift UI implements: setting up the single-rose button, reporting a
 * successful send, and showing popup text. isErrTxt defaults to false.
 */
package live.room.view

import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse

interface GiftView {

    fun initSingleRoseBtn(giftResponse: GiftResponse?)

    fun sendGiftSuccess(sender: String?, record: GiftConsumeRecord?, gift: Gift?)

    fun showPopTxt(str: String?, isErrTxt: Boolean = false)
}
