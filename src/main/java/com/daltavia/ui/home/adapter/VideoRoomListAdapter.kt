/*
 * Binds live video rooms into a RecyclerView grid where each video row shows two rooms side by
 * side, with an optional header banner and a banner carousel row in between. getItemCount,
 * getItemViewType and onBindViewHolder share one position scheme set by setExclusiveConfig:
 * positions taken by banners are skipped when a row position is turned into an index into the room
 * list. For each room, bindVideoItem picks which member to show from the viewer's sex and the
 * room's guests, and bindMemberData fills in name, age, location and markers. Clicks open the room
 * and report a live-card event. The banner carousel follows the host lifecycle through the
 * observer callbacks.
 */
package com.daltavia.ui.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import app.live.floating.ColorUtils
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.LiveCardModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.model.config.BannerModel
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAge
import com.daltavia.model.ext.getDistance
import com.daltavia.model.ext.getLocation
import com.daltavia.model.ext.getOppositeGenderId
import com.daltavia.model.ext.getSourceIdWithMatchMaker
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudioMicPermission
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.home.LiveVideoFragment
import com.daltavia.ui.live.video.bean.Markers
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.BannerPagerView
import com.daltavia.view.common.LiveVideoSvgView
import brirovia.cache.BriroViaCache
import app.statistics.SourceTracker
import app.live.RtcChannelManager
import me.daltavia.R as DaltaviaR
import app.live.gift.LiveRoomHelper as LivePkHelper
import app.analytics2.SensorsTracker
import app.source.SourceManager
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning

/**
 * The room list must not be null when the grid is counted or bound, because both paths dereference
 * it with !!.
 */
