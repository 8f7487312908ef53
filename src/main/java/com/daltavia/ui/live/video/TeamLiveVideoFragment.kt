/*
 * Runs the chat, gift and heart-value layer of a multi-person video room on top of the parent
 * matching-room fragment. Incoming chat messages go through addChatMessage into a
 * PushMessageQueue, and come back one at a time through refreshMessage into msgList, which the
 * LiveDynamicMsgAdapter also reads. refreshBottomView builds the LiveVideoChatView once, then
 * wires the adapter, the input bar and the apply view to it. Most later methods reach into that
 * view, so they do nothing while it is null. Text goes out through a separate EditTextActivity:
 * the draft lives in editContent and a saved preference, and onActivityResult sends it. Keyboard
 * show and hide events move the message list and the gift-entry views, and moveDownMsgList and
 * moveUpMsgList undo or apply the same changes.
 */
package com.daltavia.ui.live.video

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import gift.apm.PageNameHolder
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import callback.ApiCallback
import callback.ClickCallback
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.live.listener.DialogButtonType
import app.lyrics.BuyRosePrefs
import app.core.live.room.chat.message.ChatRoomMessageFactory
import app.live.ChatMessageSender as ChatSender
import app.core.live.room.video.view.ChatMessageSender
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.util5.logVerbose
import app.util5.PushMessageQueue
import app.live.gift.LivePresenter
import app.util5.PrefUtils
import cn.iyidui.R
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.isMakeFriendLive
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.RoomRole
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.CommonUserEnterView
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.MatchingRoomMsgInputView as RoomMsgInputView
import com.daltavia.ui.live.base.view.adapter.LiveDynamicMsgAdapter
import com.daltavia.ui.live.video.bean.ChatRoomMessageBean
import com.daltavia.ui.live.video.bean.ExitChatMessage
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.EventSendGift
import com.daltavia.ui.live.video.widget.view.HeartEffectView
import com.daltavia.ui.live.video.widget.view.LiveVideoChatView
import com.daltavia.ui.live.video.widget.view.RecommendVideoView
import com.daltavia.ui.live.video.widget.view.VideoMemberManageDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.business.moment.utils.SoftInputUtil
import me.daltavia.R.id as R_id
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * 多人视频房
 */
open class TeamLiveVideoFragment : PrivateVideoMatchingRoomFragment() {

    /**
     * Saved in onCreateView so initAdapter can pass it to liveVideoManager.createHeaderView. It
     * stays null until the view has been created.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Draft of the outgoing text. It is filled from preferences or from an @ mention, sent from
     * onActivityResult, and cleared only after a send succeeds.
     */
    private var editContent: String = ""
    /**
     * Id of the member an @ message targets. It is reset to empty when the plain edit entry is
     * clicked and set by the AT dialog button, and it is passed on unchanged to
     * ChatSender.sendChatMessage.
     */
    private var targetSendMsgId = ""
    /**
     * Created in initAdapter over msgList. The null checks on it elsewhere mean list changes made
     * before refreshBottomView ran are not shown until a later notify.
     */
    private var dynamicMsgAdapter: LiveDynamicMsgAdapter? = null
    /**
     * Handed to each new PushMessageQueue when the view is created.
     */
    private var exitMessage: ExitChatMessage? = null
    /**
     * Chat panel held inside includeLayout. refreshBottomView creates it once and re-reads it from
     * the layout on every later call, and setLiveVideoChatView can replace it.
     */
    @JvmField protected var liveVideoChatView: LiveVideoChatView? = null

    /**
     * Same list object the adapter reads, so calling notifyDataSetChanged after addMessage is what
     * makes new entries visible. addMessage keeps it at 200 entries or fewer.
     */
    private val msgList: ArrayList<ChatRoomMessageBean> = ArrayList()

    /**
     * Recreated in each onCreateView and shut down in onDestroy. Its listener sends every
     * delivered item into refreshMessage.
     */
    @JvmField
    var queueManager: PushMessageQueue<Any>? = null

    private var firstBuyRoseManager: FirstBuyRoseManager? = null

