/*
 * Fills a MsgButtonCardView for a public-avatar invitation message. The content text depends on
 * which side sent the invite, and the state text and bottom layout depend on the ApplyHead status.
 * Styles start as the text-bottom defaults and change only for a pending invite from the other
 * side, which gets button styling and an empty state. Both card buttons show only the same offline
 * toast.
 */
package app.message.echo

import android.view.View
import com.daltavia.ui.message.bean.ApplyHead
import com.daltavia.ui.message.view.MsgButtonCardView
import app.common2.ToastUtil

internal object ApplyHeadCardRenderer {

    fun bindApplyHead(layoutApplyHead: MsgButtonCardView, head: ApplyHead?, isInvite: Boolean) {
        var style = MsgButtonCardView.getTextContentStyle()
        var bottomStyle = MsgButtonCardView.getBottomTextStyle()
        var lineStyle = MsgButtonCardView.getMarginLineStyle()

        val msgCardTextContent: String
        val state: String

        if (isInvite) {
            msgCardTextContent = "邀请对方公开头像"
        } else {
            msgCardTextContent = "对方邀请你公开头像"
        }

        // Status is checked before isInvite, so an accepted or refused record shows its result
        // whichever side sent it. A null head falls through to the pending branches.
        if (ApplyHead.Status.ACCEPT.value == head?.status) {
            state = "已同意"
        } else if (ApplyHead.Status.REFUSE.value == head?.status) {
            state = "已拒绝"
        } else if (isInvite) {
            state = "待同意"
        } else {
            // pending invitation from the other side: show the button layout without a state text
            state = ""
            bottomStyle = MsgButtonCardView.getBottomButtonStyle()
            lineStyle = MsgButtonCardView.getMatchLineStyle()
        }

        layoutApplyHead.apply {
            setMsgCardContentStyle(style).setMsgCardBottomStyle(bottomStyle)
                .setMsgCardLineStyle(lineStyle).setMsgCardTextContent(msgCardTextContent)
                .setMsgCardLeftButton("同意")
                .setMsgCardState(state)
                .setOnClickViewListener(OfflineFeatureClickListener())
                .setVisibility(View.VISIBLE)
        }
    }

    private class OfflineFeatureClickListener : MsgButtonCardView.CardClickListenerAdapter() {
        override fun onLeftButtonClick() {
            ToastUtil.showText("该功能已下线，谢谢使用~")
        }

        override fun onRightButtonClick() {
            ToastUtil.showText("该功能已下线，谢谢使用~")
        }
    }
}
