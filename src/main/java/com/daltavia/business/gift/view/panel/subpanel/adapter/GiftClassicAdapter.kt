/*
 * Binds the classic gift list and styles each cell by the panel page it sits in. A gift cell is
 * filled in two steps. bindGiftInfo sets the icon, name, price and corner tag. bindGiftVisual then
 * picks how the icon shows by the gift's kind: an avatar SVGA animation, the gift 480 animation
 * with a long-press, a nameplate label, or the plain image. The effect view's tag carries the
 * animation file path from bind to onViewAttachedToWindow and onViewDetachedFromWindow, which
 * restart and stop the animation as cells scroll. Taps go to mListener.onGiftClick, and the repeat
 * view replays those taps through ClassicRepeatClickListener.
 */
package com.daltavia.business.gift.view.panel.subpanel.adapter

import app.analytics3.AnalyticsSdk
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
import gift.util.HexColorValidator
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.widget.GiftRepeatClickView
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftItemViewBinding
import com.daltavia.core.uikit.view.effect.EffectView
import com.daltavia.core.uikit.view.stateview.StateTextView
import gift.download.GiftResDownloaderHolder
import app.event2.ClickEvent
import app.file3.GiftResUtil
import app.image.GlideImageLoader
import feature.gift.AppLogHolder
import app.panel.PageName
import app.sensors.AnalyticsService
import text.isNullOrBlankLiteral
import java.io.File

/**
 * @Dec 经典模式下的礼物列表
 */
internal class GiftClassicAdapter : GiftBaseAdapter<GiftClassicAdapter.GiftHolder>() {

    private val logTag = GiftClassicAdapter::class.java.simpleName

    /**
     * Styling that depends only on the panel page is applied once per holder here, not on each
     * bind, so a recycled holder keeps it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        AppLogHolder.logger.debug(logTag, "onCreateViewHolder:: ")
        val giftItemViewBinding: GiftItemViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.gift_item_view, parent, false
        )
        return GiftHolder(giftItemViewBinding).also {
            // Both conversation page names get the white item selector and darker description
            // text. Every other page, including a null mPanelType, gets the black selector.
            if (PageName.CONVERSATION.pageName == mPanelType?.pageName || PageName.CONVERSATION_CALL_GIFT.pageName == mPanelType?.pageName) {
                // 私信
                it.descView.setTextColor(parent.context.resources.getColor(R.color.gift_color_text_desc_303030))
                it.layout.setBackgroundResource(R.drawable.gift_selector_item_white)
            } else {
                it.layout.setBackgroundResource(R.drawable.gift_selector_item_black)
            }
        }
    }

    /**
     * Views that should keep the cell's size are made INVISIBLE, and the rest are made GONE. Click
     * and long-press listeners are removed so a recycled holder cannot report a gift it no longer
     * shows.
     */
    override fun onBindBlankItem(holder: GiftHolder) {
        holder.descView.text = ""
        holder.imageView.visibility = View.INVISIBLE
        holder.numberView.text = ""
        holder.repeatClickView.visibility = View.INVISIBLE
        holder.layout.setOnClickListener(null)
        holder.repeatClickView.setOnClickListener(null)
        holder.exclusiveDescView.visibility = View.INVISIBLE
        holder.effectView.visibility = View.GONE
        holder.nameplateTag.visibility = View.GONE
        holder.layout.setOnLongClickListener(null)
    }

