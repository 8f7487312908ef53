package com.daltavia.view.periscope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import com.daltavia.business.gift.common.widget.GiftPeriscopeLayout

/**
 * 飘心布局，心形图片可直接给 Bitmap。
 */
class PeriscopeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftPeriscopeLayout(context, attrs, defStyleAttr) {

    fun addHeart(bitmap: Bitmap?) {
        addHeart(bitmap, 1f, 1)
    }

    fun addHeart(bitmap: Bitmap?, scale: Float, count: Int) {
        addHeart(bitmap?.let { BitmapDrawable(resources, it) }, scale, count)
    }
}
