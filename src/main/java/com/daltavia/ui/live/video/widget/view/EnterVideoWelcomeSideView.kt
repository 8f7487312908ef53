/*
 * Shows a side banner that welcomes the current user into a room, played as a slide-in animation.
 * setView shows it at most once per view instance, and at most once an hour per room id using a
 * time kept in preferences. When those checks pass, it inflates the layout lazily, fills the text
 * and avatar, starts the animation, saves the show time and logs an exposure event. The listener
 * is told when the animation ends. hide only sets the root to GONE.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util5.ImageLoader
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.ui.live.video.bean.VideoRoom
import me.daltavia.R.id as ViewId
import app.analytics2.SensorsTracker

/**
 * 相亲房侧边欢迎组件
 *
 */
class EnterVideoWelcomeSideView : LinearLayout {
    /**
     * This is set before the hourly and current-member checks, so a call turned away by them still
     * blocks every later setView on this instance.
     */
    private var showed = false
    private var listener: WelcomeAnimationEndListener? = null
    private var mView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Inflates into this layout only once. Before that, hide and startAnim find no root and do
     * nothing.
     */
    private fun init() {
        if (mView == null) {
            mView = inflate(context, R.layout.enter_video_msg_guide_view, this)
        }
    }

    fun hide() {
        val root = mView?.findViewById<LinearLayout>(ViewId.root)
        root?.visibility = View.GONE
    }

    fun setView(context: Context?, room: VideoRoom?, listener: WelcomeAnimationEndListener?) {
        if (showed) return
        if (room == null || StringUtils.isEmptyString(room.room_id) || StringUtils.isEmptyString(room.member?.avatar_url)) {
            return
        }
        showed = true
        //1小时弹出一次
        val lastTime: Long = PrefUtils.getEnterVideoWelcome(context)?.get(room.room_id) ?: 0L
        // A missing record gives 0, which always passes. If the banner was shown 30 minutes ago,
        // 1,800,000 is less than 3,600,000, so it returns.
        if ((System.currentTimeMillis() - lastTime) < (3600 * 1000)) {
            return
        }
        this.listener = listener
        val currentMember = ExtCurrentMember.mine(context) ?: return
        init()
        if (StringUtils.isEmptyString(currentMember.nickname) || StringUtils.isEmptyString(room.member?.avatar_url)) {
            return
        }
        val desc: TextView? = mView?.findViewById<TextView>(ViewId.text_desc)
        desc?.text = "欢迎${currentMember.nickname}进入相亲房间"
        val myAvatar: ImageView? = mView?.findViewById<ImageView>(ViewId.image_avatar)
        // The circle image uses room.member's avatar URL, with a placeholder drawable while it
        // loads.
        ImageLoader.getInstance().loadCircle(context,
                myAvatar,
                room.member?.avatar_url,
                R.drawable.daltavia_img_avatar_bg)
        startAnim()
        // The show time is saved only after the animation has started, so calls that returned
        // early do not restart the hourly window.
        PrefUtils.saveEnterVideoWelcome(context, room.room_id)
        SensorsTracker.trackSensorsEvent("common_popup_expose", SensorsModel.build()
                .common_popup_position("bottom")
                .common_popup_type("欢迎引导弹窗")
                .title(room.getPageTitle()))
    }

    /**
     * The root is made visible before the animation starts. It is not hidden when the animation
     * ends; hiding it is left to hide or the listener.
     */
    fun startAnim() {
        val root = mView?.findViewById<LinearLayout>(ViewId.root)
        root?.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.live_rose_effect_left_in_mini)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                listener?.onEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        mView?.findViewById<LinearLayout>(ViewId.root)?.startAnimation(animation)
    }

    interface WelcomeAnimationEndListener {
        fun onEnd()
    }
}
