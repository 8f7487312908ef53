package com.daltavia.ui.live.group

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.AppDelegate
import app.common2.ToastUtil
import app.event2.ClickEvent
import app.event2.ElementExposeEvent
import app.live.syrivel.SyriVelPKUtil
import app.live.view.LiveRoomView
import app.util5.LiveRoomHelper
import helper.logDebug
import app.web.url.H5UrlConfig
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.KaraokeMatch
import com.daltavia.ui.live.group.view.GroupRedPacketActionDialog
import com.daltavia.ui.live.group.view.KtvSetupView
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.group.view.LiveGroupRedPacketView_2
import com.daltavia.ui.live.group.view.LiveGroupTitleView
import com.daltavia.ui.live.group.view.PKReadyTipView
import com.daltavia.ui.live.group.view.PKScoreTipView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.CashierWebViewActivity
import me.daltavia.R
import tracker.EventTracker
import text.isNullOrBlankLiteral

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var redPacketActionDialog: GroupRedPacketActionDialog? = null
    private val handler: ThrottleHandler = ThrottleHandler(Looper.getMainLooper())
    private var context: Context? = null
    private var currentMember: CurrentMember? = null
    var liveGroupManager: LiveGroupManager? = null
    private var lastMySyriVelId: String? = null

    override fun notifyPKScoreViewChanged() {
        val config = liveGroupManager?.syriVelState?.syriVel?.karaoke_match
        // Nothing is shown unless PK is enabled and the team carries a karaoke_match config. The
        // ready tip is then hidden and its timer stopped, and the score tip takes its place.
        if (SyriVelPKUtil.isEnabled(context) && config != null) {
            val myPkTeam: KaraokeMatch.TeamScore?
            val otherPkTeam: KaraokeMatch.TeamScore?
            findViewById<PKReadyTipView>(R.id.pk_ready_view).visibility = View.GONE
            findViewById<PKReadyTipView>(R.id.pk_ready_view).stopTimeCount()
            findViewById<PKScoreTipView>(R.id.pk_score_view).visibility = View.VISIBLE
            val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
            // The red team is "mine" only when its numeric id, as a string, equals this room's
            // small_team_id; if either is null, the blue team is taken as mine.
            val isRedTeamMine = syriVelId == config.red_team?.id?.toString()
            myPkTeam = if (isRedTeamMine) config.red_team else config.blue_team
            otherPkTeam = if (isRedTeamMine) config.blue_team else config.red_team
            when (config.runtime_status) {
                0 -> {
                    // Status 0 is treated as the start of the PK: the round defaults to 1 when
                    // config.round is null, and scores are reset to 0:0.
                    showPkStartSvga(liveGroupManager?.syriVelState?.syriVel?.avatar_url?: "", otherPkTeam?.avatar_url ?: "", liveGroupManager?.syriVelState?.syriVel?.nickname?: "", otherPkTeam?.nickname ?: "", config.round ?: 1)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(0, 0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    liveGroupManager?.setPkRound(1)
                }
                1 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    // Status 1 passes config.round through unchanged, so a null round is forwarded
                    // as is.
                    liveGroupManager?.setPkRound(config.round)
                }
                2 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(0, 0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(1)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    // Statuses 2, 3 and 4 all set the round to -1.
                    liveGroupManager?.setPkRound(-1)
                }
                3 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(-1)
                    // Status 3 maps a round result to dialog code 0 (my team won), 1 (other team
                    // won) or 2 (any other winner_id, including null, treated as a draw).
                    if (config.winner_id == myPkTeam?.id)
                        showPKResultDialog(0)
                    else if (config.winner_id == otherPkTeam?.id)
                        showPKResultDialog(1)
                    else
                        showPKResultDialog(2)
                    liveGroupManager?.setPkRound(-1)
                }
                4 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).stopTimeCount()
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(-1)
                    // Status 4 uses codes 3, 4 and 5 for the same win, loss and draw split, kept
                    // apart from the round codes 0 to 2.
                    if (config.winner_id == myPkTeam?.id)
                        showPKResultDialog(3)
                    else if (config.winner_id == otherPkTeam?.id)
                        showPKResultDialog(4)
                    else
                        showPKResultDialog(5)

                    // After the final result, the view is refreshed again through the throttled
                    // handler on the main looper after 3000 ms, so repeated status-4 updates
                    // inside that window do not each queue a refresh.
                    handler.postDelayedThrottled({
                        notifyPkScoreViewChangedDelayed(this)
                    }, 3000L)
                    liveGroupManager?.setPkRound(-1)
                }
            }
            // This runs after the status branch, so the scores it sets override the updateScore(0,
            // 0) done for statuses 0 and 2.
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(myPkTeam?.score ?: 0, otherPkTeam?.score ?: 0)
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateOtherTeamId(otherPkTeam?.id)
            val roundResult = mutableListOf<Int>()
            // Each winners entry yields 1 for my team, 0 for the other team and 2 otherwise. For
            // example, winners [7, 9, null] with my id 7 and other id 9 gives [1, 0, 2].
            config.winners?.forEach { round ->
                if (myPkTeam?.id == round) {
                    roundResult.add(1)
                } else if (otherPkTeam?.id == round) {
                    roundResult.add(0)
                } else {
                    // 平局
                    roundResult.add(2)
                }
            }
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateRoundResult(roundResult)
            findViewById<PKScoreTipView>(R.id.pk_score_view).setOnClickViewListener(object : PKScoreTipView.OnClickViewListener {
                override fun onOtherTeamClick(otherPkTeamId: Int?) {
                    // The current chat room is left before the other team's room is started.
                    exitChatRoom(true,true)
                    var lastSyriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
                    // When lastMySyriVelId holds a real id (non-empty and not "0"), the room's
                    // id is replaced with "0" before switching to the other team's room.
                    if (!StringUtils.isEmptyString(lastMySyriVelId) && lastMySyriVelId != "0") {
                        lastSyriVelId = "0"
                    }
                    LiveRoomHelper.startSyriVelWithLastId(AppDelegate.requireApplication(), otherPkTeamId?.toString(), lastSyriVelId, liveGroupManager?.syriVelState?.syriVel?.recom_id)
                    logDebug(TAG, "pk_score_view onClickPkRules")
                }

                override fun onRuleClick() {
                    gotoPkRulesH5()
                    EventTracker.track(ClickEvent("小队pk规则"))
                    logDebug(TAG, "pk_score_view onClickPkRules")
                }
            })
        }
    }


    override fun notifyRedPacketViewChanged() {
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        val redPacketState = liveGroupManager?.syriVelState?.redPacketMsg

        logDebug("LiveGroupRedPacketView_2", "notifyRedPacketViewChanged :: leader_cupid = ${syriVel?.leader_cupid}")
        // setView reports whether the red packet progress view is shown. Both branches reset the
        // trump task button margin, since that margin depends on the red packet view.
        val showRedPacketView = findViewById<LiveGroupRedPacketView_2>(R.id.ll_group_red_packet_progress).setView(redPacketState, syriVel)

        if (!showRedPacketView) {
            setTrumpTaskButtonMargin()
            if (syriVel?.trump_task_show == true) {
                showTrumpTaskSvgaEffect()
            }
        } else {
            setTrumpTaskButtonMargin()
            // The red packet action dialog is reported as shown here, so the trump task effect
            // waits until the dialog is dismissed.
            if (showRedPacketActionDialog() && syriVel?.trump_task_show == true) {
                redPacketActionDialog?.setOnDismissListener { notifyRedPacketViewChangedDelayed(this, it) }
            } else {
                // Without a showing dialog, the trump task effect plays right away.
                if (redPacketActionDialog == null || redPacketActionDialog?.isShowing == false) {
                    if (syriVel?.trump_task_show == true) {
                        showTrumpTaskSvgaEffect()
                    }
                }
            }

        }
    }


    override fun notifySingleMemberStatus(id: String, isOnline: Boolean) {
        val syriVelRealTime = liveGroupManager?.syriVelState?.syriVel
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifySingleMemberStatus(syriVelRealTime, id)
        // Speak status is refreshed only when the current member comes online with a non-blank id.
        // The mic view is still notified for every member.
        if (isOnline && !id.isNullOrBlankLiteral()) {
            if (id == currentMember?.id) {
                setSpeakStatus()
            }
        }
    }

    override fun notifySyriVelRankChanged() {
        val rank = liveGroupManager?.syriVelState?.syriVel?.rank
        val selfApply = liveGroupManager?.syriVelState?.syriVel?.self_apply == 1
        // The rank entry is shown only when the rank has text. The expose event fires only on the
        // change from GONE to VISIBLE, not on every update.
        if (!rank?.text.isNullOrEmpty()) {
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                    EventTracker.track(ElementExposeEvent("小队pk_排行榜入口"))
                }
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                // The "未上榜" fallback is never used here, because rank text is already known to be
                // non-empty.
                updateRankText(rank?.text ?: "未上榜")
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                updateStateText( if (selfApply) { "正在参赛" } else { "报名参赛" })
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                setListener(object : KtvSetupView.SetupListener {
                    override fun onRankClick() {
                        val intent = Intent(this@LiveGroupActivity.context, CashierWebViewActivity::class.java)
                        // isProvince is sent as "true" or "false", and a null rank or flag gives
                        // "false".
                        intent.putExtra("url", H5UrlConfig.getTeamRankListUrl() + "?isProvince=" + (rank?.is_province == true))
                        this@LiveGroupActivity.context?.startActivity(intent)
                        EventTracker.track(ClickEvent("小队pk_排行榜入口"))
                    }

                    override fun onSetupClick() {
                        EventTracker.track(ClickEvent("小队pk_报名入口"))
                        // selfApply is read once when the listener is built, so a click answers
                        // with the apply state from the last rank update.
                        if (selfApply) {
                            ToastUtil.showText("已报名")
                        } else {
                            liveGroupManager?.fetchUserInfo(currentMember?.id, KsongApplyAction(this@LiveGroupActivity))
                        }
                    }


                })
            }
        }
    }

    override fun notifyTitleViewChanged() {
        val syriVelState = liveGroupManager?.syriVelState
        findViewById<LiveGroupTitleView>(R.id.rl_group_title_view).setView(syriVelState?.titleMsg, syriVelState?.syriVel)
    }

    override fun notifyTrumpTaskButtonChanged() {
        // The button is only ever shown here. When trump_task_show is false, its visibility is
        // left unchanged.
        if (liveGroupManager?.syriVelState?.syriVel?.trump_task_show == true) {
            findViewById<ImageView>(R.id.iv_group_trump_task).visibility = View.VISIBLE
            setTrumpTaskButtonMargin()
        }
    }

    override fun notifyUserOffline(id: String, isOffline: Boolean) {
        //KTV设置离线计时器给他
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setSingerOfflineTimer(id, isOffline)
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setPlayerOffline(id, isOffline)
    }

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }
}
