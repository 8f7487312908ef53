/*
 * Shows a timed entrance welcome banner: showView waits 0 or 6000 ms, makes the view visible and
 * slides in an avatar and text, then plays an SVGA effect when the slide animation ends. One
 * shared Handler carries both the delayed show and a five-second auto-hide, and hideView clears
 * it. The listener decides how the banner ends: with no listener it is fully hidden, and with one
 * the view only turns INVISIBLE and the listener gets onWelcomeEnd. The layout is inflated lazily,
 * so showView or hideView must run before the effect methods dereference view.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.daltavia_view_enter_welcome.view.*
import app.util5.logDebug

/**
 * 入场欢迎视图
 */
class EnterWelcomeView constructor(
        context: Context,
        attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    val TAG: String = EnterWelcomeView::class.java.simpleName

    interface WelcomeListener {
        fun onWelcomeStart()
        fun onWelcomeEnd()
    }

    var listener: WelcomeListener? = null
    /**
     * Created on demand in showView and dropped in hideView. It queues both the delayed show and
     * the auto-hide, so clearing it cancels whatever is still pending.
     */
    private var mHandler: Handler? = null
    private var view: View? = null
    private var currentMember: CurrentMember? = null

    /**
     * The body runs once per instance because the inflated view doubles as the guard. The view
     * starts GONE until showView reveals it.
     */
    private fun init() {
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_enter_welcome, this)
            currentMember = ExtCurrentMember.mine(context)
            visibility = View.GONE
        }
    }

    private fun showLocalEffect(avatar: String?) {
        // The text uses the viewer's own nickname from currentMember, while only the avatar comes
        // from the entering member. A null nickname becomes an empty string.
        val content = context.getString(R.string.enter_welcome_content, currentMember?.nickname
            ?: "")
        logDebug(TAG, "showLocalEffect :: " +
            "url = $avatar, " +
            "content = $content")
        view!!.avatarWithRole.setAvatar(avatar)
        view!!.tv_welcome_content.text = content

        // 动画效果
        val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.live_enter_welcome_anim)
        // 动画开始时回调，结束后播放SVGA特效
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logDebug(TAG, "showLocalEffect :: AnimationListener -> onAnimationStart ::")
                listener?.onWelcomeStart()
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                logDebug(TAG, "showLocalEffect :: AnimationListener -> onAnimationEnd ::")
                showSVGAEffect()
            }
        })
        view!!.rl_enter_welcome_bg.clearAnimation()
        view!!.rl_enter_welcome_bg.startAnimation(anim)

        // 展示五秒后自动隐藏
        mHandler?.postDelayed(
            {
                logDebug(TAG, "showLocalEffect :: Runnable -> run :: visibility = $visibility")
                if (visibility == VISIBLE) {
                    if (listener == null) {
                        hideView()
                    } else {
                        view?.customSVGAImageView?.stopEffect()
                        this@EnterWelcomeView.visibility = INVISIBLE
                    }
                    listener?.onWelcomeEnd()
                }
            },
            5000
        )
    }

    private fun showSVGAEffect() {
        logDebug(TAG, "showSVGAEffect ::")
        view!!.customSVGAImageView.showEffect(
            "enter_welcome.svga",
            object : CustomSVGAImageView.SvgaCallback {
                override fun onError() {
                    logDebug(TAG, "showSVGAEffect :: " +
                        "SVGAAnimationCallback -> onError ::")
                }

                override fun onSuccess(view: CustomSVGAImageView?) {
                    logDebug(TAG, "showSVGAEffect :: " +
                        "SVGAAnimationCallback -> onSuccess ::")
                    view?.let { it.callback = SvgaFinishCallback(this@EnterWelcomeView, it) }
                }

            }
        )
    }

    /**
     * 停止本地动画及Handler
     */
    fun hideView() {
        init()
        logDebug(TAG, "hideView :: view = $view")
        view!!.rl_enter_welcome_bg.clearAnimation()
        view!!.customSVGAImageView.stopEffect()
        visibility = View.GONE
        // Cancels every queued runnable and forgets the Handler. A pending delayed show never
        // runs, and the next showView starts with a fresh Handler.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    fun setEnterWelcomeViewListener(listener: WelcomeListener) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null)

    /**
     * @param member 入场成员
     */
    fun showView(team: SyriVel?, member: V2Member?) {
        if (team != null && member != null) {
            init()
            logDebug(TAG, "showView :: view = $view")
            // 当前成员入场欢迎同时展示开场特效，延迟6秒展示，当前成员入场欢迎单独展示，直接显示
            val handlerEnterMills: Long = if (team.show_effect) {
                6000
            } else {
                0
            }
            logDebug(TAG, "showView :: handlerEnterMills = $handlerEnterMills")
            if (mHandler == null) mHandler = Handler()
            mHandler!!.postDelayed(
                {
                    this@EnterWelcomeView.visibility = View.VISIBLE
                    showLocalEffect(member.avatar_url)
                },
                handlerEnterMills
            )
        }
    }
}
