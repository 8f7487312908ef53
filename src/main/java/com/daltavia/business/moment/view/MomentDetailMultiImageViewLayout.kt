/*
 * Lays out the images of a moment inside a vertical LinearLayout. One image is sized from its own
 * aspect ratio, two sit side by side, four form two rows of two, and any other count fills rows of
 * three. onMeasure records the first positive exact width into the shared MAX_WIDTH. setList then
 * posts a pass that derives cell sizes and layout params from that width and rebuilds the
 * children. Each child gets a gesture detector that turns a single tap into an item click and a
 * double tap into the effect callback.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.feature.moment.common.bean.MomentImage
import com.daltavia.common.utils.DisplayUtils
import app.moment.core.EventTracker

class MomentDetailMultiImageViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "MultiImageViewLayout"
    
    private val screenScale: Float =
        (ScreenUtils.getScreenHeight(context) + 150) / ScreenUtils.getScreenWidth(context).toFloat()
    /**
     * Side of the square cell used when there are two or more images; setList sets it before the
     * layout params are built.
     */
    private var pxMoreWandH = 0 // 多个图片的宽高
    private var mOnItemClickListener: OnItemClickListener? = null
    private var imagesList: List<MomentImage>? = null
    private var morePara: LayoutParams? = null
    private var moreParaColumnFirst: LayoutParams? = null
    private var rowPara: LayoutParams? = null
    private var relative: FrameLayout? = null

    /**
     * These values live in the companion, so every instance shares them: MAX_WIDTH is filled by
     * the first instance measured with an exact width, and SINGLE_DEFAULT_SIZE is overwritten by
     * each setList that runs with a known width.
     */
    companion object {
        private val IMAGE_PADDING: Int = ScreenUtils.dp2px(2f)
        private var SINGLE_DEFAULT_SIZE = ScreenUtils.dp2px(135f) // 一个图片的布局大小
        private var VERTICAL_DEFAULT_WIDTH = ScreenUtils.dp2px(328f)
        private var VERTICAL_DEFAULT_HEIGHT = ScreenUtils.dp2px(656f)
        private var HORIZONTAL_DEFAULT_WIDTH = ScreenUtils.dp2px(328f)
        private var HORIZONTAL_DEFAULT_HEIGHT = ScreenUtils.dp2px(198f)
        private var MAX_WIDTH = 0 // 图片的最大宽度
        /**
         * A height-to-width ratio at or above this value makes initImageLayoutParams treat a
         * single image as portrait.
         */
        const val DEFAULT_SCALE = 0.99 // 动态预览图比例
    }

    /**
     * Fired on a double tap on any image; it is set through setOnItemClickListener.
     */
    private var loveFoot: DefaultListener.EffectEndListener? = null

    /**
     * Builds the child for imagesList[index]; view1 true picks grid-cell params and false the
     * single-image params, which exist only after initImageLayoutParams has run.
     */
    private fun createMomentImgView(index: Int, view1: Boolean): MomentItemImageView? {
        val url = imagesList!![index]
        val mMomentImgView = MomentItemImageView(context)
        if (view1) {
            // The first cell of each row takes the params without a left margin, so with three per
            // row indices 0 and 3 get moreParaColumnFirst while 1, 2, 4 and 5 get morePara.
            mMomentImgView.layoutParams =
                if (index % MAX_PER_ROW_COUNT == 0) moreParaColumnFirst else morePara
        } else {
            mMomentImgView.layoutParams = onePicPara
        }
        mMomentImgView.id = url.hashCode()

        //双击
        val mGestureDetector = GestureDetector(
            context,
            DefaultListener(mMomentImgView, relative, object : DefaultListener.TapListener {
                override fun onDoubleTapped() {
                    if (loveFoot != null) {
                        loveFoot!!.onEffectEnd()
                    }
                }

                override fun onLongPressed() {}
                override fun onSingleClick(event: MotionEvent?) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onItemClick(mMomentImgView, index)
                    }
                }
            })
        )
        // The detector's result decides whether the touch is consumed, so taps are handled here
        // rather than by a click listener.
        mMomentImgView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                return if (mGestureDetector != null) {
                    mGestureDetector.onTouchEvent(event)
                } else {
                    false
                }
            }

        })
        mMomentImgView.bindData(url)
        return mMomentImgView
    }

    /**
     * 初始化布局参数
     */
    private fun initImageLayoutParams() {
        // The single image is MAX_WIDTH wide, and its height is that width times height/width,
        // then clamped; with MAX_WIDTH 1000, a 2000x1000 image gives ratio 0.5 and height 500,
        // which becomes 1000*198/328 = 603 if HORIZONTAL_DEFAULT_HEIGHT exceeds 500.
        var pxOnePicWandH = SINGLE_DEFAULT_SIZE // 将图片的期望宽高赋值
        if (!imagesList.isNullOrEmpty()) {
            // A missing width or height falls back to 1.
            val width = imagesList?.get(0)?.width ?: 1
            val height = imagesList?.get(0)?.height ?: 1
            val ratio = height / width.toFloat()
            var calculatePxOnePicWandH: Int
            // With a zero width the ratio is infinite or NaN, so it is ignored and a square of
            // SINGLE_DEFAULT_SIZE is used.
            if (width == 0) {
                pxOnePicWandH = SINGLE_DEFAULT_SIZE // 没有宽高时给一个默认的正方形宽高
                calculatePxOnePicWandH = pxOnePicWandH
            } else {
                pxOnePicWandH = MAX_WIDTH
                calculatePxOnePicWandH = (pxOnePicWandH * ratio).toInt()
                if (ratio >= DEFAULT_SCALE) {//竖图
                    // A portrait image taller than the screen is cut to the 656:328 shape, which
                    // is twice its width.
                    if (calculatePxOnePicWandH > DisplayUtils.getScreenHeight(context)) {
                        calculatePxOnePicWandH =
                            (pxOnePicWandH.toFloat() * (VERTICAL_DEFAULT_HEIGHT.toFloat() / VERTICAL_DEFAULT_WIDTH)).toInt()
                    }
                } else {
                    // A flat landscape image is raised to the 198:328 shape, so it keeps a minimum
                    // height.
                    if (calculatePxOnePicWandH < HORIZONTAL_DEFAULT_HEIGHT) {
                        calculatePxOnePicWandH =
                            (pxOnePicWandH.toFloat() * (HORIZONTAL_DEFAULT_HEIGHT.toFloat() / HORIZONTAL_DEFAULT_WIDTH)).toInt()
                    }
                }
            }
            if (1 <= MAX_WIDTH && MAX_WIDTH < pxOnePicWandH) {
                pxOnePicWandH = MAX_WIDTH
            }

            EventTracker.logger.d(
                TAG,
                "initImageLayoutParams :: width = $pxOnePicWandH, height = $calculatePxOnePicWandH"
            )
            onePicPara = LayoutParams(pxOnePicWandH, calculatePxOnePicWandH)
        } else {
            onePicPara = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Grid cells are square, and only morePara carries the left gap, so cells in a row are
        // separated by IMAGE_PADDING.
        moreParaColumnFirst = LayoutParams(pxMoreWandH, pxMoreWandH)
        morePara = LayoutParams(pxMoreWandH, pxMoreWandH)
        morePara!!.setMargins(IMAGE_PADDING, 0, 0, 0)
        rowPara = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 初始化显示图片的布局
     */
    private fun initView() {
        orientation = LinearLayout.VERTICAL
        // Each call rebuilds all children from scratch.
        removeAllViews()
        // Until a width is known, no sizes have been derived, so only an empty placeholder child
        // is added.
        if (MAX_WIDTH == 0) {
            addView(View(context))
            return
        }
        //无图
        if (imagesList.isNullOrEmpty()) {
            return
        }
        //一张图片
        // 两张图片
        when (imagesList!!.size) {
            1 -> {
                addView(
                    createMomentImgView(
                        0,
                        false
                    )
                )
            }
            2 -> {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.layoutParams = rowPara
                addView(linearLayout)
                for (i in 0..1) {
                    linearLayout.addView(
                        createMomentImgView(
                            i,
                            true
                        )
                    )
                }
            }
            else -> {
                // With seven images there are three per row and 7/3 + 1 = 3 rows, and the last row
                // holds 7 % 3 = 1 image.
                val pics_size = imagesList?.size ?: 0
                // 每行数量
                MAX_PER_ROW_COUNT =
                    if (pics_size == 4) 2 else 3
                // 行数量
                val parentSize =
                    if (pics_size % MAX_PER_ROW_COUNT > 0) pics_size / MAX_PER_ROW_COUNT + 1 else pics_size / MAX_PER_ROW_COUNT
                for (parentIndex in 0 until parentSize) {
                    val onLineRelative = LinearLayout(context)
                    onLineRelative.orientation = LinearLayout.HORIZONTAL
                    onLineRelative.layoutParams = rowPara
                    // 除第一行有间隔,其余行上间隔为2dp
                    if (parentIndex != 0) {
                        onLineRelative.setPadding(0, IMAGE_PADDING, 0, 0)
                    }
                    var onLineSize = MAX_PER_ROW_COUNT
                    // 最后一行的子view数量
                    val childSize = if (pics_size % onLineSize == 0) onLineSize else pics_size % onLineSize
                    onLineSize = if (parentIndex == parentSize - 1) childSize else onLineSize
                    addView(onLineRelative)
                    // This is the absolute index of the row's first image, so the third row with
                    // three per row starts at index 6.
                    val parentBase = parentIndex * MAX_PER_ROW_COUNT
                    for (childIndex in 0 until onLineSize) {
                        onLineRelative.addView(createMomentImgView(childIndex + parentBase, true))
                    }
                }
            }
        }
    }

    private var onePicPara: LayoutParams? = null
    /**
     * createMomentImgView uses this to spot a row's first cell; only the grid branch sets it, so
     * two images reuse whatever value is current.
     */
    private var MAX_PER_ROW_COUNT = 3 // 一行的图片数量

    /**
     * Only an EXACTLY spec yields a width: AT_MOST gives min(0, size), which is 0 for any
     * non-negative size, and other modes give 0.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        var size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> size = 0.coerceAtMost(size)
            else -> size = 0
        }
        return size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_WIDTH is taken once, from the first positive width; later measures never update it.
        if (MAX_WIDTH == 0) {
            val width = measureWidth(widthMeasureSpec)
            if (width > 0) {
                MAX_WIDTH = width
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        EventTracker.logger.d(TAG, "onMeasure::")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * A non-null empty list is rejected and the previous images stay; null is stored and leaves no
     * children.
     */
    fun setList(list: List<MomentImage>?) {
        if (list != null && list.isEmpty()) {
            EventTracker.logger.e(TAG, "setList:: image list is empty")
            return
        }
        imagesList = list
        // The rebuild is posted so it runs after pending work, by which time a measure may have
        // set MAX_WIDTH; if not, initView adds only the placeholder.
        post {
            if (MAX_WIDTH > 0) {
                // 多图时 图片的大小
                pxMoreWandH = (MAX_WIDTH - IMAGE_PADDING * 2) / 3
                // With MAX_WIDTH 1000 and IMAGE_PADDING 4, two or four images get (1000 - 8) / 2 =
                // 496 px cells, and any other count gets (1000 - 8) / 3 = 330.
                pxMoreWandH = if (list?.size == 2 || list?.size == 4) {
                    (MAX_WIDTH - IMAGE_PADDING * 2) / 2
                } else {
                    (MAX_WIDTH - IMAGE_PADDING * 2) / 3
                }
                SINGLE_DEFAULT_SIZE = MAX_WIDTH // 单图时，给定图片大小的最大值
                initImageLayoutParams()
            }
            initView()
            EventTracker.logger.d(TAG, "setList ::")
        }
    }

    /**
     * The click and double-tap listeners are read when a gesture happens, so they reach existing
     * images, while relative goes to DefaultListener only as each image is created.
     */
    fun setOnItemClickListener(
        relative: FrameLayout?, mOnItemClickListener: OnItemClickListener?, loveFoot: DefaultListener.EffectEndListener?
    ) {
        this.mOnItemClickListener = mOnItemClickListener
        this.relative = relative
        this.loveFoot = loveFoot

    }

    /**
     * Forwards the click with its fixed position, then reports it to SensorsDataAutoTrackHelper.
     */
    inner class ImageOnClickListener(private val position: Int) : OnClickListener {
        override fun onClick(v: View) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(v, position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
