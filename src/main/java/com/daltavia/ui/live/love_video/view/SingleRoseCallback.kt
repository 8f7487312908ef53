/*
 * Turns repeat taps on the rose button into MemberClickListener.onClickSingleRose for the captured
 * member, passing btn_single_rose, which is looked up in the guest view's layout on each tap.
 */
package com.daltavia.ui.live.love_video.view

import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.me.bean.V2Member

import app.live.callback.MemberClickListener

import me.daltavia.R.id as ViewIds

class SingleRoseCallback(private val listener: MemberClickListener?,
                         private val member: V2Member?,private val view:MelveRenGuestView):
        SingleRepeatClickView.RepeatClickListener {

    override fun onRepeatClick() {
        listener?.onClickSingleRose(member, view.binding?.findViewById<SingleRepeatClickView>(ViewIds.btn_single_rose))
    }
}