    override fun onBindGiftItem(holder: GiftHolder, position: Int) {
        // With an empty list the holder is left exactly as it was bound before.
        if (mItems.size == 0) {
            return
        }
        // The element may be null. Then both bind steps are skipped, but the click listener below
        // is still set and reports a null gift.
        val gift = mItems[position]
        // Only the nameplate and gift 480 branches of bindGiftVisual set these two. They are reset
        // first so a reused holder does not keep the previous gift's tag or long-press.
        holder.nameplateTag.visibility = View.GONE
        holder.layout.setOnLongClickListener(null)
        gift?.let {
            bindGiftInfo(holder, it)
            bindGiftVisual(holder, it, position)
        }
        // A new listener is attached on every bind so it always points at this holder. The repeat
        // view starts hidden.
        holder.repeatClickView.setListener(ClassicRepeatClickListener(holder))
        holder.repeatClickView.visibility = View.GONE
        holder.layout.setOnClickListener { view: View? ->
            // 礼物点击
            mListener?.onGiftClick(gift, position)
            // Tracking uses the same id that selects the animated branch in bindGiftVisual.
            if (gift?.gift_id == 480) {
                // 盲盒礼物点击
                AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("盲盒礼物"))
            }
        }
    }

    /**
     * @Dec 绑定礼物相关视图
     */
    private fun bindGiftVisual(holder: GiftHolder, gift: GiftBean, position: Int) {
        // Branches are tested in order, so an avatar-type gift whose id is 480 takes the first
        // branch and gets no long-press listener.
        when {
            // 处理动画控件
            gift.gift_type == GiftBean.avatarGiftType() -> { // 装扮类型
                var svgaName = gift.avatar_svga_name
                if (svgaName.isNullOrBlankLiteral()) {
                    // For example, gift_id 12 with no usable name gives "avatar_gift_id_12.svga".
                    svgaName = "avatar_gift_id_${gift.gift_id}.svga"
                }
                // With "/" as the separator, this gives a relative path such as
                // "svga_res/avatar_gift_id_12.svga" that GiftResUtil resolves against mContext.
                val svgaPath = "svga_res${File.separator}${svgaName}"
                val svgaFilePath = GiftResUtil.resolveExistingFile(mContext, svgaPath)
                // This is true when no downloader exists or checkUploadable returns false for the
                // id string. In either case the static icon is shown even if a file resolves.
                val isDownloading = with(GiftResDownloaderHolder.downloader) {
                    this == null || checkUploadable(gift.gift_id.toString()).not()
                }
                AppLogHolder.logger.info(logTag, "showSvga:: showSvga isDownloading = $isDownloading , gift_id = ${gift.gift_id} svgaName=${svgaName} position=${position}")
                // The static icon stays visible from bindGiftInfo. The effect view is hidden, so
                // it keeps no path for the attach callback to replay.
                if (isDownloading || svgaFilePath.isNullOrBlankLiteral()) {
                    holder.imageView.visibility = View.VISIBLE
                    holder.effectView.visibility = View.GONE
                } else {
                    holder.imageView.visibility = View.GONE
                    holder.effectView.visibility = View.VISIBLE
                    holder.effectView.mLoopCount = 0
                    holder.effectView.tag = svgaFilePath // 错位的处理
                    holder.effectView.showEffectWithFile(File(svgaFilePath))
                }
            }

            gift.gift_id == 480 -> { // 盲盒类型
                val svgaName = "svga_res${File.separator}/secret_gift_icon.svga"
                // This fixed animation has no downloader check. Only an empty or null resolved
                // path falls back to the static icon.
                val svgaFilePath = GiftResUtil.resolveExistingFile(mContext, svgaName)
                AppLogHolder.logger.debug(logTag, "showSvga:: showSvga gift_id == 480 svgaFilePath=${svgaFilePath} position=${position}")
                if (TextUtils.isEmpty(svgaFilePath)) {
                    holder.imageView.visibility = View.VISIBLE
                    holder.effectView.visibility = View.GONE
                } else {
                    holder.imageView.visibility = View.GONE
                    holder.effectView.visibility = View.VISIBLE

                    holder.effectView.mLoopCount = 0
                    holder.effectView.tag = svgaFilePath // 错位的处理
                    holder.effectView.showEffectWithFile(File(svgaFilePath))
                }
                // Only the blind box gift sets a long-press listener; it is cleared on every bind.
                holder.layout.setOnLongClickListener { view: View? ->
                    mListener?.onGiftExposure(gift, position)
                    // Returning true consumes the long-press, so no tap is delivered after it.
                    true
                }
            }

            // 装扮标签类型，备注：此处当前为铭牌礼物的处理
            gift.gift_type == GiftBean.nameplateGiftType() -> {
                val nameplate = gift.nameplate
                // The icon stays visible from bindGiftInfo in this branch. Only the label text and
                // colours change.
                if (nameplate?.plate_name.isNullOrBlankLiteral()) {
                    holder.nameplateTag.visibility = View.GONE
                } else {
                    holder.nameplateTag.visibility = View.VISIBLE
                    holder.nameplateTag.text = nameplate?.plate_name

                    // 获取标签背景颜色
                    nameplate?.plate_bg?.let { tagBgColor ->
                        // 校验16进制格式
                        if (HexColorValidator.isHexColor(tagBgColor)) {
                            // The pressed colour is the same as the normal one, so pressing does
                            // not change the tag's background. A string that fails the hex check
                            // leaves the tag's current colours in place, and these may come from
                            // an earlier gift.
                            holder.nameplateTag.setNormalBackgroundColor(Color.parseColor(tagBgColor))
                            holder.nameplateTag.setPressedBackgroundColor(Color.parseColor(tagBgColor))
                        }
                    }

                    // 获取标签文字颜色
                    nameplate?.plate_color?.let { plateColor ->
                        // 校验16进制格式
                        if (HexColorValidator.isHexColor(plateColor)) {
                            holder.nameplateTag.setTextColor(Color.parseColor(plateColor))
                        }
                    }
                }
                // The effect view is hidden whether or not a label is shown.
                holder.effectView.visibility = View.GONE
            }

            else -> { // 默认类型
                // The nameplate tag is hidden before every bind, and resetHolder hides it on
                // reuse.
                holder.imageView.visibility = View.VISIBLE
                holder.effectView.visibility = View.GONE
                holder.nameplateTag.visibility = View.GONE
            }
        }
    }

    /**
     * @Dec 绑定与礼物本身信息相关的视图
     */
    private fun bindGiftInfo(holder: GiftHolder, gift: GiftBean) {
        // The icon is always made visible and loaded here. bindGiftVisual may then hide it in
        // favour of the effect view.
        holder.imageView.visibility = View.VISIBLE
        // 绘制礼物的图片
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.imageView,
            gift.icon_url,
            R.drawable.gift_img_reward_roses_icon
        )
        // 礼物的描述
        holder.descView.text = gift.name
        // 礼物的价格
        holder.numberView.text = "${gift.price}支"
        // 礼物的多种价格
        if (gift.counts != null && !gift.counts.isNullOrEmpty() && (gift.counts?.get(0) ?: 0) > 1) {
            // The first entry of counts is shown only when it is above 1. For example, price 10
            // with counts [5] reads "10支x5", while counts [1] or an empty list leaves "10支".
            holder.numberView.text = "${gift.price}支x${gift.counts?.get(0)}"
        }
        // 礼物的角标
        holder.exclusiveDescView.visibility =
            if (gift.desc.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
        // The tag's text and visibility use the same blank test, so a hidden tag never keeps old
        // text.
        holder.exclusiveDescView.text = if (!gift.desc.isNullOrBlankLiteral()) gift.desc else ""
        val background = holder.exclusiveDescView.background
        // mutate() keeps the colour change on this view's drawable and off others that share its
        // state. The layout's tag background must be a GradientDrawable, or the cast throws.
        val drawable: GradientDrawable = background.mutate() as GradientDrawable
        // Custom colours are used only when both desc_bg and desc_color are non-empty. Otherwise
        // the yellow background and white text apply. If mContext is null, the background keeps
        // its previous colour.
        if (TextUtils.isEmpty(gift.desc_bg) || TextUtils.isEmpty(gift.desc_color)) {
            mContext?.resources?.let { drawable.setColor(it.getColor(R.color.gift_color_tag_bg_yellow)) }
            holder.exclusiveDescView.setTextColor(Color.WHITE)
        } else {
            // An invalid colour string makes parseColor throw. The catch logs it and falls back to
            // the default tag colours.
            try {
                // The text colour is set before the background is parsed. If desc_bg is invalid,
                // the catch still resets the text to white.
                holder.exclusiveDescView.setTextColor(Color.parseColor(gift.desc_color))
                drawable.setColor(Color.parseColor(gift.desc_bg))
            } catch (exception: Exception) {
                exception.printStackTrace()
                mContext?.resources?.let { drawable.setColor(it.getColor(R.color.gift_color_tag_bg_yellow)) }
                holder.exclusiveDescView.setTextColor(Color.WHITE)
            }
        }
        holder.exclusiveDescView.background = drawable
    }

    /**
     * Caches the binding's child views once, so binds reach them without lookups. repeatClickView
     * and nameplateTag are declared var.
     */
    internal class GiftHolder(item: GiftItemViewBinding) : RecyclerView.ViewHolder(item.root) {
        internal val layout: LinearLayout = item.z
        internal val imageView: ImageView = item.w
        internal val effectView: EffectView = item.v
        internal val descView: TextView = item.x
        internal val numberView: TextView = item.B
        internal val exclusiveDescView: TextView = item.y
        internal var repeatClickView: GiftRepeatClickView = item.C
        internal var nameplateTag: StateTextView = item.A
    }

    /**
     * This restarts the animation only for cells whose effect view was left visible by bind. It
     * replays the file path that bindGiftVisual stored in the tag.
     */
    override fun onViewAttachedToWindow(holder: GiftClassicAdapter.GiftHolder) {
        if (holder.effectView.visibility == View.VISIBLE) {
            holder.effectView.mLoopCount = 0
            val svgaFilePath = holder.effectView.tag as? String
            AppLogHolder.logger.info(logTag, "onViewAttachedToWindow:: svgaFilePath=${svgaFilePath}")
            if (!svgaFilePath.isNullOrBlankLiteral()) {
                holder.effectView.showEffectWithFile(File(svgaFilePath))
            }
        }
    }

    /**
     * This stops a running animation when its cell leaves the window. The tag keeps the path, so
     * onViewAttachedToWindow can start it again.
     */
    override fun onViewDetachedFromWindow(holder: GiftClassicAdapter.GiftHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.effectView.visibility == View.VISIBLE) {
            val svgaFilePath = holder.effectView.tag as? String
            AppLogHolder.logger.info(logTag, "onViewDetachedFromWindow:: svgaFilePath=${svgaFilePath}")
            holder.effectView.stopEffect()
        }
    }
}
