/*
 * Draws a microphone-shaped speaking indicator. The lower half of an arc has its upper ends hidden
 * by a flat white rectangle, and a rounded rectangle sits in the middle above a short vertical
 * stem. In the running state a fill rises from the bottom of the rectangle; in the stopped state a
 * diagonal slash is drawn. Construction builds the paints, then reads the styled attributes and
 * converts their dp values to pixels. initData rebuilds all geometry from a fixed 30x35dp size on
 * every measure and size change, and must run after setAttr because it reads the paints' stroke
 * widths. setProgress maps 0–100 to the fill height, and stop() switches to the slash.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.daltavia.common.utils.DisplayUtils
import me.daltavia.R

/**
 * 麦位说话悬浮动画
 */
class MicSpeakerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {

    /**
     * Already in pixels. Every y coordinate subtracts it, which shifts the whole drawing up by
     * 4dp.
     */
    private val MARGIN_BOTTOM = DisplayUtils.dp2px(4f)
    /**
     * onDraw uses these states to choose whether the fill, nothing extra, or the slash is drawn.
     */
    private val STATE_INIT = 0
    private val STATE_RUNNING = 1
    private val STATE_STOPPED = 2
    private lateinit var mRectFrame: RectF
    private lateinit var mRectCover: RectF
    private lateinit var mRectProgress: RectF
    private lateinit var mRectProgressFrame: RectF
    private lateinit var mPaintFrame: Paint
    private lateinit var mPaintCover: Paint
    private lateinit var mPaintProgress: Paint
    private lateinit var mPaintStopped: Paint
    /**
     * These hold the fixed 30dp and 35dp sizes in pixels, not the measured size.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Pixel distance from the top of the fill area down to the top of the fill; it equals
     * mProgressHeight when the fill is empty.
     */
    private var mProgress = 0
    private var mProgressHeight = 0f
    private var mProgressTop = 0f

    private lateinit var pointTop: PointF
    private lateinit var pointTopEnd: PointF
    private lateinit var pointBottom: PointF
    private lateinit var pointBottomEnd: PointF

    /**
     * These start as dp values and become pixels in setAttr; the colours are not converted.
     */
    private var WHOLE_INDENT = 8f // 动画顶部弧线顶部距离 control 的间隔
    private var COVER_BOTTOM_OFFSET = 6f // 用于遮盖弧线的扁矩形相对于动画控件（高度 / 2）的偏移
    /**
     * Taken from WHOLE_INDENT before conversion, so the default is 16, which setAttr then converts
     * as dp.
     */
    private var PROGRESS_FRAME_INDENT = WHOLE_INDENT * 2 // 动画中间矩形框相对于 control 的间隔
    private var BOTTOM_LINE_HEIGHT = 10f // 动画底部竖线相对于弧线底部的长度
    private var OVAL_RADIUS = 10f // 动画中间矩形框圆角弧度
    private var STROKE_WIDTH = 4f // 动画描边画笔的粗细
    private var STOP_STROKE_WIDTH = 4f // 停止状态斜线画笔的粗细
    private var COLOR_FRAME = Color.BLUE // 动画轮廓的颜色
    private var COLOR_PROGRESS = Color.parseColor("#32C5FF") // 动画的进度条颜色
    private var state = STATE_INIT
    private var attrs: AttributeSet? = null

    /**
     * init must run first because setAttr writes colours and widths into the paints. The property
     * initializers above have already run, since this block comes after them.
     */
    init {
        init()
        setAttr(context, attributeSet)
    }

