/*
 * Callback that receives the gift chosen in a gift list.
 */
package com.daltavia.ui.gift.adapter

import com.daltavia.ui.gift.bean.Gift

/**
 * 选择礼物回调
 */
interface OnGiftSelectedListener {
    fun onGiftSelected(gift: Gift?)
}
