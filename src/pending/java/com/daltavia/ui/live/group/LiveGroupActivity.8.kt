package com.daltavia.ui.live.group

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.InviteDialogGuard
import app.gift3.GiftResFlag
import app.live.view.LiveRoomView
import app.util5.PrefUtils
import util.logWarning
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.PrivateSyriVel
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.LiveGroupMusicTitleView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.love_video.event.EventGravityGif
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.EventBuyRoseSuccess
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var context: Context? = null
    private var chatListInitHeight = 0 // 未键盘时，聊天列表的高度
    private var chatListChangedHeight = 0 // 键盘状态时，聊天列表的高度
    private var topJoinViewInitHeight = 0
    private var actionButtonShowBeforeInputVisible = false
    private var viewPagerShowBeforeInputVisible = false
    private var ktvViewShowBeforeInputVisible = false
    private var musicTitleShowBeforeInputVisible = false
    private var musicFloatShowBeforeInputVisible = false
    var liveGroupManager: LiveGroupManager? = null
        private set
    private var currentMember: CurrentMember? = null
    private var configurationAdded: ConfigurationAdded? = null

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    fun adaptInputViewVisible(show: Boolean, keyboardShow: Boolean) {
        logWarning(TAG, "adaptInputViewVisible :: onInputViewVisible :: show = $show, keyboardShow = $keyboardShow, chatListInitHeight = $chatListInitHeight")
        // Returns early when the activity is no longer valid, so no view is touched after it has
        // been torn down.
        if (!ActivityUtils.isActivityValid(this)) {
            return
        }

        // Reapplies the saved mic view height on both open and close, but only once a positive
        // height has been recorded.
        if (topJoinViewInitHeight > 0) {
            findViewById<LiveGroupMicView>(R.id.liveGroupMicView).layoutParams.height = topJoinViewInitHeight
        }

        val binder = findViewById<RelativeLayout>(R.id.rl_group_chat_layout)
        // 这个表示和聊天相关的视图的聊天列表
        val layoutParams = binder.layoutParams as LinearLayout.LayoutParams
        if (show) {
            // The KTV and music title flags are overwritten on every show call. The hide branch
            // uses them to compute the height correction and never clears them.
            ktvViewShowBeforeInputVisible = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility == View.VISIBLE
            musicTitleShowBeforeInputVisible = findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility == View.VISIBLE

            // These three flags are only set when still false, so a repeated show=true call (input
            // already open, views already hidden) cannot overwrite a saved true with the current
            // GONE state. The hide branch resets each flag to false after restoring its view.
            if (!musicFloatShowBeforeInputVisible) {
                musicFloatShowBeforeInputVisible = findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility == View.VISIBLE
            }
            if (!actionButtonShowBeforeInputVisible) {
                actionButtonShowBeforeInputVisible = findViewById<ImageView>(R.id.iv_h5_dialog).visibility == View.VISIBLE
            }
            if (!viewPagerShowBeforeInputVisible) {
                viewPagerShowBeforeInputVisible = findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility == View.VISIBLE
            }

            // Everything below is hidden while the input is open so the chat list can use the
            // space above the keyboard. The hide branch restores views from the saved flags or
            // from current room state, not from a blanket VISIBLE.
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
            var ktvWindowChangedHeight = 0
            if (ktvViewShowBeforeInputVisible) {
                // The 7 dp is added to the measured KTV window height, and the sum is given back
                // to the chat list while the window is hidden.
                ktvWindowChangedHeight = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).ktvWindowHeight + DisplayUtils.dp2px(7f)
                findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setKTVWindowVisibility(View.GONE)
            }

            findViewById<Group>(R.id.group).visibility = View.GONE
            findViewById<Group>(R.id.musicButtonGroup).visibility = View.GONE
            findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.GONE
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_open_challenge_team)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_party_room_state)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.image_blessed_bag).visibility = View.INVISIBLE
            findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).visibility = View.INVISIBLE
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility = View.GONE
            setGiftButtonSVGA(true)

            layoutParams.bottomMargin = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_chat_list_margin)

            if (chatListInitHeight > 0) {
                val topJoinViewHeight = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_top_join_height)
                // 取不到键盘高度时使用默认值
                val keyboardDefHeight = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_keyboard_default_height)
                // Falls back to the default dimension when no keyboard height has been stored
                // under "key_board_height".
                val keyboardHeight = PrefUtils.getIntWithDefault(context, "key_board_height", keyboardDefHeight)
                logWarning(TAG, "adaptInputViewVisible :: onInputViewVisible :: topJoinViewHeight = $topJoinViewHeight, keyboardDefHeight = $keyboardDefHeight, keyboardHeight = $keyboardHeight")
                // Chat list height while typing = resting height minus the keyboard, plus the
                // freed top join area and the KTV window that was hidden. Example: 900 - 600 + 120
                // + 207 = 627 px. Only applied once chatListInitHeight is known (> 0); otherwise
                // the list keeps its current height.
                chatListChangedHeight = chatListInitHeight - keyboardHeight + topJoinViewHeight + ktvWindowChangedHeight
                layoutParams.height = chatListChangedHeight
            }
        } else {
            findViewById<Group>(R.id.group).visibility = View.VISIBLE
            val syriVel = liveGroupManager?.syriVelState?.syriVel
            // The music buttons come back only when the team is known, is not in KTV mode, and
            // ktv_switch is 1. A null team leaves them hidden.
            if (syriVel?.checkMode(SyriVel.KTV_MODE) == false && configurationAdded?.ktv_switch == 1) {
                findViewById<Group>(R.id.musicButtonGroup).visibility = View.VISIBLE
            }
            if (musicFloatShowBeforeInputVisible) {
                findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility = View.VISIBLE
                musicFloatShowBeforeInputVisible = false
            }
            if (actionButtonShowBeforeInputVisible) {
                findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.VISIBLE
                actionButtonShowBeforeInputVisible = false
            }
            if (viewPagerShowBeforeInputVisible) {
                findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility = View.VISIBLE
                viewPagerShowBeforeInputVisible = false
            }
            // The challenge and party state views are looked up with ?., so layouts without them
            // are skipped in both branches.
            if (liveGroupManager?.challengeDetail?.isShowChallengeCenter == true || liveGroupManager?.challengeDetail?.isChallengeBegan == true) {
                findViewById<ImageView>(R.id.iv_open_challenge_team)?.visibility = View.VISIBLE
            }
            if (liveGroupManager?.challengeDetail?.status == 1) {
                findViewById<RelativeLayout>(R.id.rl_party_room_state)?.visibility = View.VISIBLE
            }
            // The apply button is shown and made clickable again only when the current member is
            // not found in the team; for a member it stays INVISIBLE from the show branch.
            val member = syriVel?.getSTLiveMemberWithId(currentMember?.id)
            if (member == null) {
                findViewById<LinearLayout>(R.id.applyButton).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.applyButton).isClickable = true
            }

            findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_blessed_bag).visibility = View.VISIBLE
            setGiftButtonSVGA(false)

            // 重新设置 KTV 的数据
            findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setView(syriVel, liveGroupManager?.rtcService)
            // 重新设置音乐的数据
            notifyMusicViewChanged()

            // The two branches use different bottom margins: live_group_chat_list_margin while
            // typing, live_group_chat_list_margin2 at rest.
            layoutParams.bottomMargin = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_chat_list_margin2)

            // Read after setView and notifyMusicViewChanged, because those calls may change KTV
            // and music title visibility and the height correction must reflect the new state.
            val ktvWindowVisible = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility == View.VISIBLE
            val ktvWindowChangedHeight = if (ktvViewShowBeforeInputVisible && !ktvWindowVisible) {
                findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).getKTVViewHeight()
            } else if (!ktvViewShowBeforeInputVisible && ktvWindowVisible) {
                -findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).getKTVViewHeight()
            } else {
                0
            }
            val musicTitleVisible = findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility == View.VISIBLE
            val musicTitleChangedHeight = if (musicTitleShowBeforeInputVisible && !musicTitleVisible) {
                findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).getViewHeight()
            } else if (!musicTitleShowBeforeInputVisible && musicTitleVisible) {
                -findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).getViewHeight()
            } else {
                0
            }

            logWarning(TAG, "adaptInputViewVisible :: ktvWindowChangedHeight = $ktvWindowChangedHeight, musicTitleChangedHeight = $musicTitleChangedHeight")

            // On close the list returns to its resting height, corrected for KTV window and music
            // title views that changed visibility while the input was open. If a view was shown
            // before and is now hidden, its height is added back to the list; if it appeared
            // meanwhile, its height is subtracted. Example: 900 + 0 - 80 = 820 px when only the
            // music title appeared.
            layoutParams.height = chatListInitHeight + ktvWindowChangedHeight + musicTitleChangedHeight
        }

        showEffectGiftGuide(show)
        // Reassigning layoutParams makes the changed height and margin take effect. The list is
        // then scrolled back to its first position.
        binder.layoutParams = layoutParams
        findViewById<LiveChatListView>(R.id.liveChatListView).scrollToPosition(0, 0)
        InviteDialogGuard.setSoftKeyboardShowing(show)
    }

    fun applyMic() {
        // Posts to the UI thread, so callers on any thread may request the mic.
        runOnUiThread { applyMicOnUi(this) }
    }

    override fun effectGuide(): TextView {
        return findViewById<TextView>(R.id.tvEffectGiftGuide)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyRoseSuccess(event: EventBuyRoseSuccess) {
        // Skipped when the activity is no longer valid, since the event may arrive after teardown.
        if (!ActivityUtils.isActivityValid(this@LiveGroupActivity)) {
            return
        }
        setGiftButtonSVGA(false)
        // 关掉首冲无操作弹窗倒计时
        liveGroupManager?.firstBuyRoseManager?.stopNoBuyTimer()
        // 告知隐掉提示Hint
        liveGroupManager?.firstBuyRoseManager?.startHasBuyTimer()
        // 隐掉 TopBanner
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.hideTopBanner()
    }

    override fun enterPrivateChatRoom(syriVel: PrivateSyriVel?) {
        // Only a private team with isBigCard true triggers the check; false or a null team does
        // nothing.
        when (syriVel?.isBigCard) {
            true -> {
                checkCanBeMinimized(auto = false)
            }
        }
    }

    override fun enterChatRoom(customMsg: CustomMsg?) {
        // 显示歌手进场视图
        showSingerEnterView(
            customMsg?.member?.activity?.ksong?.rank ?: 0,
            customMsg?.member?.nickname,
            customMsg?.member?.avatar_url,
            customMsg?.member?.brand?.decorate
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun eventGif(event: EventGravityGif) {
        val activity = InviteDialogGuard.getTopActivity()
        // Handled only when this activity type is on top of the stack. GiftResFlag.isEnabled is
        // cleared before keep-giving is set, so later events do nothing until the flag is set
        // again.
        if (activity is LiveGroupActivity) {
            val instance: GiftResFlag = GiftResFlag
            if (instance.isEnabled) {
                instance.isEnabled = false
                findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.setDialogKeepGiving(
                    this@LiveGroupActivity
                )
            }
        }
    }
}
