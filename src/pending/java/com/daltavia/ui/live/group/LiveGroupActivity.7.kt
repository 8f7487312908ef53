package com.daltavia.ui.live.group

import analytics.SensorsTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.fragment.LiveGroupMusicTagFragment
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.ui.live.group.model.Song
import com.daltavia.ui.live.group.view.GroupRedPacketActionDialog
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.group.view.SingerEnterView
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.view.RelationInviteDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.live.view.LiveRoomView
import me.daltavia.R
import app.live.group.SyriVelMusicLoader
import retrofit2.Response
import app.room.RoomMode
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import util.logWarning

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var context: Context? = null

    private var currentSendGiftMember: V2Member? = null
    private var currentMember: CurrentMember? = null
    private var relationInviteDialog: RelationInviteDialog? = null
    private var redPacketActionDialog: GroupRedPacketActionDialog? = null
    private var mCountdownDisposable: Disposable? = null
    internal var liveGroupManager: LiveGroupManager? = null
    private var musicManager: SyriVelMusicLoader? = null
    private var showedTrumpTaskSvga: Boolean = false

    /**
     * 显示小队红包活动弹窗
     */
    private fun showRedPacketActionDialog(): Boolean {
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        val role = syriVel?.role
        logWarning(TAG, "showRedPacketActionDialog :: role = $role")

        // 页面有效且当前用户为队长时才继续
        if (!ActivityUtils.isActivityAlive(this) || syriVel?.checkRole(SyriVel.LEADER) != true) {
            return false
        }

        // 限制每3天提示一次
        val key = "show_group_packet_dialog_time"
        val showRedPacketDialogTime = PrefUtils.getLongWithDefault(this, key, 0L)
        val currentTimeMillis = System.currentTimeMillis()
        logWarning(TAG, "showRedPacketActionDialog :: showRedPacketDialogTime = $showRedPacketDialogTime, currentTimeMillis = $currentTimeMillis")
        // The interval is compared in milliseconds: 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms,
        // which fits in Int. A missing pref reads as 0, so the first check always passes; the
        // timestamp is saved only when the dialog is actually shown.
        if ((currentTimeMillis - showRedPacketDialogTime) > (3 * 24 * 60 * 60 * 1000)) {
            // The dialog is created once and reused, so later calls only show it again and refresh
            // its content.
            if (redPacketActionDialog == null) {
                redPacketActionDialog = GroupRedPacketActionDialog(this)
            }
            redPacketActionDialog?.show()
            redPacketActionDialog?.setContent(syriVel?.chakra_bubble)
            PrefUtils.saveLong(this, key, currentTimeMillis)
            return true
        }

        return false
    }

    private fun showRelationApply(bean: BosomFriendBean) {
        findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.VISIBLE
        val categoryView = findViewById<TextView>(R.id.tv_category)
        categoryView?.text = "${bean.category_name}邀请"
        startCountdown(bean.countdown_length, bean.isInvitation)
    }

    /**
     * 绑定挚友邀请弹窗
     */
    private fun showRelationInviteDialog(bean: BosomFriendBean) {
        val dialog = RelationInviteDialog(this, true, bean.isInvitation, bean.target?.toMember(), bean) {
            showRelationApply(bean)
        }
        relationInviteDialog = dialog
        dialog.show()
        SensorsTracker.trackLiveSpecificElementExpose("绑挚友", null, syriVelId, "小队")
    }

    private fun showSendGiftView(member: V2Member?, tab_index: Int, giftMode: SendGiftsView.GiftMode? = null) {
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // Activity and brand are copied from the on-mic entry first, then from the off-mic entry,
        // so an off-mic entry with the same id overwrites the on-mic values.
        syriVel?.micMembersMap?.get(member?.id)?.let {
            member?.activity = it.member?.activity
            member?.brand = it.member?.brand
        }
        syriVel?.unmicMembersMap?.get(member?.id)?.let {
            member?.activity = it.member?.activity
            member?.brand = it.member?.brand
        }
        // Target priority: the passed member, then the last member gifted to, then the first entry
        // of lives. If all are null the toast is shown and nothing opens.
        val target = member ?: currentSendGiftMember ?: if (syriVel?.lives.isNullOrEmpty()) {
            null
        } else {
            syriVel?.lives?.get(0)?.member
        }

        if (target == null) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_target)
            return
        }

        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()

        val pageType = GiftPageType.SMALL_TEAM
        // onMic is worked out from the resolved target, not from the passed member, so a fallback
        // target still gets its correct mic state.
        val onMic = syriVel?.micMembersMap?.get(target.id) != null
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGift(onMic, target, syriVel, pageType, true, SendGiftsListener(member, this, tab_index, syriVel), giftMode)
        liveGroupManager?.setGroupStarted(true)
        // Only an explicitly passed member is remembered; a fallback target never replaces
        // currentSendGiftMember.
        member?.let {
            currentSendGiftMember = it
        }
        SensorsTracker.run {
            trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_click_refer_page(currentReferPage)
                            .mutual_object_type("member")
                            .mutual_object_ID(target.id)
                            .mutual_object_status(target.onlineState)
                            .element_content("礼物盒子")
                            .title("小队直播间")
            )
        }
    }

    /**
     * 歌手进房
     */
    private fun showSingerEnterView(mode: Int, name: String?, avatar: String?, tag: String?) {
        val view = findViewById<SingerEnterView>(R.id.singerEnterView)
        view?.show(mode, name, avatar, null, tag)
    }

    private fun showSkipPartyRoomCheckDialog(roomId: String?) {
        CustomTextHintDialog(this)
                .setTitleText("确定下麦并跳转直播房吗？")
                .setPositiveText("确认")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        skipVideoPartRoom(roomId)
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                }).show()
    }

    /**
     * 显示任务 SVGA 特效，只显示一次
     */
    private fun showTrumpTaskSvgaEffect() {
        logWarning(TAG, "showTrumpTaskSvgaEffect :: showedTrumpTaskSvga = $showedTrumpTaskSvga")

        // The flag is set only after the effect starts, and nothing here resets it, so the effect
        // plays at most once per activity instance.
        if (showedTrumpTaskSvga) {
            return
        }

        // Stops any running effect before the loop count is set and the effect is started again.
        stopTrumpTaskSvgaEffect()
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.setmLoops(5)
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.showEffect("small_team_trump_task.svga")

        showedTrumpTaskSvga = true
    }

    /**
     * 下麦并跳转视频直播房间
     */
    private fun skipVideoPartRoom(roomId: String?) {
        val callback = object : LiveRoomHelper.VideoRoomCallback {
            override fun onSuccess2(response2: Response<VideoRoom>?) {
                // Only a non-null body triggers the exits and the jump; a successful response with
                // an empty body does nothing.
                response2?.body()?.let { videoRoom ->
                    LiveRoomHelper.exitVideoRoomIfNeeded(this@LiveGroupActivity)
                    LiveRoomHelper.exitSyriVelRoom(this@LiveGroupActivity)
                    LiveRoomHelper.stopMelveRen(this@LiveGroupActivity)
                    LiveRoomHelper.finishLiveRoom(this@LiveGroupActivity)
                    LiveRoomHelper.finishSevenRoom(this@LiveGroupActivity)
                    LiveRoomHelper.finishStrictVideo(this@LiveGroupActivity)
                    // context is force-unwrapped here, so it must have been assigned before this
                    // callback runs.
                    LiveRoomHelper.startVideoRoomActivity(this@LiveGroupActivity, videoRoom, VideoRoomExt.build().setFromType(context!!.resources.getString(cn.iyidui.R.string.system_invite)))
                    exitChatRoom(true, true)
                }
            }

            override fun onError2(response2: Response<VideoRoom>?) {
                ApiManager.handleResponseDefault(
                        context,
                        roomId,
                        response2,
                        true
                )
            }

            override fun onException2(throwable: Throwable?) {
                ApiManager.showNetworkError(
                        context,
                        "请求失败",
                        throwable
                )
            }
        }
        LiveRoomHelper.fetchVideoRoomInfo(this, roomId, 1, "", "推荐", "", 0, callback)
    }

    /**
     * Modes are checked in order KTV, music, default; an empty string means none of them matched.
     */
    private fun small_team_situation_type() = when {
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.KTV_MODE) == true -> "KTV"
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.MUSIC_MODE) == true -> "听歌"
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.DEFAULT_MODE) == true -> "聊天"
        else -> ""
    }

    /**
     * 绑挚友，开始倒计时
     */
    private fun startCountdown(countdownLength: Long, invitation: Boolean) {
        // Emits 0 up to countdownLength - 1, one per second, starting at once; for 10 it emits
        // 0..9 and completes after about 9 seconds. A length of 0 completes at once and hides the
        // layout. Starting a new countdown overwrites mCountdownDisposable without disposing of
        // the previous one.
        mCountdownDisposable = Observable.intervalRange(0, countdownLength, 0, 1, TimeUnit.SECONDS)
                .share()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    // 倒计时更新
                    val updateCountdown = BosomCountdownAction(invitation, this@LiveGroupActivity, countdownLength)

                    doOnNext { updateCountdown(it) }
                            .doOnComplete {
                                // 倒计时完成，关闭布局
                                findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
                            }.subscribe()
                }
    }

    /**
     * 打开小队音乐标签页
     */
    internal fun startGroupMusicTagFragment(skipMicCheck: Boolean) {
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // 检查上麦状态
        if (!skipMicCheck) {
            val stLiveMember = syriVel?.getSTLiveMemberWithId(currentMember?.id)
            if (stLiveMember == null) {
                showApplyMicDialog()
                return
            }
        }

        // 打开音乐标签页
        val liveGroupMusicTagFragment = LiveGroupMusicTagFragment()
        val bundle = Bundle()
        bundle.putString("room_id", syriVel?.small_team_id)
        bundle.putSerializable("room_type", RoomMode.SMALL_TEAM)
        bundle.putSerializable("small_team", liveGroupManager?.syriVelState?.syriVel)
        liveGroupMusicTagFragment.arguments = bundle
        liveGroupMusicTagFragment.musicMamager = musicManager
        liveGroupMusicTagFragment.listener = object : LiveGroupMusicTagFragment.MusicTagListener {
            override fun onVolumeClick() {
            }

            override fun onMusicCut(syriVel: SyriVel, songList: MutableList<Song>?, index: Int, musicTag: SyriVelMusicTag?, send: Boolean) {
                // Music and mode are copied into the shared state before changeMode, so anything
                // reading that state during the mode change already sees the new values.
                liveGroupManager?.syriVelState?.syriVel?.music = syriVel.music
                liveGroupManager?.syriVelState?.syriVel?.mode = syriVel.mode
                liveGroupManager?.changeMode(syriVel.mode)
                findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setMusicList(songList, index, musicTag, send)
                notifyMusicViewChanged(false)
            }
        }
        // Added with a tag but no container, so the fragment shows its own window rather than
        // taking up space in this layout.
        supportFragmentManager.beginTransaction().add(liveGroupMusicTagFragment, "music_tags_fragment").commit()
    }

    private fun stopTrumpTaskSvgaEffect() {
        logWarning(TAG, "stopTrumpTaskSvgaEffect ::")
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.stopEffect()
    }

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }
}
