/*
 * Binds an incoming hyperlink card in a chat from data.mHyperLink: a click handler, a cover image,
 * up to two round avatars, description, button label, title and a timestamp. The click handler
 * reads the captured mHyperlink when tapped and picks a destination from link_type and href. Image
 * loads run in order, so a later load into the cover view replaces an earlier one.
 */
package com.daltavia.ui.message.adapter.message.hyperlink

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.me.PrivateCustomeFragment
import com.daltavia.ui.message.bean.MessageUIBean
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemHyperlinkOtherBinding
import app.message.view.DateTimeBinder
import app.util5.AppNavigator
import app.util5.ImageLoader

class HyperLinkOtherViewHolder(val mBinding: UiLayoutItemHyperlinkOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = HyperLinkOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.logger.i(TAG, "bind ::")
        val tvDesc = mBinding.tvCardDesc
        val img = mBinding.ivCardImage
        val tvTitle = mBinding.tvCardTitle
        val iv1 = mBinding.ivCardAvatar1
        val iv2 = mBinding.ivCardAvatar2
        val tvInfo = mBinding.tvCardInfo
        val mHyperlink = data.mHyperLink
        val mContext = mBinding.root.context

        mBinding.cardContainer.setOnClickListener { _ ->
            mHyperlink?.also {
                // link_type 1 opens gift detail for href in the system-message scene with fixed
                // extra arguments and records a view event. Any other type acts only when href
                // contains /private_customer_service; otherwise a tap does nothing.
                if (it.link_type == 1) {
                    AppNavigator.openGiftDetailWithScene(mContext, it.href, GiftRoomType.SYS_MSG_CONVERSATION.value, "-1", "")
                    track()
                } else if (it.href != null && it.href?.contains("/private_customer_service") == true) {
                    PrivateCustomeFragment.start(mContext)
                }
            }
        }

        if (!StringUtils.isEmptyString(mHyperlink?.img)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(img, mHyperlink?.img, cornerRadius = DensityUtils.dp2px(8f))
        }

        // Both avatars are hidden first and re-shown below only when url_list has entries for
        // them, so a recycled holder does not keep avatars from an earlier card.
        iv1.visibility = View.GONE
        iv2.visibility = View.GONE

        if (!mHyperlink?.url_list.isNullOrEmpty()) {
            // The isNullOrEmpty check above guarantees the list is non-null here.
            val list = mHyperlink?.url_list!!
            // With two or more URLs the second avatar shows list[1] and the cover becomes
            // bg_guard_card_2; with exactly one URL the cover becomes bg_guard_card_1. Either way
            // this replaces any img URL loaded above.
            if (list.size > 1) {
                iv2.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(iv2, list[1], 0, isCircle = true)
                GlideImageLoader.loadResourceIntoViewWithDefaults(img, R.drawable.bg_guard_card_2, isCircle = false, cornerRadius = DensityUtils.dp2px(8f))
            } else {
                iv2.visibility = View.GONE
                ImageLoader.instance.loadDrawableRounded(mContext, img, ContextCompat.getDrawable(mContext, R.drawable.bg_guard_card_1), DensityUtils.dp2px(8f))
            }

            if (list.size > 0) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(iv1, list[0], 0, isCircle = true)
                iv1.visibility = View.VISIBLE
            }
        }


        if (!StringUtils.isEmptyString(mHyperlink?.desc))
            tvDesc.text = mHyperlink?.desc

        // The info view is filled and made visible only when button_name has text.
        if (!StringUtils.isEmptyString(mHyperlink?.button_name)) {
            tvInfo.text = mHyperlink?.button_name
            tvInfo.visibility = View.VISIBLE
        }

        if (!StringUtils.isEmptyString(mHyperlink?.title))
            tvTitle.text = mHyperlink?.title

        // The shared date-time binder fills the included timestamp layout from the same bean.
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

    private fun track() {
        SensorsTracker.trackViewEvent("守护召回点击")
    }
}
