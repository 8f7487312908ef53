/*
 * Drives the chat message list of a message detail screen: it sets up a reversed RecyclerView,
 * requests pages of messages for the shown conversation from a loader whose results arrive on the
 * view model's message list LiveData, and inserts live messages pushed through the bubble
 * interceptor registry. The adapter's messages list is the shared state, kept newest first so
 * index 0 sits at the bottom of the screen, and the same adapter is handed to child shadows.
 * onCreate attaches the adapter, observers and subscriptions before data can arrive, and onDestroy
 * removes the subscriptions and interceptors. Other components edit single rows by posting
 * MsgListShadowEvent actions on the event bus.
 */
package com.daltavia.ui.message.detail.msglist

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import chain.intercept.Interceptor
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.callgift.CallGiftShadow
import com.daltavia.ui.message.detail.msglist.dressup.DressUpShadow
import com.daltavia.ui.message.detail.msglist.hintcard.HintCardShadow
import com.daltavia.ui.message.detail.msglist.popupclick.PopupClickShadow
import com.daltavia.ui.message.manager.MessageDecorator
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import message.conversation.ConversationMessageLoader
import app.message.db.AppDatabaseHolder
import app.message.MessageUiMapper
import app.message.MessageUtil
import message.intercept.ControlMsgInterceptor
import message.intercept.MessageSaveInterceptor
import app.live2.LiveLoggerHolder
import rx.observer.SubscribeCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.misc.BubbleInterceptorRegistry
import text.isNullOrBlankLiteral
import app.message.detail.MessageTracker