    private fun initData() {
        // drawArc later traces only the lower half of the oval inscribed in this box.
        mRectFrame = RectF(WHOLE_INDENT, WHOLE_INDENT - MARGIN_BOTTOM, mWidth - WHOLE_INDENT, mHeight - WHOLE_INDENT - MARGIN_BOTTOM)
        // Full-width band of height 2 * COVER_BOTTOM_OFFSET, centred on mHeight / 2 (integer
        // division) and lifted by MARGIN_BOTTOM.
        mRectCover = RectF(0f, mHeight / 2 - COVER_BOTTOM_OFFSET - MARGIN_BOTTOM, mWidth.toFloat(), mHeight / 2 + COVER_BOTTOM_OFFSET - MARGIN_BOTTOM)
        mRectProgressFrame = RectF(PROGRESS_FRAME_INDENT, PROGRESS_FRAME_INDENT - MARGIN_BOTTOM, mWidth - PROGRESS_FRAME_INDENT, mHeight - PROGRESS_FRAME_INDENT - MARGIN_BOTTOM)

        /**
         * 停止状态斜线的两个端点
         */
        val height = 6f // 高度
        val offsetL = 1f // 上下偏差均为1dp
        val offsetR = 2f // 左下偏差为2dp
        val offsetR2 = 2f // 右上偏差为2dp

        val heightPx = DisplayUtils.dp2px(height)
        val offsetLY = DisplayUtils.dp2px(offsetL)
        val offsetRY = DisplayUtils.dp2px(offsetR)
        val offsetRX = DisplayUtils.dp2px(offsetR2)
        // The slash runs from beyond the top-left of the progress frame to beyond its
        // bottom-right, by heightPx each way, with small dp nudges on each end.
        val topLeft = PointF(PROGRESS_FRAME_INDENT - heightPx + offsetRX, PROGRESS_FRAME_INDENT - MARGIN_BOTTOM + offsetLY + offsetRY + offsetRX) // 注意y的偏差

        val bottomRight = PointF(mWidth - PROGRESS_FRAME_INDENT + heightPx, mHeight - PROGRESS_FRAME_INDENT - MARGIN_BOTTOM - offsetLY + offsetRY) // 注意y的偏差
        val atan: Double = kotlin.math.atan(((topLeft.y - bottomRight.y) / (topLeft.x - bottomRight.x)).toDouble())
        // Vertical shift that puts two parallel lines one stroke width apart, measured across the
        // line. For example, a 4px stroke at 45° gives 2 / 0.707 ≈ 2.83px.
        val offset: Float = ((mPaintStopped.strokeWidth / 2 * 1f) / kotlin.math.cos(atan)).toFloat()

        // The upper line is later drawn in the frame colour and the lower one in white, so they
        // sit edge to edge.
        pointTop = PointF(topLeft.x, topLeft.y - offset)
        pointTopEnd = PointF(bottomRight.x, bottomRight.y - offset)
        pointBottom = PointF(topLeft.x, topLeft.y + offset)
        pointBottomEnd = PointF(bottomRight.x, bottomRight.y + offset)

        /**
         * 进度画笔， 中间的矩形部分
         */
        mRectProgress = RectF(PROGRESS_FRAME_INDENT + mPaintFrame.strokeWidth / 2, PROGRESS_FRAME_INDENT + mPaintFrame.strokeWidth / 2 - MARGIN_BOTTOM, mWidth - PROGRESS_FRAME_INDENT - mPaintFrame.strokeWidth / 2, mHeight - PROGRESS_FRAME_INDENT - mPaintFrame.strokeWidth / 2 - MARGIN_BOTTOM)
        // Same as the height of mRectProgress. For example, mHeight 105px with an indent of 30px
        // and a 12px stroke gives 105 - 2 * 36 = 33px.
        mProgressHeight = mHeight - 2f * (PROGRESS_FRAME_INDENT + mPaintFrame.strokeWidth / 2)
        mProgressTop = PROGRESS_FRAME_INDENT + mPaintFrame.strokeWidth / 2 - MARGIN_BOTTOM // 顶部的坐标
    }

    private fun init() {
        // Starting colours; setAttr then overrides the frame's colour and width, the progress
        // colour and the slash width. stop() may run this again to rebuild the paints.
        mPaintFrame = getPaint(Paint.Style.STROKE, Color.BLUE)
        mPaintCover = getPaint(Paint.Style.FILL, Color.WHITE)
        mPaintStopped = getPaint(Paint.Style.STROKE, Color.WHITE)
        mPaintProgress = getPaint(Paint.Style.FILL, COLOR_PROGRESS)
    }

