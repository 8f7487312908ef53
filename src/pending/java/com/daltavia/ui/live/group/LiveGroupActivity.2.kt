package com.daltavia.ui.live.group

import analytics.SensorsTracker
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.GroupChatMessage
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig
import live.group.tag.SyriVelGuideStore
import logging.logVerbose
import logging.logWarning
import me.daltavia.R
import net.Response2
import pay.FirstPayManager
import app.live.view.LiveRoomView
import app.common2.ToastUtil

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    internal var liveGroupManager: LiveGroupManager? = null
        private set
    private var chatListChangedHeight = 0
    private var chatListInitHeight = 0 //聊天框初始高度
    private var currentMember: CurrentMember? = null // 当前用户信息
    private var context: Context? = null // 上下文
    private var firstPayConfig: ProductConfig? = null // 首次支付配置
    private var v3Config: V3Configuration? = null // app配置
    var giftBoxPopup: GiftBoxPopup? = null // 礼物弹窗
        private set
    private var topJoinViewInitHeight = 0 // 麦位视图初始高度


    /** 初始化特效礼物引导 */
    private fun initEffectGiftGuide() {
        SyriVelGuideStore.let { store ->
            //判断是否有引导过，没引导过就显示
            if (store.shouldShowGuide().not()) {
                effectGuide()?.visibility = View.VISIBLE
                effectGuide()?.text = store.getBubbleMessage()
            }
        }
    }

    /** 初始化首次购买玫瑰引导 */
    private fun initFirstBuyRoseGuide() {
        findViewById<CustomSVGAImageView?>(R.id.buyRoseGuideSVGAImageView)?.let { buyRoseGuideSVGAImageView ->
            buyRoseGuideSVGAImageView.setOnClickListener {
                //跳转到送礼面板
                openGiftBucket()
                //关闭新手引导
                giftBoxPopup?.removeBubbleView()
            }
        }
    }

    /** 初始化输入框 */
    private fun initInputView() {
        // The key string ends in a space, so it is a separate cache entry from any
        // "first_change_air" key without one; both reading and writing must use the exact same
        // spelling.
        val firstChangeAir: String? = CacheStore.getCache().getString("first_change_air ")
        val firstAirCount: Long = CacheStore.getCache().getLong("first_change_air_data")
        //新人首冲大按钮提示
        if (v3Config?.first_pay_button_banner?.isGroup(v3Config?.first_pay_button_banner?.group, context) == true &&
            !StringUtils.isEmpty(v3Config?.first_pay_button_banner?.first_pay_air) && !FirstPayManager.hasFirstPaid() && !DateUtil.isToday(
                firstChangeAir
            )
        ) {
            showPopTxt(v3Config?.first_pay_button_banner?.first_pay_air)
        } else {
            if (!StringUtils.isEmpty(firstPayConfig?.first_pay_v2?.first_pay_air) && !FirstPayManager.hasFirstPaid() && !DateUtil.isToday(
                    firstChangeAir
                )
            ) {
                showPopTxt(firstPayConfig?.first_pay_v2?.first_pay_air)
            } else {
                if (v3Config?.lotteries_box_setting?.open() == true && !DateUtil.isToday(firstChangeAir)) {
                    // The lottery box hint is limited to fewer than five showings, counted in
                    // "first_change_air_data". Unlike the other branches, it also needs that count
                    // to be below 5, not just a date that is not today.
                    if (firstAirCount < 5L) {
                        showPopTxt(v3Config?.lotteries_box_setting?.air_text, true)
                    }
                } else if (v3Config?.lotteries_setting?.valid(context) == true && !DateUtil.isToday(
                        firstChangeAir
                    )
                ) {
                    // All three callback outcomes still show a hint. A failed or errored request
                    // falls back to the configured air_text. Only a successful response with
                    // first_lottery == 1 swaps in the fixed text.
                    TacitGameManager.getLuckieBoxInfo(context, object : EmptyNetCallback<LuckieBoxData?>() {
                        override fun onFail(e: Throwable?) {
                            super.onFail(e)
                            showPopTxt(v3Config?.lotteries_setting?.air_text)
                        }

                        override fun onError(response: Response2<LuckieBoxData?>) {
                            super.onError(response)
                            showPopTxt(v3Config?.lotteries_setting?.air_text)
                        }

                        override fun onResponse(data: LuckieBoxData?) {
                            super.onResponse(data)
                            showPopTxt(
                                if (data?.first_lottery == 1) "首抽必赚"
                                else v3Config?.lotteries_setting?.air_text
                            )
                        }
                    })
                }
            }
        }

        findViewById<CustomLiveInputView>(R.id.customLiveInputView).let { mInputView ->
            mInputView.setOnClickViewListener(object : CustomLiveInputView.ClickViewListener {
                override fun onGiftClick() {
                    logVerbose(TAG, " onClickGift() :: ")
                    // 跳转到送礼面板
                    openGiftBucket()

                    //移除新手引导，并记录
                    SyriVelGuideStore.let { store ->
                        //未引导过时记录引导状态
                        if (store.shouldShowGuide().not()) {
                            //记录新手引导状态
                            store.markGuideShown()
                            //隐藏引导文案
                            effectGuide()?.visibility = View.GONE
                            // This runs only on the first gift click that dismisses the guide.
                            // Once markGuideShown() is stored, the negated check fails and
                            // initialize() is not called again.
                            liveGroupManager?.firstBuyRoseManager?.initialize() //初始化首次送玫瑰
                        }
                    }
                    //关闭新手引导
                    giftBoxPopup?.removeBubbleView()
                    FirstPayVBean.showFirstDialog(context, currentMember)
                }

                override fun onBlankClick() {
                    // The chat area height is recaptured on every open. The mic view height is
                    // captured only once, while it is still 0, so a later resized value never
                    // replaces the first measurement.
                    chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                    if (topJoinViewInitHeight == 0) {
                        topJoinViewInitHeight = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                    }

                    // The conversation id is cleared before the edit bar opens, so text sent from
                    // the input bar goes to the room and not to an earlier conversation target.
                    liveGroupManager?.setConversationId("")
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
                        .showView(null, LiveGroupEditView.keyboardMode())

                    SensorsTracker
                        .trackViewWithTitle(
                            "小队直播间",
                            "评论框"
                        )
                }

                override fun onEmojiClick() {
                    chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                    if (topJoinViewInitHeight == 0) {
                        topJoinViewInitHeight = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                    }

                    SensorsTracker.trackViewWithTitle("小队直播间", "表情")

                    liveGroupManager?.setConversationId("")
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
                        .showView(null, LiveGroupEditView.emojiMode())
                }

                override fun onMoreClick() {
                    showMoreButtonsDialog()
                }

                //点击上麦按钮事件
                override fun onMicClick(onMic: Boolean) {

                    //根据isSinging, isMeSinger, isLiveMember, isLeader, isPlayer判断是否可以开麦
                    val syriVel: SyriVel? = liveGroupManager?.roomModel?.syriVel
                    val isSinging: Boolean =
                        !StringUtils.isEmpty(syriVel?.ktv?.program?.id)
                    val isMeSinger: Boolean = syriVel?.isSingerById(currentMember?.id) ?: false
                    val meLiveMember: STLiveMember? =
                        syriVel?.getSTLiveMemberWithId(currentMember?.id)
                    val isLiveMember: Boolean = (meLiveMember != null)
                    val isLeader: Boolean =
                        syriVel?.checkRole(SyriVel.LEADER) ?: false
                    val isPlayer: Boolean =
                        syriVel?.isPlayerById(currentMember?.id) ?: false

                    logWarning(
                        TAG, "initInputView :: onClickMic ::"
                                + " isSinging = " + isSinging
                                + ", isMeSinger = " + isMeSinger
                                + ", isLiveMember = " + isLiveMember
                                + ", isLeader = " + isLeader
                                + ", isPlayer = " + isPlayer
                    )

                    // onMic describes the current state, so the requested action is its opposite.
                    // Example: onMic = true means the user is asking to close the mic.
                    val isOpenMic: Boolean = !onMic
                    // Opening is blocked only when all of these hold: a song is playing, the user
                    // is not the singer, the user is on the mic list, and the user is not the
                    // leader. The leader may always open.
                    if (isOpenMic && isSinging && !isMeSinger && isLiveMember && !isLeader) {
                        //开麦时，正在唱歌，自己不是歌手，是麦上成员，不是队长，不能开麦
                        ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_limit_open_mic)
                    } else if (isOpenMic.not() && syriVel?.checkMode(SyriVel.MUSIC_MODE) == true && isPlayer
                    ) {
                        //关麦时，音乐模式下，是玩家，不能关麦
                        ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_limit_close_mic)
                    } else {
                        liveGroupManager?.switchSyriVelMic(if (isOpenMic) 1 else 0)
                    }
                }

                override fun onRoseClick(gift: Gift?) {
                    sendSingleRose(gift)

                    SensorsTracker.trackViewWithTitle("小队直播间", "玫瑰")
                }
            })
        }

        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
            .setView(true, 40, object : LiveGroupEditView.EditListenerAdapter() {
                override fun onEditBarVisibilityChanged(visible: Boolean, animated: Boolean) {
                    adaptInputViewVisible(visible, animated)
                }

                override fun onTextSent(content: String) {
                    liveGroupManager?.sendTextMessage(content)
                }

                override fun onWindowVisibilityChanged(show: Boolean) {
                    logWarning(TAG, "initInputView :: onMatchingEmojiVisible :: show = $show")
                    if (show) {
                        // chatListChangedHeight stays 0 until something sets it. While it is 0 the
                        // layout height is left alone, so the chat list is not shrunk to a
                        // negative or zero height.
                        if (chatListChangedHeight > 0) { //调整高度
                            val mHeight =
                                resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_matching_emoji_height)
                            val mParams = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).layoutParams
                            // The emoji match strip covers the bottom of the chat list, so the
                            // list shrinks by the strip height. Example: 600px changed height
                            // minus a 120px strip gives 480px.
                            mParams.height = (chatListChangedHeight - mHeight) //让出遮挡显示不了的部分
                        }
                        findViewById<LiveChatListView>(R.id.liveChatListView).scrollToPosition(
                            0,
                            0
                        )
                    } else {
                        if (chatListChangedHeight > 0) { //调整高度
                            // When the match window hides, the list height goes back to
                            // chatListChangedHeight rather than chatListInitHeight.
                            findViewById<RelativeLayout>(R.id.rl_group_chat_layout).layoutParams.height =
                                chatListChangedHeight
                        }
                    }
                }

                override fun onEmojiGifSent(url: String) {
                    logWarning(TAG, "initInputView :: onClickEmoji :: url = $url")
                    // A GIF emoji is sent as an "image" message, with the picture URL carried in
                    // meta.url of the message body.
                    val newMessageBody = GroupChatMessageBody()
                    val meta = GroupChatMessage()
                    meta.url = url
                    newMessageBody.meta = meta
                    liveGroupManager?.sendChatMessage("image", newMessageBody)
                }
            })
    }
}
