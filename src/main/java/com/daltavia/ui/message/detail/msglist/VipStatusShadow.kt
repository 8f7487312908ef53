/*
 * Reacts to EventABPost events on the EventBusManager bus while the page is between onCreate and
 * onDestroy. When payForVip is "vip", it marks the stored current member as VIP and saves it, then
 * tells other pages to refresh chat relations. It then posts a REFRESH_RECYCLER MsgListShadowEvent
 * so the message list redraws. Any other payForVip value only produces the log line.
 */
package com.daltavia.ui.message.detail.msglist

import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.logWarning

class VipStatusShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val TAG: String = VipStatusShadow::class.java.simpleName

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusManager.unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the member update and both follow-up
     * posts start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost) {
        logWarning(TAG, "receiveAppBusMessage ::vip = ${eventAbPost.payForVip}")
        when (eventAbPost.payForVip) {
            "vip" -> {
                // 刷新当前成员
                val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
                member.vip = true
                // The member is converted before saving, so the later log reads the stored member
                // again to compare the saved vip flag with the local one.
                member.convertToV2Member().let { ExtCurrentMember.save(AppDelegate.requireApplication(), it) }
                // 通知其他页面刷新
                EventBusManager.post(EventRefreshChatRelation())
                logWarning("receiveAppBusMessage", "refresh member vip ...  refreshRv, new isVip = ${ExtCurrentMember.mine(AppDelegate.requireApplication()).vip}, current = ${member.vip}")
                // This refresh goes out through EventBusHelper, while EventRefreshChatRelation
                // above goes through EventBusManager.
                MsgListShadowEvent.create(MsgListShadowEvent.REFRESH_RECYCLER).post()
            }
        }
    }
}
