/*
 * Drives the gift panels and gift effects of a chat screen, acting on behalf of a BaseMessageUI.
 * On create it registers on the event bus, hooks the input view and subscribes to "message"
 * bubbles. It also watches the conversation LiveData, which sets up both the normal and the call
 * gift panels with the conversation id, and listens for "pay_result". Panels open from the input
 * view's gift button, from event bus actions or from direct calls, and each path reaches the
 * ConversationGiftSendAndEffectView found inside the lazily built binding. A sent gift is held
 * until the consume callback publishes it to the view model, and back presses close an open panel
 * first.
 */
package com.daltavia.ui.message.detail.gift

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import gift.apm.PageNameHolder
import app.util.CommonModule as AppContextHolder
import app.misc.BubbleInterceptorRegistry
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.ConversationGiftSendAndEffectView
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import brirovia.cache.BriroViaCache
import app.eventbus.EventBusHelper
import app.giftevent.EventBus
import app.gift3.GiftResFlag
import app.live2.LiveLoggerHolder
import me.daltavia.R
import me.daltavia.databinding.UiPartMessageGiftBinding
import app.message.detail.MessageInputListener
import app.message.detail.MessageTracker
import app.message.detail.isSystemOrNetPolice
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.observer.SubscribeCallback
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import app.analytics2.PrivateInfoStore
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.message.conversation.ViewStubInflater

/**
 * 聊天消息 - 礼物影舍
 */
