/*
 * Shows a banner inviting the user to go on mic with someone they chatted with recently. setPrompt
 * fills in both avatars and the texts, then slides the banner in. Tapping the mic button hides the
 * banner and reports the room id through mCallback. A swipe up, left or right of more than 80
 * pixels slides the banner out and reports (null, true). onInterceptTouchEvent records where a
 * touch starts and passes only touches on the button to the children; onTouchEvent measures the
 * swipe, and canMove limits each gesture to one dismissal.
 */
package com.daltavia.ui.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.logVerbose
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import functional.BiCallback

class CustomPromptChatToMicView : ConstraintLayout {
    companion object {
        const val TAG = "CustomPromptChatToMicView"
        /**
         * Swipe threshold in pixels, compared with a strict greater-than against the touch
         * coordinates. For example, going down at y=200 and moving to y=110 gives 90 > 80, so the
         * banner slides out toward the top.
         */
        private const val distance = 80
    }

    private var out: Animation? = null
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    var btnGotoMic: TextView? = null
    var ivBg: ImageView? = null
    var ivFemale: AppCompatImageView? = null
    var ivFreeMic: ImageView? = null
    var ivMale: AppCompatImageView? = null
    var ivRedDot: ImageView? = null
    /**
     * The first argument is a room id. Calls made here are (mRoomId, false) on a button tap,
     * (null, true) after a swipe dismissal, and (null, null) when setPrompt rejects its input.
     */
    var mCallback: BiCallback<String?, Boolean?>? = null
    /**
     * Set only by setPrompt after its checks pass, so a rejected prompt leaves the previous value
     * in place.
     */
    var mRoomId: String? = null
    var tvAdvice: TextView? = null
    var txtDesc: TextView? = null
    var view: View? = null
    /**
     * x1 and y1 are written on ACTION_DOWN in onInterceptTouchEvent; x2 and y2 are written on
     * every move or up in onTouchEvent.
     */
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f
    /**
     * Cleared when moveView starts a slide-out and set again on ACTION_UP, so each gesture starts
     * at most one dismissal animation.
     */
    private var canMove = true

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        init(attrs, i)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this as the root attaches the layout to the banner, so every findViewById
        // below searches the banner's own children.
        view =
            inflate(context, R.layout.custom_prompt_chat_to_mic_view, this)

        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_slide_in_top)
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_slide_out_top)


        ivFreeMic = view?.findViewById(R.id.iv_free)
        ivMale = view?.findViewById(R.id.riv_male)
        ivFemale = view?.findViewById(R.id.riv_female)

        txtDesc = view?.findViewById(R.id.tv_tips_chat_recently)
        btnGotoMic = view?.findViewById(R.id.btn_to_mic)
        ivBg = view?.findViewById(R.id.iv_bg)
        tvAdvice = view?.findViewById(R.id.tv_tips_advice_to_mic)
        ivRedDot = view?.findViewById(R.id.iv_red_point)
        // Hides the banner at once, with no animation, and then passes the stored room id with
        // false.
        btnGotoMic?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                visibility = View.GONE
                logVerbose(TAG, "onNoDoubleClick")
                mCallback?.call(mRoomId, false)
                SensorsTracker.instance.trackClickEvent(
                    "有效会话邀请连线",
                    "center",
                    "立即连线（免费）")

            }
        })

        // Makes the banner visible when the slide-in begins; show() also sets VISIBLE directly.
        slideInAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // This listener only lasts until the first swipe, because moveView replaces slideOutAnim
        // with a newly loaded animation.
        slideOutAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
            }
        })
        out =
            AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_top)
        out?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
                mCallback?.call(null, true)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    /**
     * i is an animation resource id. Each call loads a fresh animation into slideOutAnim, so later
     * calls to show() and onDetachedFromWindow act on the newest one. clearAnimation stops a
     * slide-in that is still running before the slide-out starts.
     */
    private fun moveView(i: Int) {
        if (!canMove) {
            return
        }
        canMove = false
        slideOutAnim = AnimationUtils.loadAnimation(context, i)
        slideOutAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
                logVerbose(TAG, "onNoDoubleClick")
                mCallback?.call(null, true)

            }
        })
        clearAnimation()
        startAnimation(slideOutAnim)
    }


    /**
     * Both animations are reset so that a banner shown again replays the slide-in from its start.
     * Visibility is set right away instead of waiting for onAnimationStart.
     */
    private fun show() {
        slideOutAnim?.reset()
        slideInAnim?.reset()
        startAnimation(slideInAnim)
        visibility = View.VISIBLE
        SensorsTracker.instance.trackLiveSpecificElementExpose("有效会话邀请连线", "top")

    }

    /**
     * Drops the listener as well as cancelling, so a detached banner no longer changes its
     * visibility or calls mCallback from these animations.
     */
    private fun stopAnimation(animation: Animation?) {
        animation?.apply {
            cancel()
            setAnimationListener(null)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopAnimation(slideInAnim)
        stopAnimation(slideOutAnim)
        stopAnimation(out)
        logVerbose(TAG, "onDetachedFromWindow()")
    }

    /**
     * Returning true for down, move and up takes the gesture into onTouchEvent. A touch strictly
     * inside the button's screen rectangle returns false, so the button still gets its click. For
     * example, with the button at (100, 500) and 200×60 in size, a raw point of (150, 520) reaches
     * the button. If the button has no size yet, every touch is intercepted.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            x1 = event.x
            y1 = event.y
        }
        if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE || event?.action == MotionEvent.ACTION_UP) {
            // 如果点在 免费连线控件之外
            val xy = intArrayOf(0, 0)
            btnGotoMic?.getLocationOnScreen(xy)
            val width = btnGotoMic?.width ?: 0
            val height = btnGotoMic?.height ?: 0

            if (width != 0 && height != 0) {
                if (event.rawX > xy[0] && event.rawX < (xy[0] + width) && event.rawY > xy[1] && event.rawY < (xy[1] + height)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    /**
     * Returning true on ACTION_DOWN keeps the later events coming here. The directions are tested
     * in the order up, left, right, so a swipe 100 pixels up and 100 pixels left slides out to the
     * top. A downward swipe never dismisses the banner.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        logVerbose(TAG, "onTouchEvent :: event = $event")
        var consume = false
        if (event.action == MotionEvent.ACTION_DOWN) {
            return true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {

            x2 = event.x
            y2 = event.y

            if (y1 - y2 > distance) {
                consume = true
                moveView(R.anim.daltavia_slide_out_top)
            } else if (x1 - x2 > distance) {
                consume = true
                moveView(R.anim.daltavia_slide_out_left)
            } else if (x2 - x1 > distance) {
                consume = true
                moveView(R.anim.daltavia_slide_out_right2)
            }
        }
        // canMove is restored only on ACTION_UP. Further moves in the same gesture still cross the
        // threshold and set consume, but moveView returns early.
        if (event.action == MotionEvent.ACTION_UP) {
            canMove = true
        }

        if (consume) return true
        return super.onTouchEvent(event)
    }



    /**
     * The callback is stored first so that both early returns can report (null, null).
     */
    fun setPrompt(
        context: Context?,
        wheat: CustomMsg.FriendOnWheat?,
        callback: BiCallback<String?, Boolean?>
    ) {
        this.mCallback = callback
        logVerbose(TAG, "nickname${wheat?.nickname}room_id:${wheat?.room_id}")
        if (!ActivityUtils.isContextExist(context)) {
            mCallback?.call(null, null)
            return
        }
        if (wheat == null || StringUtils.isEmptyString(wheat.room_id)) {
            mCallback?.call(null, null)
            return
        }
        val member: BaseMemberBean = ExtCurrentMember.mine(context)
        mRoomId = wheat.room_id

        // The current member's avatar goes into ivFemale when they are female and into ivMale
        // otherwise; the friend's avatar fills the other slot.
        if (member.isFemale) {
            ImageLoader.getInstance()
                .loadCircleNoContext(ivMale, wheat.avatar_url, R.drawable.daltavia_img_avatar_bg)
            ImageLoader.getInstance()
                .loadCircleNoContext(ivFemale, member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        } else {
            ImageLoader.getInstance()
                .loadCircleNoContext(ivMale, member.avatar_url, R.drawable.daltavia_img_avatar_bg)
            ImageLoader.getInstance()
                .loadCircleNoContext(ivFemale, wheat.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }

        txtDesc?.text = "你和${wheat.nickname}最近聊过"
        tvAdvice?.text = wheat.content

        // show() is reached only once the context and room id are valid.
        show()
    }

    /**
     * 0 mic
     * 1 experience
     * 2 rose
     * 3 energy
     */
    fun setStatus(i: Int = 0): CustomPromptChatToMicView {
        ivFreeMic?.visibility = View.VISIBLE
        when (i) {
            0 -> {
                ivFreeMic?.setImageResource(R.drawable.daltavia_cust_chat_to_mic_image)
            }
            1 -> {
                ivFreeMic?.setImageResource(R.drawable.daltavia_cust_chat_to_experience)
            }
            2 -> {
                ivFreeMic?.setImageResource(R.drawable.daltavia_cust_chat_to_rose)
            }
            3 -> {
                ivFreeMic?.setImageResource(R.drawable.ic_receive_chat_to_mic_energy)
            }
            else -> {}
        }
        return this
    }

    fun showRedDot(visible: Boolean) {
        // GONE rather than INVISIBLE, so the dot takes no space when it is hidden.
        ivRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
