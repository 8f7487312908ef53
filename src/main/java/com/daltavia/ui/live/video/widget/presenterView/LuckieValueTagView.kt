/*
 * Shows one milestone tag with an icon, a value text and a "got" indicator. XML attributes set its
 * first state in init. The chained setters, which LuckieValueProgressItemView uses, change that
 * state at runtime.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import me.daltavia.R.styleable
import me.daltavia.databinding.LayoutLuckboxValueTagViewBinding

class LuckieValueTagView : ConstraintLayout {

    var binding: LayoutLuckboxValueTagViewBinding? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_luckbox_value_tag_view, this, true)

        if (attrs != null) {
            val a: TypedArray =
                context.obtainStyledAttributes(attrs, styleable.LuckieValueTagView)
            // Styleable indexes: 1 is the icon, 0 is the reward flag (default false) and 2 is the
            // value text. A missing drawable keeps the layout's own image.
            val tagIcon = a.getDrawable(1)
            val hasReward = a.getBoolean(0, false)
            val value = a.getString(2)

            if (tagIcon != null) {
                binding?.progressTag?.setImageDrawable(tagIcon)
            }
            if (hasReward) {
                binding?.progressGot?.visibility = View.VISIBLE
            } else {
                binding?.progressGot?.visibility = View.GONE
            }
            // A missing or empty string clears the text instead of keeping the layout's default.
            if (!StringUtils.isEmptyString(value)) {
                binding?.luckieValue?.text = value
            } else {
                binding?.luckieValue?.text = ""
            }

            a.recycle()
        }

    }

    /**
     * Toggles the same indicator that the hasReward attribute sets at inflation.
     */
    fun checked(checked : Boolean) : LuckieValueTagView {
        if (checked) {
            binding?.progressGot?.visibility = View.VISIBLE
        } else {
            binding?.progressGot?.visibility = View.GONE
        }
        return this
    }

    /**
     * An empty URL leaves the current image. Otherwise the image is loaded as a circle, with
     * R.drawable.ic_luckie_progress_tag passed to the loader.
     */
    fun setTagImage(imageUrl : String?) : LuckieValueTagView {
        binding?.progressTag?.run {
            if (!StringUtils.isEmptyString(imageUrl)) {
                ImageLoader.getInstance()
                    .loadCircleNoContext(this, imageUrl, R.drawable.ic_luckie_progress_tag)
            }
        }
        return this
    }

    fun setTagValue(value : String?) : LuckieValueTagView {
        if (!StringUtils.isEmptyString(value)) {
            binding?.luckieValue?.text = value
        } else {
            binding?.luckieValue?.text = ""
        }
        return this
    }
}
