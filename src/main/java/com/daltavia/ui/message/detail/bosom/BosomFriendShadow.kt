/*
 * Adds close-friend features to a message detail screen. onCreate registers this shadow on the
 * event bus and observes the conversation. For ordinary chats, each emission may show a draggable
 * float button filled from a details request, sets the title-bar relation icon, and, on the first
 * emission only, subscribes to invitation data that opens an invite dialog. Later bus events
 * update message reply statuses and can reopen the dialog, refresh the float button's score, or
 * hide the relation icon. The register in onCreate must stay paired with the unregister in
 * onDestroy.
 */
package com.daltavia.ui.message.detail.bosom

import app.InviteDialogGuard
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import api.ApiManager
import app.group.BosomFriendViewModel
import app.group.ControlMessageEvent
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.bean.BosomFriendsDetailsBean
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.v2.event.EventIntimacyMsg
import com.daltavia.ui.message.bean.v2.event.RelationShipEvent
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.view.RelationFloatActionButton
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import com.daltavia.ui.webview.DetailWebViewActivity
import app.util5.GlobalConfigHolder
import chat.conversation.Conversation
import app.event2.ClickEvent
import app.eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.relation.config.RelationConfigHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.moment.core.EventTracker
import app.web.url.H5UrlConfig

class BosomFriendShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private var inviteShown = false // 容易误解为是否Show出弹窗  实则为是否为第一次拿到数据
    /**
     * Owned by this shadow; its bosomFriendLiveData delivers the bean that observeInvitations
     * turns into a dialog.
     */
    private var bosomRepository = BosomFriendViewModel()

    private fun setupFloatButton(conversation: Conversation?) {
        // A click opens the close-friend H5 page in DetailWebViewActivity, with the other member's
        // id as the target_id query parameter.
        host?.mBinding?.floatingButton?.setDragFloatOnClickListener(object : RelationFloatActionButton.ClickListener {
            override fun onClick() {
                val context = host?.mBinding?.floatingButton?.context
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("webpage_title_type", -1)
                intent.putExtra("url", "${H5UrlConfig.closeFriendUrl}?target_id=${conversation?.otherSideMember()?.id}")
                host?.mBinding?.floatingButton?.context?.startActivity(intent)
                EventTracker.track(ClickEvent("绑挚友"))
            }
        })
        // The button is made visible only when this request succeeds with code 0; failures and
        // non-zero codes leave its visibility as it was.
        ApiManager.getInstance().getBosomFriendsDetails("scene", conversation?.otherSideMember()?.id).enqueue(object : Callback<ResponseBaseBean<BosomFriendsDetailsBean>> {
            override fun onResponse(call: Call<ResponseBaseBean<BosomFriendsDetailsBean>>, response: Response<ResponseBaseBean<BosomFriendsDetailsBean>>) {
                if (response.isSuccessful) {
                    val bean = response.body()
                    if (bean != null && bean.code == 0) {
                        host?.mBinding?.floatingButton?.visibility = View.VISIBLE
                        host?.mBinding?.floatingButton?.showView(bean.data)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<BosomFriendsDetailsBean>>, t: Throwable) {
            }

        })

    }

    private fun showInviteOnce(conversation: Conversation?) {
        // The flag is set before subscribing, so later conversation emissions neither add a second
        // observer nor send a second request.
        if (!inviteShown) {
            inviteShown = true
            observeInvitations(conversation)
        }
    }

    private fun observeInvitations(conversation: Conversation?) {
        // Each delivered bean builds a new dialog with host as context, taking the invitation flag
        // and target member from the bean.
        bosomRepository.bosomFriendLiveData.observeConditional(true, host
        ) { bosomBean: BosomFriendBean ->
            val dialog = RelationInviteDialog(
                    host,
                    false,
                    bosomBean.isInvitation(),
                    (bosomBean.target)?.toMember(),
                    bosomBean
            )
            dialog.show()
        }
        // The result of this request arrives through the observer attached just above.
        bosomRepository.requestBosomFriend(0, conversation?.otherSideMember()?.id)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Subscribers below receive events only between this call and the unregister in onDestroy.
        EventBusHelper.register(this)
        host.mViewModel?.conversationLive?.observeConditional(true, host, { conversationUIBean: ConversationUIBean ->

            host.mViewModel?.conversationLive?.value?.mConversation.run {
                when (this?.conversationType) {
                    // For system, assistant and official-account conversations the lambda returns
                    // here, so no button, icon or invite is set up.
                    ConversationType.SYSTEM_MSG, ConversationType.ASSISTANT, ConversationType.OFFICIAL_ACCOUNT -> return@observeConditional
                    else -> {}
                }

                // The config gates only the float button; the relation icon and the invite still
                // run when it is off.
                if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
                    setupFloatButton(this)
                }
                updateRelationIcon(this)
                showInviteOnce(this)
            }
        })
    }

    private fun updateRelationIcon(conversation: Conversation?) {
        val relationLevelItem = host.mViewModel?.conversationLive?.value?.mConversation
        // The icon is hidden first and shown only when the category maps to a config. A category
        // with a matching config shows its relationMsgIcon; a null category or a missing config
        // leaves the icon gone.
        host?.mBinding?.titleBarBinding?.imageRelation?.visibility = View.GONE
        if (relationLevelItem?.category != null) {
            val relationLevelConfig = RelationConfigHelper.getRelationLevelConfig(relationLevelItem.category?.category, relationLevelItem.category?.friend_level)
            if (relationLevelConfig != null) {
                host?.mBinding?.titleBarBinding?.imageRelation?.visibility = View.VISIBLE
                host?.mBinding?.titleBarBinding?.imageRelation?.setImageResource(relationLevelConfig.relationMsgIcon)
            } else {
                host?.mBinding?.titleBarBinding?.imageRelation?.visibility = View.GONE
            }
        } else {
            host?.mBinding?.titleBarBinding?.imageRelation?.visibility = View.GONE
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onReceiveSuccessEvent(event: ControlMessageEvent) {
        val controlMessageContent = event.content
        controlMessageContent ?: return
        // Only the first message whose msgId equals the event's msg_id is handled, and the return
        // below stops the scan.
        val messageAdapter = host.mBinding?.recyclerView?.adapter as? MessageAdapter
        messageAdapter?.messages?.forEachIndexed { _, messageUIBean ->
            if (messageUIBean.mMessage?.msgId == controlMessageContent.msg_id) {
                val replyStatus = messageUIBean.mBosomFriend?.reply_status
                // The status is written only when it is unset or differs, so a repeated event with
                // the same status does nothing.
                if (replyStatus == null || replyStatus != controlMessageContent.content_status) {
                    messageUIBean.mBosomFriend?.reply_status = controlMessageContent.content_status
                    // Status 2 reopens the dialog. This subscriber uses the default posting
                    // thread, so the dialog is shown through the top activity's runOnUiThread.
                    if (controlMessageContent.content_status == 2) {
                        InviteDialogGuard.getTopActivity()?.run {
                            this.runOnUiThread {
                                showInviteDialog(this,messageUIBean)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventIntimacyMsg(msg: EventIntimacyMsg?) {
        // A new bean carries only the score; a missing message or intimacy shows 0.
        val data = BosomFriendsDetailsBean()
        data.score = msg?.intimacy?.score ?: 0
        host?.mBinding?.floatingButton?.showView(data)
    }


    companion object {
        /**
         * Kept in the companion so any Context can call it. The message id ties the dialog to that
         * message.
         */
        fun showInviteDialog(context: Context,dataBean: MessageUIBean) {
            RelationInviteDialog(
                context,
                false,
                false,
                dataBean.mConversation?.otherSideMember()?.toMember(),
                dataBean.mBosomFriend,
                dataBean.mMessage?.msgId
            ).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun relationShipMsg(event: RelationShipEvent?) {
        // Any relationship event hides the icon; only updateRelationIcon on a later conversation
        // emission can show it again.
        host?.mBinding?.titleBarBinding?.imageRelation?.visibility = View.GONE
    }
}
