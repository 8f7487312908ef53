/*
 * Turns IM login into chat room entry. On success it enters chatRoomId with the join callback; on
 * failure it passes the login code straight to that callback, so joinChatRoom's one callback sees
 * either outcome.
 */
package com.daltavia.ui.live.group.manager

import app.callback.Callback
import app.selbera.ImPage
import app.util5.LiveRoomHelper
import com.daltavia.core.im.bean.ImLoginBean

//登录 IM 后加入小队聊天室
class SyriVelImLoginCallback(private val chatRoomId: String?, private val joinCallback: Callback<ImPage>) : Callback<ImLoginBean> {
    override fun onSuccess(result: ImLoginBean) {
        LiveRoomHelper.enterChatRoom(chatRoomId, joinCallback)
    }

    override fun onFailed(code: Int) {
        joinCallback.onFailed(code)
    }
}
