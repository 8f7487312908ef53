/*
 * Dispatches a click on an enter-room message button to one of five actions, chosen by the
 * button's kind, then records a view event named for that kind. Welcome-stranger and
 * welcome-member both call the holder's room API and differ only by the type code 1 or 2. Sign-in
 * opens the sign web page with the clicked view's context. Join-team posts a PeachEvent on the
 * event bus, and reply-ta passes the target id to the injected replyTa function.
 */
package com.daltavia.ui.live.base.view.adapter

import android.view.View
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.live.custom.bean.EnterRoomBtn
import events.PeachEvent
import app.analytics2.SensorsTracker

internal class EnterRoomClickListener(
    private val enterRoomBtn: EnterRoomBtn,
    private val holder: LiveMessageAdapter.LiveMessageHolder?,
    private val targetId: String,
    private val cupid: String,
    private val roomId: String,
    private val replyTa: (String) -> Unit
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        // The checks run in this order and the first match wins, so a button that reports several
        // kinds takes the earliest branch.
        when {
            enterRoomBtn.isWelcomeStranger() ->
                LiveMessageAdapter.LiveMessageHolder.requestRoomApi(
                    holder,
                    1,
                    targetId,
                    cupid,
                    roomId
                )
            enterRoomBtn.isWelcomeMember() ->
                LiveMessageAdapter.LiveMessageHolder.requestRoomApi(
                    holder,
                    2,
                    targetId,
                    cupid,
                    roomId
                )
            // The holder and the view's context may both be null here; they are passed on
            // unchanged.
            enterRoomBtn.isSignIn() ->
            LiveMessageAdapter.LiveMessageHolder.launchSigeWebPage(
                holder,
                view?.context,
                cupid,
                roomId
            )
            enterRoomBtn.isJoinTeam() ->
                EventBusManager.post(PeachEvent())
            enterRoomBtn.isReplyTa() ->
                replyTa(targetId)
            else -> {
            }
        }
        // 神策相关
        val buttonName = when {
            enterRoomBtn.isWelcomeStranger() -> {
                "欢迎新人"
            }
            enterRoomBtn.isWelcomeMember() -> {
                "欢迎团员"
            }
            enterRoomBtn.isSignIn() -> {
                "免费签到"
            }
            enterRoomBtn.isJoinTeam() -> {
                "加团"
            }
            enterRoomBtn.isReplyTa() -> {
                "回应TA"
            }
            else -> ""
        }
        // Tracking runs on every click, after the action and whatever branch was taken.
        SensorsTracker.instance.trackViewEvent(buttonName)
    }
}