    private fun setAttr(context: Context, attrs: AttributeSet? = null) {
        this.attrs = attrs
        // With null attrs every read returns the field's current value, which is then converted as
        // dp.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MicSpeakerView, 0, 0)
        WHOLE_INDENT = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_whole_indent, WHOLE_INDENT)) // 动画顶部弧线顶部距离 control 的间隔
        STROKE_WIDTH = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_stroke_width, STROKE_WIDTH)) // 动画描边画笔的粗细
        STOP_STROKE_WIDTH = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_stop_stroke_width, STOP_STROKE_WIDTH)) // 停止状态斜线画笔的粗细
        PROGRESS_FRAME_INDENT = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_progress_frame_indent, PROGRESS_FRAME_INDENT)) // 动画中间矩形框相对于 control 的间隔
        COVER_BOTTOM_OFFSET = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_cover_bottom_offset, COVER_BOTTOM_OFFSET)) // 用于遮盖弧线的扁矩形相对于动画控件（高度 / 2）的偏移
        BOTTOM_LINE_HEIGHT = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_bottom_line_height, BOTTOM_LINE_HEIGHT)) // 动画底部竖线相对于弧线底部的长度
        OVAL_RADIUS = DisplayUtils.dpToPxCompat(context, typedArray.getFloat(R.styleable.MicSpeakerView_oval_radius, OVAL_RADIUS)) // 动画中间矩形框圆角弧度
        COLOR_FRAME = typedArray.getColor(R.styleable.MicSpeakerView_color_frame, COLOR_FRAME) // 动画轮廓的颜色
        COLOR_PROGRESS = typedArray.getColor(R.styleable.MicSpeakerView_color_progress, COLOR_PROGRESS) // 动画进度条的颜色
        // Recycled once all values have been read, and before the paints are updated from the
        // fields.
        typedArray.recycle()
        mPaintFrame.color = COLOR_FRAME
        mPaintFrame.strokeWidth = STROKE_WIDTH
        mPaintProgress.color = COLOR_PROGRESS
        mPaintStopped.strokeWidth = STOP_STROKE_WIDTH
    }

    private fun getPaint(style: Paint.Style, @ColorInt color: Int): Paint {
        return Paint().apply {
            isAntiAlias = true
            this.style = style
            this.color = color
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured size still comes from the spec, while drawing always uses the fixed size
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 固定宽高度为 30dp, 35dp
        mWidth = DisplayUtils.dpToPxCompat(getContext(), 30f).toInt()
        mHeight = DisplayUtils.dpToPxCompat(getContext(), 35f).toInt()
        // Rebuilt on each measure so the geometry picks up the current stroke widths.
        initData()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 固定宽高度为 30dp, 35dp
        mWidth = DisplayUtils.dpToPxCompat(getContext(), 30f).toInt()
        mHeight = DisplayUtils.dpToPxCompat(getContext(), 35f).toInt()
        initData()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Android angles run clockwise from 3 o'clock, so the sweep from 0 to 180 traces the
        // bottom half.
        canvas.drawArc(mRectFrame, 0f, 180f, false, mPaintFrame) // 大圆的下半部分弧线
        canvas.drawRect(mRectCover, mPaintCover) // 遮盖弧线的上端
        // The fill is drawn before the rounded frame, so the frame's stroke covers the fill's
        // edges.
        if (state == STATE_INIT) {
            // This draws nothing itself. setProgress(0) sets RUNNING, makes mProgress equal to
            // mProgressHeight and posts a redraw, so the next frame shows an empty fill.
            drawInitState()
        } else if (state == STATE_RUNNING) {
            drawProgressState(canvas)
        }
        // OVAL_RADIUS is already pixels after setAttr.
        canvas.drawRoundRect(mRectProgressFrame, OVAL_RADIUS, OVAL_RADIUS, mPaintFrame) // 中间的圆角矩形
        // The stem runs from the arc's lowest point down by BOTTOM_LINE_HEIGHT.
        canvas.drawLine((mWidth / 2).toFloat(), mHeight - WHOLE_INDENT - MARGIN_BOTTOM, (mWidth / 2).toFloat(), mHeight - WHOLE_INDENT + BOTTOM_LINE_HEIGHT - MARGIN_BOTTOM, mPaintFrame) // 底部竖线
        // The slash is drawn last so it lies over the frame and the stem.
        if (state == STATE_STOPPED) {
            drawSTopedState(canvas)
        }
    }

    private fun drawSTopedState(canvas: Canvas) {
        // The paint's colour is reset on every draw, since the same paint draws both lines.
        mPaintStopped.color = COLOR_FRAME
        canvas.drawLine(pointTop.x, pointTop.y, pointTopEnd.x, pointTopEnd.y, mPaintStopped)
        mPaintStopped.color = Color.WHITE
        canvas.drawLine(pointBottom.x, pointBottom.y, pointBottomEnd.x, pointBottomEnd.y, mPaintStopped)
    }

    private fun drawProgressState(canvas: Canvas) {
        // Only the top moves. For example, a height of 40px at progress 75 gives mProgress 10, so
        // the bottom three quarters are filled.
        mRectProgress.set(mRectProgress.left, mProgressTop + mProgress, mRectProgress.right, mRectProgress.bottom)
        canvas.drawRect(mRectProgress, mPaintProgress)
    }

    private fun drawInitState() {
        setProgress(0)
    }

    /**
     * 设置动画的进度条进度
     * @param progress 进度的百分比若大于100 或小于0, 则恢复到初始状态
     */
    fun setProgress(progress: Int) {
        // Out-of-range values return to the init state, and the next draw then turns it into an
        // empty running fill.
        if (progress < 0 || progress > 100) {
            state = STATE_INIT
            postInvalidate()
            return
        }
        state = STATE_RUNNING
        // The value is truncated to whole pixels; progress 100 gives 0, which is the full fill.
        mProgress = (mProgressHeight * 1.0f * (100 - progress) / 100f).toInt()
        // postInvalidate can also be called from a thread other than the UI thread.
        postInvalidate()
    }

    fun stop() {
        // When the frame stroke is more than 1px away from its 4dp default, paints and attributes
        // are rebuilt and layout is requested instead of entering the stopped state.
        if (STROKE_WIDTH < DisplayUtils.dpToPxCompat(getContext(), 4f) - 1f || STROKE_WIDTH > DisplayUtils.dpToPxCompat(getContext(), 4f) + 1f) {
            init()
            setAttr(context, attrs)
            // The new layout pass runs onMeasure, which calls initData with the rebuilt stroke
            // widths.
            requestLayout()
        } else {
            state = STATE_STOPPED
            // The fill is not drawn while stopped, and a later setProgress overwrites this value
            // anyway.
            mProgress = 0
            postInvalidate()
        }
    }
}
