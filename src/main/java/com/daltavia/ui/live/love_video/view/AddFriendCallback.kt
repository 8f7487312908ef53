/*
 * Bridges the add-friend button to MemberClickListener. A click records the add-friend page type
 * in PageNameHolder, then opens the gift view for the captured member. The memberId argument is
 * ignored.
 */
package com.daltavia.ui.live.love_video.view

import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.me.bean.V2Member

import app.live.callback.MemberClickListener
import gift.apm.PageNameHolder

class AddFriendCallback(private val listener: MemberClickListener?, private val member: V2Member?): VideoAddFriendButton.FriendButtonListener {

    override fun onAddFriendClick(memberId: String?) {
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_ADD_FRIEND.value
        listener?.onClickOpenGiftView(member, false) // 加好友点击效果和礼物一样
    }
}
