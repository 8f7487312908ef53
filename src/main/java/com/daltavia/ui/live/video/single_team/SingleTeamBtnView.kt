/*
 * Draws the join controls for a single team: an image button with a gold badge or a text button
 * reading "加团" or "已加团". Which control shows, and with which icon or text, depends on whether the
 * feature is enabled and the room qualifies, on paid or free membership, and on whether the user
 * is on mic. Taps go to the SingleTeamListener given through setListener. refreshView must run
 * before anything shows, because it calls init, which inflates the layout. joinStatus is kept
 * across calls, because some branches leave it unchanged.
 */
package com.daltavia.ui.live.video.single_team

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.single_team.viewmodel.SingleTeamViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import kotlinx.android.synthetic.main.single_team_btn_view.view.*
import app.singleteam2.SingleTeamListener

/**
 * @des 单身团操作view
 */
@Suppress("LocalVariableName")
class SingleTeamBtnView : RelativeLayout, View.OnClickListener, LifecycleOwner {

    /**
     * Loaded once, in the same init step that inflates the layout.
     */
    private var currentMember: CurrentMember? = null
    private var joinStatus = false
    private var listener: SingleTeamListener? = null
    private var mAnimatorSet: AnimatorSet? = null
    private var mView: View? = null
    private var singleTeamViewModel: SingleTeamViewModel? = null
    private var cupidId = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    private fun init() {
        if (mView == null) {
            mView = View.inflate(context, R.layout.single_team_btn_view, this)
            currentMember = ExtCurrentMember.mine(context)
        }
    }

    /**
     * The view owns this registry, and getLifecycle hands it out as its Lifecycle.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibn_join_single_team -> listener?.onClickUpgradeSingleTeam(1)
            R.id.tv_join_single_team -> {
                // The text button has two roles, chosen by its current text: "加团" asks to join,
                // and any other text opens the avatar for cupidId.
                if (tv_join_single_team?.text?.toString() == "加团") listener?.joinSingleTeam()
                else listener?.onClickAvatar(cupidId)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running pulse so it does not keep animating a view that has left the window.
        if (mAnimatorSet != null && mAnimatorSet!!.isRunning) {
            mAnimatorSet!!.cancel()
        }
    }

    fun refreshView(singleTeamInfo: SingleTeamInfo,
                    isMic: Boolean,
                    roomId: String?,
                    singleTeamEnable:Boolean = true,
                    isShowJoinText: Boolean = true) {
        init()
        //是否显示加团
        tv_join_single_team?.setOnClickListener(this)
        // The gold image button is only possible when the feature is enabled and the room is
        // paid-open or whitelisted; otherwise the text button path below is used.
        if (singleTeamEnable && singleTeamInfo.isOpenPaidGroupOrInWhiteListRoom(roomId)) {
            when {
                singleTeamInfo.inPaidSingleGroup() -> {
                    ibn_join_single_team?.visibility = View.VISIBLE
                    ibn_join_single_team?.setImageResource(R.drawable.icon_single_team_gold_added)
                    ibn_join_single_team?.setOnClickListener(this)
                    tv_join_single_team?.visibility = View.GONE
                    joinStatus = true
                }
                else -> {
                    joinStatus = singleTeamInfo.inFreeSingleGroup()
                    if (joinStatus) {
                        ibn_join_single_team?.visibility = View.VISIBLE
                        ibn_join_single_team?.setImageResource(R.drawable.icon_single_team_gold)
                        ibn_join_single_team?.setOnClickListener(this)
                        tv_join_single_team?.visibility = View.GONE
                    } else {
                        // On mic and not joined, neither control is changed here; the isMic block
                        // below then shows the image button.
                        if(!isMic){
                            ibn_join_single_team?.visibility = View.GONE
                            tv_join_single_team?.visibility = View.VISIBLE
                            tv_join_single_team?.text = "加团"
                        }
                    }
                }
            }
            // On mic this overrides the branch above: the image button shows with the plain gold
            // icon, even for a paid member who was just given the added icon.
            if (isMic) {
                ibn_join_single_team?.visibility = View.VISIBLE
                ibn_join_single_team?.setImageResource(R.drawable.icon_single_team_gold)

                ibn_join_single_team?.setOnClickListener(this)
            }
        } else {
            ibn_join_single_team?.visibility = View.GONE
            // On mic the text button is hidden whatever the membership.
            tv_join_single_team?.visibility = if (isMic) View.GONE else View.VISIBLE
            if (singleTeamInfo.inFreeSingleGroup()) {
                joinStatus = true
                // When isShowJoinText is false the text button keeps whatever text it had before.
                if(isShowJoinText) tv_join_single_team?.text = "已加团"
            } else {
                // On mic and not in the free group, joinStatus and the text both stay as they
                // were.
                if (!isMic) {
                    joinStatus = false
                    tv_join_single_team?.text = "加团"
                }
            }
        }
    }

    /**
     * 设置单身团监听
     */
    fun setListener(listener: SingleTeamListener?) {
        this.listener = listener
    }

    /**
     * 触发缩放动画
     */
    fun showScaleAnim() {
        // Without the text button nothing animates. The pulse runs 1 → 0.8 → 1 → 0.8 → 1 on both
        // axes together, so two shrinks in 1500 ms.
        var view = tv_join_single_team ?: return
        mAnimatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f, 0.8f, 1f))
                    .with(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f, 0.8f, 1f))
            duration = 1500
            start()
        }
    }

    fun updateEnforceStatus() {
        mView?.tv_join_single_team?.apply {
            // Changes only the look of the text button; its text and click handling stay as set by
            // refreshView.
            setBackgroundResource(R.drawable.live_video_join_single_new)
            setTextColor(Color.WHITE)
        }
    }

    fun setVideoModel(singleTeamViewModel: SingleTeamViewModel) {
    }
}
