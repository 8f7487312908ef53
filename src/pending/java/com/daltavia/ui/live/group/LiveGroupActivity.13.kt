package com.daltavia.ui.live.group

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.widget.LuckyBoxGiftCrossView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.group.event.EventSkipPartyRoomWithCheck
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.RoleEnterMessage
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.GroupInviteDialog
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.ui.webview.entity.CommonWebEntity
import app.util5.ImageLoader
import common.logWarning
import lifecycle.LifecycleChecks
import app.live.view.LiveRoomView
import app.live2.LiveLoggerHolder
import me.daltavia.R
import app.live.group.SyriVelMusicLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.room.RoomKind
import app.room.RoomMode
import taskqueue.ThreadUtils
import text.isNullOrBlankLiteral
import app.common2.ToastUtil

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    var bosom: BosomFriendBean? = null
    var liveGroupManager: LiveGroupManager? = null

    private var warningDialog: CustomNoTitleDialog? = null
    private var inviteDialog: GroupInviteDialog? = null

    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var context: Context? = null
    private var currentMember: CurrentMember? = null
    private var musicManager: SyriVelMusicLoader? = null
    private val mBannerModelList = ArrayList<VideoBannerModel.DataBean>()
    private var relationInviteDialog: RelationInviteDialog? = null
    private var isError = false

    override fun showH5Dialog(entity: CommonWebEntity?) {
        if (entity != null && entity.is_activity()) {
            if (!StringUtils.isEmptyString(entity.getImage()) && !StringUtils.isEmptyString(entity.getWeb_url())) {
                ImageLoader.getInstance().loadUrl(context, findViewById(R.id.iv_h5_dialog), entity.getImage())
                findViewById<ImageView>(R.id.iv_h5_dialog).setOnClickListener {
                }
                findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.VISIBLE
            }
        } else
            findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.GONE
    }

    override fun showInviteDialog(member: STLiveMember?) {
        if (member == null || !ActivityUtils.isActivityValid(this)) {
            return
        }

        val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
        // Stale or foreign invites are dropped here. An invite whose small_team_id is blank, or
        // differs from the team currently held by liveGroupManager, is never shown. A null current
        // team id therefore rejects every invite.
        if (member.small_team_id.isNullOrBlankLiteral() || member.small_team_id != syriVelId) {
            return
        }

        // One GroupInviteDialog is created per activity and reused. It is built with the team held
        // at first use, and later invites only replace its member through setData.
        if (inviteDialog == null) {
            inviteDialog = GroupInviteDialog(this,
                    liveGroupManager?.syriVelState?.syriVel,
                    CupidInviteListener())
        }
        // show() runs before setData(member), so the member is applied to a dialog that is already
        // on screen.
        inviteDialog?.show()
        inviteDialog?.setData(member)
    }

    override fun showWarningDialog(content: String?) {
        logWarning(TAG, "showWarningDialog :: content = $content")
        if (content.isNullOrBlankLiteral()) {
            return
        }

        if (ActivityUtils.isActivityValid(this)) {
            if (warningDialog == null) {
                warningDialog = CustomNoTitleDialog(this, CustomNoTitleDialog.defaultType(), null)
            }
            warningDialog?.show()
            // The `!!` cannot fail here, because the blank check above already returned for a null
            // or blank content.
            warningDialog?.setContent(content!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(event: EventSendSingleTeamGift?) {
        if (!StringUtils.isEmptyString(event?.msg))
            ToastUtil.showTextDefault(event?.msg)
    }

    override fun showLuckboxCrossView(customMsg: CustomMsg) {
        val small_team = liveGroupManager?.syriVelState?.syriVel
        if (!StringUtils.isEmptyString(syriVelId)) {
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.setContent(customMsg.content)
            findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                    blindBoxImBean,
                    syriVelId,
                    small_team?.sensorsRoomModel
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipPartyRoomWithCheck(event: EventSkipPartyRoomWithCheck?) {
        val memberInfo = ExtCurrentMember.mine(context)
        val currentSyriVelMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(memberInfo?.id)
        // Holding a mic in this team decides the path. A member found by the current user's id
        // gets the confirmation dialog, while anyone else jumps straight to the room. A null event
        // or null videoRoomId does nothing on either path.
        if (currentSyriVelMember != null) {
            // 有麦的情况下，从小队跳转蜜约房需要提示正在小队房玩离开黑屏，确认后跳转蜜约房
            event?.videoRoomId?.let {
                showSkipPartyRoomCheckDialog(it)
            }
        } else {
            // 无麦的情况下，从小队跳转蜜约房不用提示，直接跳
            event?.videoRoomId?.let {
                skipVideoPartRoom(it)
            }
        }

    }

    fun showRelationApplyDialog(relationBean: BosomFriendBean) {
        // Every relation dialog opened from this screen tags the bean with the small-team room
        // kind and the current syriVelId. This step is repeated in each relation path below.
        relationBean.room_type = RoomKind.SMALL_TEAM.code
        relationBean.room_id = syriVelId
        val dialog = RelationInviteDialog(this@LiveGroupActivity,
                true,
                relationBean.isInvitation,
                relationBean.target?.toMember(),
                relationBean
        ) {
            showRelationApply(relationBean)
        }
        dialog.show()
    }

    override fun showRelationBindDialog(relationBean: BosomFriendBean) {
        relationBean.room_type = RoomKind.SMALL_TEAM.code
        relationBean.room_id = syriVelId
        // The bean is kept in bosom before the invite dialog opens, so it stays reachable after
        // this call returns.
        bosom = relationBean
        showRelationInviteDialog(relationBean)
    }

    override fun showRelationFeedBack(relationBean: BosomFriendBean) {
        if (relationInviteDialog != null && relationInviteDialog?.isShowing() == true) {
            relationInviteDialog?.dismiss()
        }
        findViewById<RelativeLayout?>(R.id.rl_relation_apply)?.visibility = View.GONE
        // When status is 2, the follow-up dialog opens 4000 ms later instead of immediately. The
        // delayed block checks that the activity is still alive before building a dialog on it.
        if (relationBean.status == 2) {
            ThreadUtils.postOrRun(4000L) {
                if (LifecycleChecks.isActivityAlive(this)) {
                    // room_type and room_id are set inside the delayed block. So the bean carries
                    // syriVelId as read 4 seconds later, not as read when the feedback arrived.
                    relationBean.room_type = RoomKind.SMALL_TEAM.code
                    relationBean.room_id = syriVelId
                    val dialog = RelationInviteDialog(this@LiveGroupActivity,
                            true,
                            relationBean.isInvitation,
                            relationBean.target?.toMember(),
                            relationBean
                    )
                    dialog.show()
                }
            }
        } else {
            relationBean.room_type = RoomKind.SMALL_TEAM.code
            relationBean.room_id = syriVelId
            val dialog = RelationInviteDialog(this@LiveGroupActivity,
                    true,
                    relationBean.isInvitation,
                    relationBean.target?.toMember(),
                    relationBean
            )
            dialog.show()
        }

    }

    override fun showRoleUserEnterEffect(roleEnterMessage: RoleEnterMessage?) {
        // Entrances by stealth nobles are dropped, and no effect is scheduled for them.
        if (roleEnterMessage?.is_noble_stealth() == true) {
            return
        }
        // The posted runnable is empty, so after the 1000 ms throttle delay nothing runs.
        handler?.postDelayed({
        }, 1000)
    }

    override fun upDataChatListChanged(messageBean: MessageBean<CustomMsg>?) {
        if (messageBean == null) {
            return
        }
        findViewById<LiveChatListView>(R.id.liveChatListView).upDataChatListChanged(messageBean)
    }

    override fun showRoomBanner(bannerRes: VideoBannerModel) {
        val data = bannerRes.getData()
        // An empty or null banner list hides the pager rather than leaving old banners visible.
        if (data != null && (data.size ?: 0) > 0) {
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).setAutoPlay()
            // The list is cleared and refilled in place, so the pager always gets the same
            // mBannerModelList instance.
            mBannerModelList.clear()
            mBannerModelList.addAll(bannerRes.getData() as List<VideoBannerModel.DataBean>)
            findViewById<VideoRoomBannerPagerView?>(R.id.bannerPagerView)?.visibility = View.VISIBLE
            // Passes 5f and a 4dp value (converted to px) to the pager. The Chinese text is the
            // banner source label.
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).setView(this, mBannerModelList, 5f, DisplayUtils.dp2px(4f), "小队轮播banner")
        } else {
            findViewById<VideoRoomBannerPagerView?>(R.id.bannerPagerView)?.visibility = View.GONE
        }
    }

    override fun startRalnoLinSvga() {
        // Loop count is set before showEffect, so the blessed-bag animation plays 2 times.
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).setmLoops(2)
        findViewById<CustomSVGAImageView?>(R.id.image_blessed_bag_svga)?.showEffect("chat_blessed_bag.svga", null)
    }

    override fun svgaImageView(): CustomSVGAImageView? {
        return findViewById(R.id.buyRoseGuideSVGAImageView)
    }

    override fun upDataBlindBoxProgress(customMsg: CustomMsg) {
        val small_team = liveGroupManager?.syriVelState?.syriVel
        if (!StringUtils.isEmptyString(syriVelId)) {
            // Every blind-box message in the batch is marked as a blind box and pushed to the
            // cross view one after another. After that, the gift panel's progress is updated once
            // with current_progress.
            customMsg.blind_box_messages?.forEach { blindBoxImBean ->
                blindBoxImBean.setBlindBox(true)
                findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean,
                        syriVelId,
                        small_team?.sensorsRoomModel
                )
            }
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    ?.sendGiftsView
                    ?.setBlindBoxProgress(customMsg.current_progress, false, false)
        }
    }

    override fun upDataRotaryBoxProgress(customMsg: CustomMsg) {
        val small_team = liveGroupManager?.syriVelState?.syriVel

        if (!StringUtils.isEmptyString(syriVelId)) {
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.setContent(customMsg.content)
            blindBoxImBean.set_rotary(true)
            blindBoxImBean.setButton_title(customMsg.button_title)
            blindBoxImBean.bg_image = customMsg.bg_image
            blindBoxImBean.sensors_content = customMsg.sensors_content
            blindBoxImBean.lotteries_type = customMsg.lotteries_type
            blindBoxImBean.h5_url = customMsg.h5_url
            val mHasUpdateCpuid = "?cupid_id="
            // Builds the rotary-box page URL by appending a query string to h5_url. The string
            // always starts with "?cupid_id=", so it assumes h5_url has no query of its own. The
            // team member id and syriVelId are interpolated as they stand: a null member id
            // yields the literal text "null", and no value is URL-encoded.
            blindBoxImBean.h5_url = "${blindBoxImBean.h5_url}${mHasUpdateCpuid}${liveGroupManager?.syriVelState?.syriVel?.member?.id}&room_id=$syriVelId&sence=${LuckyBoxDialog.getScene(8)}"
            findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                    blindBoxImBean,
                    syriVelId,
                    small_team?.sensorsRoomModel
            )
        }
    }


    fun onBackPressed(canMinimize: Boolean) {
        // After an error the room is left at once, skipping the kick-out, mic and minimize checks.
        if (isError) {
            exitChatRoom(true, true)
            return
        }
        val small_team: SyriVel? = liveGroupManager?.syriVelState?.syriVel
        // Leaders skip the kick-out check. A non-leader kicked out of this chat room closes the
        // room instead of minimizing it.
        if (small_team != null && !(small_team.checkRole(SyriVel.LEADER))) {
            if (KickoutEvent.isMeKickedOut(context, small_team.chat_room_id)) {
                closeLiveGroupRoom(false)
                return
            }
        }
        // Singing or playing music on the mic cannot continue while minimized, so the room is
        // closed.
        if (isKtvModeAndOnMic() || isMusicModeAndOnMic()) {
            closeLiveGroupRoom(false)
            return
        }
        // Only reached when no earlier rule closed the room. canMinimize is passed through as
        // given.
        checkCanBeMinimized(canMinimize)
    }

    private fun notifyMusicViewChanged() {
        val liveGroupManager = liveGroupManager
        val syriVelState = liveGroupManager?.syriVelState
        val syriVel = syriVelState?.syriVel
        // The title is refreshed even when no team is loaded. Only the music view needs a non-null
        // team.
        setMusicTitleView()
        // 更新音乐视图
        if (syriVel != null) {
            // The on-mic flag is true only when the current member's id matches a team member
            // entry. A null currentMember gives false.
            val info = LiveMusicInfo(syriVel.small_team_id, syriVel.chat_room_id, syriVel.mode, syriVel.getSTLiveMemberWithId(currentMember?.id) != null, syriVel.music)
            findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setView(info, RoomMode.SMALL_TEAM, liveGroupManager?.rtcService, musicManager)
        }
        // The KTV chooser is refreshed even when the team state is null.
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setView(liveGroupManager?.syriVelState, false)

    }

    override fun showGravityLevel(customMsg: CustomMsg) {
    }

    override fun setStatusBarColor(syriVel: SyriVel?) {
    }

    override fun setPermissionResult(z: Boolean) {
    }

    override fun updateRelationLine(customMsg: CustomMsg) {
        // The relation line runs from the message's member on the left to its target on the right.
        // Either id may be null.
        val sfRelationLeftMemberId = customMsg.member?.id
        val sfRelationRightMemberId = customMsg.target?.id
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.refreshRelationLine(sfRelationLeftMemberId, sfRelationRightMemberId)
    }

    override fun updateWreath(targetId: String?) {
        LiveLoggerHolder.getLogger().i(TAG, "updateWreath :: targetId = $targetId")
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        realUpdateWreath(targetId, syriVel)
    }
}