open class VideoRoomListAdapter(private val context: Context, private var rooms: ArrayList<VideoRoom>?, private var tabVideoList: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LifecycleObserver {
    /**
     * Category key of the current list. reportSensorsEvent uses it to look up a recommend type in
     * the category tag lists.
     */
    var category: String? = null
    /**
     * Each bindMemberData call overwrites nickname, ageText, location and avatarUrl for the cell
     * it binds, so they only hold the values of the last bound cell.
     */
    var nickname: String? = null
    var ageText: String? = null
    var location: String? = null
    var avatarUrl: String? = null
    /**
     * currentMember and configuration are read once when the adapter is built, so later changes to
     * the member or configuration are not seen by this instance.
     */
    val currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private val configuration: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
    /**
     * The three view-type ids (0 banner carousel, 1 video row, 2 exclusive header banner) are the
     * keys that onCreateViewHolder switches on.
     */
    var bannersViewType: Int = 0
        private set
    private val videoViewType: Int = 1
    val exclusiveViewType = 2
    /**
     * The most recently bound carousel holder, kept so the lifecycle callbacks can stop and
     * restart its auto-play.
     */
    private var bannersViewHolder: BannersViewHolder? = null
    var banners: ArrayList<BannerModel>? = null
    /**
     * When false, the carousel is bound with a null list even if banners is set.
     */
    var showBanners: Boolean = false
    private var exclusive: Boolean = false
    /**
     * reportSensorsEvent reports nothing while this is false.
     */
    var active = false
    private var hasHeaderBanner = false
    private var exclusiveBannerUrl: String? = ""
    var sourceTab = ""
    /**
     * Room id compared on click so that a click on the room already in progress is reported with
     * the live status.
     */
    var currentRoomId = ""
    private val tag = VideoRoomListAdapter::class.java.simpleName
    /**
     * Base horizontal padding for marker chips, 6dp converted to pixels once.
     */
    private val padding = DisplayUtils.dp2px(6f)

    fun setBannerList(bannerModelList: ArrayList<BannerModel>) {
        banners = bannerModelList
    }

    fun setCategoryStr(categoryStr: String) {
        category = categoryStr
    }

    fun setSourceTabName(string: String) {
        sourceTab = string
    }

    /**
     * Styles a text chip for its slot. Slot 0 has no left margin, even padding and is selected.
     * Slot 1 is shifted 18dp to the left with doubled left padding (12dp against 6dp on the right)
     * and is not selected, so it can sit partly under the chip before it. The margin is only
     * applied when the view sits in a RelativeLayout.
     */
    private fun setMarkerPlus(view: TextView, text: String, position: Int) {
        logVerbose(tag, "setMarkerPlusNew:: position = $position， text = $text")
        view.visibility = View.VISIBLE
        val layoutParams = view.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            val leftMargin = if (position == 0) {
                view.setPadding(padding, 0, padding, 0)
                0
            } else {
                view.setPadding(padding * 2, 0, padding, 0)
                DisplayUtils.dp2px(-18f)
            }
            layoutParams.leftMargin = leftMargin
            view.layoutParams = layoutParams
        }
        view.isSelected = position == 0
        view.text = text
        view.requestLayout()
        view.invalidate()
    }

    /**
     * Draws an icon marker into the distance row and returns false without touching any view when
     * the marker, its name or its icon URL is missing. The font color falls back to white when
     * invalid. newMarker picks one of two styles: a drawable background with no text margin and
     * 3dp icon padding (none on the right), or a 6dp text margin, no icon padding and a color
     * background with a fixed fallback.
     */
    open fun bindMarkers(item: View?, marker: Markers?, newMarker: Boolean): Boolean {
        logWarning(tag, "setMarkers :: marker = $marker, newMarker:$newMarker")
        if (marker == null || StringUtils.isEmptyString(marker.name) || StringUtils.isEmptyString(marker.icon_url)) {
            return false
        }
        item?.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance)?.visibility = View.VISIBLE
        item?.findViewById<TextView>(DaltaviaR.id.text_distance)?.text = marker.name
        ImageLoader.instance.loadUrl(context, item?.findViewById<ImageView>(DaltaviaR.id.iv_label_or_distance), marker.icon_url)
        val colorUtils = ColorUtils
        if (colorUtils.isValidColor(marker.font_color)) {
            item?.findViewById<TextView>(DaltaviaR.id.text_distance)?.setTextColor(Color.parseColor(marker.font_color))
        } else {
            item?.findViewById<TextView>(DaltaviaR.id.text_distance)?.setTextColor(Color.WHITE)
        }
        // The drawable background is set only in this branch. The color branch writes a normal
        // background color instead, so the style on a recycled cell depends on which branch ran
        // last.
        if (newMarker) {
            item?.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance)?.background = ContextCompat.getDrawable(context, R.drawable.shape_cupid_tab_item_marker_bg)
            setDistanceMargin(item?.findViewById(DaltaviaR.id.text_distance), 0f)
            val p = DisplayUtils.dp2px(3f)
            item?.findViewById<ImageView>(DaltaviaR.id.iv_label_or_distance)?.setPadding(p, p, 0, p)
        } else {
            setDistanceMargin(item?.findViewById(DaltaviaR.id.text_distance), 6f)
            item?.findViewById<ImageView>(DaltaviaR.id.iv_label_or_distance)?.setPadding(0, 0, 0, 0)
            if (colorUtils.isValidColor(marker.bg_color)) {
                item?.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance)?.setNormalBackgroundColor(Color.parseColor(marker.bg_color))
            } else {
                item?.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance)?.setNormalBackgroundColor(Color.parseColor("#4d000000"))
            }
        }
        return true
    }

    /**
     * All marker views are reset to hidden and cleared before any early return, because recycled
     * cells may carry old markers. It returns false when there are no markers, so bindMemberData
     * falls back to the member's label, and true on every other path.
     */
    open fun bindSecondMarker(item: View?, room: VideoRoom?, markers: List<Markers>?, marker: Markers?): Boolean {
        item?.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance)?.visibility = View.GONE
        item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.text = ""
        (item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.layoutParams as? RelativeLayout.LayoutParams)?.run {
            leftMargin = 0
            item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.layoutParams = this
        }
        item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.setPadding(padding, 0, padding, 0)
        item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.requestLayout()
        item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.invalidate()
        item?.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.visibility = View.GONE
        // The reset above runs even for a null item or room. Those cases still return true, so the
        // caller does not fall back to the plain label for them.
        if (item == null) return true
        room ?: return true
        if (markers.isNullOrEmpty()) return false

        // A first marker whose name is one of the new-member labels is shown only as a text chip
        // in slot 0, and no icon marker is drawn. The !! on the name cannot hit null here, because
        // contains only matched a non-null string.
        if (newMemberLabels.contains(markers[0]?.name)) {
            item.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.let {
                val text = markers[0]!!.name!!
                setMarkerPlus(it, text, 0)
            }
            return true
        }
        // Otherwise the first marker is drawn as an icon marker. A second marker with a new-member
        // label then goes to slot 1 beside it, or to slot 0 if the icon marker could not be drawn.
        // For example, markers [city icon, "新人"] give an icon plus an overlapping text chip.
        val isShown = bindMarkers(item, markers[0], true)
        if (markers.size >= 2) {
            if (markers[1] != null && newMemberLabels.contains(markers[1]?.name)) {
                item.findViewById<AppCompatTextView>(DaltaviaR.id.tv_second_marker)?.let {
                    val text = markers[1]!!.name!!
                    setMarkerPlus(it, text, if (isShown) 1 else 0)
                }
            }
        }
        return true
    }

    /**
     * Picks the same member that bindMemberData shows for an index: 0 is the male guest, 1 is the
     * female guest, any other index is the room member, and a matchmaker-recommended room always
     * uses the room member.
     */
    private fun getMemberLabel(room: VideoRoom, index: Int): String? {
        if (room.recommend_matchmaker == 1) return room.member?.label
        return when (index) {
            0 -> room.invite_male?.member?.label
            1 -> room.invite_female?.member?.label
            else -> room.member?.label
        }
    }

    /**
     * Fills one room cell for the member chosen by index (0 male guest, 1 female guest, 2 room
     * member). The steps run in order: texts, then markers with a plain-label fallback, then the
     * joined location and age line, then the waiting or voice text. needRapidly is not read.
     */
    @SuppressLint("SetTextI18n")
    open fun bindMemberData(room: VideoRoom, index: Int, item: View, needRapidly: Int) {
        // 嘉宾等待上麦文案展示
        val showWatingLabel = when {
            currentMember?.sex == 1 -> {
                // room.invite_female 为空
                room.invite_female == null
            }
            currentMember?.sex == 0 -> {
                // room.invite_male 为空
                room.invite_male == null
            }
            else -> {
                false
            }
        }
        // The selection here matches getMemberLabel, so the reported label and the displayed
        // member agree.
        val member: LiveMember? = when {
            room.recommend_matchmaker == 1 -> room.member
            index == 0 -> room.invite_male?.member
            index == 1 -> room.invite_female?.member
            else -> room.member
        }

        val label = member?.label
        val plusMarker = member?.markers
        val markers = member?.markers_plus
        // A non-empty nickname keeps a trailing space. The length check below trims it before
        // counting.
        nickname = if (StringUtils.isEmptyString(member?.nickname)) "" else "${member?.nickname} "
        ageText = when {
            // This is blank when age is treated as empty by isEmptyObject or equals 0; otherwise
            // the age is shown with the suffix.
            StringUtils.isEmptyObject(member?.age) || member?.age == 0 -> ""
            else -> "${member?.age}岁 "
        }
        location = if (StringUtils.isEmptyString(member?.location)) "" else member?.location
        avatarUrl = if (member != null && !StringUtils.isEmptyString(member.avatar_url)) member.avatar_url else ""

        item.findViewById<TextView>(DaltaviaR.id.tv_wating_guest).visibility = View.GONE
        item.findViewById<ImageView>(DaltaviaR.id.img_female_avatar).visibility = View.VISIBLE
        ImageLoader.instance.loadPlaceholder(context, item.findViewById<ImageView>(DaltaviaR.id.img_female_avatar), avatarUrl, R.drawable.mi_shape_bg_live_video_grey)
        item.findViewById<LinearLayout>(DaltaviaR.id.layout_location).visibility = View.VISIBLE
        // Only host cells (index 2) lose a role word from the nickname. Only the first matching
        // word is checked, and replace removes every occurrence of it.
        if (index == 2 && !StringUtils.isEmptyString(nickname)) {
            nickname = if (nickname?.contains("红娘") == true) {
                nickname?.replace("红娘", "")
            } else if (nickname?.contains("月老") == true) {
                nickname?.replace("月老", "")
            } else nickname
        }
        // Nicknames longer than six characters after trimming are cut to their first six
        // characters plus "...". For example, "ABCDEFGH " becomes "ABCDEF...".
        item.findViewById<TextView>(DaltaviaR.id.tv_desc).text = if ((nickname?.trimEnd()?.length ?: 0) > 6) StringBuilder().append(nickname?.substring(0, 6)).append("...").toString() else nickname
        if (!StringUtils.isEmptyString(ageText)) {
            item.findViewById<TextView>(DaltaviaR.id.tv_age).visibility = View.VISIBLE
            item.findViewById<TextView>(DaltaviaR.id.tv_age).text = ageText
        } else item.findViewById<TextView>(DaltaviaR.id.tv_age).visibility = View.GONE
        if (!StringUtils.isEmptyString(location)) {
            item.findViewById<TextView>(DaltaviaR.id.tv_location).visibility = View.VISIBLE
            item.findViewById<TextView>(DaltaviaR.id.tv_location).text = location
        } else item.findViewById<TextView>(DaltaviaR.id.tv_location).visibility = View.GONE

        item.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance).visibility = View.GONE
        // The plain label is only shown when bindSecondMarker returns false, which here means the
        // member has no markers_plus entries. "萌新" gets its own icon, and any other label gets the
        // distance icon.
        val isBindSecondMarkerSucceed = bindSecondMarker(item, room, markers, plusMarker)
        if (!isBindSecondMarkerSucceed && !StringUtils.isEmptyString(label)) {
            if ("萌新" == label) {
                item.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance).visibility = View.VISIBLE
                item.findViewById<TextView>(DaltaviaR.id.text_distance).text = label
                item.findViewById<ImageView>(DaltaviaR.id.iv_label_or_distance).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_daltavia_new_one))
            } else {
                item.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance).visibility = View.VISIBLE
                item.findViewById<TextView>(DaltaviaR.id.text_distance).text = label
                item.findViewById<ImageView>(DaltaviaR.id.iv_label_or_distance).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_evvanix_tab_distance))
            }
        }
        // The age view is reused to show "location age" together. This overwrites the age-only
        // text set above, its visibility follows the joined text, and the separate location row
        // is hidden.
        item.findViewById<LinearLayout>(DaltaviaR.id.layout_location).visibility = View.GONE
        // Builds "location age" for the age view. For example, location "X" and ageText "25岁 "
        // give "X 25岁 ", and with neither value the view is hidden.
        var desc = if (StringUtils.isEmptyString(location)) "" else "$location "
        if (!StringUtils.isEmptyString(ageText)) {
            desc += ageText
        }
        item.findViewById<TextView>(DaltaviaR.id.tv_age).text = desc
        item.findViewById<TextView>(DaltaviaR.id.tv_age).visibility = if (StringUtils.isEmptyString(desc)) View.GONE else View.VISIBLE
        // Text sizes, color and margins are set again on every bind, because cells are recycled
        // and these values are never reset elsewhere.
        item.findViewById<TextView>(DaltaviaR.id.tv_age).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        item.findViewById<TextView>(DaltaviaR.id.tv_desc).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
        item.findViewById<TextView>(DaltaviaR.id.tv_desc).setTextColor(ContextCompat.getColor(context, R.color.white_70_transparent))
        (item.findViewById<TextView>(DaltaviaR.id.tv_desc).layoutParams as RelativeLayout.LayoutParams).leftMargin = DensityUtils.dp2px(context, 8.0f)
        (item.findViewById<TextView>(DaltaviaR.id.tv_age).layoutParams as RelativeLayout.LayoutParams).leftMargin = DensityUtils.dp2px(context, 8.0f)
        (item.findViewById<TextView>(DaltaviaR.id.tv_age).layoutParams as RelativeLayout.LayoutParams).bottomMargin = DensityUtils.dp2px(context, 4.0f)

        logVerbose(tag, "setMemberData :: showWatingLabel = $showWatingLabel, mIsTabVideoList = $tabVideoList")
        // Waiting or voice text only appears in the tab video list. Waiting plus voice gives "等待
        // 语音连麦中", voice alone gives "语音连麦中", waiting alone gives "等待", and with neither the view
        // is hidden.
        if (tabVideoList) {
            item.findViewById<TextView>(DaltaviaR.id.tv_wating_guest).visibility =
                    if (showWatingLabel || room.hasAudioMicPermission()) View.VISIBLE
                    else View.GONE
            val waring = "等待"
            val voice = "语音连麦中"
            val char1 = " "
            val char2 = ""
            val str = if (showWatingLabel) waring else char2
            val space = if (showWatingLabel) char1 else char2
            item.findViewById<TextView>(DaltaviaR.id.tv_wating_guest)?.text =
                    if (room.hasAudioMicPermission()) str + space + voice
                    else str
        } else item.findViewById<TextView>(DaltaviaR.id.tv_wating_guest).visibility = View.GONE
    }

    /**
     * Placeholder cell used when the room has no guests and the default avatar is turned off in
     * configuration. It shows the default head and the waiting title, with every detail row
     * hidden.
     */
    private fun bindEmptyItem(item: View) {
        item.findViewById<TextView>(DaltaviaR.id.tv_wating_guest).visibility = View.GONE
        item.findViewById<TextView>(DaltaviaR.id.tv_location).visibility = View.GONE
        item.findViewById<ImageView>(DaltaviaR.id.img_female_avatar).visibility = View.VISIBLE
        item.findViewById<LinearLayout>(DaltaviaR.id.layout_location).visibility = View.GONE
        item.findViewById<TextView>(DaltaviaR.id.tv_age).visibility = View.GONE
        item.findViewById<ImageView>(DaltaviaR.id.img_female_avatar).setImageResource(R.drawable.icon_default_square_head)
        item.findViewById<TextView>(DaltaviaR.id.tv_desc).setText(R.string.live_video_waiting_title)
        item.findViewById<StateLinearLayout>(DaltaviaR.id.layout_distance).visibility = View.GONE
    }

    /**
     * Sets the left margin of the distance text in dp. It does nothing when the view is null or
     * not inside a LinearLayout.
     */
    open fun setDistanceMargin(view: TextView?, dp: Float) {
        (view?.layoutParams as? LinearLayout.LayoutParams)?.run {
            leftMargin = DisplayUtils.dp2px(dp)
            view.layoutParams = this
            logVerbose(tag, "item?.layout_distance?.layoutParams set to ${dp}f")
        }
    }

    /**
     * 独家相亲 Tab
     */
    fun setExclusiveConfig(exclusive: Boolean, bannerUrl: String?, hasHeaderBanner: Boolean) {
        // getItemCount, getItemViewType and onBindViewHolder all read these three flags, so the
        // list has to be re-laid out after they change for positions to stay consistent.
        this.exclusive = exclusive
        exclusiveBannerUrl = bannerUrl
        this.hasHeaderBanner = hasHeaderBanner
    }

    override fun getItemCount(): Int {
        // Each row holds two rooms, and the odd last room gets a row of its own. One extra row is
        // added for a banner slot only when one is reached: a header banner, or the carousel at
        // position 4 once four rows of rooms exist. Example: 8 rooms give 4+1 = 5 rows; 6 rooms
        // give 3 rows in a normal list. The room list must not be null here; a null list throws.
        val rows = (rooms!!.size + 1) / 2
        // An exclusive list without a header banner never gets an extra row, whatever its size.
        val count = if (hasHeaderBanner || (!exclusive && rows >= 4)) rows + 1 else rows
        return count
    }

    /**
     * The header check comes first, so with a header banner position 0 is always the header, and
     * position 4 is the carousel only in non-exclusive lists.
     */
    override fun getItemViewType(position: Int): Int {
        val type = if (hasHeaderBanner && position == 0)
            exclusiveViewType
        else if (!exclusive && position == 4) {
            bannersViewType
        } else {
            videoViewType
        }
        return type
    }

    /**
     * Picks whose label to report using the same order as bindVideoItem: for a viewer with sex 1
     * the male guest comes first, for anyone else the female guest, then the other guest, then the
     * host only if default avatars are on. It returns "" when no label is found.
     */
    open fun getRoomLabel(room: VideoRoom): String {
        val label = if (currentMember?.sex == 1) {
            if (room.invite_male != null) {
                getMemberLabel(room, 0)
            } else if (room.invite_female != null) {
                getMemberLabel(room, 1)
            } else {
                if (shouldShowDefaultAvatar()) {
                    getMemberLabel(room, 2)
                } else {
                    ""
                }
            }
        } else {
            if (room.invite_female != null) {
                getMemberLabel(room, 1)
            } else if (room.invite_male != null) {
                getMemberLabel(room, 0)
            } else {
                if (shouldShowDefaultAvatar()) {
                    getMemberLabel(room, 2)
                } else {
                    ""
                }
            }
        }
        return label ?: ""
    }

    /**
     * Elvis binds tighter than ==, so a missing configuration or a null field counts as 1, which
     * means show.
     */
    private fun shouldShowDefaultAvatar() = configuration?.video_room_list_default_avatar ?: 1 == 1

    /**
     * Dispatches by holder class. Carousel holders are remembered for the lifecycle callbacks,
     * video rows bind two rooms each, and the header banner is sized to the screen.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        logWarning(tag, "onBindViewHolder :: position = $position")
        if (holder is BannersViewHolder) {
            bannersViewHolder = holder
            holder.v.findViewById<BannerPagerView>(DaltaviaR.id.bannerPagerView)?.setView(context, if (showBanners) banners else null, 14f)

        } else if (holder is MyViewHolder) {
            // Both halves start invisible and only present rooms are bound, so the odd last room
            // leaves the right half blank.
            holder.v.findViewById<View>(DaltaviaR.id.video1).visibility = View.INVISIBLE
            holder.v.findViewById<View>(DaltaviaR.id.video2).visibility = View.INVISIBLE
            // Turns a position into a row index by skipping banner positions. In a non-exclusive
            // list without a header, position 5 gives row 4, which shows rooms 8 and 9. Position 2
            // stays row 2, with rooms 4 and 5.
            val index = if (hasHeaderBanner && position >= 1) {
                position - 1
            } else
                if (!exclusive && position > 4) position - 1 else position
            holder.v.findViewById<TextView>(DaltaviaR.id.divider).setBackgroundResource(0)
            (holder.v.findViewById<TextView>(DaltaviaR.id.divider).layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(context, 4.0f)
            (holder.v.findViewById<TextView>(DaltaviaR.id.divider).layoutParams as LinearLayout.LayoutParams).bottomMargin = DensityUtils.dp2px(context, 4.0f)
            if (rooms!!.size > index * 2) {
                val videoItem_female = holder.v.findViewById<View>(DaltaviaR.id.video1)
                bindVideoItem(rooms!![index * 2], index * 2, videoItem_female)
            }
            if (rooms!!.size > index * 2 + 1) {
                val videoItem_male = holder.v.findViewById<View>(DaltaviaR.id.video2)
                bindVideoItem(rooms!![index * 2 + 1], index * 2 + 1, videoItem_male)
            }
        } else if (holder is ExclusiveBannersViewHolder) {
            // The header is only loaded and resized when a banner URL is set. Otherwise the holder
            // keeps whatever layout params it had.
            if (!StringUtils.isEmptyString(exclusiveBannerUrl)) {
                ImageLoader.instance.loadUrlWithError(context, holder.v.findViewById<View>(DaltaviaR.id.exclusive_banner) as ImageView, exclusiveBannerUrl, R.drawable.daltavia_icon_default_gift, 340, 340)
                val params: FrameLayout.LayoutParams
                val screenWidth = context.resources.displayMetrics.widthPixels
                // When display metrics report width 0, the stored screen width is used instead.
                val width = if (screenWidth == 0) {
                    PrefUtils.getScreenWidth(context)
                } else screenWidth
                // The banner takes the screen width minus 18dp on each side. If 18dp converts to
                // 54px on a 1080px-wide screen, the banner is 1080 - 108 = 972px wide.
                val screenMargin = DensityUtils.dp2px(context, 18f) * 2
                val bannerWidth = width - screenMargin
                params = FrameLayout.LayoutParams(bannerWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
                params.leftMargin = DensityUtils.dp2px(context, 18f)
                params.rightMargin = DensityUtils.dp2px(context, 18f)
                holder.v.layoutParams = params
            }
        }
    }

    /**
     * Views are inflated without a parent, so their root layout params come from code, as with the
     * header banner in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            bannersViewType -> {
                val bannerItem = View.inflate(context, R.layout.item_moment_banners, null)
                BannersViewHolder(bannerItem)
            }
            exclusiveViewType -> {
                val exclusiveBannerItem = View.inflate(context, R.layout.item_exclusive_banners, null)
                ExclusiveBannersViewHolder(exclusiveBannerItem)
            }
            else -> {
                val item = View.inflate(context, R.layout.daltavia_view_video_list, null)
                MyViewHolder(item)
            }
        }
        return holder
    }

    /**
     * These callbacks only fire once the adapter has been added as an observer to a lifecycle.
     * They act on the last carousel holder bound.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun parentOnPause() {
        bannersViewHolder?.v?.findViewById<BannerPagerView>(DaltaviaR.id.bannerPagerView)?.stopPlay()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun parentOnResume() {
        bannersViewHolder?.v?.findViewById<BannerPagerView>(DaltaviaR.id.bannerPagerView)?.setAutoPlay()
    }

    /**
     * Binds one room into one half of a row and sets its click action. The status animation
     * defaults to pink, with green and text for audio rooms and purple and text for unvisible
     * rooms, in that order of priority.
     */
    open fun bindVideoItem(room: VideoRoom, index: Int, item: View) {
        item.visibility = View.VISIBLE
        item.findViewById<LinearLayout>(DaltaviaR.id.layout_video)?.removeAllViews()
        // This room-name text is later overwritten by bindMemberData or bindEmptyItem, because
        // both write tv_desc.
        item.findViewById<TextView>(DaltaviaR.id.tv_desc).text = if (StringUtils.isEmptyString(room.name)) "" else "${room.name}!"
        item.findViewById<LinearLayout>(DaltaviaR.id.ll_bottom).visibility = View.GONE
        item.findViewById<LinearLayout>(DaltaviaR.id.layout_live_status).visibility = View.VISIBLE
        item.findViewById<LiveVideoSvgView>(DaltaviaR.id.svg_live_status).setSvg("live_status_pink.svga")
        item.findViewById<TextView>(DaltaviaR.id.text_live_status).text = ""
        if (room.isAudioEvvaNix()) {
            item.findViewById<LiveVideoSvgView>(DaltaviaR.id.svg_live_status).setSvg("live_status_green.svga")
            item.findViewById<TextView>(DaltaviaR.id.text_live_status).text = "语音相亲"
        } else if (room.unvisible) {
            item.findViewById<LiveVideoSvgView>(DaltaviaR.id.svg_live_status).setSvg("live_status_purple.svga")
            item.findViewById<TextView>(DaltaviaR.id.text_live_status).text = "专属相亲"
        }
        item.findViewById<TextView>(DaltaviaR.id.txt_liveState).visibility = View.GONE
        item.findViewById<RelativeLayout>(DaltaviaR.id.rl_private_wait_mic).visibility = View.GONE
        item.findViewById<RelativeLayout>(DaltaviaR.id.rl_pub_wait_mic).visibility = View.GONE
        // The member whose id is sent when the room is opened. It falls back to the host when
        // there are no guests, even if bindEmptyItem drew the cell.
        val viewMember: LiveMember?
        if (currentMember?.sex == 1) {
            if (room.invite_male != null) {
                bindMemberData(room, 0, item, index)
                viewMember = room.invite_male.member
            } else if (room.invite_female != null) {
                bindMemberData(room, 1, item, index)
                viewMember = room.invite_female.member
            } else {
                if (shouldShowDefaultAvatar()) {
                    bindMemberData(room, 2, item, index)
                } else {
                    bindEmptyItem(item)
                }
                viewMember = room.member
            }
        } else {
            if (room.invite_female != null) {
                bindMemberData(room, 1, item, index)
                viewMember = room.invite_female.member
            } else if (room.invite_male != null) {
                viewMember = room.invite_male.member
                bindMemberData(room, 0, item, index)
            } else {
                if (shouldShowDefaultAvatar()) {
                    bindMemberData(room, 2, item, index)
                } else {
                    bindEmptyItem(item)
                }
                viewMember = room.member
            }
        }
        item.findViewById<LiveVideoSvgView>(DaltaviaR.id.svg_view).visibility = View.GONE
        // The click runs these steps in order: report, cache the join for non-exclusive lists,
        // tear down the channel if this room is already connected, open the room unless a PK is
        // running, then record source and entry.
        item.setOnClickListener {
            // The status is "直播态" only when this room is the one recorded in currentRoomId.
            reportSensorsEvent(room, "点击", if (room.room_id == currentRoomId) "直播态" else "")
            if (!exclusive) {
                BriroViaCache.instance.cacheBriroVia("/video_room/join", BriroViaModel().page("list_3xq").recom_id(room.recom_id))
            }
            // When the RTC channel is already in this room, its service is destroyed before the
            // room is opened again.
            if (RtcChannelManager.currentRoomId == room.room_id) {
                RtcChannelManager.destroyService()
            }
            if (!LivePkHelper.getCurrentIsPk()) {
                val from = VideoRoomExt.build().from(if (exclusive) "list_zs" else "list_3xq")
                LiveRoomHelper.startVideoRoomActivity(
                    context,
                    room,
                    from.sourceMemberId(if (room.recommend_matchmaker == 1) room.member?.member_id else viewMember?.member_id)
                        .setFromType("找对象页面")
                        .setFromSource(3)
                        .setRecomId(room.recom_id)
                )
            }
            // The source is set to the cupid tab unless the list was opened from the find-more
            // tab.
            if (SourceManager.SourceType.BLINDDTAE_FINDMORE.label != sourceTab) {
                SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
            }
            // Stores the click entry under this room id for the later mic-apply scene, and also
            // sets it as the current entry.
            PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", room.room_id, SourceTracker.ClickEntry.MAIN_CUPID)
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.MAIN_CUPID)
        }
    }

    /**
     * Each holder keeps its root view in v, which is the same view passed as itemView.
     */
    class BannersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
    }

    class ExclusiveBannersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
    }

    /**
     * Reports a live-card event and returns true. It returns false without reporting when the room
     * is null, the adapter is inactive, or the current page name does not match the list kind
     * (exclusive or regular).
     */
    open fun reportSensorsEvent(room: VideoRoom?, live_card_operation_type: String, live_card_status: String?): Boolean {
        if (room == null || !active) return false
        if (exclusive) {
            if ("专属tab" != SensorsTracker.currentPageName) return false
        } else {
            if ("相亲tab" != SensorsTracker.currentPageName && "好友脚印_视频相亲" != SensorsTracker.currentPageName) return false
        }
        // The label type is "" for no label, "萌新" for that label, and "距离" for any other label.
        val label = getRoomLabel(room)
        val lable_type =
                when {
                    StringUtils.isEmptyString(label) -> ""
                    "萌新" == label -> "萌新"
                    else -> "距离"
                }
        logVerbose(tag, "sensorsEventReport :: id=${room.room_id} label = $label, lable_type = $lable_type")
        val liveInfo = LiveCardModel().apply {
            this.live_card_operation_type = live_card_operation_type
            this.live_card_user_id = room.getSourceIdWithMatchMaker(context)
            val member = room.member
            this.live_card_cupid_id = if (member != null) member.member_id else ""
            this.live_card_city = room.getLocation(context)
            this.live_card_live_type = room.getdotPage()
            this.card_user_live_id = room.room_id
            this.live_card_user_age = room.getAge(context)
            this.live_card_noncestr = room.request_id
            this.live_card_recomid = room.recom_id
            this.heterosexual_guest_id = room.getOppositeGenderId(context)
            this.live_card_exp_id = room.expId
            this.lable_type = lable_type
            // True when the room has a non-empty distance string.
            this.set_with_distiance(!StringUtils.isEmptyString(room.getDistance(context)))
            this.live_card_status = live_card_status
            this.live_type = if (room.hasAudioMicPermission()) "语音连线" else ""
        }
        // The recommend type is only added for the tab video list with a category. The category is
        // looked up in the regular tag list first, then in the exclusive one.
        if (tabVideoList && !StringUtils.isEmptyString(category)) {
            val categoryTagsList = ArrayList<String>()
            val categoryTagsNameList: ArrayList<String>?
            val categoryTags: ArrayList<String>?
            when {
                LiveVideoFragment.getCategoryTags().contains(category) -> {
                    categoryTags = LiveVideoFragment.getCategoryTags()
                    categoryTagsNameList = LiveVideoFragment.getCategoryTagsName()
                }
                LiveVideoFragment.getCategoryTagsExclusive().contains(category) -> {
                    categoryTags = LiveVideoFragment.getCategoryTagsExclusive()
                    categoryTagsNameList = LiveVideoFragment.getCategoryTagsNameExclusive()
                }
                else -> {
                    categoryTags = null
                    categoryTagsNameList = null
                }
            }
            if (categoryTags != null) {
                val index = categoryTags.indexOf(category)
                // The index is always found, because the branch was chosen by contains on the same
                // tag list. The name list is indexed in parallel, so tag 2 maps to name 2.
                liveInfo.recommend_type = if (categoryTagsNameList != null) categoryTagsNameList[index] else null
            }
        }
        SensorsTracker.trackLiveCard(liveInfo)
        return true
    }

    companion object {
        /**
         * Marker names that are shown as text chips through setMarkerPlus rather than as icon
         * markers.
         */
        private val newMemberLabels = arrayListOf("新人", "新月老", "新红娘")
    }
}
