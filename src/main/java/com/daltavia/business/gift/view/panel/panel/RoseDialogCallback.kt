/*
 * After the hint dialog's positive click, this saves whether the user ticked the checkbox under
 * the hint key, then runs the optional confirm action.
 */
package com.daltavia.business.gift.view.panel.panel

import cache.CacheStore
import com.daltavia.business.gift.view.panel.view.GiftHintDialog

class RoseDialogCallback(private val callback: (() -> Unit)?) : GiftHintDialog.Callback {
    override fun onPositiveClick(isChecked: Boolean) {
        //勾选了点击确认，不再提示
        GiftHintDialog.spendRosesHintKey().let {
            CacheStore.cache.putBoolean(it, isChecked)
        }
        callback?.invoke()
    }
}
