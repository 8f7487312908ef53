/*
 * Shows one of four minute cards as a ConstraintLayout holding an inflated card item, with a
 * minutes image and a coupon image. CardMinutes.fromProduct turns a Product into a card value or
 * null, setMinutes puts that card's pair of drawables on the two images, and setChecked flips the
 * minutes image's selected state so its selector drawable changes.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.ui.pay.bean.Product
import me.daltavia.databinding.LayoutUnvisibleCardItemBinding

class UnvisibleCardPriceView : ConstraintLayout {
    /**
     * Both constructors set this through init, and every later use goes through safe calls.
     */
    private var binding: LayoutUnvisibleCardItemBinding? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_unvisible_card_item,
            this@UnvisibleCardPriceView,
            false
        )
        // The inflate call passes attachToRoot false, so the root is added here by hand with
        // MATCH_PARENT for both width and height.
        addView(binding?.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The selected state belongs to the ImageView, so it carries over when setMinutes later swaps
     * in another selector.
     */
    fun setChecked(checked: Boolean) {
        binding?.ivMinutes?.isSelected = checked
    }

    /**
     * Each case sets the minutes selector and its matching coupon image together, and the same
     * view is returned so the call can be chained.
     */
    fun setMinutes(card: CardMinutes): UnvisibleCardPriceView {
        when (card) {
            CardMinutes.MINUTES5 -> {
                binding?.ivMinutes?.setImageResource(R.drawable.selector_unvisible_card_5)
                binding?.ivCoupon?.setImageResource(R.drawable.img_unvisible_card_coupon_9)
            }
            CardMinutes.MINUTES35 -> {
                binding?.ivMinutes?.setImageResource(R.drawable.selector_unvisible_card_35)
                binding?.ivCoupon?.setImageResource(R.drawable.img_unvisible_card_coupon_85)
            }
            CardMinutes.MINUTES130 -> {
                binding?.ivMinutes?.setImageResource(R.drawable.selector_unvisible_card_130)
                binding?.ivCoupon?.setImageResource(R.drawable.img_unvisible_card_coupon_8)
            }
            CardMinutes.MINUTES420 -> {
                binding?.ivMinutes?.setImageResource(R.drawable.selector_unvisible_card_420)
                binding?.ivCoupon?.setImageResource(R.drawable.img_unvisible_card_coupon_75)
            }
        }
        return this
    }

    enum class CardMinutes {
        MINUTES5, MINUTES35, MINUTES130, MINUTES420;

        companion object {
            /**
             * Null comes back unless sku_type is 10 and sku_count is exactly one of the four
             * counts. For example, sku_type 10 with count 130 gives MINUTES130, count 100 gives
             * null, and sku_type 9 with count 5 gives null.
             */
            fun fromProduct(product: Product): CardMinutes? {
                if (product.sku_type != 10) {
                    return null
                }
                return when (product.sku_count) {
                    5 -> MINUTES5
                    35 -> MINUTES35
                    130 -> MINUTES130
                    420 -> MINUTES420
                    else -> null
                }
            }
        }
    }
}
