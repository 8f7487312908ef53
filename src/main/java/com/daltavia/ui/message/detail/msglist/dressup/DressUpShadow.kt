/*
 * Keeps the chat bubble dress-up (backgrounds, text colours and wreath) of every message in the
 * list in step with a BubbleManager. A load starts in three cases. The first is when the
 * conversation live data emits, unless the conversation is system or net-police. The second is 2 s
 * after a ConsumeRecord message with gift type 2 passes the "message" interceptor. The third is
 * when a REFRESH_DRESS event arrives. Each load reads both member ids and hands them to the
 * manager, which reports back through the BubbleListener callbacks. Those callbacks reapply or
 * clear the bubble fields on all adapter messages and redraw the whole list. onDestroy removes the
 * registrations, drops pending delayed loads and resets BubbleControlData.
 */
package com.daltavia.ui.message.detail.msglist.dressup

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import app.message.MessageUiMapper
import app.message.detail.MessageTracker
import app.message.detail.isSystemOrNetPolice
import app.misc.BubbleInterceptorRegistry
import app.misc.BubbleManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import rx.observer.SubscribeCallback
import org.greenrobot.eventbus.Subscribe
import text.isNullOrBlankLiteral

@SuppressLint("NotifyDataSetChanged")
class DressUpShadow(
    host: BaseMessageUI,
    private val mAdapter: MessageAdapter,
) : BaseShadow<BaseMessageUI>(host), BubbleManager.BubbleListener, SubscribeCallback<ChatMessage> {

    companion object {
        /**
         * Normal load with the wreath delay flag off, used for each conversation emission.
         */
        private fun DressUpShadow.reloadOnConversation(bean: ConversationUIBean) {
            if (host.isSystemOrNetPolice()) {
                return
            }
            load()
        }

        /**
         * Load with the wreath delay flag on, used only by the delayed gift path.
         */
        private fun DressUpShadow.loadDelayed() {
            load(isLoadWreathAfterDelayed = true)
        }
    }

    private val tag: String = DressUpShadow::class.java.simpleName
    /**
     * Its listener is set in onCreate before the conversation observer is added, so the results of
     * the first load already reach this shadow.
     */
    private var dressUpPresenter: BubbleManager = BubbleManager()
    /**
     * Bound to the main looper, so delayed loads run on the main thread; onDestroy clears
     * everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Both ids must pass the blank-literal check. If either fails, the load logs, tracks
     * "meIdException" or "otherIdException" and returns without calling the manager. The own id is
     * checked first, so when both ids are blank only the own-id case is tracked.
     */
    private fun load(isLoadWreathAfterDelayed: Boolean = false) {
        val meId = ExtCurrentMember.mine(AppDelegate.requireApplication()).id.orEmpty()
        val otherId = host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id.orEmpty()
        LiveLoggerHolder.logger.i(tag, "load :: meId = $meId,otherId=$otherId")
        if (meId.isNullOrBlankLiteral()) {
            LiveLoggerHolder.logger.f(tag, "load :: meId = $meId,otherId=$otherId", true)
            MessageTracker.instance.trackDressUp("meIdException")
            return
        }
        if (otherId.isNullOrBlankLiteral()) {
            LiveLoggerHolder.logger.f(tag, "load :: meId = $meId,otherId=$otherId", true)
            MessageTracker.instance.trackDressUp("otherIdException")
            return
        }
        dressUpPresenter.initialize(meId, otherId, isLoadWreathAfterDelayed)
    }

    override fun onSubscribe(data: ChatMessage) {
        // 是否为 ConsumeRecord 消息且礼物类型为 2
        val param =
            data.msgType == "ConsumeRecord" && (data.consumeRecord?.gift?.gift_type == 2)
        LiveLoggerHolder.logger.i(tag, "onSubscribe :: param = $param")
        if (!param) {
            return
        }
        LiveLoggerHolder.logger.i(tag, "onSubscribe :: start load wreath....")
        // Each qualifying message posts its own runnable. For example, two gift messages 500 ms
        // apart cause two loads, at 2000 ms and 2500 ms.
        with(handler) { postDelayed({ loadDelayed() }, 2000) }
    }

    /**
     * Clears all four bubble fields on every message so the items fall back to the default style,
     * then redraws the whole list.
     */
    override fun onError() {
        LiveLoggerHolder.logger.i(tag, "onFail :: thread = ${Thread.currentThread().name}")
        mAdapter.messages.forEach {
            it.mBubbleBgMe = null
            it.mBubbleBgOther = null
            it.mBubbleTextColorMe = null
            it.mBubbleTextColorOther = null
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onFinished() {
        LiveLoggerHolder.logger.i(tag, "onRefreshWreath :: ")
        mAdapter.notifyDataSetChanged()
    }

    override fun onDownloadFinished() {
        LiveLoggerHolder.logger.i(
            tag,
            "onRefreshDress :: " + "bgColor = ${BubbleControlData.selfBubleUrl}," +
                "textColor = ${BubbleControlData.selfMsgTextColor}," + "thread = ${Thread.currentThread().name}"
        )

        // Times the reapply pass in milliseconds, which matters because the pass walks every
        // loaded message.
        val start = System.currentTimeMillis()
        mAdapter.messages.forEach {
            MessageUiMapper.applyBubble(it)
        }
        val end = System.currentTimeMillis()
        val cost = end - start

        LiveLoggerHolder.logger.i(tag, "onRefreshDress :: cost = $cost")

        mAdapter.notifyDataSetChanged()
    }

    override fun onSuccess() {
        LiveLoggerHolder.logger.i(tag, "onSuccess :: ")
    }

    override fun onStart() {
        LiveLoggerHolder.logger.i(tag, "onStart :: ")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        dressUpPresenter.setBubbleListener(this)
        // The callback receives the emitted conversation bean, and the host acts as the lifecycle
        // owner.
        host.mViewModel?.conversationLive?.observeConditional(true, host) { bean ->
            reloadOnConversation(bean)
        }
        //注册消息流拦截器
        BubbleInterceptorRegistry.subscribe("message", this)
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        //解注册消息流拦截器
        BubbleInterceptorRegistry.unsubscribe("message", this)
        EventBusHelper.unregister(this)
        // A null token removes every pending callback, so no delayed load can run after destroy.
        handler.removeCallbacksAndMessages(null)
        // BubbleControlData is read without an instance, so both resets stop this chat's wreath
        // and bubble values from carrying into another screen.
        BubbleControlData.resetWreathControlData()
        BubbleControlData.resetBubbleControlData()
    }

    @Subscribe
    fun onReceive(event: DressUpShadowEvent) {
        LiveLoggerHolder.logger.i(tag, "onReceive :: event = $event")
        when (event.mAction) {
            DressUpShadowEvent.REFRESH_DRESS -> {
                load(true)
            }

            else -> {
                // Nothing to do
            }
        }
    }
}
