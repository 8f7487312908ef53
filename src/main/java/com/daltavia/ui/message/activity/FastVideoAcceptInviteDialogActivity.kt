package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.AnimationEndAdapter
import com.daltavia.ui.message.lifecycle.bussiness.DelayTaskLifecycle
import com.daltavia.ui.message.viewmodel.FastVideoAcceptInviteViewModel
import me.daltavia.R.id
import app.AppDelegate
import router.Router
import app.util.ToastUtils
import app.message.SceneFlagStore
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import text.isNullOrBlankLiteral

/**
 * 视频接泊邀请弹窗
 */
class FastVideoAcceptInviteDialogActivity : AppCompatActivity() {

    /**
     * Stays null unless the injector finds a "data" value; every read below uses safe calls, so a
     * missing bean gives "null 邀请你一起连线" and the accept and close buttons send no request.
     */
    var bean: CustomMsg.FriendOnWheat? = null
    var currentMember: CurrentMember? = null
    private lateinit var viewModel: FastVideoAcceptInviteViewModel

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    private fun initData() {
        Router.inject(this)
        initView()
    }

    private fun initObserver() {
        viewModel.roomLive.observe(this) { data ->
            LiveRoomHelper.chatToMicView(
                AppDelegate.requireApplication(),
                data.room_id,
                V2Member().apply {
                    member_id = bean?.member_id
                    nickname = bean?.nickname
                }, false, 0
            )
            // Once the room is opened, the dialog dismisses itself through the same out-animation
            // as the close button.
            initViewOutAnim()
        }
        viewModel.fastVideoLive.observe(this) { data ->
            val isShow = data.bean?.is_show
            val content = data.bean?.content
            // Only an explicit false closes the dialog; a null is_show leaves it open.
            if (isShow == false) {
                ToastUtils.showText(content)
                initViewOutAnim()
            }
        }
        viewModel.apiResultLive.observe(this) { data ->
            if (!data.error.isNullOrBlankLiteral()) {
                ToastUtils.showText(data.error)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val avatarUrl = bean?.avatar_url
        val tipsAdvice = "${bean?.nickname} 邀请你一起连线"
        findViewById<TextView>(id.tv_tips_advice_to_mic).text = tipsAdvice
        findViewById<ImageView>(id.iv_energy_tag)?.apply {
            visibility = if (bean?.is_rewards == true)  {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        ImageLoader.getInstance().loadCircle(
            this,
            findViewById<ImageView>(id.iv_target),
            avatarUrl,
            R.drawable.daltavia_img_avatar_bg
        )
        ExtCurrentMember.mine(this).avatar_url?.let {
            ImageLoader.getInstance().loadCircle(
                this,
                findViewById<ImageView>(id.iv_me),
                it,
                R.drawable.daltavia_img_avatar_bg
            )
        }

        findViewById<ImageView>(id.iv_close)?.setOnClickListener { view ->
            bean?.member_id?.also { memberId ->
                viewModel.repository?.cancelVideoInvite(memberId)
            }
            SensorsTracker.instance.trackClickEvent(
                "视频接泊邀请弹窗",
                "center",
                "拒绝"
            )
            initViewOutAnim()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Accept does not close the dialog by itself; it closes when roomLive or an is_show ==
        // false result arrives, or when the countdown ends.
        findViewById<TextView>(id.layout_accept)?.setOnClickListener { view ->
            bean?.member_id?.also { memberId ->
                viewModel.repository?.fetchVideoRoom(memberId)
            }
            SensorsTracker.instance.trackClickEvent(
                "视频接泊邀请弹窗",
                "center",
                "立即连线"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initViewInAnim() {
        findViewById<ConstraintLayout>(id.layout_card).startAnimation(AnimationUtils.loadAnimation(this, R.anim.echo_pop_top_in))
    }

    private fun initViewOutAnim() {
        val loadAnimation = AnimationUtils.loadAnimation(this, R.anim.echo_pop_top_out)
        // fillAfter holds the card in its hidden end position until finish() takes effect, so it
        // does not flash back in.
        loadAnimation.fillAfter = true
        loadAnimation.setAnimationListener(object : AnimationEndAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                this@FastVideoAcceptInviteDialogActivity.finish()
            }
        })
        findViewById<ConstraintLayout>(id.layout_card).startAnimation(loadAnimation)
    }

    /**
     * 倒计时
     */
    private fun startCountDown() {
        // After 15 * 1000L ms (15 seconds) the card slides out and the activity finishes, even if
        // the user has not answered.
        DelayTaskLifecycle(this@FastVideoAcceptInviteDialogActivity, 15 * 1000L) {
            // This can run after a close or accept has already started the out-animation; each
            // call starts a fresh animation and a fresh finish().
            initViewOutAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        setContentView(R.layout.activity_fast_video_accept_invite_dialog)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)

        currentMember = ExtCurrentMember.mine(this)
        viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(
            FastVideoAcceptInviteViewModel::class.java
        )
        initViewInAnim()
        startCountDown()
        // Router.register runs here, before initView reads bean. It has to stay ahead of initView,
        // or the title and avatar are drawn before bean is set.
        initData()
        // The observers are added after the click listeners, but this still works because a click
        // cannot arrive before onCreate returns.
        initObserver()
        // Together with the empty onBackPressed, this leaves the buttons and the countdown as the
        // only ways to close the dialog.
        setFinishOnTouchOutside(false)

        SensorsTracker.instance.trackPopupExpose(
            "视频接泊邀请弹窗",
            "center",
        )

        // Set while the dialog exists and removed in onDestroy, so the flag marks an invite as
        // showing.
        SceneFlagStore.putSceneFlag("VIDEO_INVITE", true)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back press is ignored while the invite is shown.
    }

    override fun onDestroy() {
        super.onDestroy()
        SceneFlagStore.removeSceneFlag("VIDEO_INVITE")
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