    /**
     * Handles the result of sending a typed chat message from onActivityResult. Success echoes the
     * text into the local list, and an error offers the apply dialog instead of showing the error
     * text.
     */
    private val videoChatMsgCallBack = object : ApiCallback<VideoChatMsgResponse> {
        override fun onStart() {
            val startTime = SystemClock.elapsedRealtime()
            AsmFunctionHelper.recordFunctionData(this, "onStart", startTime, SystemClock.elapsedRealtime())
        }

        override fun onFinish() {
        }

        // Runs only when roomState has a videoRoom. Otherwise nothing is echoed and the draft is
        // kept.
        override fun onSuccess(data: VideoChatMsgResponse) {
            val liveVideoManager = liveVideoManager
            val roomState = liveVideoManager?.roomState
            roomState?.videoRoom?.let {
                // Builds a local copy of the sent text for the room's chat_room_id, with the
                // current member as sender and the response's ext turned into the remote
                // extension, so the sender sees their own message in the list.
                val chatMsg = ChatRoomMessageBuilder.createChatRoomTextMessage(it.chat_room_id, "" + data.content) as ChatRoomMessage
                chatMsg.fromAccount = currentMember?.id
                chatMsg.remoteExtension = LivePresenter.getInstance().buildExtendParams(mContext, data.ext)
                addMessage(ChatRoomMessageBean.create(chatMsg))

                // 更新消息
                if (dynamicMsgAdapter != null) {
                    dynamicMsgAdapter?.notifyDataSetChanged()
                    scrollToBottom()
                }
                // Clears both the saved draft and the in-memory one, so the next clickEditChatMsg
                // starts empty.
                PrefUtils.commitString(mContext, "input_edit_text", "")
                editContent = ""
            }
        }

        // The message argument is ignored. Choosing the positive button sends an apply request
        // through the apply view with a fresh VideoRoomCallback, and choosing the negative button
        // does nothing.
        override fun onError(message: String) {
            mDialogPresenter?.showApplyVideoDialog(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    liveVideoChatView?.binding?.applyView?.apiRequestApply(VideoRoomCallback())
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                }
            })
        }
    }

    /**
     * Overridden with an empty body, so calls to it through this fragment change nothing.
     */
    override fun setLiveTimer(isLive: Boolean) {

    }

    /**
     * Called from onCreateView. It looks up the guide SVGA view through self, so it depends on
     * that view already existing.
     */
    private fun initFirstBuyRoseManager() {
        firstBuyRoseManager = FirstBuyRoseManager(mContext, TAG, self?.findViewById(R.id.buyRoseGuideSVGAImageView), null, null)
        firstBuyRoseManager?.setShowChecker(FirstBuyRoseManager.ShowChecker {
            // The first-buy prompt counts as showing only while the current user is in the room.
            videoRoom?.inVideoRoom(currentMember?.id) != null
        })
        firstBuyRoseManager?.requestFirstPayInfo()
    }

    /**
     * Returns quietly for a null room. When handler is null the safe call skips posting, and no
     * welcome message appears.
     */
    private fun addEnterWelcomeMsg(videoRoom: VideoRoom?) {
        if (videoRoom == null) {
            return
        }
        // 延迟一秒添加欢迎消息
        handler?.postDelayed(ShowWelcomeTask(this, videoRoom), 1000)
    }

    /**
     * Caps msgList at 200 by dropping the oldest entries before adding one. Example: with 200
     * entries, index 0 is removed (199 left) and the new bean makes 200 again. A null bean still
     * triggers the trim but adds nothing.
     */
    private fun addMessage(it: ChatRoomMessageBean?) {
        LogUtils.d(TAG, "addMessage ,showReturnGift = ${it?.showReturnGift}")
        while (this.msgList.size >= 200) {
            this.msgList.removeAt(0)
        }
        it?.let { bean ->
            this.msgList.add(bean)
        }
    }

    /**
     * Builds a custom set-admin or cancel-admin message and appends it to this fragment's own list
     * only. Nothing happens unless roomState has a videoRoom and the factory returns a non-null
     * message.
     */
    private fun broadSetManagerMsg(toId: String, toName: String, customMsgType: CustomMsgType) {
        val customMsg = CustomMsg(customMsgType).apply {
            account = currentMember?.id
            toAccount = toId
            isAdmin = (liveVideoManager?.roomState?.isAdmin() ?: false)
            // Example: for toName "A", the text is "将A" followed by the description of the chosen
            // message type.
            content = "将$toName${msgType.description}"
        }
        liveVideoManager?.roomState?.videoRoom?.let {
            // A throwaway Room that carries only chat_room_id, which is all the factory is given
            // about the room here.
            val chatMsg = ChatRoomMessageFactory.getInstance().buildCustomMessage(null, mContext, Room().apply {
                chat_room_id = it.chat_room_id
            }, customMsg, false, null)
            if (chatMsg != null) {
                addMessage(ChatRoomMessageBean.create(chatMsg))
                dynamicMsgAdapter?.notifyDataSetChanged()
                scrollToBottom()
            }
        }

    }

    /**
     * Opens EditTextActivity with the current draft. The result comes back to onActivityResult
     * under request code 209. Nothing happens when the fragment is not attached.
     */
    private fun clickEditChatMsg() {
        if (!isAttach) {
            return
        }
        val intent = Intent(mContext, EditTextActivity::class.java)

        // An empty in-memory draft falls back to the text saved under "input_edit_text", so a
        // draft survives until a send succeeds.
        if (StringUtils.isEmpty(editContent)) {
            editContent = PrefUtils.getStringWithDefault(mContext, "input_edit_text", "")
        }
        intent.putExtra("oldMsg", editContent)
        // 209：编辑文本页的请求码
        startActivityForResult(intent, 209)
        // Hides the bottom input bar while the editor is open. onActivityResult and onResume make
        // it visible again.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)
                ?.visibility = View.GONE
    }

    /**
     * Sets up the message queue, room init, the first-buy prompt and the keyboard listener around
     * the parent's view creation. Inflate timing is recorded before and after.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val inflateStart = SystemClock.elapsedRealtime()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        exitMessage = ExitChatMessage(null, false)
        // Incoming messages go through this queue and come back one at a time via the callback
        // into refreshMessage. A new queue is created each time the view is created, the previous
        // one is shut down first, and the last one is released in onDestroy.
        queueManager?.shutdown()
        // Built with the current handler and exitMessage, then given its listener before start4 is
        // called.
        queueManager = PushMessageQueue<Any>(mContext, handler, exitMessage)
        queueManager?.run {
            setListener(object : PushMessageQueue.Listener<Any> {
                override fun onMessage(message: Any?) {
                    if (message != null) {
                        // Items that are not ChatRoomMessageBean arrive as null. refreshMessage
                        // then only trims the list and refreshes it.
                        refreshMessage(message as? ChatRoomMessageBean)
                    }
                }
            })
            start4()
        }
        this.inflater = inflater
        // initRoom runs before initFirstBuyRoseManager, and the first-buy prompt's show check
        // reads the room state.
        liveVideoManager?.initRoom()
        initFirstBuyRoseManager()
        var includeLayout = self?.findViewById<LinearLayout>(R_id.includeLayout)
        includeLayout?.apply {
            // 根据输入框弹出和隐藏对布局高度进行调整
            SoftInputUtil().attachSoftInput(this, object : SoftInputUtil.OnSoftInputListener {
                override fun onSoftInputChanged(isShow: Boolean, keyboardHeight: Int, viewOffset: Int) {
                    LogUtils.info(TAG, "onCreateView :: attachSoftInput :: onChanged  isSoftInputShow =$isShow, softInputHeight = $keyboardHeight, viewOffset = $viewOffset")

                    // When the keyboard shows, the chat list gets the keyboard background and
                    // loses its top mask, the operation layout and the bottom layout. The
                    // gift-entry views are moved by viewOffset. The hide branch undoes each of
                    // these changes.
                    if (isShow) {
                        // 展开的情况下,设置list的padding
                        liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.let { listView ->
                            val paddingTop = listView.height - DensityUtils.dp2px(191f)
                            liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.setPadding(0, paddingTop, 0, 0)
                        }
                        dynamicMsgAdapter?.notifyDataSetChanged()

                        liveVideoChatView?.binding?.liveDynamicBinding?.topMask?.visibility = View.GONE
                        liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundResource(R.drawable.shape_live_keyboard_bg)
                        liveVideoChatView?.binding?.operationLayout?.visibility = View.GONE
                        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.GONE

                        // 重制左下礼物座位和礼物动画
                        val giftTransaltionX = self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY
                                ?: 0f
                        val recyclerChatMessageHeight = liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.height ?: 0
                        // New translationY = old + viewOffset − (list height − 191 dp). Example:
                        // old 0, viewOffset −300, list 900 px, 382 px → −300 − 518 = −818.
                        self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY = giftTransaltionX + viewOffset - (recyclerChatMessageHeight - DensityUtils.dp2px(191f))


                        // 重置头上礼物动画
                        self?.findViewById<LinearLayout>(R_id.includeLayout)?.let { layout ->
                            val transaltionX: Float = layout.translationY - (viewOffset + DensityUtils.dp2px(7.toFloat()))
                            self?.findViewById<LinearLayout>(R_id.includeLayout)?.translationY = transaltionX
                        }

                        val commonTranslation = self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.y
                                ?: 0f
                        // Places the user-enter view relative to screen height minus keyboard, 191
                        // dp and 54 dp, minus its current y.
                        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.translationY = DensityUtils.getScreenHeight(this@TeamLiveVideoFragment.context) - (keyboardHeight + DensityUtils.dp2px(191f) + DensityUtils.dp2px(54f)) - commonTranslation
                    } else {
                        // 重置 直播间
                        liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.setPadding(0, 0, 0, 0)
                        this@TeamLiveVideoFragment.context?.resources?.run {
                            liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundColor(getColor(R.color.transparent))
                        }

                        // The mask comes back only when the room is known not to be make-friend
                        // live. A null room hides it.
                        liveVideoChatView?.binding?.liveDynamicBinding?.topMask?.visibility = if (videoRoom?.isMakeFriendLive() == false) View.VISIBLE else View.GONE
                        liveVideoChatView?.binding?.operationLayout?.visibility = View.VISIBLE
                        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.VISIBLE

                        // 重置散落在 BottomView上礼物的座位
                        self?.findViewById<LinearLayout>(R_id.includeLayout)?.translationY = 0f
                        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.translationY = 0f
                        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY = 0f
                    }
                }
            })
        }
        // Closes the timing started before super.onCreateView.
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", inflateStart, SystemClock.elapsedRealtime())
        AsmActivityHelper.recordFragmentInflateEnd(this.javaClass.name)
        return view
    }

    /**
     * Event bus handler. It only updates the heart value when the current member is male, and a
     * null event is ignored.
     */
    @Subscribe
    fun refreshHeart(event: EventSendGift?) {
        if (currentMember?.isMale == true && event != null) {
            refreshHeartValue(event.targetId, event.heartValue)
        }
    }


    /**
     * Shuts down the queue before the manager is released, so no more messages reach
     * refreshMessage while the room tears down.
     */
    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        queueManager?.shutdown()
        liveVideoManager?.release()
        liveVideoChatView?.binding?.heartEffectView?.stopSvgaEffect()
        super.onDestroy()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, SystemClock.elapsedRealtime())
    }

    @RequiresApi
    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        // Shows the input bar again after returning, unless the loading layer is visible. An input
        // bar hidden by clickEditChatMsg therefore comes back here as well.
        if (self != null) {
            val rlLoadLayer: RelativeLayout? = self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById(R.id.rl_load_layout)
            if (self != null && rlLoadLayer != null && rlLoadLayer.visibility == View.VISIBLE) {
                // do nothing
            } else {
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.visibility = View.VISIBLE
            }
        }
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, SystemClock.elapsedRealtime())
    }

    /**
     * Sends an apply request with a preset hint message when a room exists and isAudioEvvaNix() is
     * not true. A null room does nothing.
     */
    override fun publicApplyOnMic() {
        LogUtils.info(TAG, "publicApplyOnMic() :: applyOnline = $applyOnline")
        if (videoRoom != null && videoRoom?.isAudioEvvaNix() != true) {
            liveVideoChatView?.binding?.applyView?.apiRequestApply(VideoRoomCallback("您已申请游戏"))
        }
    }

    /**
     * Stores a tracker value made of the bottom-gift-box click value followed by the sensors role
     * of the default gift target, then opens the panel and logs both analytics events.
     */
    override fun openPanelWithClickBottomGiftIcon(roseMember: LiveMember?) {
        RoomTypeTracker.lastValue = "${RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value}${videoRoom?.getSensorsRole(liveVideoChatView?.getDefaultGiftTarget()?.member_id)}"
        onClickOpenGiftViewFromChat(roseMember)
        SensorsTracker.run {
            trackPageClick(videoRoom?.getPageTitle(),"礼物")
            trackEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member").mutual_click_refer_page(getReferPage())
                    .element_content("礼物盒子_直播室底部")
                    .mutual_object_ID(roseMember?.member_id).mutual_object_status(roseMember?.getOnlineState())
            )
        }
    }

    /**
     * Final step of the queue path: stores the bean, then refreshes and scrolls only if the
     * adapter exists and the list is not empty.
     */
    private fun refreshMessage(it: ChatRoomMessageBean?) {
        LogUtils.d("TeamLiveVideoFrament", "refreshMessage ,showReturnGift = ${it?.showReturnGift}")
        addMessage(it)
        if (msgList.size > 0 && dynamicMsgAdapter != null) {
            dynamicMsgAdapter?.notifyDataSetChanged()
            scrollToBottom()
        }
    }

    /**
     * Scrolls to the last row, counting list headers. Example: 10 messages with 1 header →
     * smoothScrollToPosition(10).
     */
    private fun scrollToBottom() {
        val adapter = dynamicMsgAdapter
        if (adapter != null) {
            val headerCount = liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.headerViewsCount ?: 0
            liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.smoothScrollToPosition(adapter.count + headerCount - 1)
        }
    }

    /**
     * Beans without a chatRoomMsg are dropped before reaching the parent or the queue. Accepted
     * ones go to the parent first and then into the queue for display.
     */
    override fun addChatMessage(message: ChatRoomMessageBean) {
        if (message.chatRoomMsg == null) {
            return
        }
        super.addChatMessage(message)
        queueManager?.enqueue(message)
        LogUtils.d("TeamLiveVideoFrament", "addChatMessage ,showReturnGift = ${message.showReturnGift}")
    }

    /**
     * Logs a click for users who have not bought roses, then opens the gift panel with the true
     * flag.
     */
    open fun onClickOpenGiftViewFromChat(isRefreshByToWhick: LiveMember?) {
        if(!BuyRosePrefs.hasBoughtRose()){
            SensorsTracker.trackClick("未充值礼物icon")
        }
        onClickOpenGiftView(isRefreshByToWhick, true)
    }

    /**
     * Sends the room's rose gift to the member only when both the member and
     * roomState.giftResponse are present. Otherwise it does nothing.
     */
    open fun onClickSendSingleRoseFromChat(roseMember: LiveMember?) {
        val roomState = liveVideoManager?.roomState
        val bestGift = roomState?.giftResponse
        roseMember?.let { member ->
            bestGift?.let { gift ->
                liveVideoManager?.sendGift(gift.rose, member.member_id, GiftConsumeRecordCallback(member, null))
            }
        }
    }

    /**
     * Handles only request 209 with result 303. Any other pair is left to the parent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 209 && resultCode == 303) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.visibility = View.VISIBLE

            // The input bar is restored before this check, so it reappears even when there is no
            // result data.
            data ?: return

            logVerbose(TAG, "onActivityResult: ${data.getStringExtra("content")}")
            // The result must carry a "newMsg" extra; the !! throws when it is missing. The edited
            // text becomes the draft even if it is not sent.
            editContent = data.getStringExtra("newMsg")!!
            // Without the "send" flag the edited text is kept as a draft and nothing is sent.
            if (!data.getBooleanExtra("send", false)) {
                return
            }
            val roomState = liveVideoManager?.roomState
            roomState?.videoRoom?.let {
                val input = editContent
                if (StringUtils.isEmpty(input)) {
                    return@let
                }
                // The trimmed copy only decides whether to send. Text made only of whitespace or
                // control characters at or below a space is skipped, and the untrimmed input is
                // what is sent and tracked.
                val msg = input.trim { it <= ' ' }
                if (StringUtils.isEmpty(msg)) {
                    return@let
                }
                // 群发时 targetSendMsgId 为空，@ 某人时为其 id
                ChatSender.sendChatMessage(targetSendMsgId, mContext, it, input, videoChatMsgCallBack)

                // Tracks the same untrimmed input and target id that were just sent.
                mDotPresenter?.trackSendMsg(it, input, targetSendMsgId)
            }
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    open fun onClickSendTextMessageFromChat() {}

    /**
     * Shows includeLayout only for a live room, and creates the chat view, adapter and input bar
     * the first time the container is empty. Every later call refreshes and re-wires the existing
     * view.
     */
    override fun refreshBottomView(videoRoom: VideoRoom?, isMatchMaker: Boolean) {
        if (videoRoom == null) {
            self?.findViewById<LinearLayout>(R_id.includeLayout)?.visibility = View.GONE
        } else {
            self?.findViewById<LinearLayout>(R_id.includeLayout)?.visibility = if (videoRoom.beLive()) View.VISIBLE else View.GONE
        }

        val includeLayout = self?.findViewById<LinearLayout>(R_id.includeLayout)
        // Runs only while includeLayout has no children, so the chat view, adapter and input
        // listener are set up once. A missing includeLayout gives null here, and setup is skipped.
        if (includeLayout?.childCount == 0) {
            // The message layout gets a top margin of 27 dp for a matchmaker or 18 dp otherwise,
            // and a 45 dp bottom margin. initAdapter runs after addView because it attaches the
            // adapter to this view's list.
            liveVideoChatView = LiveVideoChatView(mContext)
            (liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.layoutParams as? RelativeLayout.LayoutParams)?.setMargins(0, ActivityHelper.dp2px(mContext, if (isMatchMaker) 27f else 18f), 0, ActivityHelper.dp2px(mContext, 45f))
            liveVideoChatView?.binding?.liveDynamicBinding?.topMask?.visibility = View.VISIBLE
            self?.findViewById<LinearLayout>(R_id.includeLayout)?.addView(liveVideoChatView)
            initSingleRoseBtn((liveVideoManager?.roomState?.giftResponse)?.rose)
            initAdapter(videoRoom, isMatchMaker)
            initMsgInput(videoRoom)
        }
        // Re-reads the first child of includeLayout, so liveVideoChatView becomes null if that
        // child is not a LiveVideoChatView.
        liveVideoChatView = self?.findViewById<LinearLayout>(R_id.includeLayout)?.getChildAt(0) as? LiveVideoChatView
        liveVideoChatView?.refreshView(videoRoom, isMatchMaker, this)
        videoRoom?.let {
            liveVideoChatView?.binding?.applyView?.setUp(isMePresenter, mDialogPresenter, it, liveVideoManager, VideoRoomCallback())
            // A pending applyOnline request is sent once and then cleared. It is sent only when
            // the room is known not to be make-friend live.
            if (applyOnline && it.isMakeFriendLive() == false) {
                liveVideoChatView?.binding?.applyView?.apiRequestApply(VideoRoomCallback())
                applyOnline = false
            }
        }
        // Welcome message only for non-matchmakers in a room with welcome text that is known not
        // to be make-friend live.
        if (!isMatchMaker && !StringUtils.isEmpty(videoRoom?.matchmaker_welcome_msg) && videoRoom?.isMakeFriendLive() == false) {
            addEnterWelcomeMsg(videoRoom)
        }
    }

    /**
     * Replaces the adapter over the shared msgList and binds it to the chat list. The row click
     * callbacks open the gift panel, send a reply, or upgrade the team.
     */
    fun initAdapter(videoRoom: VideoRoom?, isMatchMaker: Boolean) {
        // 动态信息适配器
        dynamicMsgAdapter = LiveDynamicMsgAdapter(mContext, msgList, isMatchMaker, 200, object : ClickCallback<String> {
            // Sets the APM page to the common-screen gift, then opens the same panel as the bottom
            // gift icon, with the tapped member as target.
            override fun onReturnGiftBtnClick(t: LiveMember?) {
                // 点击回Ta
                LogUtils.d("TeamLiveVideoFrament", "onReturnGiftBtnClick , nickname = ${t?.nickname}")
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.COMMON_SCREEN_GIFT.value)

                // 打开礼物面板
                openPanelWithClickBottomGiftIcon(t)

                SensorsTracker.trackClick("回TA礼物按钮")
            }

            // Hands the member id to ChatMessageSender.sendTextMsg with this fragment.
            override fun onNoReturnGiftBtnClick(view: View?, memberId: String?) {
                // 点击回复
                ChatMessageSender.sendTextMsg(this@TeamLiveVideoFragment, memberId)
            }

            // Passes 2 to onClickUpgradeSingleTeam.
            override fun onUpgradeSingleTeamInfo() {
                onClickUpgradeSingleTeam(2)
            }
        }).apply {
            //绑定一个header布局
            val header = liveVideoManager?.createHeaderView(videoRoom, this@TeamLiveVideoFragment.inflater)
            // A header is added only when the list has none yet ((count ?: 0) <= 0), so repeated
            // initAdapter calls do not stack headers.
            if (header != null) {
                val count = liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.headerViewsCount
                if (count ?: 0 <= 0)
                    liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.addHeaderView(header)
            }
            // The adapter is set even when no header was created.
            liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.adapter = this
        }
    }

    /**
     * Shows or hides the heart view for the current pair after the parent handles the male change.
     */
    override fun maleChanged(from: LiveMember?, to: LiveMember?) {
        super.maleChanged(from, to)
        if (currentMember?.isMale == true && currentMember?.isMatchmaker == false) { // 自己是男嘉宾 则不需要爱心
            return
        }

        val roomState = liveVideoManager?.roomState
        val liveRoom: VideoRoom? = roomState?.videoRoom
        // An empty female id stands for no female in the room, and the heart view is then hidden.
        val female: String? = if (liveRoom?.getFemale() != null) liveRoom.getFemale()!!.member_id else ""
        val isMan = isMePresenter

        if (liveVideoChatView == null) {
            return
        }

        // A heart needs both a new male (from) and a female. Example: when the user is not the
        // presenter and is not that female, the view is hidden and no value is requested.
        if (from != null && !StringUtils.isEmpty(female)) {
            if (!isMan && female != currentMember?.id) {
                liveVideoChatView?.binding?.heartEffectView?.visibility = View.GONE
                return
            }

            liveVideoChatView?.binding?.heartEffectView?.visibility = View.VISIBLE
            liveVideoChatView?.binding?.heartEffectView?.setView(mContext, liveRoom?.room_id, false, object : HeartEffectView.HeartEffectListener {
            })
            liveVideoChatView?.binding?.heartEffectView?.getHeartValue(from.member_id, female)
        } else {
            liveVideoChatView?.binding?.heartEffectView?.visibility = View.GONE
        }
    }

    /**
     * Chooses the male and female ids and the giftBox flag for the heart view. Nothing happens
     * without a room or a chat view.
     */
    override fun femaleChanged(female: LiveMember?, to: LiveMember?) {
        super.femaleChanged(female, to)
        val roomState = liveVideoManager?.roomState
        val liveRoom: VideoRoom? = roomState?.videoRoom
        val isMan = isMePresenter

        if (liveRoom == null || liveVideoChatView == null) {
            return
        }

        var male: String? = ""
        var femaleId = ""
        var showHeart = false
        var giftBox = true
        // A null female leaves showHeart false, which hides the heart view.
        if (female != null) {
            femaleId = female.member_id

            // 当前用户为女性且不是红娘时，以自己作为男方
            val isSelfFemale = currentMember?.sex == 0 && currentMember?.isMatchmaker != true
            val selfId = if (isSelfFemale) currentMember?.id ?: "" else ""

            // The presenter, or the female herself, sees the room's male paired with the female
            // and no gift box. If the male has no member_id, the male id stays empty.
            if ((isMan || currentMember?.id == female.member_id) && liveRoom.getMale() != null) {
                liveRoom.getMale()?.member_id?.let { male = it }
                showHeart = true
                giftBox = false
            } else {
                // Everyone else uses their own id as the male side, and only when they are a
                // non-matchmaker with sex 0. Example: a male viewer gets an empty id and no heart.
                male = selfId
                showHeart = isSelfFemale
                giftBox = true
            }
        }

        if (showHeart) {
            liveVideoChatView?.binding?.heartEffectView?.visibility = View.VISIBLE
            liveVideoChatView?.binding?.heartEffectView?.setView(mContext, liveRoom.room_id, giftBox, object : HeartEffectView.HeartEffectListener {
            })
            liveVideoChatView?.binding?.heartEffectView?.getHeartValue(male, femaleId)
        } else {
            liveVideoChatView?.binding?.heartEffectView?.visibility = View.GONE
        }

    }

    /**
     * Applies a heart value only when memberId equals the room's female id. Values for any other
     * member, or for a room without a female, are ignored.
     */
    fun refreshHeartValue(memberId: String?, heartValue: Int) {
        val femaleId = videoRoom?.getFemaleId()
        if (liveVideoChatView == null || StringUtils.isEmpty(femaleId) || femaleId != memberId) {
            return
        }
        liveVideoChatView?.binding?.heartEffectView?.refreshHeartValue(heartValue)
    }

    /**
     * Passes the custom message to the gift effect view. Nothing happens if that view is not
     * found.
     */
    override fun showHeartSideEffect(customMsg: CustomMsg) {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showCustomSideEffect(customMsg)
    }

    /**
     * After the parent builds the dialog, its mode is chosen from the vip argument. The button
     * colour is set only when the dialog exists and the login is valid.
     */
    override fun createDetailDialog(title: String?, vip: Int, v2Member: V2Member) {
        super.createDetailDialog(title, vip, v2Member)

        // 按推荐来源设置成员管理弹窗的模式
        if (videoMemberManageDialog != null && LoginChecker.isValid(mContext)) {
            // ASYNC_RECOMMEND maps to the recommend-member mode, HOOK_RECOMMEND to the
            // recommend-hook mode, and any other value to the team-video mode.
            videoMemberManageDialog!!.setModel(when (vip) {
                RecommendVideoView.ASYNC_RECOMMEND -> VideoMemberManageDialog.DialogModel.RECOMMEND_MEMBER
                RecommendVideoView.HOOK_RECOMMEND -> VideoMemberManageDialog.DialogModel.RECOMMEND_HOOK_MEMBER
                else -> VideoMemberManageDialog.DialogModel.TEAM_VIDEO
            })

            // Throws NullPointerException when mContext is null.
            videoMemberManageDialog?.configABButton(ContextCompat.getColor(mContext
                    ?: throw NullPointerException(), R.color.mi_text_black_color), true)
        }
    }

    /**
     * Handles the AT and ADMIN_SETTING dialog buttons after the parent. Other button types get no
     * extra handling here.
     */
    override fun notifyDataClickDialogButton(buttonType: DialogButtonType, dialogV2Member: Any?, targetV2Member: Any?, source: String?) {
        super.notifyDataClickDialogButton(buttonType, dialogV2Member, targetV2Member, source)
        when (buttonType) {
            DialogButtonType.AT -> {
                if (targetV2Member == null || targetV2Member !is V2Member) return
                if (!StringUtils.isEmpty(targetV2Member.nickname)) {
                    // Appends the mention to the existing draft, so repeated @ clicks add up, then
                    // opens the editor with that member as the target. A member without a nickname
                    // is ignored.
                    editContent += " @ ${targetV2Member.nickname} "
                    targetSendMsgId = targetV2Member.id ?: ""
                    clickEditChatMsg()
                }
            }

            DialogButtonType.ADMIN_SETTING -> {
                if (dialogV2Member == null || dialogV2Member !is RoomRole) return
                if (targetV2Member == null || targetV2Member !is V2Member) return
                // The target's current status picks the message: NORMAL produces SET_ADMIN and any
                // other status produces CANCEL_ADMIN. A missing id or nickname becomes empty.
                broadSetManagerMsg(targetV2Member.id
                        ?: "", targetV2Member.nickname
                        ?: "", when (dialogV2Member.status) {
                    RoomRole.Status.NORMAL -> CustomMsgType.SET_ADMIN
                    else -> CustomMsgType.CANCEL_ADMIN
                })
            }

            else -> {
            }
        }
    }

    companion object {

        const val TAG_TMP = "TeamLiveVideoFrament"
    }

    /**
     * Wires the bottom input bar's actions. The share entry appears only when the package name
     * equals the checked literal and the room id is not empty.
     */
    override fun initMsgInput(mVideoRoom: VideoRoom?) {
        val msgInput = self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)
        msgInput?.setClickListener(object : RoomMsgInputView.ActionListener {
            override fun onClickClose() {
            }

            override fun onEditClick() {
                // A plain edit starts a message to the whole room, so an earlier @ target is
                // cleared.
                targetSendMsgId = ""
                clickEditChatMsg()
            }

            override fun onGiftClick() {
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value)
                openPanelWithClickBottomGiftIcon(liveVideoChatView?.getDefaultGiftTarget())
            }

            override fun onRelationClick() {
            }

            override fun onRosePacketClick() {
            }

            override fun onSingleRoseClick() {
                // 点单花
                val member = liveVideoChatView?.getDefaultGiftTarget()
                // The tracker value uses the bottom-single-rose click value plus the sensors role.
                // The room captured when this listener was set is used for it.
                RoomTypeTracker.lastValue = "${RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value}${mVideoRoom?.getSensorsRole( liveVideoChatView?.getDefaultGiftTarget()?.member_id)}"
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value)
                onClickSendSingleRoseFromChat(member)

                SensorsTracker.trackPageClick(mVideoRoom?.getPageTitle(),"玫瑰")
            }
        })

        // 转发入口只在 cn.iyidui 包下显示
        if ("cn.iyidui" == context?.packageName && !StringUtils.isEmpty(mVideoRoom?.room_id)) {
            // The share entry stays hidden when the input bar provides no share layout.
            val shareLayout = self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.getShareFriendsLayout()
            if (shareLayout != null) {
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.findViewById<ImageView>(R.id.image_share)
                        ?.setImageResource(R.drawable.icon_room_share)
                shareLayout.visibility = View.VISIBLE
                // Reads the room again at click time, so the latest videoRoom is shared. Nothing
                // is shared when mContext is null.
                shareLayout.setOnClickListener { clickedView ->
                    val roomState = liveVideoManager?.roomState
                    val videoRoom = roomState?.videoRoom
                    mContext?.let {
                        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.shareMiniProgram(it, videoRoom)
                        SensorsTracker.trackClick("转发")
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                }
            }
        }
    }

    /**
     * Loads the rose icon into the single-rose view with a local placeholder. Nothing happens
     * before the chat view exists or without a gift.
     */
    override fun initSingleRoseBtn(gift: Gift?) {
        if (liveVideoChatView == null || gift == null) {
            return
        }
        ImageLoader.getInstance().loadPlaceholder(mContext, self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.getSingleRoseView(), gift.icon_url, R.drawable.icon_rose)
        // Starts the single-rose animation only when roomState reports a rose_count greater than
        // zero.
        if ((liveVideoManager?.roomState?.giftResponse)?.rose_count ?: 0 > 0) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RoomMsgInputView>(R.id.msgInput)?.startSingleRoseAnim()
        }
    }

    /**
     * Adds a click on the first-buy guide animation that opens the gift panel for the default gift
     * target.
     */
    override fun initListener() {
        super.initListener()
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView)?.setOnClickListener {
            onClickOpenGiftViewFromChat(liveVideoChatView?.getDefaultGiftTarget())

            SensorsTracker.trackPageClick(videoRoom?.getPageTitle(),"礼物")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Restores the resting chat layout: transparent background, mask and bars shown, top fade off,
     * and all moved views back at zero.
     */
    override fun moveDownMsgList() {
        context?.resources?.apply {
            liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundColor(getColor(R.color.transparent))
        }


        liveVideoChatView?.binding?.liveDynamicBinding?.topMask?.visibility = View.VISIBLE
        liveVideoChatView?.binding?.operationLayout?.visibility = View.VISIBLE
        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.VISIBLE
        liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.setFadeTop(false)
        self?.findViewById<LinearLayout>(R_id.includeLayout)?.translationY = 0f

        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.translationY = 0f
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY = 0f

        // Only the presenter gets the score layout back.
        if (isMePresenter) self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<LinearLayout>(R.id.scoreLayout)?.visibility = View.VISIBLE

        // The notice gradient returns only when the room is known not to be make-friend live.
        if (videoRoom?.isMakeFriendLive() == false) self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<View>(R.id.view_notice_gradient_bg)?.visibility = View.VISIBLE
    }

    /**
     * Applies the keyboard-open layout for a given keyboard height. Returns early when the login
     * check fails.
     */
    override fun moveUpMsgList(keyboardHeight: Int) {
        if (!LoginChecker.isValid(context)) return
        LogUtils.info(TAG, "moveUpMsgList :: tacitViewHeight = $keyboardHeight")
        val chatMessageHeight: Int = DensityUtils.dp2px(191f)
        val msgInputHeight: Int = DensityUtils.dp2px(54f)
        // Offset beyond the 54 dp input bar. Example: 800 px keyboard at density 2 → 800 − 108 =
        // 692.
        val keyboardOffset = keyboardHeight - msgInputHeight
        dynamicMsgAdapter?.notifyDataSetChanged()
        // 键盘弹窗出来，头部消息mask隐藏
        liveVideoChatView?.binding?.liveDynamicBinding?.topMask?.visibility = View.GONE
        liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.setFadeTop(true)
        liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundResource(R.drawable.shape_live_keyboard_bg)
        liveVideoChatView?.binding?.operationLayout?.visibility = View.GONE
        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.GONE
        // 重制左下礼物座位和礼物动画
        val giftTransaltionX = self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY
                ?: 0f
        val listHeight = liveVideoChatView?.binding?.liveDynamicBinding?.msgListView?.height ?: 0
        // Example: old 0, offset 692, list 900 px, 382 px → −(692 − 518) = −174.
        self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY = -(giftTransaltionX + keyboardOffset - (listHeight - chatMessageHeight))

        // 重置头上礼物动画
        self?.findViewById<LinearLayout>(R_id.includeLayout)?.let { layout ->
            val translationY: Float = layout.translationY - (DensityUtils.dp2px(7.toFloat()) + keyboardOffset)
            // Moves includeLayout up by the offset plus 7 dp from its current translation.
            // moveDownMsgList sets it back to 0.
            self?.findViewById<LinearLayout>(R_id.includeLayout)?.translationY = translationY
        }

        val linTranY = self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.y
                ?: 0f
        // Example: screen 2000 px, y 1200 → 2000 − (692 + 382 + 108) − 1200 = −382.
        self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.translationY = DensityUtils.getScreenHeight(context) - (keyboardOffset + chatMessageHeight + msgInputHeight) - linTranY

        if (isMePresenter) self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<LinearLayout>(R.id.scoreLayout)?.visibility = View.INVISIBLE

        self?.findViewById<RelativeLayout>(R_id.add_root_layout)?.findViewById<View>(R.id.view_notice_gradient_bg)?.visibility = View.INVISIBLE
    }

    /**
     * Accessors for the chat view. Setting a different view changes the one every other method
     * here works on.
     */
    fun getLiveVideoChatView() = liveVideoChatView

    fun setLiveVideoChatView(chatView: LiveVideoChatView?) {
        liveVideoChatView = chatView
    }
}
