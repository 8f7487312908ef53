/*
 * Button listener for the medal gift dialog that hands the gift, target id and dialog it was built
 * with to the activity's dressUp when clicked.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog
import com.daltavia.ui.message.bean.ReplaceGift

class DressUpConfirmListener(
    private val activity: ConversationActivity2,
    private val gift: ReplaceGift,
    private val targetId: String,
    private val dialog: ReceiveMedalGiftDialog,
) : ReceiveMedalGiftDialog.OnButtonClickListener {
    override fun onButtonClick() {
        activity.dressUp(gift, targetId, dialog)
    }
}