internal class MsgListShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host),
    SubscribeCallback<ChatMessage>, Interceptor<ChatMessage> {

    private val tag = MsgListShadow::class.java.simpleName
    /**
     * Page loader; onCreate points its liveData2 at the view model's message list, so loaded pages
     * come back through setMessages.
     */
    private val conversationStore = ConversationMessageLoader()
    /**
     * Backing list for every operation below; DressUpShadow, HintCardShadow, PopupClickShadow and
     * RecyclerShadow receive this same instance.
     */
    private val adapter = MessageAdapter(arrayListOf())

    private var decorator = MessageDecorator()
    /**
     * Stays true until the first message list is delivered; it gates the initial load in
     * handleConversationChanged and the one-time setup in setMessages.
     */
    private var isFirstLoad = true

    /**
     * 消息拦截器
     */
    private var messageSubscriber = MessageSaveInterceptor()
    private val eventSubscriber = ControlMsgInterceptor()

    /**
     * Posts the delayed scroll-to-bottom after the user sends a message.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Unlocks the first message whose id equals msgId: the in-memory item is set to 0, its row is
     * rebound, and the stored state is updated to 0 through AppDatabaseHolder.execute. A null
     * msgId matches the first item whose message or message id is null.
     */
    private fun changeLockByMsgId(msgId: String?) {
        LiveLoggerHolder.getLogger().info(tag, "msgId = $msgId")
        adapter.messages.forEachIndexed { index, item ->
            if (item.mMessage?.msgId == msgId) {
                LiveLoggerHolder.getLogger().info(tag, "index = $index")
                item.mMessage?.setLock(0)
                adapter.notifyItemChanged(index)
                AppDatabaseHolder.execute {
                    it.friendDao.updateHttpMsgState(0, msgId)
                    LiveLoggerHolder.getLogger().info(tag, "update db...")
                }
                return
            }
        }
    }

    /**
     * Only the first matching item is changed and rebound; later items with the same id are left
     * alone.
     */
    private fun changeEnableState(msgId: String?) {
        adapter.messages.forEachIndexed { index, item ->
            if (item.mMessage?.msgId == msgId) {
                item.mTalnoDor?.enable = false
                adapter.notifyItemChanged(index)
                LiveLoggerHolder.getLogger().info(tag, "notifyUI :: index = $index")
                return
            }
        }
    }

    /**
     * 与上一条消息间隔足够长时显示时间戳，卡片消息不做处理
     */
    private fun MessageUIBean.updateShowTime() {
        // Index 1 is the previous newest message, because addReceivedMessage inserts the new one
        // at index 0 just before calling this; with a single item there is nothing to compare and
        // mShowTime is left as is.
        if (adapter.messages.size > 1) {
            val pre = adapter.messages[1]
            if (!MessageUtil.isHintCardMessage(this) && MessageUtil.isOverFiveMinutes(
                    mDateTime,
                    pre.mDateTime
                )
            ) {
                mShowTime = true
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    private fun initView() {
        host.mBinding?.refreshLayout?.setColorSchemeColors(Color.GRAY)
        host.mBinding?.refreshLayout?.setOnRefreshListener { onPullRefresh() }
        val layoutManager = LinearLayoutManager(host)
        // Reverse layout and stack-from-end are set on the layout manager. addReceivedMessage and setMessages
        // scroll to position 0 to show the newest message, and this setup relies on that.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        host.mBinding?.recyclerView?.layoutManager = layoutManager
        host.mBinding?.recyclerView?.adapter = adapter
        host.mBinding?.recyclerView?.addItemDecoration(decorator)
        host.mBinding?.recyclerView?.itemAnimator = null
    }

    private fun onPullRefresh() {
        loadMore()
        host.mBinding?.refreshLayout?.isRefreshing = false
    }

    private fun scrollRecyclerToTop() {
        host.mBinding?.recyclerView?.scrollToPosition(0)
    }

    /**
     * The list is newest first, so the last entry with a type and a non-blank id is the oldest
     * loaded real message; its creation time is the cursor for the next older page. If none
     * exists, lastTime is null and the string "null" is passed.
     */
    private fun loadMore() {
        val message =
            adapter.messages.lastOrNull { it.mMessage?.msgType != null && !isNullOrBlankLiteral(it.mMessage?.msgId) }
        val lastTime = message?.mMessage?.createdAt?.time
        // Nothing is requested while the view model has no current conversation.
        host.mViewModel?.conversationLive?.value?.mConversation?.let {
            conversationStore.loadData(it.conversationId ?: "", lastTime.toString(), it)
        }
        LiveLoggerHolder.getLogger().info(tag, "loadMore :: lastTime = $lastTime")
    }

    /**
     * Only acts before the first list arrives, so later emissions of the conversation do not
     * reload; every emission until then starts a load again.
     */
    private fun handleConversationChanged(data: ConversationUIBean?) {
        val id = data?.mConversation?.conversationId
        LiveLoggerHolder.getLogger().info(tag, "onChanged :: id = $id")
        if (isFirstLoad) {
            if (!isNullOrBlankLiteral(id) && id != "0") {
                data?.let {
                    it.mConversation?.let {
                        // Long.MAX_VALUE as the cursor asks for the page starting from the newest
                        // message.
                        conversationStore.loadData(id ?: "", Long.MAX_VALUE.toString(), it)
                    }
                }
            } else {
                // A blank id or the id "0" is logged persistently and tracked instead of loaded.
                LiveLoggerHolder.getLogger().infoPersist(tag, "onChanged :: id = $id", true)
                MessageTracker.trackMessageDetail(id ?: "unknown", tag)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMessages(data: Collection<MessageUIBean>?) {
        if (data != null) {
            adapter.messages.addAll(data)
        }
        refreshRecycler()
        if (isFirstLoad) {
            // Runs once: jumps to the newest message and attaches the child shadows that share
            // this host and adapter.
            host.mBinding?.recyclerView?.scrollToPosition(0)
            host.lifecycle.addObserver(DressUpShadow(host, adapter))
            host.lifecycle.addObserver(CallGiftShadow(host))
            host.lifecycle.addObserver(VipStatusShadow(host))  // VIP状态
            host.lifecycle.addObserver(HintCardShadow(host, adapter))
            host.lifecycle.addObserver(PopupClickShadow(host, adapter))  // 弹窗点击
            isFirstLoad = false
        }
    }

    /**
     * Returns true for a message whose conversationId differs from the shown conversation,
     * including while the shown one is still null; false when both ids are equal or both are null.
     */
    override fun shouldIntercept(data: ChatMessage): Boolean {
        val conversationId = host.mViewModel?.conversationLive?.value?.mConversation?.conversationId
        val msgConversationId = data.conversationId
        LiveLoggerHolder.getLogger()
            .i(tag, "onReceiveMsg :: conversationId = $conversationId,msgConversationId=$msgConversationId")
        return conversationId != msgConversationId
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addReceivedMessage(event: ChatMessage) {
        // 消息幂等性处理：按消息id判重
        val isDuplicate = adapter.messages.any { it.mMessage?.msgId == event.msgId }
        if (isDuplicate) {
            LiveLoggerHolder.getLogger().info(tag, "onReceiveMsg :: duplicate...")
            return
        }
        val conversationUIBean = host.mViewModel?.conversationLive?.value?.mConversation
        val messageUI = MessageUiMapper.buildMessageUi(event, conversationUIBean)
        adapter.messages.add(0, messageUI)
        messageUI.updateShowTime()
        if (adapter.messages.size > 1) {
            // Sorts descending by creation time, falling back to mDateTime when there is no
            // message: times 300, 100, 200 become 300, 200, 100, newest at index 0.
            adapter.messages.sortWith { o, o1 ->
                val t1 = o1.mMessage?.createdAt?.time ?: o1.mDateTime
                val t2 = o.mMessage?.createdAt?.time ?: o.mDateTime
                return@sortWith compareValues(t1, t2)
            }
        }
        refreshRecycler()
        // Only messages the user sent scroll to the bottom; removing the pending runnable first
        // means a burst of sends within 100 ms yields a single scroll.
        if (messageUI.mIsMeSend == true) {
            mainHandler.removeCallbacks(scrollToTopTaskRunnable)
            mainHandler.postDelayed(scrollToTopTaskRunnable, 100)
        }
    }

    override fun onSubscribe(data: ChatMessage) {
        LiveLoggerHolder.getLogger().info(tag, "onSubscribe :: msg type = ${data.msgType}")
        addReceivedMessage(data)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun refreshRecycler() {
        // Clears every flag, then sets it only on the first, newest, qualifying message, so at
        // most one item shows the read guide.
        adapter.messages.forEach { it.mShowReadGuide = false }
        for (i in adapter.messages) {
            if (MessageUtil.shouldShowReadGuide(i.mIsMeSend, i.mMessage)) {
                i.mShowReadGuide = true
                break
            }
        }
        // Messages of types DoubleFace, ReplaceAlbeLix and ReplaceSpeak that this user sent are
        // dropped from the list on every refresh. Received messages of those types stay.
        val filterSuccess = adapter.messages.removeAll {
            if (it.mIsMeSend != true)
                return@removeAll false
            val type = it.mMessage?.msgType
            return@removeAll type == "DoubleFace" || type == "ReplaceAlbeLix" || type == "ReplaceSpeak"
        }
        LiveLoggerHolder.getLogger().info(tag, "refreshRv :: filterSuccess = $filterSuccess")
        adapter.notifyDataSetChanged()
    }

    /**
     * 移除消息：[msgId]
     */
    private fun removeItemByMsgId(msgId: String?) {
        LiveLoggerHolder.getLogger().info(tag, "removeItemByMsgId :: id = $msgId")
        adapter.messages.forEachIndexed { index, item ->
            if (item.mMessage?.msgId == msgId) {
                adapter.messages.removeAt(index)
                adapter.notifyItemRemoved(index)
                adapter.notifyItemChanged(index)
                LiveLoggerHolder.getLogger().info(tag, "removeItem :: index = $index")
                return
            }
        }
    }

    /**
     * A null position does nothing; a position outside the list makes removeAt throw.
     */
    private fun removeItemByPosition(position: Int?) {
        LiveLoggerHolder.getLogger().info(tag, "removeItemByPosition  :: position = $position")
        position?.let {
            adapter.messages.removeAt(it)
            adapter.notifyItemRemoved(it)
            adapter.notifyItemChanged(it)
            LiveLoggerHolder.getLogger().info(tag, "removeItem success..")
        }
    }

    /**
     * Kept as one instance so removeCallbacks in addReceivedMessage can cancel a pending scroll.
     */
    private val scrollToTopTaskRunnable = Runnable {
        scrollRecyclerToTop()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initView()
        EventBusManager.register(this)
        // RecyclerShadow gets the same decorator and adapter that initView attached.
        host.lifecycle.addObserver(RecyclerShadow(host, decorator, adapter))
        host.mViewModel?.conversationLive?.observeConditional(true, host) {
            handleConversationChanged(it)
        }
        // Set before the list observer is added, so pages requested from handleConversationChanged
        // are delivered to setMessages.
        conversationStore.liveData2 = host.mViewModel?.messageListLive
        host.mViewModel?.messageListLive?.observeConditional(true, host) { setMessages(it) }
        // Registers this shadow as an interceptor alongside the save and control interceptors, and
        // subscribes it to the "message" topic, whose messages reach onSubscribe; onDestroy
        // removes all four registrations.
        BubbleInterceptorRegistry.addInterceptor(this)
        BubbleInterceptorRegistry.addInterceptor(messageSubscriber)
        BubbleInterceptorRegistry.addInterceptor(eventSubscriber)
        BubbleInterceptorRegistry.subscribe("message", this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        BubbleInterceptorRegistry.unsubscribe("message", this)
        BubbleInterceptorRegistry.removeInterceptor(messageSubscriber)
        BubbleInterceptorRegistry.removeInterceptor(this)
        BubbleInterceptorRegistry.removeInterceptor(eventSubscriber)
        EventBusManager.unregister(this)
    }

    /**
     * Delivered on the main thread, so adapter edits run there; an unknown action string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(event: MsgListShadowEvent) {
        LiveLoggerHolder.getLogger().info(tag, "onReceive :: event = $event")
        when (event.mAction) {
            "remove_item_by_position" -> {
                removeItemByPosition(event.mPosition)
            }

            "change_lock_by_msg_id" -> {
                changeLockByMsgId(event.mMsgId)
            }

            "refresh_recycler" -> {
                refreshRecycler()
            }

            "change_enable_state" -> {
                changeEnableState(event.mMsgId)
            }

            "remove_item_by_msg_id" -> {
                removeItemByMsgId(event.mMsgId)
            }
        }
    }
}
