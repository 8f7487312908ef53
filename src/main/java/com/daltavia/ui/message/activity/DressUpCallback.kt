/*
 * Closes the gift dialog once a dress-up call returns and, for show_type 1 gifts, refreshes the
 * chat bubbles; the String argument is ignored.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog
import com.daltavia.ui.message.bean.ReplaceGift
import functional.UnaryCallback
import app.live2.LiveLoggerHolder

class DressUpCallback(
    private val dialog: ReceiveMedalGiftDialog?,
    private val gift: ReplaceGift,
    private val activity: ConversationActivity2,
) : UnaryCallback<String> {
    override fun call(t: String) {
        dialog?.dismiss()
        if (gift.show_type == 1) {
            activity.otherSideMemberId?.let { id ->
                activity.adapter?.clearBubbleFiles()
                // Bubble files are cleared before the bubble manager is reinitialized; a missing
                // current member id is passed as an empty string.
                activity.bubbleManager?.initialize(activity.currentMember?.id ?: "", id)
                LiveLoggerHolder.getLogger().info(activity.TAG_REPLACE_GIFT, "dressUp :: ")
            }
        }
    }
}
