/*
 * Forwards each gift set on allGiftLive to specialGiftLive when its gift_type is 2.
 */
package com.daltavia.ui.message.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.daltavia.ui.gift.bean.Gift

/**
 * 礼物-AndroidViewModel
 */
class GiftViewModel (application: Application) : AndroidViewModel(application) {

    // 所有礼物
    val allGiftLive = MutableLiveData<Gift>()

    val specialGiftLive = MutableLiveData<Gift>()

    init {
        // Null gifts and other types leave specialGiftLive unchanged. setValue here means
        // allGiftLive must be updated on the main thread.
        val observer: (Gift?) -> Unit = {
            // 特殊礼物
            if (it?.gift_type == 2) {
                specialGiftLive.value = it
            }
        }
        // observeForever needs no lifecycle owner, so the forwarding runs regardless of any
        // screen's state.
        allGiftLive.observeForever(observer)
    }
}
