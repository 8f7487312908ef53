/*
 * Shows one moment image: construction inflates moment_item_img into this frame, and bindData
 * loads the image's URL into img_content with a gray placeholder.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import app.image.GlideImageLoader
import com.daltavia.business.moment.R
import com.daltavia.feature.moment.common.bean.MomentImage

class MomentItemImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = MomentItemImageView::class.java.name

    init {
        inflate(context, R.layout.moment_item_img, this)
    }

    /**
     * A null item or URL loads nothing, and a null listener leaves any earlier click listener in
     * place.
     */
    fun bindData(item: MomentImage?, listener: OnClickListener?=null) {
        item?.url?.let { GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.img_content),
            it,R.drawable.moment_shape_radius_gray) }
        // 点击事件拦截

        if (null!=listener)setOnClickListener(listener);
    }

}
