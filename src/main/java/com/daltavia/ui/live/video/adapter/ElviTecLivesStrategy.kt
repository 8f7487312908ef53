/*
 * Binds one LiveStatus row of a recycler list: avatar, shortened nickname, age and location,
 * relation label, live status or description and a tag text. It also sets a click handler that
 * enters the live room only while the row is live. onBindItem fills the per-row content.
 * onViewAttached and onViewDetached show and hide the top-role animation or decorate image through
 * showTopRole and loadDecorateImage. A single LiveStatusHelper instance is shared by every row
 * this strategy binds.
 */
package com.daltavia.ui.live.video.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.source.SourceManager
import com.daltavia.common.utils.FileUtils as ResourcePathUtil
import com.daltavia.common.utils.StringUtils as StringUtil
import app.image.GlideImageLoader as ImageLoader
import app.util.ToastUtils as ToastUtil
import com.daltavia.common.utils.DisplayUtils as DisplayUtil
import com.daltavia.common.utils.StringUtils as TextChecker
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler as LiveStatusHelper
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.home.adapter.EvvaNixMomentAdapter
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.BaseViewHolder
import com.daltavia.view.common.LiveVideoSvgView
import app.statistics.SourceTracker
import me.daltavia.R.id

class ElviTecLivesStrategy : BaseAdapter.ItemStrategy<LiveStatus, BaseViewHolder> {

    /**
     * One styler is reused for every bind; its bindStatus result is the color string that drives
     * the avatar wave below.
     */
    val liveStatusHelper = LiveStatusHelper()

    override fun getLayoutRes(): Int {
        return R.layout.recycle_item_blind_date_recommend_top
    }

