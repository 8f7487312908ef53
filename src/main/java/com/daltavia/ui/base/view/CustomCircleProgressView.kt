/*
 * Draws a circular progress ring with an optional centred drawable behind it. onMeasure fixes a
 * square drawing area from the padded size, and onDraw paints the drawable first, then the reached
 * arc, the remaining arc and, if enabled, segment markers. Progress is either set directly or
 * derived from a list of segment lengths whose sum becomes the total. startTimer runs a
 * java.util.Timer that asks a TimerCallback for the next value on a background thread and posts it
 * to setProgress on the UI thread. The timer stops when the callback returns a negative value or
 * the activity is no longer valid.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import me.daltavia.R
import java.util.Timer
import java.util.TimerTask

class CustomCircleProgressView : View {
    private val TAG = CustomCircleProgressView::class.java.simpleName
    /**
     * The timer task asks this callback for each next value; while it is null the task sees -1 and
     * stops the timer.
     */
    private var callback: TimerCallback? = null

    /** 每次的进度值（分割段）组成的集合 */
    private var progressList = arrayListOf<Long>()

    /** 总进度 */
    private var progress: Long = 0

    /** 暂定 默认是 360° */
    private var cpMaxProgress: Long = 360

    /** 进度颜色、进度未达到颜色、进度分割颜色 */
    private var cpStrokeColor = 0

    @ColorInt
    private var cpEmptyColor = 0
    private var cpSegmentColor = 0
    /**
     * Angular width of each segment marker, centred on the boundary it marks.
     */
    private var cpSegmentDegree = 0f

    /** 进度条宽度 */
    private var cpStrokeWidth = 0f

    /** 用来承载图片的控件的宽度和高度 */
    private var cpDrawableWidth = 0
    private var cpDrawableHeight = 0

    /** 是否使用分割的进度条 */
    private var cpNeedSegment = false

    /** 用来承载图片的控件的背景 */
    private var cpDrawable: Drawable? = null

    /** 绘制半圆或是圆的画笔 */
    private var progressPaint: Paint? = null

    /** 绘制背景框的画笔 */
    private var drawablePaint: Paint? = null

    /** 绘制空白区域的画笔 */
    private var emptyProgressPaint: Paint? = null

    /** 绘制分割线的画笔 */
    private var segmentPaint: Paint? = null

    /** 父视图的宽度和高度 */
    private var parentWidth = 0
    private var parentHeight = 0
    private var mTimer: Timer? = null
    /**
     * Created at once so startTimer works without setup; it becomes null only in release(), after
     * which startTimer does nothing.
     */
    private var mTimerTask: TimerTask? = newTimerTask()

    private fun newTimerTask(): TimerTask = object : TimerTask() {
        override fun run() {
            // Runs on the Timer's own thread and reads progress without mLock.
            val backProgress = callback?.getNextProgress(progress) ?: -1
            logWarning(TAG, "mTimerTask :: TimerTask -> run ::\nbackProgress = $backProgress, cpMaxProgress = $cpMaxProgress")
            // post moves the new value to the UI thread. A negative value or an invalid activity
            // cancels the timer instead.
            if (ActivityUtils.isActivityValid(context) && backProgress > -1) post { setProgress(backProgress) }
            else stopTimer()
        }
    }
    /**
     * onDraw holds this lock. The setters that change progress do not take it, though.
     */
    private val mLock = Any()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    /**
     * 检查用来装图片的控件的高度
     */
    private fun checkDrawableHeight() {
        // Clamps only once measuring has produced a positive height; e.g. parentHeight 200 with
        // cpDrawableHeight 0 or 300 becomes 200.
        if (parentHeight > 0 && (cpDrawableHeight <= 0 || cpDrawableHeight > parentHeight)) cpDrawableHeight = parentHeight
    }

    /**
     * 检查用来装图片的控件的宽度
     */
    private fun checkDrawableWidth() {
        if (parentWidth > 0 && (cpDrawableWidth <= 0 || cpDrawableWidth > parentWidth)) cpDrawableWidth = parentWidth
    }

    /**
     * 绘制居中的图片
     */
    private fun drawDrawable(canvas: Canvas?) {
        cpDrawable?.let {
            //   Drawable --> bitmap
            val bitmap = drawableToBitmap(it)
            checkDrawableWidth()
            checkDrawableHeight()
            // Centres the drawable in the square area; e.g. parentWidth 200 and drawable width 80
            // give left 60 and right 140.
            val rect = Rect((parentWidth - cpDrawableWidth) / 2, (parentHeight - cpDrawableHeight) / 2,
                    (parentWidth - cpDrawableWidth) / 2 + cpDrawableWidth, (parentHeight - cpDrawableHeight) / 2 + cpDrawableHeight)
            canvas?.drawBitmap(bitmap, null, rect, drawablePaint)
        }
    }

    /**
     * 绘制进度和分割
     */
    private fun drawProgress(canvas: Canvas?) {
        // The oval is inset by the stroke width so the stroke, which is centred on the oval's
        // edge, stays inside; e.g. size 200 and stroke 6 give an oval from 6 to 194.
        val rect = RectF(cpStrokeWidth, cpStrokeWidth, parentWidth - cpStrokeWidth, parentHeight - cpStrokeWidth)

        // This clamps the stored field itself, so later reads of progress also see the capped
        // value.
        if (progress > cpMaxProgress) progress = cpMaxProgress

        // E.g. progress 90 of max 360 gives 90°, and progress 30 of max 120 also gives 90°.
        val sweepAngle = progress * 360f / cpMaxProgress
        // -90° is twelve o'clock, so the reached arc grows clockwise from the top and the empty
        // arc covers the rest of the circle.
        progressPaint?.let { canvas?.drawArc(rect, -90f, sweepAngle, false, it) }
        emptyProgressPaint?.let { canvas?.drawArc(rect, -90 + sweepAngle, 360 - sweepAngle, false, it) }
        if (cpNeedSegment && progressList.isNotEmpty() && progress > 0 && segmentPaint != null) {
            var beforeAllProgress = 0L
            // Only boundaries whose running sum is at or below progress get a marker. E.g. list
            // [30, 60], progress 100, max 360 and a 4° segment give markers starting at -62° and
            // -2°.
            for (each in progressList) {
                logWarning(TAG, "drawProgress :: each progress = $each")
                beforeAllProgress += each
                logWarning(TAG, "drawProgress :: beforeAllProgress = $beforeAllProgress")
                if (beforeAllProgress <= progress) {
                    // 如果当前的值大于最大值，则按最大值来算
                    if (beforeAllProgress > cpMaxProgress) beforeAllProgress = cpMaxProgress
                    val beforeAllDegree = beforeAllProgress * 360f / cpMaxProgress
                    logWarning(TAG, "drawProgress :: beforeAllDegree = $beforeAllDegree")
                    // 根据角度绘制对应圆弧的起始位置 = -90° + 已达到范围所占角度比例（beforeAllDegree） - 分割角度的一半
                    val startAngle = -90 + beforeAllDegree - cpSegmentDegree / 2
                    logWarning(TAG, "drawProgress :: startAngle = $startAngle")
                    canvas?.drawArc(rect, startAngle, cpSegmentDegree, false, segmentPaint!!)
                }
            }
        }
    }

    /**
     * 将Drawable转化为Bitmap
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A drawable with no intrinsic size, which reports a negative value, falls back to the
        // configured drawable size and then to the parent size.
        val width = if (drawable.intrinsicWidth < 0) if (cpDrawableWidth > 0) cpDrawableWidth else parentWidth else drawable.intrinsicWidth// 取drawable的长宽
        val height = if (drawable.intrinsicHeight < 0) if (cpDrawableHeight > 0) cpDrawableHeight else parentHeight else drawable.intrinsicHeight
        // Opaque drawables get RGB_565 with no alpha; any other opacity keeps ARGB_8888.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565// 取drawable的颜色格式
        val bitmap = Bitmap.createBitmap(width, height, config)// 建立对应bitmap
        val canvas = Canvas(bitmap)// 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)// 把drawable内容画到画布中
        return bitmap
    }

    /**
     * 初始化控件
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // 取得所有自定义属性值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressView, defStyle, 0)
        // The second argument of each getter is the default used when the attribute is absent from
        // the layout.
        cpStrokeColor = typedArray.getColor(8, Color.parseColor("#FEDB43"))
        cpSegmentColor = typedArray.getColor(6, Color.WHITE)
        cpEmptyColor = typedArray.getColor(3, Color.TRANSPARENT)
        cpSegmentDegree = typedArray.getFloat(7, 4f)
        cpStrokeWidth = typedArray.getDimension(9, DisplayUtils.dp2px(3f) * 1.0f)

        cpDrawable = typedArray.getDrawable(0)
        cpDrawableWidth = typedArray.getDimension(2, 0f).toInt()
        // During construction the parent size is still 0, so these checks leave the values
        // unchanged; the clamping happens later in drawDrawable.
        checkDrawableWidth()
        cpDrawableHeight = typedArray.getDimension(1, 0f).toInt()
        checkDrawableHeight()

        // Progress and max are read as floats and truncated to Long; e.g. 12.7 becomes 12.
        progress = typedArray.getFloat(10, 0f).toLong()
        cpMaxProgress = typedArray.getFloat(4, 360f).toLong()
        cpNeedSegment = typedArray.getBoolean(5, false)

        //调用recycle()来告诉Android，不使用它的时候就释放掉，留着下次继续使用，使用它的时候找到它并且通过obtainStyledAttributes重新读回来。
        typedArray.recycle()

        // 在 view 绘制之前初始化画笔,对画笔进行相关设置.
        initPaint()
    }

    private fun initPaint() {
        progressPaint = Paint().also {
            // 去锯齿
            it.isAntiAlias = true
        }
        progressPaint?.color = cpStrokeColor
        progressPaint?.strokeWidth = cpStrokeWidth
        // 设置画笔风格
        progressPaint?.style = Paint.Style.STROKE


        drawablePaint = Paint().also {
            // 去锯齿
            it.isAntiAlias = true
        }

        emptyProgressPaint = Paint().also {
            it.isAntiAlias = true
        }
        emptyProgressPaint?.color = cpEmptyColor
        emptyProgressPaint?.strokeWidth = cpStrokeWidth
        // 设置画笔风格
        emptyProgressPaint?.style = Paint.Style.STROKE


        segmentPaint = Paint().also {
            // 去锯齿
            it.isAntiAlias = true
        }
        segmentPaint?.color = cpSegmentColor
        segmentPaint?.strokeWidth = cpStrokeWidth
        // 设置画笔风格
        segmentPaint?.style = Paint.Style.STROKE

        // 已有进度且尺寸已确定时重绘
        if (progress > 0 && parentWidth > 0 && parentHeight > 0) invalidate()
    }

    /**
     * 添加 progress，如果为正值则重新指定 progress 数值
     */
    fun addProgress(progress: Long) {
        logWarning(TAG, "addProgress :: progress = $progress")
        // Appends the segment, then re-sums the whole list. progress is replaced only when that
        // sum is positive; otherwise the earlier value stays.
        progressList.add(progress)
        var allProgress: Long = 0
        progressList.forEach {
            allProgress += it
        }
        logWarning(TAG, "addProgress :: allProgress = $allProgress")
        if (allProgress > 0) {
            this.progress = allProgress
        }
        // 刷新视图
        invalidate()
    }

    /**
     * 清除 progressList，不改变当前的 progress
     */
    fun clearProgressList() {
        // This does not invalidate, so the markers disappear only at the next redraw.
        progressList.clear()
    }

    /**
     * 获取进度分割段集合
     */
    fun getProgressList(): ArrayList<Long> {
        // Returns the internal list itself; changes made through it alter what drawProgress draws.
        return progressList
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The drawable is painted before the ring so the ring stays on top.
        synchronized(mLock) {
            // 1.绘制居中的图片
            drawDrawable(canvas)

            // 2.绘制进度和分割线
            drawProgress(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Padding is removed, then both sides take the smaller one; e.g. 300×200 with no padding
        // gives a 200×200 area.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        parentHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        logWarning(TAG, "onMeasure :: parentWidth = $parentWidth, parentHeight = $parentHeight")
        // 绘制区域取宽高中较小者，保持正方形
        if (parentWidth != parentHeight) {
            if (parentWidth > parentHeight) parentWidth = parentHeight
            else parentHeight = parentWidth
        }
    }

    /**
     * 释放
     */
    fun release() {
        // reset stops the timer, and clearing mTimerTask makes every later startTimer return at
        // once.
        reset()
        mTimer?.purge()
        mTimerTask = null
        mTimer = null
    }

    /**
     * 移除最后一段进度
     */
    fun removeLastProgress() {
        // Unlike addProgress, the total is rebuilt from zero, so an empty or non-positive list
        // leaves progress at 0 or below.
        if (progressList.isNotEmpty()) {
            // 重置 progress，并重新根据数据生成新的进度
            progressList.removeAt(progressList.lastIndex)
            progress = 0
            progressList.forEach {
                progress += it
            }
            logWarning(TAG, "setProgressList :: progress = $progress")
            // 刷新视图
            invalidate()
        }
    }

    /**
     * 清除进度以及 list
     */
    fun reset() {
        // Clears both the total and the segments and redraws, after stopping any running timer.
        stopTimer()
        progress = 0
        progressList.clear()
        invalidate()
    }

    fun setCustomCircleProgressViewTimerCallback(callback: TimerCallback) {
        this.callback = callback
    }

    /**
     * 替换 drawable
     */
    fun setDrawable(drawable: Drawable?) {
        // A null argument keeps the current drawable. No redraw is requested, so the change shows
        // at the next draw.
        if (drawable != null) {
            cpDrawable = drawable
        }
    }

    /**
     * 指定用来装图片的控件的大小
     */
    fun setDrawableSize(width: Int, height: Int) {
        // Values are clamped here only if a size has already been measured; otherwise drawDrawable
        // clamps them.
        cpDrawableWidth = width
        checkDrawableWidth()
        cpDrawableHeight = height
        checkDrawableHeight()
    }

    /**
     * 指定空白的进度条颜色
     */
    fun setEmptyColor(@ColorInt empty: Int) {
        cpEmptyColor = empty
        emptyProgressPaint?.color = cpEmptyColor
    }

    /**
     * 指定最大进度
     */
    fun setMaxProgress(max: Long) {
        // No redraw is requested. A progress above the new max is capped at the next drawProgress.
        cpMaxProgress = max
    }

    /**
     * 是否需要分割
     */
    fun setNeedSegment(needSegment: Boolean) {
        cpNeedSegment = needSegment
    }

    /**
     * 设置新的进度
     */
    fun setProgress(progress: Long) {
        logWarning(TAG, "setProgress :: progress = $progress")
        // Negative values are ignored. progressList is left as it is, so the markers can differ
        // from this total.
        if (progress >= 0) {
            this.progress = progress
            // 刷新视图
            invalidate()
        }
    }

    /**
     * 设置新的进度数组，重新计算进度
     */
    fun setProgressList(list: ArrayList<Long>) {
        // The elements are copied into the internal list, so later changes to the argument do not
        // affect the view. No redraw is requested.
        progressList.clear()
        progress = 0
        if (list.isNotEmpty()) {
            progressList.addAll(list)
            // 重置 progress，并重新根据数据生成新的进度
            list.forEach {
                progress += it
            }
            logWarning(TAG, "setProgressList :: progress = $progress")
        }
    }

    /**
     * 指定分割线的颜色
     */
    fun setSegmentColor(@ColorInt segment: Int) {
        cpSegmentColor = segment
        segmentPaint?.color = cpSegmentColor
    }

    /**
     * 指定分割线所占的角度
     */
    fun setSegmentDegree(degree: Float) {
        cpSegmentDegree = degree
    }

    /**
     * 指定进度的颜色
     */
    fun setStrokeColor(@ColorInt progress: Int) {
        cpStrokeColor = progress
        progressPaint?.color = cpStrokeColor
    }

    /**
     * 指定进度条的宽度
     */
    fun setStrokeWidth(width: Float) {
        // All three paints share one width, and the oval inset in drawProgress uses the same value
        // at the next draw.
        cpStrokeWidth = width

        // 进一步重置画笔
        progressPaint?.strokeWidth = cpStrokeWidth
        emptyProgressPaint?.strokeWidth = cpStrokeWidth
        segmentPaint?.strokeWidth = cpStrokeWidth
    }

    /**
     * 开始进度倒计时
     */
    fun startTimer() {
        // The default polls the callback every 100 ms.
        startTimer(100)
    }

    /**
     * 停止进度倒计时
     */
    fun stopTimer() {
        // A cancelled TimerTask and Timer cannot be rescheduled, so fresh ones are prepared for
        // the next startTimer.
        mTimerTask?.cancel()
        mTimer?.cancel()
        mTimer = null
        // A new task is made only when it has not been released, so release() stays final.
        if (mTimerTask != null) mTimerTask = newTimerTask()
    }

    /**
     * 开始进度倒计时
     */
    fun startTimer(period: Long) {
        // After release() there is no task to schedule.
        if (mTimerTask == null) return
        // Stopping first keeps repeated calls from running two timers at once; the first run
        // happens with no delay.
        stopTimer()
        if (mTimer == null) mTimer = Timer()
        // 每 period 毫秒执行一次 mTimerTask
        mTimer?.schedule(mTimerTask, 0, period)
    }

    /**
     * 根据当前进度返回新的进度，返回负数时停止计时
     */
    interface TimerCallback {
        /**
         * A value of zero or more is passed to setProgress; a negative value stops the timer.
         */
        fun getNextProgress(progress: Long): Long
    }
}
