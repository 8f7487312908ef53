package com.daltavia.ui.live.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.fragment.LiveGroupBottomDialogFragment
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelImpl
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.KTVSelectSongView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.LiveGroupMusicTitleView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R
import analytics.SensorsTracker
import com.daltavia.common.utils.DisplayUtils
import app.live.view.LiveRoomView

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {
    companion object

    private var context: Context? = null
    private var currentMember: CurrentMember? = null
    private var meEnterHolder: LiveChatListView.ItemViewHolder? = null
    private var setMeEnterWelcomeNotice = false
    private var configurationAdded: ConfigurationAdded? = null
    var liveGroupManager: LiveGroupManager? = null


    private fun initKTVView() {
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setOnClickViewListener(object :
            LiveGroupKTVView.OnKtvActionListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    // The KTV view and the music title view share one container. It is shown when
                    // either child becomes visible, and hidden only when the other child is not
                    // visible too, so closing one panel never hides the other.
                    findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                        View.VISIBLE
                } else if (findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility != View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                        View.GONE
                }
            }

            override fun getLiveMembers(): List<STLiveMember>? {
                return liveGroupManager?.syriVelState?.syriVel?.membersList
            }

            override fun onSingRequested() {
                // The `!!` throws if the manager is not set yet, while the on-mic check below
                // tolerates a null manager. So this handler assumes the room is already
                // initialised when the KTV view reports a sing request.
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                val isOnMic = liveGroupManager?.let {
                    it.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id)
                } != null
                // 申请上麦并且点歌
                if (isOnMic) {
                    findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).open(
                        this@LiveGroupActivity,
                        liveGroupManager?.syriVelState?.syriVel,
                        0
                    )
                } else {
                    if (applyStatus == SyriVelImpl.CANCEL_APPLY_MIC) {
                        // The two flags mirror the `applySTMic` call below. The second flag is
                        // true for a sing request and false for the selected-songs entry.
                        showChooseSongHintDialog(true, true)
                    } else {
                        applySTMic(true, true, false)
                    }
                }
            }

            override fun onKtvInitialized(team: SyriVel?) {
                // A null team is ignored, so a failed load leaves the current state untouched. The
                // order matters: ktv and mode are written before `changeMode`, and members and
                // `can_speak` are updated before the view is refreshed from the state.
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    liveGroupManager?.syriVelState?.syriVel?.parseMembersInfo(it.lives, 1)
                    liveGroupManager?.syriVelState?.syriVel?.can_speak = it.can_speak
                    notifyKTVViewChanged()
                }
            }

            override fun onSelectedSongsClicked() {
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                val isOnMic = liveGroupManager?.let {
                    it.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id)
                } != null
                // 申请上麦并且点歌
                if (isOnMic) {
                    findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).open(
                        this@LiveGroupActivity,
                        liveGroupManager?.syriVelState?.syriVel,
                        2
                    )
                } else {
                    if (applyStatus == SyriVelImpl.CANCEL_APPLY_MIC) {
                        showChooseSongHintDialog(true, false)
                    } else {
                        applySTMic(true, false, false)
                    }
                }
            }

            // Same state sync as `onKtvInitialized`. After a song cut, the server's team replaces
            // the ktv, mode, members and speaking permission before the view redraws.
            override fun onCutSongSucceeded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    liveGroupManager?.syriVelState?.syriVel?.parseMembersInfo(it.lives, 1)
                    liveGroupManager?.syriVelState?.syriVel?.can_speak = it.can_speak
                    notifyKTVViewChanged()
                }
            }
        })
        // On tablets the shared KTV/music container is pinned to 360dp wide, so the panel does not
        // stretch across the whole screen; phones keep the layout width.
        if (DensityUtils.isTablet(this)) {
            findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music)?.layoutParams?.also { layoutParams ->
                layoutParams.width = DisplayUtils.dp2px(360)
            }
        }
    }

    private fun initMusicView() {
        findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).setOnClickViewListener(
            object : LiveGroupMusicTitleView.VisibilityListener {
                override fun onVisibilityChanged(visibility: Int) {
                    if (visibility == View.VISIBLE) {
                        // Mirrors the KTV listener: the shared container is hidden only when the
                        // KTV view is also not visible.
                        findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                            View.VISIBLE
                    } else if (findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility != View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                            View.GONE
                    }
                }

            })
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setOnClickViewListener(object :
            LiveGroupMusicView.MusicViewListener {

            // Music mode only syncs the music and mode fields. Members are not re-parsed here,
            // unlike the KTV callbacks.
            override fun onTeamLoaded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.music = it.music
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyMusicViewChanged(false)
                }
            }

            override fun onLogoClick() {
                startGroupMusicTagFragment(false)
            }

            override fun getStageMemberIds(): List<String>? {
                return findViewById<LiveGroupMicView>(R.id.liveGroupMicView).getStageOnlineUids()
            }

            override fun onTeamCut(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.music = it.music
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyMusicViewChanged(false)
                }
            }
        })
    }

    private fun initStageView() {
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).setOnClickViewListener(object :
            LiveGroupMicView.MicViewListener {
            override fun onMemberCountsToggled(isMikeApply: Boolean) {
                val fragment = LiveGroupBottomDialogFragment()
                // These strings pick the initial tab of the bottom dialog: the mic-apply list or
                // the online list.
                val item = if (isMikeApply) "mike_apply" else "online"
                val bundle = Bundle()
                // The whole team is passed as a Serializable argument, so the dialog works on its
                // own copy taken at this moment.
                bundle.putSerializable("small_team", liveGroupManager?.syriVelState?.syriVel)
                bundle.putString("small_team_select_item", item)
                fragment.arguments = bundle
                fragment.show(supportFragmentManager, "bottom_dialog")
            }

            override fun onWelcomeMemberChanged(member: STLiveMember?) {
                // The enter-welcome notice is shown at most once, and only after the current
                // user's enter-message holder exists. Later welcome-member changes are ignored.
                if (meEnterHolder != null && !setMeEnterWelcomeNotice) {
                    showEnterWelcomeView(meEnterHolder!!, member)
                    setMeEnterWelcomeNotice = true
                }
            }

            override fun onAvatarDecorateClick(member: V2Member?) {
                showHonorOrLikeRankWeb(member?.id, false)
                sensorsClick("喜爱等级标识")
            }

            override fun onAvatarClick(member: V2Member?, isOnMic: Boolean) {
                // The second argument is 1 for a member on the mic and 0 otherwise.
                showMemberDetailDialog(member?.id, if (isOnMic) 1 else 0)
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_object_ID(member?.id)
                        .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                        .mutual_object_status(member?.getOnlineState())
                        .element_content(
                            if (isOnMic) {
                                "头像_麦上"
                            } else {
                                "头像_麦下"
                            }
                        )
                        .title("小队直播间")
                )
            }
        })
    }

    private fun initTopView() {
        // A missing configuration counts as the switch being off (0), which hides the music button
        // group.
        if ((configurationAdded?.ktv_switch ?: 0) == 0) {
            findViewById<Group>(R.id.musicButtonGroup).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            // Users on the mic in KTV or music mode leave the room directly. Everyone else goes
            // through the minimize check.
            if (isKtvModeAndOnMic() || isMusicModeAndOnMic()) {
                closeLiveGroupRoom(false)
            } else {
                checkCanBeMinimized()
            }
        }
        findViewById<LinearLayout>(R.id.joinGroupLayout).setOnClickListener {
            val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
            // Without a team id the detail page cannot open, so only a toast is shown. The
            // tracking event below still fires in both cases.
            if (StringUtils.isEmptyString(syriVelId)) {
                liveGroupManager!!.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
            } else {
                val intent = Intent(context, GroupDetailActivity::class.java).apply {
                    putExtra("small_team_id", syriVelId)
                    putExtra("small_team_name", liveGroupManager?.syriVelState?.syriVel?.nickname)
                }
                // 218 is the request code for the group detail page; results come back through
                // `onActivityResult` under this code.
                startActivityForResult(intent, 218)
            }
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "小队头像")
        }
        findViewById<ImageView>(R.id.musicButton).setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "KTV")
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setView(liveGroupManager?.syriVelState, true)
        }
        findViewById<ImageView>(R.id.quitButton).setOnClickListener {
            closeLiveGroupRoom(false)
        }
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setOnClickViewListener(object :
            KTVChooseView.OnChooseListener {
            // A null team is ignored. The KTV and mode fields are synced before `changeMode` and
            // the view refresh.
            override fun onSyriVelLoaded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyKTVViewChanged()
                }
            }

            override fun onMusicClick() {
                startGroupMusicTagFragment(false)
            }
        })
    }
}
