package com.daltavia.ui.live.group

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.ChallengeDetail
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.EnterWelcomeView
import com.daltavia.ui.live.group.view.GroupInviteDialog
import com.daltavia.ui.live.group.view.GroupRankUpgradeDialog
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.video.EditTextActivity
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.core.im.bean.MessageBean
import java.util.ArrayList

import me.daltavia.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.InviteDialogGuard
import app.image.GlideImageLoader
import app.live.view.LiveRoomView
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import utils.logVerbose
import utils.logWarning

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var hasExitChatRoom = false

    var liveGroupManager: LiveGroupManager? = null

    var inviteDialog: GroupInviteDialog? = null
        private set
    private var context: Context? = null
    var giftBoxPopup: GiftBoxPopup? = null
        private set
    var relationInviteDialog: RelationInviteDialog? = null
        private set
    private var currentMember: CurrentMember? = null
    private var meEnterHolder: LiveChatListView.ItemViewHolder? = null
    private var setMeEnterWelcomeNotice = false
    private var groupRankUpgradeDialog: GroupRankUpgradeDialog? = null

    /**
     * 退出房间
     *
     * @param finish 是否结束当前 activity
     * @param exitMic 是否退出 rtc 频道
     */
    override fun exitChatRoom(finish: Boolean, exitMic: Boolean) {
        logWarning(TAG, "exitChatRoom :: finish = $finish, exitMic = $exitMic")
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        LiveRoomHelper.logRoomOnlineCount(
            2,
            syriVel?.chat_room_id,
            syriVel?.small_team_id,
            1
        )
        // The offline mixing position is saved before the KTV and music views are cleaned below,
        // since clean() may drop the playback state.
        liveGroupManager?.saveOfflineMixingPosition()
        if (exitMic) {
            // 下麦
            liveGroupManager?.getSyriVelState()?.syriVel?.getSTLiveMemberWithId(currentMember?.id)?.let {
                liveGroupManager?.exitSyriVelMic()
            }
        }
        // 停止一些动画或关闭一些 view
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).stopGiftEffect()
        findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView).stopAnimation()

        findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).clean()
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).resetStreamId()
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).clean()

        // 退出 rtc channel
        if (exitMic) {
            // Observers are registered before leaving the RTC channel so the IM side keeps
            // receiving room events once RTC is gone; the IM channel is then pointed at this
            // room's chat room id.
            liveGroupManager?.registerObservers()
            liveGroupManager?.getRtcService()?.leaveChannel()
            // 设置 IM 渠道
            val room = liveGroupManager?.getSyriVelState()?.syriVel
            if (!StringUtils.isEmptyString(room?.chat_room_id)) {
                LiveRoomHelper.setImChannel(room?.chat_room_id)
            }
            // 上报麦序状态
            room?.let {
                // The count reported excludes the current member, who is leaving; e.g. 5 members
                // shown on the mic view report size 4.
                val size = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).getMembersCount() - 1
                // Copies of the map keys are made so removing the current member here never alters
                // the room's own mic and non-mic maps.
                val micMemberIds = ArrayList<String?>(it.micMembersMap.keys)
                val currentMemberId = currentMember?.id
                if (micMemberIds.contains(currentMemberId)) {
                    micMemberIds.remove(currentMemberId)
                }
                val unMicMemberIds = ArrayList<String?>(it.unmicMembersMap.keys)
                if (unMicMemberIds.contains(currentMemberId)) {
                    unMicMemberIds.remove(currentMemberId)
                }
                liveGroupManager?.reportSyriVelMembers(size, micMemberIds, unMicMemberIds)
            }
            // 注销 rtc 的一些回调
            liveGroupManager?.unregisterRtcHandler()
        }
        // Resetting these lets the next entry show the current member's welcome notice again.
        meEnterHolder = null
        setMeEnterWelcomeNotice = false
        // 清空自己的欢迎信息 UI
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).cleanMeEnterWelcomeMember()
        findViewById<LiveChatListView>(R.id.liveChatListView).cleanMeEnterWelcomeMessage()
        // 上报离开状态
        liveGroupManager?.run {
            reportTeamStatus(
                getSyriVelState()?.syriVel?.session_id,
                "leave",
                getSyriVelState()?.syriVel
            )
        }
        // 结束 activity
        if (finish && !isFinishing) {
            finish()
        }
    }

    public override fun finish() {
        super.finish()
        // Set after super.finish() so the flag reflects that the room has been exited whichever
        // path finished the activity.
        hasExitChatRoom = true
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).clean()
        findViewById<LiveChatListView>(R.id.liveChatListView).clean()
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).clean()
        // Input and message dialogs opened from this room are closed with it so they do not
        // outlive it, and the keyboard flag is reset to match.
        InviteDialogGuard.findActivity(EditTextActivity::class.java)?.finish()
        InviteDialogGuard.findActivity(MessageDialogUI::class.java)?.finish()
        InviteDialogGuard.setSoftKeyboardShowing(false)
    }

    fun getGroup() = findViewById<Group>(R.id.group)

    fun getSyriVelId() = liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id

    override fun getLiveRoom(): LiveRoom? = liveGroupManager?.getSyriVelState()?.syriVel

    override fun giftIcon(): View = findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpSendGiftView(luckieBoxEvent: EventOpenGiftView) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        // Events arrive on the main thread from the bus and may land after the activity is gone;
        // they are ignored then.
        if (ActivityUtils.isActivityAlive(context)) {
            openGiftBucket()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToLuckieBox(luckieBoxEvent: EventOpenLuckieBox) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isActivityAlive(context)) {
            context?.let {
                val productId = 8
                val dialog = LuckyBoxDialog(it, productId)
                val fragmentManager: FragmentManager =
                    (context as AppCompatActivity).supportFragmentManager
                dialog.show(fragmentManager, "LuckyBoxDialog")
            }
        }
    }

    override fun micView(): LiveGroupMicView = findViewById(R.id.liveGroupMicView)

    /**
     * 申请上麦的列表改变的时候，通知UI更新
     */
    override fun notifyApplyCountsChanged(count: Int) {
        liveGroupManager?.getSyriVelState()?.syriVel?.run {
            // Only leaders and sub-leaders see the pending apply-for-mic count.
            if (checkRole(SyriVel.LEADER) || checkRole(SyriVel.SUB_LEADER)) {
                findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyApplyCountsChanged(count)
            }
        }
    }

    override fun notifyApplyMicChanged(applyMic: Boolean) {
        logWarning(TAG, "notifyApplyMicChanged :: applied = $applyMic")

        val applyStatus: Int
        val text: Int
        val textColor: Int
        val bgColor: Int

        // The apply button is shown only to members not already on the mic; INVISIBLE keeps its
        // layout space, and it is made unclickable too.
        val notHaveMe = liveGroupManager?.getSyriVelState()?.syriVel?.getSTLiveMemberWithId(currentMember?.id) == null

        // 申请按钮是否显示
        if (notHaveMe) {
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.applyButton).isClickable = true
        } else {
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.applyButton).isClickable = false
        }

        if (applyMic) {
            // 已申请上麦
            applyStatus = 0
            text = cn.iyidui.R.string.live_group_cancel_apply
            textColor = cn.iyidui.R.color.live_group_apply_text
            bgColor = cn.iyidui.R.drawable.daltavia_selector_radius_white2
            findViewById<ImageView>(R.id.applyIcon).visibility = View.GONE
        } else {
            // 申请上麦
            applyStatus = 1
            text = cn.iyidui.R.string.live_group_apply_button
            textColor = cn.iyidui.R.color.mi_text_white_color
            bgColor = cn.iyidui.R.drawable.daltavia_selector_radius_blue
            findViewById<ImageView>(R.id.applyIcon).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.applyText).setText(text)
        findViewById<TextView>(R.id.applyText).setTextColor(ContextCompat.getColor(this, textColor))
        findViewById<LinearLayout>(R.id.applyButton).setBackgroundResource(bgColor)
        // The state's applyStatus is written last so it matches what the button now shows.
        liveGroupManager?.getSyriVelState()?.applyStatus = applyStatus
    }

    /**
     * 背景改变时刷新 UI
     *
     * @param url 新背景地址
     */
    override fun notifyBackgroundChanged(url: String?, bitmap: Bitmap?) {
        logWarning(TAG, "notifyBackgroundChanged :: url = $url, bitmap = ${bitmap != null}")
        // A ready bitmap wins over the url and is drawn as the layout background, hiding the image
        // view; with both null the current background is left as is.
        if (bitmap != null) {
            findViewById<ConstraintLayout>(R.id.baseLayout).background = BitmapDrawable(resources, bitmap)
            findViewById<ImageView>(R.id.iv_group_bg).visibility = View.GONE
        } else if (url != null) {
            ImageLoader.getInstance().loadPlaceholder(
                this,
                findViewById(R.id.iv_group_bg),
                url,
                cn.iyidui.R.drawable.img_live_group_load_bg
            )
            findViewById<ImageView>(R.id.iv_group_bg).visibility = View.VISIBLE
        }
    }

    /**
     * 开启挑战x团UI的改变刷新
     */
    override fun notifyChallengeSteamViewsChanged(detail: ChallengeDetail?) {
        detail?.run {
            val openChallengeTeamBtn = findViewById<ImageView?>(R.id.iv_open_challenge_team)
            // While a challenge is running the button is always visible; otherwise it is visible
            // only when the challenge center should be shown.
            if (isChallengeBegan) {
                openChallengeTeamBtn?.run {
                    visibility = View.VISIBLE
                    setImageResource(cn.iyidui.R.drawable.icon_get_gift_challenge_team)
                    setOnClickListener {
                        onChallengeBeganClick(detail, this@LiveGroupActivity, it)
                    }
                }

            } else {
                openChallengeTeamBtn?.run {
                    visibility = if (isShowChallengeCenter) View.VISIBLE else View.GONE
                    setImageResource(cn.iyidui.R.drawable.icon_open_challenge_team)
                    setOnClickListener {
                        onChallengeIdleClick(detail, this@LiveGroupActivity, it)
                    }
                }
            }

            if (isPartyInLive) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.iv_party_room_avatar), room_avatar_url,
                    noPool = true
                )
                findViewById<RelativeLayout?>(R.id.rl_party_room_state)?.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        onPartyRoomStateClick(this@LiveGroupActivity, detail, it)
                    }
                }
                findViewById<ImageView?>(R.id.iv_party_room_avatar)?.let {
                    // A new animator is started on every call while a party is live and none is
                    // cancelled here, so repeated notifications stack animators on the same view.
                    val valueAnimator =
                        ObjectAnimator.ofFloat(it, "rotation", 0f, 3600f * 360f)
                    // The animation spans 3600 turns of 360 degrees over 50 ms per degree, i.e. 18
                    // s per turn; with INFINITE repeat the restart jump is a whole multiple of 360
                    // degrees, so the avatar shows no visible snap.
                    valueAnimator.duration = 50L * 360000 // 每圈 5 秒
                    valueAnimator.repeatCount = ValueAnimator.INFINITE // 动画无限次数播放
                    valueAnimator.interpolator = LinearInterpolator() // 线性播放效果
                    valueAnimator.start()
                }
            } else {
                findViewById<RelativeLayout?>(R.id.rl_party_room_state)?.visibility = View.GONE
            }
        }
    }

    /**
     * 聊天列表改变时刷新 UI
     */
    override fun notifyChatListChanged(msg: MessageBean<CustomMsg>?) {
        msg?.let {
            findViewById<LiveChatListView>(R.id.liveChatListView).notifyChatListChanged(it)
        }
    }

    /**
     * 荣誉升级通知 UI 刷新
     */
    override fun notifyGroupHonorRankUpgrade(memberId: String?, rank: Int?) {
        // Dialogs cannot be shown on a dead activity, so late notifications are dropped.
        if (!ActivityUtils.isActivityAlive(this)) return
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyHonorRankUpgrade(memberId, rank)

        memberId?.let {
            if (it == currentMember?.id) {
                // One dialog is reused across upgrades; the listener is reset each time, so only
                // the latest listener is active.
                if (groupRankUpgradeDialog == null) {
                    groupRankUpgradeDialog = GroupRankUpgradeDialog(this)
                }
                // A missing rank is shown as 0.
                groupRankUpgradeDialog?.setRank(rank?: 0)
                groupRankUpgradeDialog?.show()
                groupRankUpgradeDialog?.setListener(object : GroupRankUpgradeDialog.UpgradeListener {
                    override fun onConfirm(rank: Int) {
                        sensorsClick("荣誉等级标识")
                        showHonorOrLikeRankWeb(currentMember?.id, true)
                    }
                })
            }
        }
    }

    /**
     * 魅力等级升级通知 UI 刷新
     */
    override fun notifyGroupLikeRankUpgrade(memberId: String?, rank: Int?) {
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyLikeRankUpgrade(memberId, rank)
    }

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }
}
