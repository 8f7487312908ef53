/*
 * Makes a card follow horizontal finger drags, tilting in proportion to the distance, then on
 * release either springs back to where the drag began or flies off one side. onInterceptTouchEvent
 * claims a gesture when a step is more horizontal than vertical, and passes vertical steps to the
 * listener. onTouchEvent routes down, move, up and cancel to helpers that share the offsets
 * recorded at touch-down. Moves and releases are ignored until mCardExitRate ms have passed since
 * the listener's getScrollTime. SwipeEndListener reports the outcome when the release animation
 * ends.
 */
package com.daltavia.home_card

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.logging.Logger2
import ui.scroll.ScrollCallback
import com.daltavia.common.utils.DensityUtils
import kotlin.math.tan

class CustomSwipeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {
    private val TAG = javaClass.simpleName

    // 实际卡片滑动手势监听类
    @JvmField
    var mListener: ScrollCallback<CustomSwipeCardView>? = null
    var mData: Any? = null
    var mNextData: Any? = null

    // 手指按下X
    private var mBeforeX = 0f
    private var mBeforeY = 0f
    private var mStartRawX = 0f
    private var mStartRawY = 0f
    private var mDX = 0f
    private var mDY = 0f

    // 手指按下时的View.x
    @JvmField
    var mViewTouchX = 0f

    // 标识大小和margin
    private var TYPE_VIEW_SIZE = DensityUtils.dpToPx(73)
    private var TYPE_VIEW_MARGIN = DensityUtils.dpToPx(17)

    // 标识like or unlike
    private var mLikeTypeView: View? = null
    private var mUnlikeTypeView: View? = null

    // 卡片旋转角度
    var mRotationX = 120
    var ROTATION_DEGREES = 10f
        set(degrees) {
            field = degrees
            if (degrees == 0f) {
                mRotationX = 0
            } else {
                // Deferred with post so that height is measured. For example, a height of 1000 px
                // at 10° gives rint(1000·0.1763) = 176 px of extra exit travel.
                post {
                    mRotationX = Math.rint(height * tan(Math.toRadians(degrees.toDouble()))).toInt()
                    Logger2.error(TAG, "ROTATION_DEGREES :: height = $height, mRotationX = $mRotationX")
                }
            }
        }

    // 卡片滑动切换间隔时间
    var mCardExitRate = 0L
        set(rate) {
            // Values of zero or below are ignored and the previous value is kept.
            if (rate > 0) {
                field = rate
            }
        }

    init {
        // Same derivation as the ROTATION_DEGREES setter, using the default angle.
        post {
            mRotationX = Math.rint(height * tan(Math.toRadians(ROTATION_DEGREES.toDouble()))).toInt()
            Logger2.error(TAG, "init :: height = $height, mRotationX = $mRotationX")
        }
    }

    /**
     * Adding mDX to a later raw X gives the card's target x, so the card keeps its offset to the
     * finger.
     */
    private fun initValueWithTouchDown(event: MotionEvent) {
        mViewTouchX = x
        mStartRawX = event.rawX
        mStartRawY = event.rawY
        mDX = x - mStartRawX
        mDY = y - mStartRawY
    }

    private fun notifyTypeViewWithCardScroll(rate: Float, isLike: Boolean) {
        val typeView = (if (isLike) mLikeTypeView else mUnlikeTypeView) ?: return
        val abs = Math.abs(rate)
        // Scale grows from 1 to 1.2 as |rate| goes from 0 to 0.5, then holds. Alpha is 0 below
        // 0.05 and 3·|rate| above that. For example, a rate of 0.2 gives scale 1.08 and alpha 0.6.
        val scaleRate = 1 + 0.2f * if (2 * abs > 1f) 1f else 2 * abs
        val alphaRate = if (abs < 0.05) 0f else abs * 3
        typeView.animate()
            .scaleX(scaleRate)
            .scaleY(scaleRate)
            .alpha(alphaRate)
            .setDuration(0)
            .start()
    }

    private fun notifyViewWithTouchMove(event: MotionEvent) {
        // 容错逻辑 避免手指按下的时候卡片还没有初始化
        if (mViewTouchX == 0f) {
            mViewTouchX = x
        }
        if (mStartRawX == 0f) {
            mStartRawX = event.rawX
            mDX = x - mStartRawX
        }
        if (mStartRawY == 0f) {
            mStartRawY = event.rawY
            mDY = y - mStartRawY
        }

        val touchX = event.rawX + mDX
        val touchY = event.rawY + mDY

        // For example, width 800, start x 40 and touchX 220 give 220/880 = 0.25, so the tilt is
        // 2.5° of the 10° maximum. The rate is capped at 1.
        val rate = Math.abs(touchX) / (width + 2 * mViewTouchX)
        val rotateRate = if (rate > 1f) 1f else rate
        val rotate = ROTATION_DEGREES * rotateRate
        val finalRotate = if (touchX < 0f) -rotate else rotate

        val listener = mListener
        val scrollTime: Long = if (listener != null) listener.getScrollTime() else 0L
        val now = System.currentTimeMillis()
        // Without a listener, scrollTime is 0, so the gate passes.
        if (now - scrollTime > mCardExitRate) {
            animate()
                .x(touchX)
                .rotation(finalRotate)
                .setDuration(0)
                .start()
            // A drag to the right drives the like badge and a drag to the left drives the unlike
            // badge. onScroll receives the same signed rate.
            notifyTypeViewWithCardScroll(if (touchX < 0f) -rotateRate else rotateRate, touchX > 0f)

            val listener1 = mListener
            listener1?.onScroll(if (touchX < 0f) -rotateRate else rotateRate, touchX > 0f)
        }
    }

