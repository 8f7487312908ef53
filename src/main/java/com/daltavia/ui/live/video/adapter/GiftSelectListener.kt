/*
 * Callback receiving the Gift a user picked from a list.
 */
package com.daltavia.ui.live.video.adapter

import com.daltavia.ui.gift.bean.Gift

interface GiftSelectListener {
    fun onGiftSelected(item: Gift)
}
