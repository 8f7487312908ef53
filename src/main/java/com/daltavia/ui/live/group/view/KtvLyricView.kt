/*
 * Draws karaoke lyrics as two stacked lines: a highlighted current line at the vertical center and
 * a smaller next line one interval below it. When a new line arrives, setLyricText starts a 300 ms
 * ValueAnimator that feeds mPercent (0..1) to onDraw. During that time the bottom line rises one
 * interval, grows and shifts color toward the center style, the old center line rises and fades
 * out, and the new text fades in from two intervals below. When the animation ends, reset moves
 * the texts up one slot and sets mStopped. A stopped line wider than the view scrolls left, with
 * redraws driven by a background thread that mLock pauses and wakes.
 */
package com.daltavia.ui.live.group.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.base.model.LyricsLineInfo
import app.logging.Logger
import me.daltavia.R

class KtvLyricView : BaseLyricView {
    /**
     * COLOR_CENTER styles the center line and COLOR_BOTTOM styles the bottom and hint lines; the
     * moving bottom line blends from one to the other.
     */
    private var COLOR_CENTER = Color.parseColor("#FFCC00")
    private var COLOR_BOTTOM = Color.parseColor("#E5E5E5")

    /*** 歌词基线间隔 */
    private var INTERVAL_LINE = 25

    /*** 歌词大小最小值和最大值 */
    private var TEXT_SIZE_MIN = 15
    private var TEXT_SIZE_MAX = 20

    /**
     * Pixels the marquee offset moves left on each draw of a stopped line that is wider than the
     * view.
     */
    private val LEFT_STEP = 2

    //线程控制开关
    private var mRunning = false
    /**
     * The ticker thread holds this lock for its whole loop and releases it only inside wait().
     */
    private val mLock = Object()
    /**
     * True whenever no transition is running; it selects the static/marquee draw paths and hides
     * the hint.
     */
    private var mStopped = true
    private var mWidth = 0
    private var mThread: Thread? = null
    /**
     * Baseline of the center line, taken in reset from where the bottom line ended; the next
     * transition starts the center line from here.
     */
    private var mCenterLastMoveY = 0f
    /**
     * One Paint is shared by every draw step, so each step sets the properties it relies on.
     * drawStoppedCenter does not set a color and uses the one drawCenterText set just before it.
     */
    private var mPaint: Paint? = null

    //居中起点
    private var mCenter = 0f

    //文字往上偏移 px
    private var mMoveCenter = 0f
    /**
     * Bottom-line baseline during a transition; reset reads it to place the center line.
     */
    private var mMoveBottom = 0f
    /**
     * Marquee x offsets, decreased on each stopped draw and set back to 0 by reset.
     */
    private var mCenterLeft = 0f
    private var mBottomLeft = 0f

    //下方文字起点
    private var mBottomY = 0f

    //下方文字即将顶替的文字位置
    private var mMoveHint = 0f

    //展示歌词
    private var mTextBottom = ""
    private var mTextCenter = ""
    /**
     * Incoming line: drawn as the hint during a transition, then moved to the bottom slot by
     * reset.
     */
    private var mTextTemp = ""

    //中间文字的最后尺寸
    private var mBottomLastSize = 0f
    /**
     * Bottom-line size during a transition, from TEXT_SIZE_MIN up to TEXT_SIZE_MAX.
     */
    private var mBottomTextSize = 15f

    //动画移动百分比
    private var mPercent = 0f

    //动画
    private var valueAnimator: ValueAnimator? = null
    /**
     * Set only by destroy; ends the runTask loop.
     */
    private var mExit = false
    private var mLyricsInfo: LyricsInfo? = null

    /**
     * Last content given to setLyricText (null stored as ""), used to ignore repeated lines.
     */
    private var mBeforeLyricContent = ""

