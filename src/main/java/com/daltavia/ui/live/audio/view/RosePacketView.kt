/*
 * Shows a rose packet popup that starts invisible and is driven by showView and hideView. showView
 * inflates the layout once, fades packetLayout in and fills the avatar, sender name and question
 * from the RosePacketDetail. It also arms a 10-second auto-close on mHandler. Tapping open spins
 * the button and calls openRosePacket; on success it starts RosePacketDetailActivity from the
 * stored mContext and hides the popup. hideView fades the layout out, makes the view invisible
 * only once the fade ends, and drops the handler, which the next showView recreates.
 */
package com.daltavia.ui.live.audio.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.packets.RosePacketDetailActivity
import com.daltavia.ui.packets.bean.RosePacketDetail

import api.ApiManager

import com.daltavia.ui.gift.animation.CustomRotateAnimation as NumberImageAnimation

import app.util5.ImageLoader

import me.daltavia.R as DaltaviaR

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *　玫瑰红包弹出框
 */
class RosePacketView : RelativeLayout, View.OnClickListener {

    /**
     * Bound to the constructing thread's Looper. hideView sets it to null and showView creates a
     * new one.
     */
    private var mHandler: Handler? = Handler()
    private var view: View? = null
    /**
     * Saved by showView. It must be an Activity when an open request succeeds, because the
     * response handler casts it.
     */
    private var mContext: Context? = null
    private var detail: RosePacketDetail? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, att: AttributeSet?) : super(context, att) {
        init()
    }

    /**
     * Starting invisible makes hideView report the popup as already hidden until showView first
     * runs.
     */
    private fun init() {
        visibility = View.INVISIBLE
    }

    private fun initListener() {
        view!!.findViewById<RelativeLayout>(DaltaviaR.id.closeBtn).setOnClickListener(this)
        view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).setOnClickListener(this)
    }

    /**
     * Callers must pass a non-null detail; showView returns before calling this when detail is
     * null. Both branches overwrite the avatar, name and question, so a reused popup keeps nothing
     * from the previous packet.
     */
    private fun initView(detail: RosePacketDetail?) {
        if (detail!!.member != null) {
            ImageLoader.getInstance().loadCircle(context, view!!.findViewById<ImageView>(DaltaviaR.id.avatarImg), detail.member!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(DaltaviaR.id.packetNameText).text = context.resources.getString(R.string.rose_packet_name, detail.member!!.nickname, "")
        } else {
            view!!.findViewById<ImageView>(DaltaviaR.id.avatarImg).setImageResource(R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(DaltaviaR.id.packetNameText).text = ""
        }

        if (StringUtils.isEmptyString(detail.play)) {
            view!!.findViewById<TextView>(DaltaviaR.id.questionText).text = ""
        } else {
            var message = detail.play!!
            // Only the first 20 UTF-16 units are kept. For example, a 25-character question is cut
            // to its first 20 characters before it is formatted into rose_packet_question_text.
            if (message.length > 20) {
                message = message.substring(0, 20)
            }
            view!!.findViewById<TextView>(DaltaviaR.id.questionText).text = context.getString(R.string.rose_packet_question_text, message)
        }
    }

    fun showView(mContext: Context, detail: RosePacketDetail?) {
        if (detail == null) return
        this.mContext = mContext
        this.detail = detail
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_rose_packet, this)
            initListener()
        }
        // The close fade's listener is dropped first: clearing a started animation still delivers
        // its end (posted), which would hide the popup again.
        view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).apply {
            animation?.setAnimationListener(null)
            clearAnimation()
        }
        visibility = View.VISIBLE
        val alphaAnim = AnimationUtils.loadAnimation(context, R.anim.window_open_alpha_anim)!!
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The close fade ends by setting packetLayout INVISIBLE, so it is made visible
                // again as the open fade starts.
                view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).clearAnimation()
        view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).startAnimation(alphaAnim)

        initView(detail)

        if (mHandler == null) {
            mHandler = Handler()
        }
        // Pending messages are cleared first, so calling showView again restarts the 10-second
        // countdown instead of stacking several timers.
        mHandler!!.removeCallbacksAndMessages(null)
        // 10 秒后自动关闭
        mHandler!!.postDelayed({
            // The popup is hidden only if it is still shown, so one the user already closed is
            // left alone.
            if (this@RosePacketView.visibility == View.VISIBLE) {
                hideView()
            }
        }, 10000)
    }

    /**
     * Returns true when the popup was never inflated or is not visible. Returns false when it was
     * visible and a close fade was started. Visibility changes only when the fade ends, so a
     * second call during the fade also returns false and restarts the fade.
     */
    fun hideView(): Boolean {
        if (view == null) {
            return true
        }
        val hideView = !(visibility == View.VISIBLE)
        if (!hideView) {
            val alphaAnim = AnimationUtils.loadAnimation(context, R.anim.window_close_alpha_anim)!!
            alphaAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).visibility = View.INVISIBLE
                    this@RosePacketView.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).clearAnimation()
            view!!.findViewById<RelativeLayout>(DaltaviaR.id.packetLayout).startAnimation(alphaAnim)
        }
        // Cancels the pending auto-close. The handler is nulled, so showView must create a new one
        // before the next timer.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler = null
        }
        return hideView
    }

    override fun onClick(v: View?) {
        // Ids are compared with R while the listeners were found through DaltaviaR ids, so both must
        // resolve to the same values.
        if (v?.id == R.id.closeBtn) {
            hideView()
        } else if (v?.id == R.id.openBtn) {
            getRosePacket()
        }
    }

    /**
     * Does nothing until showView has stored a detail.
     */
    private fun getRosePacket() {
        if (detail == null)
            return

        // The spin starts before the request is sent and both callbacks clear it, so it stops as
        // soon as the server answers, even before its 2000 ms run ends.
        setOpenAnimation()

        ApiManager.getInstance().openRosePacket(detail!!.id).enqueue(object : Callback<RosePacketDetail> {
            override fun onFailure(call: Call<RosePacketDetail>?, t: Throwable?) {
                view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).clearAnimation()
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<RosePacketDetail>?, response: Response<RosePacketDetail>?) {
                view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).clearAnimation()
                // On success the detail screen opens with source page "page_get_rose_packet" and
                // the popup then closes. Any other response is reported and the popup stays open.
                if (response!!.isSuccessful) {
                    val intent = Intent(context, RosePacketDetailActivity::class.java)
                    intent.putExtra("rose_packet_id", detail!!.id)
                    intent.putExtra("from_page", "page_get_rose_packet")
                    (mContext as Activity).startActivityForResult(intent, 206)
                    hideView()
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    private fun setOpenAnimation() {
        // The animation's arguments include half of the open button's current width and height,
        // read at tap time.
        val c = NumberImageAnimation(0f, 360f, view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).width / 2f,
                view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).height / 2f, 0f, NumberImageAnimation.ROTATE_MODE, true)
        c.duration = 2000
        c.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view!!.findViewById<ImageView>(DaltaviaR.id.openBtn).clearAnimation()
                c.resetRotation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        view!!.findViewById<ImageView>((DaltaviaR.id.openBtn)).startAnimation(c)
    }

}
