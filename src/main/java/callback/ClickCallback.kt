package callback

import android.view.View
import com.daltavia.model.live.LiveMember

/**
 * Clicks on a live room's message list: a member's name (with the member's id), the return-gift
 * button, the small team upgrade entry, a reply to a member's message, and saving an emoji.
 */
interface ClickCallback<T> {
    fun onNoReturnGiftBtnClick(view: View?, id: T?)

    fun onReturnGiftBtnClick(member: LiveMember?)

    fun onUpgradeSingleTeamInfo()

    fun onReplyTa(replyId: String?, nickname: String?) {}

    fun onClickSaveEmoji(emoji: String?) {}
}