    private fun notifyViewWithTouchUp(event: MotionEvent) {
        val touchX = event.rawX + mDX

        var toX = mViewTouchX
        var toRotate = 0f

        var notify = 0f

        val notifyLike = touchX > 0f
        // width/8 uses integer division, so a width of 800 needs |touchX| ≥ 100. Below that, toX
        // stays at the start x and the card returns upright.
        if (!(Math.abs(touchX) < width / 8)) {
            // 移动距离超出卡片宽度的八分之一则切换到下一张卡片（释放出屏幕）
            if (touchX < 0f) {
                notify = -1f
                // The overhang mRotationX lets the tilted corner leave the screen too. A negative
                // toX leads SwipeEndListener to call onItemRemoved.
                toX = -(width + mRotationX).toFloat()
                toRotate = -ROTATION_DEGREES

            } else {
                notify = 1f
                // Adds 2·mViewTouchX, matching the denominator of the move rate. A positive toX
                // leads to onItemAppended.
                toX = width + mRotationX + 2 * mViewTouchX
                toRotate = ROTATION_DEGREES
            }
        }

        val listener = mListener
        val scrollTime: Long = if (listener != null) listener.getScrollTime() else 0L
        val now = System.currentTimeMillis()
        if (now - scrollTime > mCardExitRate) {
            startAnimateWithUp(toX, toRotate)
            notifyTypeViewWithCardScroll(notify, notifyLike)

            mListener?.onScroll(notify, notifyLike)
        }
    }

    /**
     * Adds an invisible 73 dp badge with 17 dp margins, at the left for like and at the right for
     * unlike. Drags show a badge only after it has been created. Calling this again replaces the
     * stored reference without removing the earlier view.
     */
    fun createAndAddTypeView(isLike: Boolean) {
        val typeView = ImageView(context)
        typeView.alpha = 0F
        addView(typeView)
        val layoutParams = typeView.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.width = TYPE_VIEW_SIZE
        layoutParams?.height = TYPE_VIEW_SIZE
        layoutParams?.setMargins(
            TYPE_VIEW_MARGIN,
            TYPE_VIEW_MARGIN,
            TYPE_VIEW_MARGIN,
            TYPE_VIEW_MARGIN
        )
        if (isLike) {
            layoutParams?.gravity = Gravity.LEFT
            typeView.setImageResource(R.mipmap.home_card_like_img)
            mLikeTypeView = typeView
        } else {
            layoutParams?.gravity = Gravity.RIGHT
            typeView.setImageResource(R.mipmap.home_card_unlike_img)
            mUnlikeTypeView = typeView
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录手指按下的位置
                mBeforeX = ev.x
                mBeforeY = ev.y

                mViewTouchX = x
                mStartRawX = ev.rawX
                mStartRawY = ev.rawY
                mDX = x - mStartRawX
                mDY = y - mStartRawY

                // Intercepting the down when canScroll is true gives this view the whole gesture.
                if (mListener?.canScroll() == true) true else super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y

                // 获取X轴上偏移量
                var diffX = x - mBeforeX
                // 获取Y轴上的偏移量
                var diffY = y - mBeforeY
                // 更新开始滑动位置的坐标
                mBeforeX = x
                mBeforeY = y

                // 判断上下左右方向 并且对应方向回调
                val intercept = Math.abs(diffY) < Math.abs(diffX)

                // Vertical or tied steps go to the listener as rate 0 plus the raw diffY, and the
                // children keep the event.
                if (!intercept) {
                    mListener?.onScroll(0F, false, diffY)
                }

                // 当我们滑动的距离大于Y,就拦截事件,不让子控件处理了,自己处理
                intercept
            }
            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    initValueWithTouchDown(it)
                }
                MotionEvent.ACTION_MOVE -> {
                    notifyViewWithTouchMove(it)
                }
                MotionEvent.ACTION_UP -> {
                    notifyViewWithTouchUp(it)
                }
                MotionEvent.ACTION_CANCEL -> {
                    // Springs back and hides both badges. Because toX equals mViewTouchX,
                    // SwipeEndListener reports nothing.
                    startAnimateWithUp(mViewTouchX, 0f)
                    notifyTypeViewWithCardScroll(0f, true)
                    notifyTypeViewWithCardScroll(0f, false)
                    mListener?.onScroll(0f, x > 0f)
                }
                else -> {}
            }
        }

        return super.onTouchEvent(event)
    }

    fun setCustomSwipeCardViewListener(listener: ScrollCallback<CustomSwipeCardView>) {
        mListener = listener
    }

    /**
     * The overshoot interpolator carries the card slightly past toX before it settles. The
     * attached SwipeEndListener chooses the callback from toX.
     */
    fun startAnimateWithUp(toX: Float, toRotate: Float, duration: Long = 200L) {
        animate()
            .setInterpolator(OvershootInterpolator())
            .x(toX)
            .rotation(toRotate)
            .setDuration(duration)
            .setListener(SwipeEndListener(toX, this))
            .start()
    }

    /**
     * Returns without animating if that badge was never created.
     */
    fun startSwipeTypeScaleAnimate(isLike: Boolean) {
        val typeView = (if (isLike) mLikeTypeView else mUnlikeTypeView) ?: return
        typeView.animate()
            .setInterpolator(LinearInterpolator())
            .scaleX(1.2F)
            .scaleY(1.2F)
            .alpha(1F)
            .setDuration(250)
            .start()
    }
}
