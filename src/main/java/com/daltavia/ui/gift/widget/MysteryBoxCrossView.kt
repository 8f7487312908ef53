/*
 * Shows custom gift messages one at a time as a banner that slides in, holds, and slides out.
 * setView queues each message and starts playback only when the queue was idle.
 * startEnterAnimation binds the head message through setData and then chains into
 * startExitAnimation. When the exit ends, the head is removed and the next message, if any, is
 * started. So the message on screen stays in the queue until it leaves, which is how later setView
 * calls can tell that a banner is already playing.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.video.bean.BlindBoxBean
import com.daltavia.ui.me.bean.LiveStatus
import kotlinx.android.synthetic.main.daltavia_view_msg_sidebar_mysterybox.view.*
import java.util.LinkedList

class MysteryBoxCrossView : ConstraintLayout {
    /**
     * Inflated layout, created by the first setView call with a non-null message; every access
     * goes through safe calls, so nothing is bound before that.
     */
    private var view: View? = null
    /**
     * Read by setData each time a message is displayed, so the value from the latest setView call
     * also applies to messages already waiting in the queue.
     */
    private var mClickable: Boolean = false
    /**
     * FIFO of pending messages; index 0 is the one currently on screen, and it is removed only
     * when its exit animation ends.
     */
    private val messages = LinkedList<CustomMsg>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * First resets the jump button to hidden with no listener, so a message without usable scene
     * data never keeps the previous message's button. The button is shown only when all of these
     * hold: the blind-box data has a non-empty scene_id and scene_type, the converted scene type
     * is non-null, and mClickable is true. The exposure event is sent for any resolved scene,
     * clickable or not.
     */
    private fun setData(msg: CustomMsg?) {
        Logger.logVerbose(TAG, "setData::")
        ImageLoader.getInstance().loadCircle(context, view?.imgAvatar, msg?.giftConsumeRecord?.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        view?.tv_send_gift_msg?.text = "开出了【${msg?.giftConsumeRecord?.gift?.name}】"
        ImageLoader.getInstance().loadPlaceholder(context, view?.iconRose, msg?.giftConsumeRecord?.gift?.icon_url, R.drawable.daltavia_img_reward_roses_icon)
        val giftBlindBox = BlindBoxBean.getGiftBlindBox(msg?.giftConsumeRecord?.gift?.ext)
        Logger.logVerbose(TAG, "setData::giftBlindBox=$giftBlindBox")
        view?.btn_jump?.visibility = View.GONE
        view?.btn_jump?.setOnClickListener(null)
        if (giftBlindBox != null && !StringUtils.isEmptyString(giftBlindBox.scene_id) && !StringUtils.isEmptyString(giftBlindBox.scene_type)) {
            val theLiveStatus = LiveStatus().apply {
                is_live = true
                scene_id = giftBlindBox.scene_id ?: ""
                scene_type = LiveStatus.toSceneType(giftBlindBox.scene_type)
            }
            // If scene_type converts to null, the method returns here: the button stays hidden and
            // no exposure event is recorded.
            if (theLiveStatus?.scene_type == null) {
                Logger.logWarning(TAG, "setData::theLiveStatus is err:: theLiveStatus = $theLiveStatus")
                return
            }

            Logger.logVerbose(TAG, "setData::theLiveStatus = $theLiveStatus")
            if (mClickable) {
                view?.btn_jump?.visibility = View.VISIBLE
                // Enters the room described by theLiveStatus, then records the click, the refer
                // event, and the room entry using the scene type name and id.
                view?.btn_jump?.setOnClickListener {

                    LiveRoomHelper.enterLiveStatus(context, theLiveStatus)

                    SensorsTracker.instance.apply {
                        trackClickEvent("盲盒礼物中奖通知", "center", "前去围观")
                        updateReferEvent("前去围观")
                        trackEnterLiveRoom(theLiveStatus.scene_type?.name, theLiveStatus.scene_id, "", "", null)
                    }
                }
            } else {
                view?.btn_jump?.visibility = View.GONE
                view?.btn_jump?.setOnClickListener(null)
            }
            //盲盒礼物中奖通知触发曝光
            SensorsTracker.instance.trackLiveSpecificElementExpose("盲盒礼物中奖通知", "center", "")

        }
    }

    /**
     * Displays the queue head: binds it, makes the container visible, and slides baseLayout in.
     * The end of the enter animation starts the exit, so each message runs enter, hold, exit with
     * no further caller action.
     */
    private fun startEnterAnimation() {
        val msg = messages[0] ?: return
        Logger.logVerbose(TAG, "startEnterAnimation::")
        setData(msg)

        visibility = View.VISIBLE
        val enterAnimation = AnimationUtils.loadAnimation(context, R.anim.live_rose_effect_left_in_mini)
        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                view?.baseLayout?.visibility = View.VISIBLE

            }

            override fun onAnimationEnd(animation: Animation) {
                startExitAnimation()

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        view?.baseLayout?.startAnimation(enterAnimation)
    }

    /**
     * The 5000 ms startOffset keeps the banner on screen for that long before the 400 ms
     * slide-out.
     */
    private fun startExitAnimation() {
        val exitAnimation = AnimationUtils.loadAnimation(context, R.anim.mi_right_out)
        exitAnimation.apply {
            startOffset = 5000
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    Logger.logDebug(TAG, "startExitAnimation -> onAnimationStart ::")
                }

                override fun onAnimationEnd(animation: Animation) {
                    Logger.logDebug(TAG, "startExitAnimation -> onAnimationEnd ::")
                    // Hides the banner, drops the message just shown, and plays the next one if
                    // any remain. Removing the head only here is what lets setView treat a queue
                    // size of 1 as idle.
                    view?.baseLayout?.visibility = View.INVISIBLE
                    visibility = View.GONE
                    messages.removeAt(0)
                    if (!messages.isNullOrEmpty()) {
                        startEnterAnimation()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            view?.baseLayout?.startAnimation(exitAnimation)
        }
    }

    /**
     * Null messages are ignored. Every call appends; only a call that leaves exactly one message
     * in the queue starts playback, and the rest wait for the running exit to chain to them. For
     * example, three quick calls show the first at once and the other two one after another.
     */
    fun setView(msg: CustomMsg?, mClickable: Boolean = false) {
        if (msg == null) return
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_msg_sidebar_mysterybox, this)
        }
        visibility = View.VISIBLE
        this.mClickable = mClickable
        messages.addLast(msg)
        Logger.logVerbose(TAG, "clickable=$mClickable, setView::customMsg=$msg")

        if (messages.size == 1) {
            startEnterAnimation()
        }
    }

    /**
     * Clears the running animations on the banner and the gift icon; the message queue is left
     * untouched.
     */
    fun stopAnimation() {
        view?.baseLayout?.clearAnimation()
        view?.iconRose?.clearAnimation()
    }

    companion object {
        const val TAG = "MysteryBoxCrossView"
    }
}
