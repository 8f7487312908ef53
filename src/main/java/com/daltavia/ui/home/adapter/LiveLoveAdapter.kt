/*
 * Renders a list of Room entries as live cards in daltavia_item_live_view, choosing the
 * background, tag shape, wave colour and avatar stroke colour from the room name. Binding fills
 * the online count, theme, host name and avatar, the wave for rooms in progress, and the stage
 * avatars. It also routes taps on the card root to the listener set through
 * setOnItemClickListener. Presenter brand decorations are set up when a card attaches and hidden
 * again when it detaches. An exposure event is reported on each bind once setTrackEnabled(true)
 * has been called.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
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
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.model.ext.getStageAllAvatar
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.view.common.AvatarListView
import com.daltavia.view.common.LiveVideoSvgView
import app.util5.ImageLoader
import app.util5.logVerbose
import app.util5.logWarning
/**
 * roomList is held by reference; its size and entries are read at bind, attach and detach time.
 */
class LiveLoveAdapter(private val context: Context, private val roomList: ArrayList<Room>) :
    RecyclerView.Adapter<LiveLoveAdapter.ViewHolder>() {

    /**
     * Read at click time, so a listener set after cards are bound still receives taps.
     */
    private var onItemClickListener: ((Room) -> Unit)? = null
    private var trackEnabled: Boolean = false

    /**
     * Per-theme visual settings: two drawable resources and two packed ARGB colours.
     */
    private data class RoomConfig(
        @DrawableRes val backgroundDrawable: Int,
        @DrawableRes val tagDrawable: Int,
        @ColorInt val waveColor: Int,
        @ColorInt val strokeColor: Int
    )

    /**
     * Selects by exact room name only; mode is only logged. Several names share resources: "7人交友"
     * and "相亲大会" use the same background and colours with different tags. Any unmatched name gets
     * the same values as "7人天使".
     */
    private fun getRoomConfig(name: String, mode: String): RoomConfig {
        logVerbose(TAG, "getRoomConfig :: $name , $mode")
        return when (name) {
            "7人天使" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_1,
                R.drawable.daltavia_shape_live_item_tag_bg_1,
                Color.parseColor("#DABDFF"),
                Color.parseColor("#F4EAFF")
            )

            "7人交友" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_2,
                R.drawable.daltavia_shape_live_item_tag_bg_2,
                Color.parseColor("#AAD4FF"),
                Color.parseColor("#E3F1FF")
            )

            "5人交友" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_3,
                R.drawable.daltavia_shape_live_item_tag_bg_3,
                Color.parseColor("#A2D9E7"),
                Color.parseColor("#DEF8FF")
            )

            "情侣锁定" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_4,
                R.drawable.daltavia_shape_live_item_tag_bg_4,
                Color.parseColor("#FFC5E3"),
                Color.parseColor("#FFEFF7")
            )

            "相亲大会" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_2,
                R.drawable.daltavia_shape_live_item_tag_bg_5,
                Color.parseColor("#AAD4FF"),
                Color.parseColor("#E3F1FF")
            )

            "密恋交友" -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_4,
                R.drawable.daltavia_shape_live_item_tag_bg_6,
                Color.parseColor("#FFC5E3"),
                Color.parseColor("#FFEFF7")
            )

            else -> RoomConfig(
                R.drawable.daltavia_shape_live_item_bg_1,
                R.drawable.daltavia_shape_live_item_tag_bg_1,
                Color.parseColor("#DABDFF"),
                Color.parseColor("#F4EAFF")
            )
        }
    }

    /**
     * Log tag; it is initialised during construction, before any bind calls getRoomConfig.
     */
    val TAG: String = LiveLoveAdapter::class.java.simpleName

    private fun bindRoom(holder: ViewHolder, position: Int) {
        // Returns early when the list is empty; a position past the end of a non-empty list still
        // throws.
        if (roomList.isEmpty()) {
            return
        }
        val room = roomList[position]
        val roomConfig = getRoomConfig(room.name, room.mode)
        // Exposure is reported on every bind, so a card rebound after scrolling is reported again.
        trackExposure(room, "曝光")

        // 背景
        holder.itemView.findViewById<ConstraintLayout>(me.daltavia.R.id.daltavia_love_live_item_root)
            .setBackgroundResource(roomConfig.backgroundDrawable)
        // 主题背景
        holder.itemView.findViewById<LinearLayout>(me.daltavia.R.id.layout_love_live_item_theme)
            .setBackgroundResource(roomConfig.tagDrawable)
        // 观看在线人数
        if (room.online_num == 0) {
            // A zero count hides both the number text and its container; the container is looked
            // up null-safely.
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.daltavia_love_live_item_number).visibility =
                View.GONE
            holder.itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_live_item_number_ll)?.apply {
                visibility = View.GONE
            }
        } else {
            holder.itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_live_item_number_ll)?.apply {
                visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.daltavia_love_live_item_number).visibility =
                View.VISIBLE
            // The trailing unit character is shrunk to 80% size. For 12 online, the text "12人" has
            // the span from index 2 to 3, so only the unit is smaller. The text always ends with
            // the unit, so it is never empty.
            val textNumber = room.online_num.toString() + "人"
            val spanNumber = SpannableString(textNumber)
            spanNumber.setSpan(
                RelativeSizeSpan(0.8f),
                if (textNumber.isEmpty()) 0 else textNumber.length - 1,
                textNumber.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.daltavia_love_live_item_number).text =
                spanNumber
        }
        // 主题
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.daltavia_love_live_item_theme).text = room.name

        // 房主昵称
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.daltavia_love_live_item_host).text =
            room.presenter.live_name
        // 房主头像
        ImageLoader.getInstance().loadCircleNoContext(
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.daltavia_love_live_item_avatar),
            room.presenter.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )

        // 水波纹
        holder.itemView.findViewById<UiKitWaveView>(me.daltavia.R.id.daltavia_love_live_item_wave).apply {
            // Wave colour follows the theme, and the starting radius is 41.5dp converted to
            // pixels. INVISIBLE rather than GONE keeps the wave's space in the layout when the
            // room is not in progress.
            setColor(roomConfig.waveColor)
            setInitialRadius(DisplayUtils.dp2px(41.5f).toFloat())
            visibility = if (room.is_processing) View.VISIBLE else View.INVISIBLE
        }


        // Stroke settings are applied before addItems, so the stage avatars are drawn with the
        // theme's stroke colour.
        holder.itemView.findViewById<AvatarListView>(me.daltavia.R.id.daltavia_shape_live_item_avatar_list).apply {
            visibility = View.VISIBLE
            strokeWidth = 2f
            strokeColor = roomConfig.strokeColor
            addItems(28, 28, 9, 1, room.getStageAllAvatar())

        }


        // The listener captures this bind's room, so a recycled view always reports the room it
        // currently shows.
        holder.itemView.findViewById<ConstraintLayout>(me.daltavia.R.id.daltavia_love_live_item_root)
            .setOnClickListener {
                onItemClickListener?.invoke(room)
            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindRoom(holder, position)
        logWarning(TAG, "onBindViewHolder  :: position:$position")
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.daltavia_item_live_view,
                parent, false
            )
        )
    }

    /**
     * holder.position can be -1 (no position) or past the end of a list that shrank, so
     * out-of-range positions skip decoration.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.position
        if (position < 0 || roomList.size <= position) {
            return
        }
        val room = roomList[position]
        val brand: MemberBrand? = room.presenter.brand
        // A brand shows the decoration container. A non-empty decorate loads a circular static
        // image, and a non-empty svga_name looks up a local file under svga_res. When that file
        // path resolves, the static image is hidden and the animation plays; otherwise the static
        // image is shown instead.
        if (brand != null) {
            holder.itemView.findViewById<RelativeLayout>(me.daltavia.R.id.imgRole_rls)?.visibility =
                View.VISIBLE
            val decorate = brand.decorate
            if (!StringUtils.isEmptyString(decorate)) {
                holder.itemView.findViewById<ImageView>(me.daltavia.R.id.imgRoles).visibility = View.VISIBLE
                ImageLoader.getInstance().loadCircle(
                    context, holder.itemView.findViewById<ImageView>(me.daltavia.R.id.imgRoles),
                    brand.decorate, R.drawable.daltavia_icon_default_gift
                )
            }
            val svgName = brand.svga_name
            if (!StringUtils.isEmptyString(svgName)) {
                holder.itemView.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)?.visibility =
                    View.VISIBLE
                val filePath = FileUtils.getFilePath(context, "svga_res/${brand.svga_name}")
                if (!StringUtils.isEmptyString(filePath)) {
                    holder.itemView.findViewById<ImageView>(me.daltavia.R.id.imgRoles).visibility = View.GONE
                    holder.itemView.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)
                        ?.setSvg(filePath, false)
                    holder.itemView.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)?.play()
                } else {
                    holder.itemView.findViewById<ImageView>(me.daltavia.R.id.imgRoles).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Hides the container, the static image and the animation view, so a recycled card starts
     * without the previous room's decoration. Attach shows them again only when the new room has a
     * brand.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.position
        if (position < 0 || roomList.size <= position) {
            return
        }
        holder.itemView.findViewById<RelativeLayout>(me.daltavia.R.id.imgRole_rls)?.visibility = View.GONE
        holder.itemView.findViewById<ImageView>(me.daltavia.R.id.imgRoles).visibility = View.GONE
        holder.itemView.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv).visibility = View.GONE
    }

    /**
     * v refers to the same view as itemView.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val v: View = item
    }

    /**
     * Sends a live room exposure with the page from getdotPage, the presenter id, online count,
     * room id and recom_id, plus an empty string argument. Nothing is sent while tracking is
     * disabled.
     */
    fun trackExposure(room: Room?, event: String?) {
        if (trackEnabled) {
            SensorsTracker.trackLiveRoomExpose(
                event,
                room?.getdotPage(),
                room?.presenter?.id,
                room?.online_num,
                room?.room_id,
                "",
                room?.recom_id
            )
        }
    }

    fun setOnItemClickListener(listener: ((Room) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * Affects only later binds; cards already bound are not reported until they are bound again.
     */
    fun setTrackEnabled(enabled: Boolean) {
        trackEnabled = enabled
    }
}