    constructor(context: Context) : super(context) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData()
        setAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initData()
        setAttr(context, attrs)
    }

    /**
     * Example: h = 200 and interval 25 give center 100, bottom 125 and hint start 150.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mCenter = h * 1.0f / 2

        //以中间为准
        mBottomY = mCenter + INTERVAL_LINE
        mMoveCenter = mCenter
        mMoveBottom = mCenter + INTERVAL_LINE
        mMoveHint = mCenter + INTERVAL_LINE * 2
    }

    /**
     * Bottom must be drawn before center because drawCenterText clamps against the mMoveBottom
     * value that drawBottomText just updated. Nothing is drawn while the bottom text is
     * INVALID_STRING.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (INVALID_STRING == mTextBottom) {
            return
        }
        drawBottomText(canvas)
        drawCenterText(canvas)
        drawHint(canvas)
    }

    private fun initData() {
        // 初始化画笔
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.color = COLOR_CENTER
        mPaint!!.textSize = TEXT_SIZE_MIN.toFloat()
    }

    private fun setAttr(context: Context, attrs: AttributeSet?) {
        // The numeric indices are positions within the R.styleable.KTVLyricView array.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.KTVLyricView, 0, 0)
        COLOR_CENTER = a.getColor(1, COLOR_CENTER)
        COLOR_BOTTOM = a.getColor(0, COLOR_BOTTOM)
        INTERVAL_LINE = a.getInt(2, INTERVAL_LINE)
        TEXT_SIZE_MIN = a.getInt(4, TEXT_SIZE_MIN)
        TEXT_SIZE_MAX = a.getInt(3, TEXT_SIZE_MAX)
        // The fallback defaults are also treated as dp here, so both attribute values and defaults
        // end up in pixels.
        INTERVAL_LINE = DensityUtils.dp2px(INTERVAL_LINE)
        TEXT_SIZE_MIN = DensityUtils.dp2px(TEXT_SIZE_MIN)
        TEXT_SIZE_MAX = DensityUtils.dp2px(TEXT_SIZE_MAX)
        a.recycle()
    }

    //文字上向上展示
    private fun drawCenterText(canvas: Canvas) {
        Logger.logWarning(TAG, "drawCenterText :: mStopped = $mStopped")
        mPaint!!.color = COLOR_CENTER
        if (mStopped) {
            drawStoppedCenter(canvas)
            return
        }
        //逐渐变透明
        var alpha = (255 * (1 - mPercent)).toInt()
        if (alpha <= 1) {
            alpha = 1
        }

        //只处理将要顶替的文字
        mMoveCenter = mCenterLastMoveY - INTERVAL_LINE * mPercent
        if (mMoveCenter >= mMoveBottom) {
            mMoveCenter = mMoveBottom - INTERVAL_LINE
        }

        //防止动画尺寸不对
        if (mBottomLastSize <= TEXT_SIZE_MIN) {
            mBottomLastSize = TEXT_SIZE_MAX.toFloat()
        }
        mPaint!!.typeface = Typeface.DEFAULT_BOLD
        mPaint!!.textSize = mBottomLastSize
        mPaint!!.alpha = alpha
        val w = mPaint!!.measureText(mTextCenter)
        val left = (mWidth - w) / 2
        if (TextUtils.isEmpty(mTextCenter)) {
            Logger.logWarning(TAG, "drawCenterText :: center is empty，so return!!!")
            return
        }
        Logger.logWarning(TAG, "drawCenterText :: start draw!!!")
        Logger.logWarning(TAG, "drawCenterText :: w = $w, mWidth = $mWidth, mMoveCenter = $mMoveCenter")
        // A line wider than the view starts at x = 0 instead of a negative centered x.
        if (w > mWidth) {
            canvas.drawText(mTextCenter, 0f, mMoveCenter, mPaint!!)
        } else {
            canvas.drawText(mTextCenter, left, mMoveCenter, mPaint!!)
        }
        Logger.logWarning(TAG, "drawCenterText :: end draw!!!")
    }

    //最底下文字 往上移动 + 逐渐变大 + 颜色变化
    private fun drawBottomText(canvas: Canvas) {
        Logger.logWarning(TAG, "drawBottomText :: mStopped = $mStopped")
        if (mStopped) {
            drawStoppedBottom(canvas)
            return
        }
        //向上移动
        mMoveBottom = mBottomY - INTERVAL_LINE * mPercent

        //移动且变大
        mBottomTextSize = (TEXT_SIZE_MIN + (TEXT_SIZE_MAX - TEXT_SIZE_MIN) * mPercent).toFloat()
        val color = getCurrentColor(mPercent, COLOR_BOTTOM, COLOR_CENTER)
        mPaint!!.color = color
        mPaint!!.alpha = 255
        mPaint!!.typeface = Typeface.DEFAULT_BOLD
        mPaint!!.textSize = mBottomTextSize
        val w = mPaint!!.measureText(mTextBottom)
        val left = (mWidth - w) / 2
        // While mTextCenter is still empty (first transition, or after clean), the moving bottom
        // line is skipped and only the hint shows.
        if (TextUtils.isEmpty(mTextBottom) || TextUtils.isEmpty(mTextCenter)) {
            Logger.logWarning(TAG, "drawBottomText :: bottom is empty or center is empty，so return!!!")
            return
        }
        Logger.logWarning(TAG, "drawBottomText :: start draw!!!")
        Logger.logWarning(TAG, "drawBottomText :: w = $w, mWidth = $mWidth, mMoveBottom = $mMoveBottom")
        if (w > mWidth) {
            canvas.drawText(mTextBottom, 0f, mMoveBottom, mPaint!!)
        } else {
            canvas.drawText(mTextBottom, left, mMoveBottom, mPaint!!)
        }
        Logger.logWarning(TAG, "drawBottomText :: end draw!!!")
    }

    //最底下新的文字提示 完全不可见 -> 到可见 + 往上移动
    private fun drawHint(canvas: Canvas) {
        Logger.logWarning(TAG, "drawHint :: mStopped = $mStopped")
        if (mStopped) {
            return
        }
        // Example: center 100 and interval 25 move the hint from 150 at the start to 125 at the
        // end. The clamp keeps it from rising above the bottom baseline.
        mMoveHint = mCenter + INTERVAL_LINE * 2 - INTERVAL_LINE * mPercent
        if (mMoveHint < mBottomY) {
            mMoveHint = mBottomY
        }
        var alpha = (255 * mPercent).toInt()
        if (alpha <= 1) {
            alpha = 1
        }
        mPaint!!.typeface = Typeface.DEFAULT
        mPaint!!.color = COLOR_BOTTOM
        mPaint!!.alpha = alpha
        mPaint!!.textSize = TEXT_SIZE_MIN.toFloat()
        val w = mPaint!!.measureText(mTextTemp)
        val left = (mWidth - w) / 2
        Logger.logWarning(TAG, "drawHint :: start draw!!!")
        Logger.logWarning(TAG, "drawHint :: w = $w, mWidth = $mWidth, mMoveHint = $mMoveHint")
        if (w > mWidth) {
            canvas.drawText(mTextTemp, 0f, mMoveHint, mPaint!!)
        } else {
            canvas.drawText(mTextTemp, left, mMoveHint, mPaint!!)
        }
        Logger.logWarning(TAG, "drawHint :: end draw!!!")
    }

    //完全不动时，下方文字的显示
    private fun drawStoppedBottom(canvas: Canvas) {
        mPaint!!.typeface = Typeface.DEFAULT_BOLD
        mPaint!!.color = COLOR_BOTTOM
        mPaint!!.alpha = 255
        mPaint!!.textSize = TEXT_SIZE_MIN.toFloat()
        val w = mPaint!!.measureText(mTextBottom)
        // The marquee draws 20 copies, each one text width plus 50 dp after the previous. With a
        // 400 px line and 50 dp equal to 100 px, copies start every 500 px. No thread is started
        // here, so this offset moves only on redraws requested elsewhere.
        if (w > mWidth) {
            //文字过长时跑马灯滚动，每次左移 LEFT_STEP
            mBottomLeft -= LEFT_STEP.toFloat()
            for (i in 0..19) {
                val w2 = w + DensityUtils.dp2px(50f)
                val left = mBottomLeft + i * w2
                canvas.drawText(mTextBottom, left, mBottomY, mPaint!!)
            }
        } else {
            val left = (mWidth - w) / 2
            canvas.drawText(mTextBottom, left, mBottomY, mPaint!!)
        }
    }

    //完全不动时，中间上方文字的显示，默认跑马灯
    private fun drawStoppedCenter(canvas: Canvas) {
        mPaint!!.typeface = Typeface.DEFAULT_BOLD
        mPaint!!.textSize = mBottomLastSize
        mPaint!!.alpha = 255
        val w = mPaint!!.measureText(mTextCenter)
        if (w > mWidth) {
            mCenterLeft -= LEFT_STEP.toFloat()
            for (i in 0..19) {
                val w2 = w + DensityUtils.dp2px(50f)
                val left = mCenterLeft + i * w2
                canvas.drawText(mTextCenter, left, mCenterLastMoveY, mPaint!!)
            }
            // Starts the ticker thread, or wakes it, so this overlong line keeps scrolling.
            startToLeft()
        } else {
            val left = (mWidth - w) / 2
            canvas.drawText(mTextCenter, left, mCenterLastMoveY, mPaint!!)
        }
    }

    private fun reset() {
        //记录中间文字的位置和尺寸
        mCenterLastMoveY = mMoveBottom
        // mMoveBottom only reaches mBottomY if the animation never advanced. The center line is
        // then placed one interval above instead of overlapping the bottom line.
        if (mCenterLastMoveY >= mBottomY) {
            mCenterLastMoveY = mMoveBottom - INTERVAL_LINE
        }
        mBottomLastSize = mBottomTextSize
        if (mBottomLastSize <= TEXT_SIZE_MIN) {
            mBottomLastSize = TEXT_SIZE_MAX.toFloat()
        }
        // Order matters: the center must take the old bottom text before the bottom takes the
        // incoming text.
        mTextCenter = mTextBottom
        mTextBottom = mTextTemp
        //拉回初始位置
        mMoveBottom = mBottomY
        mBottomTextSize = TEXT_SIZE_MIN.toFloat()
        mMoveHint = mCenter + INTERVAL_LINE * 2
        mStopped = true
        mCenterLeft = 0f
        mBottomLeft = 0f
        postInvalidate()
    }

    /**
     * While mRunning is true, requests a redraw every ANIMATION_INTERVAL ms; otherwise it waits
     * until startToLeft notifies it. An interrupt from destroy wakes sleep or wait, and the loop
     * then checks mExit again.
     */
    private fun runTask() {
        synchronized(mLock) {
            while (!mExit) {
                if (mRunning) {
                    postInvalidate()
                    try {
                        Thread.sleep(ANIMATION_INTERVAL.toLong())
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        mLock.wait()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 获取滚动颜色
     *
     * @param fraction 滚动比例
     * @param startColor 开始颜色
     * @param endColor 结束颜色
     * @return int
     */
    private fun getCurrentColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val startRed = Color.red(startColor)
        val startBlue = Color.blue(startColor)
        val startGreen = Color.green(startColor)
        val startAlpha = Color.alpha(startColor)
        val endRed = Color.red(endColor)
        val endBlue = Color.blue(endColor)
        val endGreen = Color.green(endColor)
        val endAlpha = Color.alpha(endColor)
        val currentAlpha = (startAlpha + fraction * (endAlpha - startAlpha)).toInt()
        val currentRed = (startRed + fraction * (endRed - startRed)).toInt()
        val currentBlue = (startBlue + fraction * (endBlue - startBlue)).toInt()
        val currentGreen = (startGreen + fraction * (endGreen - startGreen)).toInt()
        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue)
    }

    private fun clearLyric() {
        mTextCenter = ""
        mTextBottom = ""
        mTextTemp = ""
        // Clearing this lets the same line be accepted again after a clean.
        mBeforeLyricContent = ""
        mLyricsInfo = null
    }

    private fun startToLeft() {
        // The thread is created only once. Later calls only set mRunning and notify the lock when
        // the thread is paused.
        if (mThread == null) {
            mRunning = true
            mThread = Thread { runTask() }
            mThread!!.start()
        } else if (!mRunning) {
            synchronized(mLock) {
                mRunning = true
                mLock.notify()
            }
        }
    }

    override fun clean() {
        Logger.logWarning(TAG, "clean ::")
        // Pauses the ticker without ending its thread; it parks in wait() at its next check.
        if (mRunning) {
            mRunning = false
        }
        clearLyric()
    }

    /**
     * Sets the flag and interrupts the thread, so one parked in wait() or sleeping wakes and ends.
     */
    fun destroy() {
        mExit = true
        mThread?.interrupt()
    }

    private fun setLyricText(content: String?) {
        Logger.logWarning(TAG, "setLyricText :: content = $content")
        // Null, empty or repeated content is ignored, but the last-content record is still updated
        // below.
        if (!TextUtils.isEmpty(content) && content != mBeforeLyricContent) {
            if (valueAnimator?.isRunning == true) {
                // Cancelling a ValueAnimator also calls onAnimationEnd, so reset finishes the
                // pending move with the previous mTextTemp before the new text is stored.
                valueAnimator?.cancel()
            }
            mTextTemp = content!!
            mStopped = false
            if (!TextUtils.isEmpty(mTextBottom)) {
                // The ticker is paused during the transition; drawStoppedCenter starts it again
                // after reset if the new center line overflows.
                if (mRunning) {
                    mRunning = false
                }
                startAnim()
            } else {
                mTextBottom = content
                mStopped = true
                invalidate()
            }
        }
        mBeforeLyricContent = content ?: ""
    }

    private fun startAnim() {
        val valueAnimatorNow = valueAnimator
        if (valueAnimatorNow != null && valueAnimatorNow.isRunning) {
            valueAnimatorNow.cancel()
        }
        // The animator and its listeners are built once and reused, so the listeners are never
        // added twice.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0.0f, 100.0f)
            valueAnimator?.duration = ANIMATION_TOTAL_TIME.toLong()
            valueAnimator?.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator?.addUpdateListener { animation ->
                mPercent = animation.animatedValue as Float / 100
                postInvalidate()
            }
            valueAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mStopped = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    reset()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        valueAnimator?.start()
    }

    override fun setLyricsInfo(lyricsInfo: LyricsInfo?) {
        Logger.logWarning(TAG, "setLyricsInfo :: lyricsInfo = $lyricsInfo")
        mLyricsInfo = lyricsInfo
        val lyricsLines = lyricsInfo?.lyricsLines
        val hasLyric = lyricsInfo != null && lyricsLines != null && lyricsLines.isNotEmpty()
        // With no lines, INVALID_STRING goes through the normal path, and once it becomes the
        // bottom text onDraw draws nothing.
        val content = if(hasLyric) (lyricsLines?.get(0)?.content) else INVALID_STRING
        setLyricText(content)
    }

    override fun setProgressTime(progress: Int) {
        Logger.logWarning(TAG, "setProgressTime :: progress = $progress, mRunning = $mRunning")
        val lyricsLines = mLyricsInfo?.lyricsLines
        if (lyricsLines == null || lyricsLines.isEmpty()) {
            return
        }
        // Shows the first line whose startTime is after progress. Example: start times 0, 2000 and
        // 5000 with progress 3000 select the line at index 2. Progress past the last start sends "
        // ", which is non-empty and so animates in a blank line.
        for (i in lyricsLines.indices) {
            val lyricsLineStartTime = lyricsLines[i].startTime
            Logger.logWarning(TAG, "setProgressTime :: lyricsLineStartTime = $lyricsLineStartTime, index = $i")
            if (progress < lyricsLines[i].startTime) {
                setLyricText(lyricsLines[i].content)
                break
            } else if (i == lyricsLines.lastIndex) {
                setLyricText(" ")
            }
        }
    }

    companion object {
        private val TAG: String = KtvLyricView::class.java.simpleName
        /**
         * Milliseconds the ticker sleeps between redraws.
         */
        private const val ANIMATION_INTERVAL = 16

        //总时长
        private const val ANIMATION_TOTAL_TIME = 300
        const val INVALID_STRING = "暂无歌词"
    }
}
