/*
 * Builds one reward tile inside a FrameLayout by inflating a data-bound layout with an icon, a
 * count text and a price label. Both constructors run init, which may hide or show the count from
 * an XML boolean before any data arrives. fillData later sets the count's visibility again from
 * the item itself. For "Rose" rewards it also builds a two-size price label and resizes it for big
 * or small gifts. showCount and showImage return the view, so calls can be chained after
 * construction.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.content.res.TypedArray
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.LuckieBoxData
import app.util5.ImageLoader
import me.daltavia.R.styleable
import me.daltavia.databinding.LayoutLuckieboxRewardResultItemBinding

class LuckieBoxRewardItemView : FrameLayout {

    /**
     * Set once in init with attachToRoot true, so the inflated layout becomes this view's child;
     * every later access is null-safe.
     */
    var binding : LayoutLuckieboxRewardResultItemBinding? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater,
            R.layout.layout_luckiebox_reward_result_item, this, true)
        if (attrs != null) {
            val a: TypedArray =
                context.obtainStyledAttributes(attrs, styleable.LuckieBoxRewardItemView)
            // Index 0 of the styleable array; the default true keeps the count visible when the
            // attribute is absent.
            val showCount: Boolean = a.getBoolean(0, true)
            if (showCount) {
                binding?.tvName?.visibility = View.VISIBLE
            } else {
                binding?.tvName?.visibility = View.GONE
            }
            // The TypedArray must be recycled once read and must not be touched afterwards.
            a.recycle()
        }
    }

    /**
     * A null item returns at once and leaves the view as it was. Otherwise the count's visibility
     * follows reward_count, overriding the XML attribute and any earlier showCount call.
     */
    fun fillData(item: LuckieBoxData.LuckieBoxItem?, isBigGift : Boolean) {
        if (item == null) {
            return
        }
        // An empty URL skips loading, so any icon already shown stays in place.
        if (!StringUtils.isEmptyString(item.image_url)) {
            ImageLoader.getInstance().loadUrl(context, binding?.ivIcon, item.image_url)
        }
        if (item.reward_count != null) {
            binding?.tvName?.visibility = View.VISIBLE
            binding?.tvName?.text = item.reward_count.toString()
        } else {
            binding?.tvName?.visibility = View.GONE
        }
        // The price label shows only for reward_type exactly "Rose" with a non-empty reward_price;
        // any other reward hides it.
        if (item.reward_type == "Rose" && !StringUtils.isEmptyObject(item.reward_price)) {
            var numSize = if (isBigGift) DisplayUtils.dp2px(20f) else DisplayUtils.dp2px(10f)
            var unitSize = if (isBigGift) DisplayUtils.dp2px(15f) else DisplayUtils.dp2px(7f)
            binding?.tvAmount?.visibility = View.VISIBLE

            // The number and the appended unit character get separate size spans. For example,
            // price 99 with isBigGift spans [0,2) at the 20dp size and [2,3) at the 15dp size.
            val ssb = SpannableStringBuilder(item.reward_price.toString())
            var countLen = ssb.length
            ssb.setSpan(AbsoluteSizeSpan(numSize), 0, countLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append("支")
            var unitLen = ssb.length
            ssb.setSpan(AbsoluteSizeSpan(unitSize),countLen,  unitLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding?.tvAmount?.text = ssb

            val bgWidth : Int
            val bgHeight : Int
            val bgBottom : Int
            // A big gift gets a 45x25dp label with an 11dp bottom margin; otherwise it gets
            // 26x14dp with 5dp.
            if (isBigGift) {
                bgWidth = DisplayUtils.dp2px(45f)
                bgHeight = DisplayUtils.dp2px(25f)
                bgBottom = DisplayUtils.dp2px(11f)
            } else {
                bgWidth = DisplayUtils.dp2px(26f)
                bgHeight = DisplayUtils.dp2px(14f)
                bgBottom = DisplayUtils.dp2px(5f)
            }
            val lp = binding?.tvAmount?.layoutParams as ConstraintLayout.LayoutParams?
            lp?.let {
                it.width = bgWidth
                it.height = bgHeight
                it.bottomMargin = bgBottom
                // The params are assigned back and a layout is requested so the new size and
                // margin apply on the next layout pass.
                binding?.tvAmount?.layoutParams = it
                binding?.tvAmount?.postInvalidate()
                binding?.tvAmount?.requestLayout()
            }
        } else {
            binding?.tvAmount?.visibility = View.GONE
        }
    }

    /**
     * Sets only the count's visibility; a later fillData resets it from reward_count.
     */
    fun showCount(isShow : Boolean) : LuckieBoxRewardItemView{
        if (isShow) {
            binding?.tvName?.visibility = View.VISIBLE
        } else {
            binding?.tvName?.visibility = View.GONE
        }
        return this
    }

    fun showImage(imageUrl: String?) : LuckieBoxRewardItemView {
        if (!StringUtils.isEmptyString(imageUrl)) {
            ImageLoader.getInstance().loadUrl(context, binding?.ivIcon, imageUrl)
        }
        return this
    }



}
