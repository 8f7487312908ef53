/*
 * A panel that slides in from the left showing a member's avatar, nickname, age and location, with
 * close, confirm and reject controls. Each show call fills the views, rebinds the click handlers,
 * replaces any pending auto-dismiss timer, then animates x from minus the dialog width to
 * LEFT_MARGIN over 300 ms. Dismissal plays the reverse slide and hides the view, or hides it at
 * once. The dismiss step also clears requestStart, the flag that lets the confirm button send at
 * most one request per showing.
 */
package com.daltavia.ui.live.video.widget.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.ImageLoader
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.V2Member
import live.callback.TeamOperationCallback
import me.daltavia.R
import java.util.concurrent.TimeUnit

class LiveInviteVoiceView : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Inflates with attachToRoot true, so the layout's children become descendants of this
        // view and the later findViewById calls can reach them.
        LayoutInflater.from(context).inflate(cn.iyidui.R.layout.view_live_invite_voice_dialog, this, true)
    }

    private val ANIMATOR_DURATION = 300L
    private val LEFT_MARGIN = DensityUtils.dp2px(12.0f)
    /**
     * Set by the first confirm tap and cleared in dissmiss, so repeated taps during one showing
     * send nothing more.
     */
    private var requestStart = false
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the view, so the timeout runs on that thread.
     */
    private var hander: Handler = Handler()
    /**
     * Keeps the pending timeout so a later show or the visibility listener can cancel it.
     */
    private var dismissRunable: Runnable? = null

    /**
     * Free mode hides both the confirm and reject controls and uses a 60dp height; otherwise a new
     * user gets only the reject layout, an existing user only the confirm button, and the height
     * is 80dp.
     */
    private fun initView(member: V2Member?, isFree: Boolean, isNewUser: Boolean) {
        if (isFree) {
            val tvAccept = findViewById<StateTextView>(R.id.live_invite_voice_dialog_confirm)
            tvAccept?.visibility = View.GONE
            val llReject = findViewById<StateLinearLayout>(R.id.layout_accept)
            llReject?.visibility = View.GONE
            layoutParams.height = DensityUtils.dp2px(60.0f)
        } else {
            if (isNewUser) {
                val tvAccept = findViewById<StateTextView>(R.id.live_invite_voice_dialog_confirm)
                tvAccept?.visibility = View.GONE
                val llReject = findViewById<StateLinearLayout>(R.id.layout_accept)
                llReject?.visibility = View.VISIBLE
            } else {
                val tvAccept = findViewById<StateTextView>(R.id.live_invite_voice_dialog_confirm)
                tvAccept?.visibility = View.VISIBLE
                val llReject = findViewById<StateLinearLayout>(R.id.layout_accept)
                llReject?.visibility = View.GONE
            }
            layoutParams.height = DensityUtils.dp2px(80.0f)
        }
        ImageLoader.getInstance().loadCircle(context, findViewById<ImageView>(R.id.live_invite_voice_dialog_portrait),
                member?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        val name = member?.nickname
        // A null or empty nickname leaves the name view's previous text in place.
        if (!TextUtils.isEmpty(name)) {
            val tvName = findViewById<TextView>(R.id.live_invite_voice_dialog_name)
            tvName?.setText(name + "  申请上麦")
        }
        val tvInfo = findViewById<TextView>(R.id.live_invite_voice_dialog_age_location)
        // Kotlin string templates render a null member's age and location as the text null.
        tvInfo?.setText("${member?.age}" + "岁 | ${member?.location}")
        if (isNewUser) {
            val tvNewUser = findViewById<TextView>(R.id.tv_new_user)
            tvNewUser?.visibility = View.VISIBLE
        } else {
            val tvNewUser = findViewById<TextView>(R.id.tv_new_user)
            tvNewUser?.visibility = View.GONE
        }
    }

    private fun viewDismissRegister(useTimeout: Boolean, timeoutSeconds: Long) {
        // Cancels the earlier timer first, so calling show again leaves one pending timeout, not
        // two.
        dismissRunable?.let { hander.removeCallbacks(it) }
        val runnable = Runnable {
            // Clears the reference before dismissing, so later cancel attempts find nothing to
            // remove.
            dismissRunable = null
            dissmiss(false)
        }
        dismissRunable = runnable
        // A reporter gets the supplied timeout, e.g. 5 seconds gives 5000 ms; everyone else gets
        // 10000 ms whatever timeoutSeconds is.
        val msg = if (useTimeout) TimeUnit.SECONDS.toMillis(timeoutSeconds) else TimeUnit.SECONDS.toMillis(10)
        hander.postDelayed(runnable, msg)
        this.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.GONE) {
                dismissRunable?.let {
                    hander.removeCallbacks(it)
                    dismissRunable = null
                }
            }

        }
    }

    /**
     * 判断发送的type
     * */
    private fun viewListener(member: V2Member? = null, isFree: Boolean, isExclusive: Boolean, callback: TeamOperationCallback? = null) {
        // These handlers are replaced on every show, so they capture that call's member, flags and
        // callback.
        val close = findViewById<ImageView>(R.id.live_invite_voice_dialog_close)
        close?.setOnClickListener {
            dissmiss(false)
        }

        val confirm = findViewById<StateTextView>(R.id.live_invite_voice_dialog_confirm)
        confirm?.setOnClickListener {
            if (member?.id != null) {
                if (requestStart) {
                    return@setOnClickListener
                }
                requestStart = true
                // A request goes out only with a callback and a non-empty member_id, but the panel
                // is dismissed below in either case.
                if (callback != null && member != null && !TextUtils.isEmpty(member.member_id)) {
                    val invites = ArrayList<String>()
                    invites.add(member.id ?: "")
                    val currentMember = ExtCurrentMember.mine(context)
                    // Defaults to false when the current member has no permission object.
                    val hookInvite = currentMember.permission?.free_invite_private_permission ?: false
                    // Each flag is 1 only with the permission, a matching cupid role, a free room
                    // and a non-exclusive room; e.g. permission true, exclusive cupid true, isFree
                    // true, isExclusive false gives isHookCupid 1.
                    val isHookCupid = if (hookInvite && currentMember.is_exclusive_cupid && isFree && !isExclusive) 1 else 0
                    val isWhiteCupid = if (hookInvite && currentMember.is_white_cupid && isFree && !isExclusive) 1 else 0
                    val gender = member.sex
                    // For sex 0, either cupid flag leads to the limited invite, and the hook type
                    // wins when both flags are set; otherwise an application is sent with false as
                    // its second argument.
                    if (gender == 0) {
                        if (isFree && !isExclusive && (isHookCupid != 0 || isWhiteCupid != 0)) {
                            callback.inviteTeamMembersWithLimit(invites, gender, 10, invites, null,
                                    when {
                                        isHookCupid != 0 -> {
                                            VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.key
                                        }
                                        isWhiteCupid != 0 -> {
                                            VideoRoomMsg.CupidInviteType.WHITE_CUPID_INVITE.key
                                        }
                                        else -> 0
                                    })
                        } else {
                            // The second-to-last argument is 0 in a free room and 1 otherwise.
                            callback.sendTeamApplication(invites, false, gender, 10, invites,
                                    if (isFree) 0 else 1, null)
                        }
                    } else {
                        // For any other sex only the hook flag leads to a direct invite; the white
                        // flag alone falls through to an application with true as its second
                        // argument.
                        if (isFree && !isExclusive && isHookCupid != 0) {
                            callback.inviteTeamMembers(invites, 1, 11, invites, null)
                        } else {
                            callback.sendTeamApplication(invites, true, gender, 11, invites,
                                    if (isFree) 0 else 1, null)
                        }
                    }
                }
                dissmiss(false)
            }
        }

        val llReject = findViewById<StateLinearLayout>(R.id.layout_accept)
        llReject?.setOnClickListener {
            // Passes the member's id, which may be null, to the failure callback before sliding
            // away.
            callback?.onTeamFailure(member?.id)
            dissmiss(false)
        }
    }

    /**
     * With immediate true the view hides at once; otherwise it slides from LEFT_MARGIN to minus
     * the dialog width and hides when the animation ends.
     */
    fun dissmiss(immediate: Boolean) {
        if (immediate) {
            visibility = View.GONE
        } else {
            val toRightAnimator = ObjectAnimator.ofFloat(
                    this, "x", LEFT_MARGIN.toFloat(), -resources.getDimension(
                    cn.iyidui.R.dimen.live_invite_dialog_width))
            toRightAnimator.duration = ANIMATOR_DURATION
            toRightAnimator.start()
            toRightAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
        }
        // The flag resets at once, before any slide-out finishes.
        requestStart = false
    }

    fun show(member: V2Member? = null, isNewUser: Boolean = false, isFree: Boolean, isExclusive: Boolean, isReporter: Boolean, timeoutSeconds: Long,
             callback: TeamOperationCallback? = null) {
        // Views and listeners are set up before the view becomes visible, and isReporter selects
        // whether timeoutSeconds is used.
        initView(member, isFree, isNewUser)
        viewListener(member, isFree, isExclusive, callback)
        viewDismissRegister(isReporter, timeoutSeconds)
        // The view is made visible before the slide starts so the motion can be seen; the start x
        // of minus the dialog width places it fully past the left edge.
        visibility = View.VISIBLE
        val toRightAnimator = ObjectAnimator.ofFloat(this, "x",
                -resources.getDimension(cn.iyidui.R.dimen.live_invite_dialog_width), LEFT_MARGIN.toFloat())
        toRightAnimator.duration = ANIMATOR_DURATION
        toRightAnimator.start()
    }
}
