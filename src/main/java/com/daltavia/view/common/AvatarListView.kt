package com.daltavia.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils

/**
 * 基于 UI 展示头像列表
 *
 */
class AvatarListView : LinearLayout {
    
    companion object {
        const val POSITIVE_SEQUENCE = 0    // 正常顺序
        const val REVERSE_ORDER = 1         // 反序
    }
    
    private var mList: List<String>? = null
    
    @ColorInt
    var strokeColor: Int = Color.WHITE
    
    var strokeWidth: Float = resources.getDimension(R.dimen.stroke_size_1dp) / resources.displayMetrics.density
    var blur: Boolean = false
    
    /**
     * A drawable that fills an oval covering the whole canvas with one anti-aliased color.
     */
    class AvatarBackgroundDrawable(@ColorInt color: Int) : Drawable() {
        private val paint = Paint()
        private val rect by lazy { RectF() }
        
        override fun draw(canvas: Canvas) {
            rect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            canvas.drawOval(rect, paint)
        }
        
        
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }
        
        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }
        
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
        
        init {
            paint.isAntiAlias = true
            paint.color = color
        }
    }
    
    /**
     * 设置显示的图片
     *
     * @param width 宽(dp)
     * @param height 高（dp)
     * @param overlay 重叠距离(dp)
     * @param mode 头像重叠顺序
     * @param list 图片链接列表
     */
    fun addItems(width: Int,
                 height: Int,
                 overlay: Int,
                 mode: Int,
                 list: List<String>?) {
        // Reversing works by switching the whole row to right-to-left layout, so the first URL
        // sits at the right edge and each later avatar overlaps toward the left. The switch needs
        // API 17 or later, and any other mode sets the row back to inheriting its direction.
        if (mode == REVERSE_ORDER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutDirection = LAYOUT_DIRECTION_RTL
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutDirection = LAYOUT_DIRECTION_INHERIT
        }
        // Passing a list equal to the current one keeps the existing child views and skips any
        // reloading of images. The layout direction above is still applied before this early
        // return.
        if (mList != null && mList == list) {
            return
        }
        mList = list
        removeAllViews()
        list?.forEachIndexed { index, s ->
            val avatarLayout = LinearLayout(context)
            val avatarLayoutParam = LayoutParams(DisplayUtils.dp2px(width),
                    DisplayUtils.dp2px(height))
            // 超过一张，需要设置重叠距离
            if (index != 0) {
                // A negative start margin pulls each avatar back over the one before it by the
                // overlap distance. It is a start margin, so it follows the RTL direction set for
                // reverse order.
                avatarLayoutParam.marginStart = -DisplayUtils.dp2px(overlay)
            }
            avatarLayout.layoutParams = avatarLayoutParam
            avatarLayout.gravity = Gravity.CENTER
            // The oval fill drawn behind the image shows only in the padding band, which makes it
            // look like a ring of strokeColor around the avatar.
            avatarLayout.background = AvatarBackgroundDrawable(strokeColor)
            // The strokeWidth value is in dp and converted with dp2px. It is read when items are
            // added, so changing strokeColor, strokeWidth or blur afterwards affects only views
            // created later.
            val strokePadding = DisplayUtils.dp2px(strokeWidth)
            avatarLayout.setPadding(strokePadding, strokePadding, strokePadding, strokePadding)
            val avatar = ImageView(context)
            if (blur) {
                ImageLoader.getInstance()
                        .loadBlurred(context, avatar, s, R.drawable.daltavia_img_avatar_bg)
            } else {
                ImageLoader.getInstance()
                        .loadCircle(context, avatar, s, R.drawable.daltavia_img_avatar_bg)
            }
            // The image fills the padded area of its container, so the ring width equals the
            // padding.
            avatar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            avatarLayout.addView(avatar)
            addView(avatarLayout)
        }
    }
    
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
}
