/*
 * Shows single-host live rooms in a RecyclerView, one card per PKLaunchBean, with every card using
 * the same fixed colour set. onBindViewHolder fills in the text, people count, avatars, wave and
 * skin image from the bean. The host's brand badge or entry animation is shown in
 * onViewAttachedToWindow and hidden again in onViewDetachedFromWindow, so it is redone each time a
 * row scrolls back into view. Taps go to the callback set through setOnRoomClick. trackRoomClick
 * reports a click to SensorsTracker only after setTracking(true) has been called.
 */
package com.daltavia.ui.home.adapter

import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.view.common.AvatarListView
import com.daltavia.view.common.LiveVideoSvgView
import me.daltavia.R.id
import app.util5.ImageLoader
import app.util5.logWarning

/**
 * The list is kept by reference, so bindRoom and getItemCount always see the caller's current
 * contents; a change only appears on screen after the caller notifies the adapter.
 */
class LiveSingleAdapter(
    private val context: Context,
    private val roomList: ArrayList<PKLaunchBean>
) :
    RecyclerView.Adapter<LiveSingleAdapter.ViewHolder>() {

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Same view as itemView. Every child is looked up through it with findViewById on each
         * bind and attach, rather than being cached in the holder.
         */
        var v = item
    }

    /**
     * The drawable and colour set applied to one card.
     */
    data class RoomConfig(
        @DrawableRes val backgroundDrawable: Int,
        @DrawableRes val tagDrawable: Int,
        @ColorInt val waveColor: Int,
        @ColorInt val strokeColor: Int
    )

    private val TAG = LiveSingleAdapter::class.java.simpleName

    /**
     * Gate for trackRoomClick; it stays false until setTracking(true) is called.
     */
    private var tracking = false

    /**
     * Read when a card is tapped, not when it is bound, so a callback set after binding still
     * reaches rows already on screen; while it is null, taps do nothing.
     */
    private var onRoomClick: ((PKLaunchBean) -> Unit)? = null

    /**
     * The second argument is the view type and is ignored, because every row inflates the same
     * layout; the view is not attached here, the RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.daltavia_item_live_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindRoom(holder, position)
        logWarning(TAG, "onBindViewHolder  :: position:$position")
    }

    /**
     * Builds a new RoomConfig on each call with the same background, tag shape, wave colour and
     * avatar stroke colour, so every card looks alike.
     */
    private fun buildRoomConfig(): RoomConfig =
        RoomConfig(
            R.drawable.daltavia_shape_live_item_bg_1,
            R.drawable.daltavia_shape_live_item_tag_bg_1,
            Color.parseColor("#DABDFF"),
            Color.parseColor("#F4EAFF")
        )

    private fun bindRoom(holder: ViewHolder, position: Int) {

        // Guards only the empty list; any other out-of-range position would throw on the next
        // line.
        if (roomList.isEmpty()) return

        val roomBean = roomList[position]

        val config = buildRoomConfig()

        // 初始化房间组件
        holder.v.findViewById<ConstraintLayout>(id.daltavia_love_live_item_root)
            .setBackgroundResource(config.backgroundDrawable)

        // 初始化房间标签
        holder.v.findViewById<LinearLayout>(id.layout_love_live_item_theme).apply {
            setBackgroundResource(config.tagDrawable)
        }

        // 人数UI，头像旁的计数UI
        if (roomBean.room_in_people_num == 0) {
            // A count of zero hides both the number text and its container; any other value,
            // negative included, shows them.
            holder.v.findViewById<TextView>(id.daltavia_love_live_item_number).visibility =
                View.GONE
            holder.v.findViewById<LinearLayout>(id.daltavia_live_item_number_ll).visibility =
                View.GONE
        } else {
            holder.v.findViewById<LinearLayout>(id.daltavia_live_item_number_ll).visibility =
                View.VISIBLE
            holder.v.findViewById<TextView>(id.daltavia_love_live_item_number).visibility =
                View.VISIBLE
            val count = roomBean.room_in_people_num.toString() + "人"
            val spannableString: Spannable = SpannableString(count)
            val span: CharacterStyle = RelativeSizeSpan(0.8f)
            // count is always at least one digit plus the trailing unit character, so start is the
            // index of that last character. For 12 the text is three characters long and start is
            // 2, so only the unit is drawn at 80 % size.
            val start = if (count.isNotEmpty()) count.length - 1 else 0
            spannableString.setSpan(span, start, count.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.v.findViewById<TextView>(id.daltavia_love_live_item_number).text =
                spannableString
        }

        // 房间标签：开播中、连线中、单人房
        holder.v.findViewById<TextView>(id.daltavia_love_live_item_theme).text = when {
            // The cases are checked in order, so a room that is living and also battling or
            // connecting still gets the living label; the last label is used when no flag is set.
            roomBean.isLiving -> "开播中"
            roomBean.isBattling || roomBean.isConnecting -> "连线中"
            else -> "单人房" // 默认文案
        }

        // 直播状态动画
        holder.v.findViewById<LiveVideoSvgView>(id.love_live_status).apply {
            // The status animation is always shown with the same asset, whatever the room state.
            visibility = View.VISIBLE
            setSvg("live_status_white.svga")
        }

        // 房间主信息
        holder.v.findViewById<TextView>(id.daltavia_love_live_item_host).text =
            roomBean.member?.nickname
        ImageLoader.getInstance().loadCircleNoContext(
            holder.v.findViewById(id.daltavia_love_live_item_avatar),
            roomBean.member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )

        // wave
        holder.v.findViewById<UiKitWaveView>(id.daltavia_love_live_item_wave).apply {
            setColor(config.waveColor)
            setInitialRadius(DensityUtils.dp2px(41.5f).toFloat())
            // INVISIBLE rather than GONE keeps the wave's space in the layout when the room is not
            // live.
            visibility = if (roomBean.isNoLiving) View.INVISIBLE else View.VISIBLE
        }

        // 6个用户的用户信息
        holder.v.findViewById<AvatarListView>(id.daltavia_shape_live_item_avatar_list).apply {
            // Stroke width and colour are set before addItems, which receives 28 by 28 items from
            // getAvatarSixList.
            visibility = View.VISIBLE
            strokeWidth = 2f
            strokeColor = config.strokeColor
            // Avatars come from getAvatarSixList, overlapping by 9 dp.
            addItems(
                width = 28,
                height = 28,
                overlay = 9,
                mode = 1,
                list = roomBean.getAvatarSixList()
            )
        }

        // 直播间皮肤
        if (!StringUtils.isEmptyString(roomBean.label_url)) {
            // The image is loaded only when label_url is non-empty; otherwise the view is hidden
            // so a reused row does not keep the previous room's skin.
            holder.v.findViewById<ImageView>(id.iv_list)?.visibility = View.VISIBLE
            ImageLoader.getInstance()
                .loadUrl(context, holder.v.findViewById(id.iv_list), roomBean.label_url)
        } else {
            holder.v.findViewById<ImageView>(id.iv_list)?.visibility = View.GONE
        }

        // click events
        holder.v.findViewById<ConstraintLayout>(id.daltavia_love_live_item_root)
            .setOnClickListener { onRoomClick?.invoke(roomBean) }
    }

    /**
     * Shows the host's brand decoration each time the row is attached. A null brand leaves these
     * views as they were, which after a detach means hidden.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.position
        // holder.position can be -1 or stale after the list shrinks, so the row is skipped in
        // those cases.
        if (position < 0 || roomList.size <= position) {
            return
        }
        val item = roomList.get(position)

        item.member?.brand?.let {
            holder.v.findViewById<RelativeLayout>(id.imgRole_rls)?.visibility = View.VISIBLE
            //徽章
            val decorate = item.member?.brand?.decorate
            // A non-empty decorate URL shows the static badge, loaded as a circle, with a default
            // drawable passed in.
            if (!StringUtils.isEmptyString(decorate)) {
                holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.VISIBLE
                ImageLoader.getInstance().loadCircle(
                    context,
                    holder.v.findViewById<ImageView>(id.imgRoles),
                    item.member?.brand?.decorate,
                    R.drawable.daltavia_icon_default_gift
                )
            }
            //入场动效
            val svgaName = item.member?.brand?.svga_name
            if (!StringUtils.isEmptyString(svgaName)) {
                holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)?.visibility =
                    View.VISIBLE
                // The animation file is resolved under svga_res/ by the brand's svga_name.
                val filePath = FileUtils.getFilePath(
                    context,
                    "svga_res/${item.member?.brand?.svga_name}"
                )
                // When the path is non-empty, the static badge is hidden and the animation plays
                // in its place; with no path, the static badge is shown.
                if (!StringUtils.isEmptyString(filePath)) {
                    holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.GONE
                    holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)
                        ?.setSvg(filePath, false)
                    holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv)
                        ?.play()
                } else {
                    holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Hides the badge container, the static badge and the animation view, so a reused holder
     * starts with no decoration until the next attach shows it again.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.v.findViewById<RelativeLayout>(id.imgRole_rls)?.visibility = View.GONE
        holder.v.findViewById<ImageView>(id.imgRoles).visibility = View.GONE
        holder.itemView.findViewById<LiveVideoSvgView>(id.manage_svgIv).visibility = View.GONE
    }

    // 单人房直播间埋点
    fun trackRoomClick(
        bean: PKLaunchBean?,
        trackKey: String?
    ) {
        // Sends the event only when tracking is on. Member id, people count and room id come from
        // the bean and may be null; the last two fields are sent empty.
        if (tracking) {
            SensorsTracker.trackLiveRoomClick(
                trackKey,
                "视频PK单人直播间",
                bean?.member?.id,
                bean?.room_in_people_num,
                bean?.room_id,
                "",
                ""
            )
        }
    }

    /**
     * Replaces any earlier callback; pass null to ignore taps.
     */
    fun setOnRoomClick(onRoomClick: ((PKLaunchBean) -> Unit)?) {
        this.onRoomClick = onRoomClick
    }

    fun setTracking(tracking: Boolean) {
        this.tracking = tracking
    }

}
