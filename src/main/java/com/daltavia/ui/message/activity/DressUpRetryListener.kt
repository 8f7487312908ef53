/*
 * Button listener that retries dressing up by calling the activity's dressUp again with the same
 * gift, target id and dialog it was built with.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog
import com.daltavia.ui.message.bean.ReplaceGift

class DressUpRetryListener(
    private val activity: ConversationActivity2,
    private val gift: ReplaceGift,
    private val targetId: String,
    private val dialog: ReceiveMedalGiftDialog,
) : ReceiveMedalGiftDialog.OnButtonClickListener {
    override fun onButtonClick() {
        activity.dressUp(gift, targetId, dialog)
    }
}
