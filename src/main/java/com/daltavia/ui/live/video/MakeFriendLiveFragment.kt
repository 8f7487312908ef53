/*
 * Adapts the team live video screen for a make-friend room by running the parent's logic first and
 * then hiding controls, locking the drawer and rewiring the audience seats. Seat changes and
 * member counts drive the apply button in liveVideoChatView through updateApplyBtn. Between
 * onCreate and onDestroy the fragment is registered with EventBusManager, so EventFollowHost
 * events reach refreshFollowView on the main thread. Lifecycle overrides time their super calls
 * and report them through AsmFunctionHelper.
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
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.drawerlayout.widget.DrawerLayout

import cn.iyidui.R

import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.EventFollowHost
import com.daltavia.ui.live.video.events.EventIntercept
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterOperationView
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterView
import com.daltavia.ui.live.video.widget.view.VideoAudienceView
import com.daltavia.ui.live.video.widget.view.VideoBottomView
import com.daltavia.ui.live.video.widget.view.VideoMoreButtonView

import app.statistics.SourceTracker.ClickEntry as ApplyType
import app.statistics.SourceTracker as ApplyStateManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MakeFriendLiveFragment : TeamLiveVideoFragment() {

    /**
     * Resets the apply button only when the seat was empty and the new member_id equals
     * this.currentMember's id, since the parameter shadows the property. Both sides use safe
     * calls, so a null property and a null new member also match.
     */
    override fun femaleChanged(beforeMember: LiveMember?, currentMember: LiveMember?) {
        super.femaleChanged(beforeMember, currentMember)
        if (beforeMember == null && this.currentMember?.id == currentMember?.member_id) {
            ApplyStateManager.instance.setEntry(ApplyType.OTHER)
            updateApplyBtn("申请上麦")
        }
    }

    /**
     * Parent listeners are wired first; each lookup is null-safe, so a missing view in the chain
     * just skips that hide.
     */
    override fun initListener() {
        super.initListener()
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoMoreButtonView>(R.id.videoMoreButtonView)
                ?.findViewById<ImageView>(R.id.iv_screen_cast)?.visibility = View.GONE

        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoMoreButtonView>(R.id.videoMoreButtonView)
                ?.findViewById<TextView>(R.id.notifyUploadAvatarButton)?.visibility = View.GONE
    }

    /**
     * Same rule as femaleChanged, for the male seat.
     */
    override fun maleChanged(beforeMember: LiveMember?, currentMember: LiveMember?) {
        super.maleChanged(beforeMember, currentMember)
        if (beforeMember == null && this.currentMember?.id == currentMember?.member_id) {
            ApplyStateManager.instance.setEntry(ApplyType.OTHER)
            updateApplyBtn("申请上麦")
        }
    }

    /**
     * No super call, so only the gradient background is hidden.
     */
    override fun moveDownMsgList() {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<View>(R.id.view_notice_gradient_bg)?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The last argument is 1 when isMePresenter is true, else 2.
     */
    override fun onClickMakeFriendDownMic(mVideoRoom: VideoRoom?, toString: String?) {
        liveVideoManager?.downVideoMic(mVideoRoom, toString, if (isMePresenter) 1 else 2)
    }

    /**
     * startTime is taken before super, so the duration includes the parent's onCreate and the
     * EventBus registration that refreshFollowView depends on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, SystemClock.elapsedRealtime())
    }

    /**
     * The inflate markers bracket the parent's view creation, and its view is returned unchanged,
     * null included.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, SystemClock.elapsedRealtime())
        AsmActivityHelper.recordFragmentInflateEnd(MakeFriendLiveFragment::class.java.name)
        return view
    }

    /**
     * Unregistering stops EventFollowHost deliveries after destruction; the timing covers both
     * steps.
     */
    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        EventBusManager.unregister(this)
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, SystemClock.elapsedRealtime())
    }

    /**
     * Re-reads the presenter's follow state on every resume.
     */
    @RequiresApi
    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        self?.findViewById<VideoPresenterView>(R.id.presenterView)?.refreshFollowView()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, SystemClock.elapsedRealtime())
    }

    override fun refreshAudienceView(mVideoRoom: VideoRoom, enableCircleAnim: Boolean) {
        super.refreshAudienceView(mVideoRoom, enableCircleAnim)
        // With enableCircleAnim set, both middle layouts get empty listeners, so taps are consumed
        // and do nothing, and visibility stays as the parent left it.
        if (enableCircleAnim) {
            self?.findViewById<VideoAudienceView>(R.id.maleView)?.binding?.also {
                it.findViewById<LinearLayout>(R.id.middleLayout)?.setOnClickListener {
                }
            }
            self?.findViewById<VideoAudienceView>(R.id.femaleView)?.binding?.also {
                it.findViewById<LinearLayout>(R.id.middleLayout)?.setOnClickListener {
                }
            }
            return
        }
        // Otherwise both layouts are shown and each opens the invite dialog for its seat.
        self?.findViewById<VideoAudienceView>(R.id.maleView)?.binding?.also {
            it.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = View.VISIBLE
        }
        self?.findViewById<VideoAudienceView>(R.id.femaleView)?.binding?.also {
            it.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = View.VISIBLE
        }
        self?.findViewById<VideoAudienceView>(R.id.maleView)?.binding?.also {
            it.findViewById<LinearLayout>(R.id.middleLayout)?.setOnClickListener {
                // The male seat opens the invite for gender 0 and the female seat for gender 1.
                onClickOpenInviteDialog(0)
            }
        }
        self?.findViewById<VideoAudienceView>(R.id.femaleView)?.binding?.also {
            it.findViewById<LinearLayout>(R.id.middleLayout)?.setOnClickListener {
                onClickOpenInviteDialog(1)
            }
        }
    }

    override fun refreshBottomView(mVideoRoom: VideoRoom?, z: Boolean) {
        super.refreshBottomView(mVideoRoom, z)
        // Runs after super so this layout ends hidden whatever the parent set.
        liveVideoChatView?.binding?.liveDynamicBinding?.dynamicLayout?.visibility = View.GONE
    }

    override fun refreshData(mVideoRoom: VideoRoom?) {
        super.refreshData(mVideoRoom)
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(R.id.bottomView)?.setNoticeLayout(8, isMePresenter, "")
        // Each refresh locks the drawer closed and hides both side-video images, clearing the
        // second one's animation first.
        self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<ImageView>(R.id.image_side_video)?.visibility = View.GONE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<ImageView>(R.id.image_side_video2)?.clearAnimation()
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<ImageView>(R.id.image_side_video2)?.visibility = View.GONE
        setScrollVideoRoom(false)
    }

    /**
     * Only ever called with false here.
     */
    private fun setScrollVideoRoom(isScroll: Boolean) {
        EventBusManager.post(EventIntercept(isScroll))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowView(followevent: EventFollowHost) {
        self?.findViewById<VideoPresenterView>(R.id.presenterView)?.refreshFollowView()
    }

    /**
     * No super call. Null counts reach updateMember unchanged but become 0 for the apply view,
     * which is updated only when videoRoom is non-null: size null, now 3 gives setUp(0, 3,
     * videoRoom).
     */
    override fun refreshMakeFriendLiveMember(size: Int?, now: Int?) {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoPresenterOperationView>(R.id.presenterOperateView)?.updateMember(size,
                        now)

        if (videoRoom != null) {
            liveVideoChatView?.binding?.makeFriendApplyView?.setUp(size ?: 0, now
                    ?: 0,
                    videoRoom)
        }
    }

    override fun refreshPresenterView(mVideoRoom: VideoRoom) {
        super.refreshPresenterView(mVideoRoom)
        // Runs after the parent redraws the presenter view.
        self?.findViewById<VideoPresenterView>(R.id.presenterView)?.refreshFollowView()
    }

    /**
     * Empty, so the inherited implementation never runs here.
     */
    override fun showVoiceDialog(customMsg: CustomMsg) {
    }

    /**
     * Exact match: only the literal the seat handlers pass sets the apply state; any other text
     * marks it applied.
     */
    override fun updateApplyBtn(text: String) {
        if ("申请上麦" == text) {
            liveVideoChatView?.binding?.makeFriendApplyView?.setToApply()
            return
        }
        liveVideoChatView?.binding?.makeFriendApplyView?.setApplyed()
    }
}
