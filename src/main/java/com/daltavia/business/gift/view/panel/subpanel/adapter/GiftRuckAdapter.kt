/*
 * Binds the backpack gift list. Each holder is styled once by the panel page. Each bind then shows
 * the icon, name, remaining count, expiry time and corner tag. Blank cells are emptied and lose
 * their tap handlers. A tap on a gift cell goes to mListener.onGiftClick. The repeat view stays
 * hidden and relays through RuckRepeatClickListener, which replays that tap on the layout.
 */
package com.daltavia.business.gift.view.panel.subpanel.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.gift.common.widget.GiftRepeatClickView
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftItemViewRuckBinding
import app.image.GlideImageLoader
import java.util.Date
import feature.gift.AppLogHolder
import app.panel.PageName
import com.daltavia.common.utils.DateUtil

/**
 * @Dec 背包模式下的礼物列表
 */
internal class GiftRuckAdapter : GiftBaseAdapter<GiftRuckAdapter.GiftHolderRuck>() {

    private val logTag = "GiftAdapterRuck"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolderRuck {
        // 背包模式下的礼物列表
        AppLogHolder.logger.info(logTag, "onCreateViewHolder:: ")
        // The layout is inflated with mContext when it is set, and with the parent's context
        // otherwise.
        val giftItemViewRuckBinding: GiftItemViewRuckBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext ?: parent.context), R.layout.gift_item_view_ruck, parent, false
        )
        return GiftHolderRuck(giftItemViewRuckBinding).also { holder ->
            if (PageName.CONVERSATION.pageName == mPanelType?.pageName) {
                // 私信
                holder.descView.setTextColor(parent.context.resources.getColor(R.color.gift_color_text_desc_303030))
                // Only the CONVERSATION page name gets the white selector and these darker
                // description and expiry colours.
                holder.expireView.setTextColor(parent.context.resources.getColor(R.color.gift_color_text_expire))
                holder.layout.setBackgroundResource(R.drawable.gift_selector_item_white)
            } else {
                holder.layout.setBackgroundResource(R.drawable.gift_selector_item_black)
            }
        }
    }

    /**
     * The count, tag and expiry views are made GONE. Tap handlers on both the layout and the
     * repeat view are removed so a recycled cell stays inert.
     */
    override fun onBindBlankItem(holderRuck: GiftHolderRuck) {
        holderRuck.descView.text = ""
        holderRuck.imageView.visibility = View.INVISIBLE
        holderRuck.countView.visibility = View.GONE
        holderRuck.repeatClickView.visibility = View.GONE
        holderRuck.layout.setOnClickListener(null)
        holderRuck.repeatClickView.setOnClickListener(null)
        holderRuck.exclusiveDescView.visibility = View.GONE
        holderRuck.expireView.visibility = View.GONE
    }

    override fun onBindGiftItem(holderRuck: GiftHolderRuck, position: Int) {
        // With an empty list the holder keeps whatever it showed before.
        if (mItems.size == 0) {
            return
        }
        // The element may be null. Then the name is cleared, and the count and expiry are hidden,
        // while a tap still reports a null gift.
        val bean = mItems[position]
        holderRuck.imageView.visibility = View.VISIBLE
        // 绑定礼物图标
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holderRuck.imageView,
            bean?.icon_url,
            R.drawable.gift_img_reward_roses_icon
        )
        // 礼物描述
        holderRuck.descView.text = bean?.name
        // 礼物个数
        if (bean?.rest_count ?: 0 > 0) {
            // Elvis binds tighter than the comparison, so a null bean counts as 0. For example, 12
            // left uses the price-style badge, 3 uses the plain badge, and 0 hides it.
            if (bean?.rest_count ?: 0 >= 10) {
                holderRuck.countView.setBackgroundResource(R.drawable.gift_bg_count_price)
            } else {
                holderRuck.countView.setBackgroundResource(R.drawable.gift_bg_count)
            }
            // Only GONE is switched to VISIBLE, so a badge left INVISIBLE elsewhere stays
            // invisible.
            if (holderRuck.countView.visibility == View.GONE) {
                holderRuck.countView.visibility = View.VISIBLE
            }
            holderRuck.countView.text = bean?.rest_count.toString()
        } else {
            holderRuck.countView.visibility = View.GONE
        }
        // 礼物过期时间
        if (bean != null) {
            if (bean.package_gift_expire > 0) {
                if (holderRuck.expireView.visibility == View.GONE) {
                    holderRuck.expireView.visibility = View.VISIBLE
                }
                // package_gift_expire is multiplied by 1000 before it becomes a Date, so it is
                // read as seconds. Any value above 0 shows a formatted time followed by 失效.
                holderRuck.expireView.text =
                    "${bean?.package_gift_expire?.times(1000)?.let { DateUtil.formatDate(Date(it), "MM.dd HH:mm") }}失效"
            } else {
                holderRuck.expireView.visibility = View.GONE
            }
        } else {
            holderRuck.expireView.visibility = View.GONE
        }
        // The repeat view is hidden on every bind and shown only by code outside this adapter.
        holderRuck.repeatClickView.visibility = View.GONE
        // 设置背包中的礼物点击事件
        holderRuck.layout.setOnClickListener { view: View? ->
            mListener?.onGiftClick(bean, position)
        }
        // 设置角标逻辑
        holderRuck.exclusiveDescView.visibility =
            if (TextUtils.isEmpty(bean?.desc)) View.GONE else View.VISIBLE
        holderRuck.exclusiveDescView.text =
            if (TextUtils.isEmpty(bean?.desc)) "" else bean?.desc
        val background = holderRuck.exclusiveDescView.background
        // mutate() keeps the colour change off other views that share this background's state. The
        // tag background must be a GradientDrawable, or the cast throws.
        val drawable: GradientDrawable = background.mutate() as GradientDrawable
        // Both desc_bg and desc_color must be non-empty, or the yellow background and white text
        // apply. A null mContext leaves the previous background colour.
        if (TextUtils.isEmpty(bean?.desc_bg) || TextUtils.isEmpty(bean?.desc_color)) {
            mContext?.resources?.let { drawable.setColor(it.getColor(R.color.gift_color_tag_bg_yellow)) }
            holderRuck.exclusiveDescView.setTextColor(Color.WHITE)
        } else {
            // An invalid colour throws from parseColor. The catch logs it and falls back to the
            // default tag colours.
            try {
                holderRuck.exclusiveDescView.setTextColor(Color.parseColor(bean?.desc_color))
                drawable.setColor(Color.parseColor(bean?.desc_bg))
            } catch (exception: Exception) {
                exception.printStackTrace()
                mContext?.resources?.let { drawable.setColor(it.getColor(R.color.gift_color_tag_bg_yellow)) }
                holderRuck.exclusiveDescView.setTextColor(Color.WHITE)
            }
        }

        holderRuck.exclusiveDescView.background = drawable
        // The listener is created per bind, so it always refers to the holder being bound.
        holderRuck.repeatClickView.setListener(RuckRepeatClickListener(holderRuck))
    }

    /**
     * Caches the backpack item's child views from the binding for use in each bind.
     */
    internal class GiftHolderRuck(item: GiftItemViewRuckBinding) :
        RecyclerView.ViewHolder(item.root) {
        internal val layout: LinearLayout = item.y
        internal val imageView: ImageView = item.x
        internal val descView: TextView = item.v
        internal val exclusiveDescView: TextView = item.w
        internal val countView: TextView = item.B
        internal val expireView: TextView = item.A
        internal var repeatClickView: GiftRepeatClickView = item.z
    }
}
