/*
 * Click callbacks on a live-room member: report, gift, detail dialog, single rose and mic switch.
 * In onClickShowDetailDialog, isMySelf is an Int that defaults to 0.
 */
package app.live.callback

import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.me.bean.V2Member

interface MemberClickListener {
    fun onClickReport(videoMember: V2Member?)
    fun onClickOpenGiftView(videoMember: V2Member?, isMySelf: Boolean)
    fun onClickShowDetailDialog(currentMemberId: String?, isMySelf: Int = 0)
    fun onClickSingleRose(lastMicMember: V2Member?, innerRoseView: SingleRepeatClickView?)
    fun switchMic(member: V2Member?)
}