    override fun onBindItem(holder: BaseViewHolder, data: LiveStatus, position: Int) {
        val itemView = holder.itemView
        val iv_birthday = itemView.findViewById<ImageView>(id.iv_birthday)
        // is_birthday is reached through a nullable member, so only an explicit true shows the
        // icon; a null member or null flag hides it.
        iv_birthday.visibility = (if (data.member?.is_birthday == true) View.VISIBLE else View.GONE)
        if (data.member != null) {
            data.member?.let { ImageLoader.load(itemView.findViewById<ImageView>(id.avatarImage), it.avatar_url, R.drawable.daltavia_img_avatar_bg, true) }
            // Nicknames longer than 8 characters are cut and end with "..."
            data.member?.nickname?.let {
                itemView.findViewById<TextView>(id.nickname).text = if ((data.member?.nickname?:"").length > 8) ("${data.member?.nickname?.substring(0, 8)}" + "...") else data.member?.nickname
            }
            // The location is shown without its city and province suffixes
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_age_and_city).text = if (data.member?.location == null) "${data.member?.age}岁" else "${data.member?.age}岁 · ${data.member?.location?.replace("市", "")?.replace("省", "")}"
        } else {
            // Holders are recycled, so this branch resets avatar, nickname and age/city; without
            // it a reused row would still show the previous member.
            itemView.findViewById<ImageView>(id.avatarImage).setImageResource(R.drawable.daltavia_img_avatar_bg)
            itemView.findViewById<TextView>(id.nickname).text = ""
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_age_and_city).text = ""
        }

        // The else block of this if-expression sets the text first and then yields VISIBLE; an
        // empty relation only hides the label and leaves its old text in place.
        itemView.findViewById<TextView>(id.chatText).visibility = if (TextChecker.isEmpty(data.relation)) View.GONE else {
            itemView.findViewById<TextView>(id.chatText).text = data.relation
            View.VISIBLE
        }
        // The status label and wave are hidden first, so each branch below only turns on what it
        // needs; a non-live row with an empty desc keeps both hidden.
        itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).visibility = View.GONE
        itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.GONE
        if (data.is_live) {
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // bindStatus styles the status views and returns a color string, which
            // Color.parseColor must accept (for example "#RRGGBB"); the wave is shown only when
            // that string is non-empty.
            val rgb = liveStatusHelper.bindStatus(data, itemView.context, itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status),
                    itemView.findViewById<LiveVideoSvgView>(id.svg_matchmaking_moment_live_status), itemView.findViewById<RelativeLayout>(id.avatarImageBg),
                    null, itemView.findViewById<RelativeLayout>(id.svga_live_status_bg))
            if (!TextChecker.isEmpty(rgb)) {
                itemView.findViewById<UiKitWaveView>(id.avatarWaveView).setColor(Color.parseColor(rgb))
                itemView.findViewById<UiKitWaveView>(id.avatarWaveView).setInitialRadius(DisplayUtil.dp2px(13))
                itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.VISIBLE
            }
        } else if (!TextChecker.isEmpty(data.desc)) {
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).text = data.desc
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_989898))
            itemView.findViewById<TextView>(id.tv_matchmaking_moment_live_status).visibility = View.VISIBLE
        }
        // Exposure is reported on every bind, so a row that scrolls back into view is reported
        // again.
        EvvaNixMomentAdapter.trackExpose(data, "曝光")
        // The listener captures this bind's data, and each rebind replaces it, so a click acts on
        // the row's current item.
        itemView.findViewById<RelativeLayout>(id.itemLayout).setOnClickListener {
            if (data.is_live) {
                SourceManager.source = SourceManager.SourceType.EVVANIX_FRIEND.label
                // The source label is set before the room is entered; the room extras carry the
                // nickname and id, both "" when member is null, along with source 4 and recom_id.
                LiveRoomHelper.enterLiveScene(itemView.context, data, VideoRoomExt.build().setFromWho("${data.member?.nickname ?: ""}").setFromWhoID(data.member?.id ?: "").setFromSource(4).setRecomId(data.recom_id), "1")
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                // The scene is saved after SourceTracker is switched to EVVANIX_MOMENT, keyed by
                // this row's scene_id.
                PrefUtils.saveEntryMapItem(itemView.context, "pref_key_save_apply_mic_scene", data.scene_id, SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else {
                // A row that is not live only shows a toast, and the click is tracked in both
                // branches.
                ToastUtil.show("直播间已关闭")
            }
            EvvaNixMomentAdapter.trackClick(data, "点击")
        }
        // The tag is cleared and hidden when peach_sign is empty, so a recycled row does not keep
        // an earlier tag.
        if (!StringUtil.isEmpty(data.peach_sign)) {
            itemView.findViewById<StateTextView>(id.st_status).visibility = View.VISIBLE
            itemView.findViewById<StateTextView>(id.st_status).text = data.peach_sign
        } else {
            itemView.findViewById<StateTextView>(id.st_status).visibility = View.GONE
            itemView.findViewById<StateTextView>(id.st_status).text = ""
        }

    }

    override fun onBindPayloads(holder: BaseViewHolder, data: LiveStatus, position: Int, payloads: MutableList<Any>) {
        super.onBindPayloads(holder, data, position, payloads)
    }

    /**
     * The top role is drawn only when the member has a brand and this layout contains
     * svgIv_manage_top; the null check covers layouts without that view.
     */
    override fun onViewAttached(holder: BaseViewHolder, data: LiveStatus) {
        val itemView = holder.itemView
        val brand = data.member?.brand
        if (brand != null && itemView.findViewById<LiveVideoSvgView>(id.svgIv_manage_top) != null) {
            showTopRole(itemView.findViewById<LiveVideoSvgView>(id.svgIv_manage_top), brand.svga_name, brand.decorate, itemView.findViewById<ImageView>(id.iv_role_top))
        }
    }

    /**
     * Both top-role views are hidden on detach, so the next attach starts hidden and showTopRole
     * decides again what to show.
     */
    override fun onViewDetached(holder: BaseViewHolder, data: LiveStatus) {
        val itemView = holder.itemView
        itemView.findViewById<LiveVideoSvgView>(id.svgIv_manage_top)?.visibility = View.GONE
        itemView.findViewById<ImageView>(id.iv_role_top)?.visibility = View.GONE
    }

    /**
     * A null or empty url hides the view; otherwise the image is loaded as a circle.
     */
    fun loadDecorateImage(url: String?, imageView: ImageView) {
        if (!TextChecker.isEmpty(url)) {
            imageView.visibility = View.VISIBLE
            ImageLoader.loadImage(imageView, url, isCircle = true)
        } else {
            imageView.visibility = View.GONE
        }
    }

    // Plays the brand SVGA when its file is available, otherwise falls back to the decorate image
    fun showTopRole(svgView: LiveVideoSvgView, svgaName: String?, decorateUrl: String?, imageView: ImageView) {
        // When svgaName is empty, svgView's visibility is left unchanged here, and the view relies
        // on onViewDetached having hidden it.
        if (!TextChecker.isEmpty(svgaName)) {
            svgView.visibility = View.VISIBLE
            // The animation is looked up under "svga_res/<svgaName>"; an empty path counts as
            // missing and triggers the fallback.
            val filePath = ResourcePathUtil.getFilePath(svgView.context, "svga_res/$svgaName")
            if (!TextChecker.isEmpty(filePath)) {
                svgView.setSvg(filePath, false)
                svgView.play()
            } else {
                svgView.visibility = View.GONE
                loadDecorateImage(decorateUrl, imageView)
            }
        } else {
            loadDecorateImage(decorateUrl, imageView)
        }
    }
}