class GiftShadow(private val ui: BaseMessageUI) : BaseShadow<BaseMessageUI>(ui), MessageInputListener,
    SendGiftsView.SendGiftListener, SubscribeCallback<ChatMessage> {

    /**
     * lazy - UiPartMessageGiftBinding
     * */
    private val binding: UiPartMessageGiftBinding? by lazy {
        // The lazy delegate runs ensureBinding once, on first access, and caches the result even
        // when it is null; every later use goes through safe calls, so a null binding quietly
        // turns the gift operations into no-ops.
        ViewStubInflater.ensureBinding(host.mBinding?.thirdStub) as UiPartMessageGiftBinding?
    }

    /**
     * Written by onGiftSent and read by onGiftConsumed, so it carries the last sent gift from the
     * send callback to the consume callback; nothing here clears it.
     */
    private var currentGift: Gift? = null

    /**
     * Tag shared by every log line of this class.
     */
    private val logTag = GiftShadow::class.java.simpleName

    /****************************************************
     ********************* - 生命周期 - *******************
     ****************************************************/

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 注册EventBus
        EventBusHelper.register(this)
        // This shadow registers itself as the input listener, so the gift button in the input view
        // reaches onSendGiftClick.
        ui.mBinding?.inputView?.addOnClickLisnter(ui, this)

        // 监听会话改变查询数据
        ui.mViewModel?.conversationLive?.observeConditional(true, ui, Observer {
            // Each emission of the conversation runs the panel setup again with the new
            // conversation's id.
            onConversationChanged(it)
        })

        // 订阅消息
        BubbleInterceptorRegistry.subscribe(
            "message",
            this
        )

        // 监听支付结果
        LifecycleEventBus.liveDataFor<Any>("pay_result")
            .observeConditional(false, ui, Observer<Any> {
                LiveLoggerHolder.getLogger()
                    .i(logTag, "LifecycleEventBus observerSticky PAY_RESULT :: ...")
                // The flag is switched off before the keep-giving dialog is requested, so a later
                // pay_result does not reopen that dialog unless the flag is enabled again
                // elsewhere.
                val bool = GiftResFlag.isEnabled()
                if (bool) {
                    GiftResFlag.setEnabled(false)
                    binding?.giftEffectView?.findViewById<ConversationGiftSendAndEffectView>(
                        R.id.giftSendAndEffectView
                    )?.sendGiftsView?.setDialogKeepGiving(ui)
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Undoes the event bus and bubble registrations made in onCreate, so no further events
        // reach this screen after destruction.
        EventBusHelper.unregister(this)
        // 注销订阅
        BubbleInterceptorRegistry.unsubscribe(
            "message",
            this
        )

        // Stops any gift effect still playing while the screen goes away.
        binding?.giftEffectView?.findViewById<ConversationGiftSendAndEffectView>(
            R.id.giftSendAndEffectView
        )?.stopGiftEffect()
    }

    /**onChanged
     * 监听会话改变查询数据
     * */
    private fun onConversationChanged(bean: ConversationUIBean) {
        // 系统消息会话不初始化礼物控件
        if (ui.isSystemOrNetPolice()) {
            // System and net-police conversations return here, so their gift panels are never set
            // up.
            LiveLoggerHolder.getLogger()
                .i(logTag, "mConversationLiveData observerSticky :: isSystemUI stop...")
            return
        }

        // A missing conversation becomes an empty id, which initGiftView2 then rejects.
        val id = bean.mConversation?.conversationId ?: ""
        initGiftView2(id)
    }

    /****************************************************
     ********************* - 业务 - *****************
     ****************************************************/

    /**init
     * 初始化礼物控件
     * */
    private fun initGiftView2(conversationId: String) {
        LiveLoggerHolder.getLogger().info(logTag, "init :: id = $conversationId")

        // Ids that isNullOrBlankLiteral rejects are logged and reported to MessageTracker, and
        // neither panel is set up.
        if (conversationId.isNullOrBlankLiteral()) {
            LiveLoggerHolder.getLogger()
                .f(logTag, "init :: conversationId = $conversationId", true)

            MessageTracker.trackMessageDetail(conversationId, logTag)
            return
        }

        // Both panels share one conversation id: the normal panel uses the CONVERSATION scene and
        // the call panel uses CONVERSATION_CALL_GIFT.
        binding?.giftEffectView?.findViewById<ConversationGiftSendAndEffectView>(
            R.id.giftSendAndEffectView
        )?.let {
            LiveLoggerHolder.getLogger().info(logTag, "init :: start init gift view...")

            //初始化正常礼物弹窗
            it.setViewTypeWithInitData(
                SendGiftsView.PageScene.CONVERSATION,
                GiftPageType.CONVERSATION,
                conversationId
            )

            //初始化CALL礼物弹窗
            it.setViewTypeWithInitDataWithCallGfit(
                SendGiftsView.PageScene.CONVERSATION_CALL_GIFT,
                GiftPageType.CONVERSATION_CALL_GIFT,
                conversationId
            )
        }
    }

    override fun onSubscribe(data: ChatMessage) {
        // Only messages whose msgType is "ConsumeRecord" go further; all others are dropped after
        // the log line.
        val param = data.msgType == "ConsumeRecord"
        LiveLoggerHolder.getLogger().info(logTag, "onSubscribe :: param = $param")
        if (!param) {
            return
        }

        // This holds the current conversation object, not an id string, and the single message is
        // wrapped in a one-element list for checkGiftMsgs.
        val conversationId = ui.mViewModel?.conversationLive?.value?.mConversation
        binding?.giftEffectView?.checkGiftMsgs(arrayListOf(data), conversationId)
    }

    override fun onGravityClick(bean: GravityInfoBean) {
        SensorsTracker.trackViewWithTitle(
            SensorsTracker.currentPageName,
            "权益中心"
        )
        // The view is tracked first, and the same current page name is then passed to the dialog.
        GravityLevelDetailsDialog(ui, bean, SensorsTracker.currentPageName, null).show(
            ui.supportFragmentManager,
            "GravityLevelDetailsDialog"
        )
    }

    //<editor-fold desc="MessageInputListener回调">
    override fun onSendGiftClick() {
        super.onSendGiftClick()

        LiveLoggerHolder.getLogger().info(logTag, "onChooseGift :: ")

        // The gift panel is requested before the first-pay dialog, so that dialog appears over an
        // already opened panel.
        showGiftPanel()

        // 打开礼物面板后展示首充弹窗
        val currentMember = ExtCurrentMember.mine(AppContextHolder.getContext())
        // The current member is read from the app context and passed on to decide the first-pay
        // dialog.
        FirstPayVBean.showConversationDialog(ui, currentMember)
    }

    /**
     * No action is taken for profile clicks in this class.
     */
    override fun onMemberProfileClick(id: String) {
    }

    /**
     * No action is taken for member changes in this class.
     */
    override fun onChangeMember(allowList: ArrayList<Member?>?) {
    }

    //</editor-fold>

    /**
     * 打開礼物弹窗
     */
    fun clickCallGiftBtnOpenGiftPanel() {
        LiveLoggerHolder.getLogger().info(logTag, "clickCallGiftBtnOpenGiftPanel:: ")

        // The room type is set before the member check, so it is updated even when no panel opens.
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.CONVERSATION
        val conversationId = ui.mViewModel?.conversationLive?.value?.mConversation
        // Nothing opens, and the keyboard stays up, when the conversation or its other-side member
        // is missing.
        conversationId?.otherSideMember()?.let {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_GIFT_BOX.value
            binding?.giftEffectView?.findViewById<ConversationGiftSendAndEffectView>(
                R.id.giftSendAndEffectView
            )?.sendCallGift(
                it,
                conversationId,
                GiftPageType.CONVERSATION_CALL_GIFT,
                true,
                this
            )
            // The soft keyboard is hidden only after the call gift panel has been requested.
            DensityUtils.hideSoftInput(ui, null)
        }
    }

    /**
     * The mode defaults to null; onReceive passes the event's mode for "show_panel_by_mode".
     */
    fun showGiftPanel(mode: SendGiftsView.GiftMode? = null) {
        val conversation = ui.mViewModel?.conversationLive?.value?.mConversation
        val receiverMember = conversation?.otherSideMember()
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.CONVERSATION
        if (receiverMember != null) {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_GIFT_BOX.value
            PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.CONVERSATION_DETAIL_GIFT_BOX.value)
            binding?.giftEffectView?.findViewById<ConversationGiftSendAndEffectView>(
                R.id.giftSendAndEffectView
            )?.sendGift(false, receiverMember, conversation, GiftPageType.CONVERSATION, true, this, mode)
            // The click is tracked only when a receiver exists, using the receiver's id and online
            // state.
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_object_ID(receiverMember.id)
                    .mutual_object_status(receiverMember.onlineState)
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                    .element_content("礼物盒子_表达好感")
                    .title(PrivateInfoStore.privateInfo)
            )
        }
    }

    override fun onGiftSent(gift: Gift?, receiver: Member?) {
        val id = ui.mViewModel?.conversationLive?.value?.mConversation
        // Caches a tracking model under "/gift/" for the conversation page, with the other side's
        // recomId, or null when there is no conversation.
        BriroViaCache.getInstance()
            .cacheBriroVia(
                "/gift/",
                BriroViaModel().page("conversation").recom_id(id?.otherSideMember()?.recomId)
            )
        currentGift = gift
    }

    override fun onGiftConsumed(currentMemberId: String?, record: GiftConsumeRecord?) {
        // Publishes the gift remembered by onGiftSent; the member id and the record are not used,
        // and the value is null if no gift was sent earlier.
        ui.mViewModel?.giftLive?.run {
            value = currentGift
        }
    }

    //<editor-fold desc="EventBus">
    @Subscribe
    fun onReceive(event: EventBus) {
        LiveLoggerHolder.getLogger().info(logTag, "onReceive :: mode = $event")
        // The two known actions map to the normal and call panels, and any other action is only
        // logged persistently.
        when (event.action) {
            "show_panel_by_mode" -> {
                showGiftPanel(event.mode)
            }
            "show_panel_by_call_gift" -> {
                clickCallGiftBtnOpenGiftPanel()
            }
            else -> LiveLoggerHolder.getLogger().infoPersist(
                logTag,
                "onReceive :: mode is miss...  event = $event",
                true
            )
        }
    }

    /**
     * Runs on the main thread; TextUtils.isEmpty treats a null event or message as empty, so no
     * toast is shown in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(giftSendEvent: EventSendSingleTeamGift?) {
        if (!TextUtils.isEmpty(giftSendEvent?.msg)) {
            ToastUtils.showTextDefault(giftSendEvent?.msg)
        }
    }
    //</editor-fold>

    override fun consumeBackPress(): Boolean {
        // The normal panel is checked first, and the call panel only when the normal one is
        // hidden. A true return means this class handled the back press, and false leaves it to
        // the caller.
        val blnIsShow =
            binding?.giftEffectView?.view?.findViewById<ConversationGiftSendAndEffectView>(
                R.id.giftSendAndEffectView
            )?.sendGiftsView?.visibility == View.VISIBLE
        if (blnIsShow) {
            binding?.giftEffectView?.view?.findViewById<ConversationGiftSendAndEffectView>(
                R.id.giftSendAndEffectView
            )?.sendGiftsView?.hide()
            return true
        } else {
            //隐藏CALL礼物弹窗
            val blnIsShowCallGift =
                binding?.giftEffectView?.view?.findViewById<ConversationGiftSendAndEffectView>(
                    R.id.giftSendAndEffectView
                )?.callSendGiftsView?.visibility == View.VISIBLE
            if (blnIsShowCallGift) {
                binding?.giftEffectView?.view?.findViewById<ConversationGiftSendAndEffectView>(
                    R.id.giftSendAndEffectView
                )?.callSendGiftsView?.hide()
                return true
            }
        }
        return false

    }
}
