package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.strict.OnlineAvatarView
import com.daltavia.ui.live.video.single_team.SingleTeamAvatarView
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import com.daltavia.ui.me.bean.SingleTeamInfo
import logging.logWarning
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pkliveroom.getCurrentHostId
import pkliveroom.getCurrentMemberId
import pkliveroom.getRoomTitle
import pkliveroom.getSeatTwoMember
import pkliveroom.isAudioHallMode
import pkliveroom.isEvvaNixMode
import app.pklive.repository.PkLiveRequests
import app.singleteam2.SingleTeamListener

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener,
    PKLiveVideoScoreView.ScoreViewListener {
    val TAG: String = PkLiveTopView::class.java.simpleName

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        i: Int,
    ) : super(context, attrs, defStyleAttr, i) {
        init()
    }

    private var binding: View? = null
    private var videoRoom: PkLiveRoom? = null
    private var isMePresenter: Boolean = false
    /**
     * Starts at -2 before any PK state is known; onStopPkScore sets it to 4 once the score view is
     * torn down.
     */
    private var pkStatus: Int = -2

    override fun onStopPkScore(status: Int) {
        logWarning(TAG, "onStopPkScore :: status = $status")
        // Status 0 or 1 only asks the server to stop the PK, and only when this user is the
        // presenter. Any other status clears both contribution views, hides the rank images and
        // score view, and refreshes the PK image.
        if (status == 0 || status == 1) {
            if (isMePresenter) {
                //我是主播时发起关闭PK
                PkLiveRequests(context).stopPkScore(
                    videoRoom?.live_id,
                    videoRoom?.let { getSeatTwoMember(it) }?.id, 0
                )
            }
        } else {
            binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
            binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
            binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = GONE

            pkScoreView?.visibility = GONE

            pkStatus = 4

            binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = GONE
            refreshPKImageStatus()
        }
    }

    /**
     * 刷新单身团信息
     * @param singleTeamInfo
     * @param isShowSingleBtn
     * @param showCreateSingleBtn
     */
    override fun refreshSingleTeamInfo(
        singleTeamInfo: SingleTeamInfo?,
        isShowSingleBtn: Boolean,
        showCreateSingleBtn: Boolean
    ) {
        if (videoRoom != null && isEvvaNixMode(videoRoom!!)) {
            // 单身模式下，单身文案不可见
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = GONE
            return
        }
        // Repeat check on equality; it comes after the blind-date check, so in that mode the
        // button is hidden again on every call and the cached info is left as it was.
        if ((mLastSingleTeamInfo != null) && (mLastSingleTeamInfo == singleTeamInfo)) {
            return
        }
        mLastSingleTeamInfo = singleTeamInfo
        binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = VISIBLE
        // In audio-hall mode the id comes from the room owner; in every other mode it comes from
        // getCurrentMemberId. The id is null whenever no room is set.
        val mCurId: String? = if (videoRoom != null && isAudioHallMode(videoRoom!!)) videoRoom?.owner_member?.id else videoRoom?.let { getCurrentMemberId(it) }
        var isMatchmaker = false
        if (videoRoom?.member != null) {
            isMatchmaker = videoRoom!!.member.is_matchmaker
        }
        if (singleTeamInfo != null) {
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.refreshView(
                singleTeamInfo, isShowSingleBtn, mCurId, isMatchmaker
            )
        }
        if (singleTeamInfo != null) {
            binding?.findViewById<SingleTeamAvatarView>(R.id.single_team_avatar_view)?.refreshView(
                childFragmentManager, singleTeamInfo, isShowSingleBtn, showCreateSingleBtn, videoRoom?.room_id, mCurId, isMatchmaker, videoRoom?.getRoomTitle(), this
            )
        }
        refreshFollowBtnNotInStrict()
    }

    //刷新严肃模式房间人数
    fun refreshStrictOnlineNum(userList: ArrayList<String>?, total: Int) {
        if (videoRoom != null) {
            if (isEvvaNixMode(videoRoom!!)) {
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.visibility = VISIBLE
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.refreshView(userList, total)
                // Tapping the online view opens the user list only for non-presenters; the
                // listener is set again on each refresh.
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.setOnClickListener(View.OnClickListener { view ->
                    if (!isMePresenter) {
                        OnlineUserListDialog(getContext(), childFragmentManager, videoRoom!!.room_id).showDialog()
                    }
                })
            }
        }
    }

    /**
     * 刷新关注按钮
     * @param hostId
     */
    fun refreshAddFriendBtn(hostId: String?) {
        if (videoRoom != null) {
            if (hostId == getCurrentHostId(videoRoom!!)) {
                // Refresh waits 2500 ms after the host matches. A call is posted on each match and
                // nothing removes earlier posts, so several calls can queue.
                postDelayed(refreshRelationRunnable, 2500)
            }
        }
    }

    /**
     * Runs only while a room is set and the add-friend function is enabled for the current host; a
     * null host id is passed on as an empty string.
     */
    private val refreshRelationRunnable = Runnable {
        if (videoRoom == null) {
            return@Runnable
        }
        if (context == null || !FunctionControlUtils.isShow_chat_room_add_friend(context, if (getCurrentHostId(videoRoom!!) == null) "" else getCurrentHostId(videoRoom!!))) {
            return@Runnable
        }
        if (videoRoom != null) {
            val config = ConfigurationProvider.provide(context)
            onRefreshMiAddButton(getCurrentHostId(videoRoom!!), videoRoom!!.getRoomTitle(), config.miConfig)
            //刷新答题按钮是否显示
            onRefreshMiADButton()
        }
    }

    /**
     * Last info drawn by refreshSingleTeamInfo, used to skip a redraw when the same non-null info
     * arrives again. A null info is never treated as a repeat, so it always runs the refresh path.
     */
    private var mLastSingleTeamInfo: SingleTeamInfo? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onRefreshRelation(event: EventRefreshRelation) {
        if (videoRoom == null) {
            return
        }
        // Only events aimed at the current host schedule a refresh, using the delay carried by the
        // event.
        if (event.getTargetId() == getCurrentHostId(videoRoom!!)) {
            postDelayed(refreshRelationRunnable, event.getDelay())
        }
    }

    private var childFragmentManager: FragmentManager? = null

    /**
     * Unlike the other constructors, this one never calls init(); it only stores the manager that
     * refreshSingleTeamInfo and the online-count click pass on to child views and dialogs.
     */
    constructor(context: Context?, childFragmentManager: FragmentManager) : super(context) {
        this.childFragmentManager = childFragmentManager
    }
}
