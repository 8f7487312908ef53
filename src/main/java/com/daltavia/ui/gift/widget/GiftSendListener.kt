/*
 * Callbacks for a gift being selected or asked to be sent.
 */
package com.daltavia.ui.gift.widget

import com.daltavia.ui.gift.bean.Gift

interface GiftSendListener {

    fun onGiftSelected(item: Gift?, isMulti: Boolean)

    fun onGiftSendRequested(item: Gift?, isCombo: Boolean)
}
