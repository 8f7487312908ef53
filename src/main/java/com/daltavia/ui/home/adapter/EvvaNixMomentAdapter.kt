/*
 * Turns a list of LiveStatus entries into a RecyclerView feed with three row kinds: full-width
 * member cards, a section title, and half-width recommendation cards. getItemViewType reads
 * video_room_info.is_recommend to pick the kind, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then dispatches by holder class to a bind method that fills text,
 * badges and backgrounds and wires the click to a companion handler. The title binder records
 * itemOffset, which later bottom-card binds read to cycle four backgrounds. Attach and detach
 * callbacks show or hide each card's SVGA decoration, and the companion reports card events to
 * SensorsTracker, with getSceneLabel naming the live scene.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.LiveVideoSvgView
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import app.statistics.SourceTracker
import app.source.SourceManager
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.PrefUtils
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import cn.iyidui.R as AppR
import kotlin.Lazy

/**
 * Both context and evvaNixMomentList are nullable, so the no-argument constructor gives an adapter
 * with zero items. Only the secondary constructor also creates liveStatusHelper, which top cards
 * need for live styling.
 */
class EvvaNixMomentAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    /**
     * Every bind, attach and view-type lookup indexes straight into this list by adapter position,
     * so any change to it must be followed by a matching adapter notification.
     */
    var evvaNixMomentList: ArrayList<LiveStatus>? = null
    /**
     * Stays null under the no-argument constructor; live top cards then skip bindStatus and never
     * show the wave.
     */
    private var liveStatusHelper: LiveStatusStyler? = null
    /**
     * View type ids are 0 for top, 1 for title and 2 for bottom; the same ids drive the span sizes
     * in onAttachedToRecyclerView.
     */
    private val topViewType = 0
    private val titleViewType = 1
    private val bottomViewType = 2
    /**
     * Holds the position just after the most recently bound title row. Bottom binders subtract it
     * from their own position so the background cycle restarts right after the title. It stays 0
     * until a title is bound.
     */
    private var itemOffset: Int = 0
    /**
     * Parsed once, on the first read of pinkColor, and then cached for the adapter's life; it
     * colours the team name of an active peach badge.
     */
    private val pinkColorProvider: Lazy<Int> = lazy {
        Color.parseColor("#E6604C")
    }
    /**
     * Parsed lazily in the same way; it colours the team name of a greyed peach badge.
     */
    private val greyColorProvider: Lazy<Int> = lazy {
        Color.parseColor("#989898")
    }
    val pinkColor: Int
        get() = pinkColorProvider.value
    val greyColor: Int
        get() = greyColorProvider.value

    /**
     * The usual entry point: it stores the context and the list and creates the styler used for
     * live status on top cards.
     */
    constructor(context: Context, evvaNixMomentList: ArrayList<LiveStatus>) : this() {
        this.context = context
        this.evvaNixMomentList = evvaNixMomentList
        liveStatusHelper = LiveStatusStyler()
    }


    /**
     * Each holder keeps its inflated root as v, and the bind methods look up child views by id on
     * every bind instead of caching them.
     */
    inner class TopViewHolder(val v: View) : RecyclerView.ViewHolder(v)
    inner class TitleViewHolder(val v: View) : RecyclerView.ViewHolder(v)
    inner class BottomViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    /**
     * Holds the bottom_old layout, which onCreateViewHolder inflates for view type 2 and for any
     * unknown type.
     */
    inner class BottomOldViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount(): Int {
        return evvaNixMomentList?.size ?: 0
    }

    /**
     * An is_recommend of 1 gives a bottom card, -1 a title and 0 a top card. A missing
     * video_room_info, or any other value, also falls back to a top card.
     */
    override fun getItemViewType(position: Int): Int {
        val status = evvaNixMomentList?.get(position)
        val videoRoom = status?.video_room_info
        return when (videoRoom?.is_recommend) {
            1 -> bottomViewType
            -1 -> titleViewType
            0 -> topViewType
            else -> topViewType
        }
    }


    /**
     * Only a GridLayoutManager gets the lookup. Top and title rows take 2 spans and bottom cards
     * take 1, so in a two-span grid the bottom cards sit two per row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val params = recyclerView.layoutManager
        if (params is GridLayoutManager) {
            params.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (getItemViewType(position)) {
                        topViewType -> 2
                        titleViewType -> 2
                        bottomViewType -> 1
                        else -> 2
                    }
                }
            })
        }
    }

    /**
     * Dispatch goes by holder class rather than by view type, so each row reaches the binder that
     * matches the layout that was actually inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopViewHolder -> {
                bindTopViewHolder(holder, position)
            }
            is TitleViewHolder -> {
                bindTitleViewHolder(holder, position)
            }
            is BottomViewHolder -> {
                bindBottomViewHolder(holder, position)
            }
            is BottomOldViewHolder -> {
                bindBottomOldViewHolder(holder, position)
            }
        }
    }

    /**
     * The parent is passed with attachToRoot false, so the RecyclerView attaches the view itself
     * while layout params still come from the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            topViewType -> {
                TopViewHolder(LayoutInflater.from(context).inflate(AppR.layout.recycle_item_blind_date_recommend_top, parent, false))
            }
            titleViewType -> {
                TitleViewHolder(LayoutInflater.from(context).inflate(AppR.layout.recycle_item_blind_date_recommend_title, parent, false))
            }
            else -> {
                BottomOldViewHolder(LayoutInflater.from(context).inflate(AppR.layout.recycle_item_blind_date_recommend_bottom_old, parent, false))
            }
        }
    }

    /**
     * Runs each time a card comes into view and decides its decoration again, undoing the hiding
     * done on detach.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.position
        // A holder can report -1 for no position, or a position past the end after removals; both
        // cases return early so get never goes out of range.
        if (position < 0 || (evvaNixMomentList?.size ?: 0) <= position) {
            return
        }
        val status = evvaNixMomentList?.get(position)
        // The three card layouts use different ids for the same pair of views, so each holder
        // class looks up its own SVGA view and fallback image.
        if (holder is TopViewHolder) {
            val svgIv = holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage_top)
            val svgName = status?.member?.brand?.svga_name
            val decorate = status?.member?.brand?.decorate
            bindSvgaOrFallback(svgIv, svgName, decorate, holder.v.findViewById<ImageView>(R.id.iv_role_top))
        }
        if (holder is BottomViewHolder) {
            val svgIv = holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage_bottom)
            val svgName = status?.member?.brand?.svga_name
            val decorate = status?.member?.brand?.decorate
            bindSvgaOrFallback(svgIv, svgName, decorate, holder.v.findViewById<ImageView>(R.id.iv_role_bottom))
        }
        if (holder is BottomOldViewHolder) {
            val svgIv = holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage)
            val svgName = status?.member?.brand?.svga_name
            val decorate = status?.member?.brand?.decorate
            bindSvgaOrFallback(svgIv, svgName, decorate, holder.v.findViewById<ImageView>(R.id.iv_role))
        }
    }

    /**
     * Hides both decoration views when a card leaves the window. bindSvgaOrFallback does not touch
     * the SVGA view when svgaName is empty, so this hiding is what stops a recycled card from
     * showing the previous member's animation.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is TopViewHolder) {
            holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage_top)?.visibility = View.GONE
            holder.v.findViewById<ImageView>(R.id.iv_role_top)?.visibility = View.GONE
        }
        if (holder is BottomViewHolder) {
            holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage_bottom)?.visibility = View.GONE
            holder.v.findViewById<ImageView>(R.id.iv_role_bottom)?.visibility = View.GONE
        }
        if (holder is BottomOldViewHolder) {
            holder.v.findViewById<LiveVideoSvgView>(R.id.svgIv_manage)?.visibility = View.GONE
            holder.v.findViewById<ImageView>(R.id.iv_role)?.visibility = View.GONE
        }
    }

    /**
     * Prefers the animation: a non-empty name is resolved as svga_res/<name> through
     * FileUtils.getFilePath, and a found path is set and played. If the file is missing, the SVGA
     * view is hidden and decorate is tried instead. An empty name goes straight to the fallback
     * and leaves the SVGA view's visibility as it was.
     */
    fun bindSvgaOrFallback(svgIv: LiveVideoSvgView?, svgaName: String?, decorate: String?, fallback: ImageView?) {
        if (!StringUtils.isEmptyString(svgaName)) {
            svgIv?.visibility = View.VISIBLE
            val filePath = FileUtils.getFilePath(context, "svga_res/$svgaName")
            if (!StringUtils.isEmptyString(filePath)) {
                svgIv?.setSvg(filePath, false)
                svgIv?.play()
            } else {
                svgIv?.visibility = View.GONE
                loadFallbackImage(decorate, fallback)
            }
        } else {
            loadFallbackImage(decorate, fallback)
        }
    }

    /**
     * A non-empty decorate is loaded through ImageLoader with the default gift drawable as its
     * placeholder; an empty one hides the image.
     */
    fun loadFallbackImage(decorate: String?, fallback: ImageView?) {
        if (!StringUtils.isEmptyString(decorate)) {
            fallback?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadPlaceholder(context, fallback, decorate, AppR.drawable.daltavia_icon_default_gift)
        } else {
            fallback?.visibility = View.GONE
        }
    }

    /**
     * A null member does nothing. A logged-out member only gets a toast; otherwise the detail page
     * opens with "page_blind_date" as its source and the member object passed along.
     */
    fun openMemberProfile(member: V2Member?) {
        if (member != null) {
            if (member.logout) {
                ToastUtil.showToast(AppR.string.its_account_logout)
            } else {
                AppNavigator.openMemberDetailWithRelation(context, member.id, "page_blind_date", null, member)
            }
        }
    }

    fun bindTopViewHolder(holder: TopViewHolder, position: Int) {
        val status = evvaNixMomentList?.get(position)
        val member = status?.member
        // The birthday icon shows only when is_birthday is true, so a null member or a null flag
        // hides it.
        holder.v.findViewById<ImageView>(R.id.iv_birthday)
                .visibility = if (status?.member?.is_birthday == true) View.VISIBLE else View.GONE
        if (member != null) {
            ImageLoader.getInstance().loadCircle(context, holder.v.findViewById<ImageView>(R.id.avatarImage), member.avatar_url, AppR.drawable.daltavia_img_avatar_bg)
            // A name over 8 characters keeps its first 8 and gains "...": a 10-character name
            // shows 8 plus the dots, while an 8-character one shows whole. A null nickname leaves
            // whatever text the recycled view held.
            if (member.nickname != null) {
                holder.v.findViewById<TextView>(R.id.nickname).text = if ((member.nickname?.length ?: 0) > 8) {
                    "${member.nickname?.substring(0, 8)}..."
                } else {
                    member.nickname
                }
            }

            // The age always shows with its suffix. A non-null location follows after " · ", with
            // every 市 and 省 character removed, not just the trailing ones.
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text = if (member.location == null) {
                "${member.age}岁"
            } else {
                "${member.age}岁 · ${member.location?.replace("市", "")?.replace("省", "")}"
            }
        } else {
            // Without a member, the avatar and both texts are reset so a recycled view does not
            // keep another member's data.
            holder.v.findViewById<ImageView>(R.id.avatarImage).setImageResource(AppR.drawable.daltavia_img_avatar_bg)
            holder.v.findViewById<TextView>(R.id.nickname).text = ""
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text = ""
        }
        // The relation text shows only when it passes isNullOrBlankLiteral; the peach block
        // further down can hide it again.
        holder.v.findViewById<TextView>(R.id.chatText).visibility = if (status?.relation.isNullOrBlankLiteral()) View.GONE else {
            holder.v.findViewById<TextView>(R.id.chatText).text = status?.relation
            View.VISIBLE
        }

        // Both live views start hidden so a recycled card that was live loses its badge; the
        // branches below turn on only what applies.
        holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).visibility = View.GONE
        holder.v.findViewById<UiKitWaveView>(R.id.avatarWaveView).visibility = View.GONE
        if (status?.is_live == true) {
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // bindStatus styles the status views and returns a colour string. A non-blank result
            // must be a form Color.parseColor accepts, since that call throws otherwise. It tints
            // the wave, which starts 13dp out around the avatar.
            val columnsColor = liveStatusHelper?.bindStatus(status, context, holder.v.findViewById(R.id.tv_matchmaking_moment_live_status), holder.v.findViewById(R.id.svg_matchmaking_moment_live_status), holder.v.findViewById(R.id.avatarImageBg), null, holder.v.findViewById(R.id.svga_live_status_bg))
            if (!columnsColor.isNullOrBlankLiteral()) {
                holder.v.findViewById<UiKitWaveView>(R.id.avatarWaveView).setColor(Color.parseColor(columnsColor))
                holder.v.findViewById<UiKitWaveView>(R.id.avatarWaveView).initialRadius = DensityUtils.dp2px(13)
                holder.v.findViewById<UiKitWaveView>(R.id.avatarWaveView).visibility = View.VISIBLE
            }
        } else if (!status?.desc.isNullOrBlankLiteral()) {
            // An offline member with a description shows it in normal weight and the grey colour
            // resource; the colour is set only when context is present.
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).text = status?.desc
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            context?.let {
                holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).setTextColor(ContextCompat.getColor(it, AppR.color.color_989898))
            }
            holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_live_status).visibility = View.VISIBLE
        }

        // An exposure event is sent each time this card is bound. It goes through trackClick, so
        // it carries the free-trial reason and the birthday marker.
        trackClick(status, "曝光")
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
                .setOnClickListener {
                    // The member is passed separately so onFriendClick can use it as the inviter
                    // and as the profile to open.
                    onFriendClick(status, this, member, it)
                }

        val peach = status?.peach
        // The badge view is looked up without a null check, so the top layout must contain
        // ll_group_peach_sign.
        val peachSign = holder.v.findViewById<View>(R.id.ll_group_peach_sign)
        if (peach == null) {
            peachSign.visibility = View.GONE
        } else {
            // A peach badge hides the relation text again, which is why this step runs after the
            // relation step.
            holder.v.findViewById<TextView>(R.id.chatText).visibility = View.GONE
            peachSign.visibility = View.VISIBLE
            // 颜色灰或者亮
            if (peach.is_gray == true) {
                // A grey peach also overwrites the age-and-city line set above with a fixed
                // message; the bright branch leaves that line unchanged.
                peachSign.setBackgroundResource(AppR.drawable.bg_rect_e5e5e5_corner_dp30)
                peachSign.findViewById<TextView>(R.id.tv_sign_count).setBackgroundResource(AppR.drawable.icon_heart_grey)
                peachSign.findViewById<TextView>(R.id.tv_team_name).setTextColor(greyColor)
                holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city).text = "你的团员铭牌积灰了"
            } else {
                peachSign.setBackgroundResource(AppR.drawable.bg_rect_ffe6e2_corner_dp30)
                peachSign.findViewById<TextView>(R.id.tv_sign_count).setBackgroundResource(AppR.drawable.icon_heart_pink)
                peachSign.findViewById<TextView>(R.id.tv_team_name).setTextColor(pinkColor)
            }
            // sign_days is shown through toString, and a null content shows as empty text.
            peachSign.findViewById<TextView>(R.id.tv_sign_count).text = peach.sign_days.toString()
            peachSign.findViewById<TextView>(R.id.tv_team_name).text = peach.content.orEmpty()
        }
        // peach_sign does not depend on peach. It drives its own StateTextView and clears that
        // view's text when empty, so no stale text survives recycling.
        if (!StringUtils.isEmptyString(status?.peach_sign)) {
            holder.v.findViewById<StateTextView>(R.id.st_status).visibility = View.VISIBLE
            holder.v.findViewById<StateTextView>(R.id.st_status).text = status?.peach_sign
        } else {
            holder.v.findViewById<StateTextView>(R.id.st_status).visibility = View.GONE
            holder.v.findViewById<StateTextView>(R.id.st_status).text = ""
        }

    }

    /**
     * Besides setting the fixed heading, this records position + 1 as itemOffset: a title at
     * position 3 makes the card at position 4 index 0 of the background cycle. Only the latest
     * bound title counts, so bottom cards bound before any title use 0.
     */
    fun bindTitleViewHolder(holder: TitleViewHolder, position: Int) {
        holder.v.findViewById<TextView>(R.id.tv_title).text = "你可能认识的人"
        itemOffset = position + 1
    }

    /**
     * Fills a half-width recommendation card for a BottomViewHolder and wires its click to
     * onRecommendClick.
     */
    fun bindBottomViewHolder(holder: BottomViewHolder, position: Int) {
        val status = evvaNixMomentList?.get(position)
        ImageLoader.getInstance().loadCircle(context, (holder.itemView.findViewById(R.id.img_avatar) as ImageView), status?.member?.avatar_url, AppR.drawable.daltavia_img_avatar_bg)
        // A cupid member shows a role word chosen by sex == 1 instead of an age. Everyone else
        // shows an age, with a missing age printed as 0.
        if (status?.member != null && status.member!!.is_cupid) {
            holder.v.findViewById<TextView>(R.id.tv_age).text = if (status.member?.sex == 1) "红娘" else "月老"
        } else {
            holder.v.findViewById<TextView>(R.id.tv_age).text = "${status?.member?.age ?: 0}岁"
        }
        // The recommendation label shows only when non-empty; otherwise the view is hidden and its
        // old text is left in place.
        if (!StringUtils.isEmptyString(status?.label)) {
            holder.v.findViewById<TextView>(R.id.recommmend_label).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(R.id.recommmend_label).text = status?.label
        } else {
            holder.v.findViewById<TextView>(R.id.recommmend_label).visibility = View.GONE
        }
        // A location over 3 characters keeps its first 3 plus "..." and is not stripped; a shorter
        // one has 市 and 省 removed. A 5-character location shows 3 characters and the dots, while a
        // 3-character one can shrink to 2.
        holder.v.findViewById<TextView>(R.id.tv_location).text = if (status?.member?.location?.length
                        ?: 0 > 3) {
            "${status?.member?.location?.substring(0, 3)}..."
        } else {
            status?.member?.location?.replace("市", "")?.replace("省", "")
        }
        // A nickname over 6 characters is cut to its first 6 plus "..."; a null nickname sets null
        // text.
        holder.v.findViewById<TextView>(R.id.tv_desc).text = if (status?.member?.nickname?.length
                        ?: 0 > 6) {
            "${status?.member?.nickname?.substring(0, 6)}..."
        } else {
            status?.member?.nickname
        }
        // (position - itemOffset) % 4 cycles through four avatar backgrounds and alternates the
        // left and right spacers. With itemOffset 4, positions 4 to 7 give 0 to 3, and position 8
        // starts over. Kotlin's % keeps the sign, so a position before itemOffset, such as 2 - 4 =
        // -2, falls into the last branch.
        if ((position - itemOffset) % 4 == 0) {
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg1)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.VISIBLE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.GONE
        } else if ((position - itemOffset) % 4 == 1) {
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg2)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.GONE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.VISIBLE
        } else if ((position - itemOffset) % 4 == 2) {
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg3)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.VISIBLE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.GONE
        } else {
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg4)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.GONE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.VISIBLE
        }
        // The tag is made visible first and hidden again only in the last branch, and each branch
        // also yields the SVGA file name for the status icon. visible 1 and 2 are checked before
        // the squad description, so they take precedence over it.
        holder.v.findViewById<TextView>(R.id.recommend_tv).visibility = View.VISIBLE
        val liveStatusSvga = if (status?.video_room_info?.visible == 1) {
            holder.v.findViewById<TextView>(R.id.recommend_tv).text = "专属相亲"
            "live_status_purple.svga"
        } else if (status?.video_room_info?.visible == 2) {
            holder.v.findViewById<TextView>(R.id.recommend_tv).text = "语音相亲"
            "live_status_green.svga"
        } else if (status?.containsSimpleDesc("小队") == true) {
            holder.v.findViewById<TextView>(R.id.recommend_tv).text = "小队语聊"
            "live_status_blue.svga"
        } else {
            holder.v.findViewById<TextView>(R.id.recommend_tv).visibility = View.GONE
            "live_status_pink.svga"
        }
        holder.v.findViewById<LiveVideoSvgView>(R.id.recommend_iv)?.setSvg(liveStatusSvga)
        // Exposure here goes through trackExpose, which reports status.label and no birthday
        // field, unlike the other two card kinds.
        trackExpose(status, "曝光")
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
                .setOnClickListener {
                    onRecommendClick(status, this, it)
                }
    }

    /**
     * Fills the half-width card that onCreateViewHolder creates for view type 2 and wires its
     * click to onEvvaNixClick.
     */
    fun bindBottomOldViewHolder(holder: BottomOldViewHolder, position: Int) {
        // The free tag is hidden up front and shown again only for a free voice room, so recycled
        // cards do not keep it.
        holder.v.findViewById<TextView>(R.id.txt_liveState_free)?.visibility = View.GONE
        val status = evvaNixMomentList?.get(position)
        ImageLoader.getInstance().loadCircle(context, (holder.itemView.findViewById(R.id.img_avatar) as ImageView), status?.member?.avatar_url, AppR.drawable.daltavia_img_avatar_bg)
        holder.v.findViewById<TextView>(R.id.tv_desc).text = status?.member?.nickname
                ?: ""
        // A cupid member gets a role word chosen by isFemale. Otherwise the age gets its suffix
        // only when above 0; an age of 0 or a missing age gives an empty string.
        val ageText =
                if (status?.member != null && status.member!!.is_cupid) {
                    if (status.member?.isFemale == true) "红娘" else "月老"
                }
                else {
                    if ((status?.member?.age ?: 0) > 0) "${status?.member?.age ?: 0}岁" else ""
                }
        // A blank location gives ageText alone, and a blank ageText gives the raw, unstripped
        // location. When both are present, the result is the age, " · ", and the location with 市
        // and 省 removed. An age of 25 with location 杭州市 therefore reads "25岁 · 杭州".
        val locationSuffix = if (status?.member?.location.isNullOrBlankLiteral()){
            ageText
        }else{
            ageText + if (ageText.isNullOrBlankLiteral()) (status?.member?.location ?: "") else {
                " · " + "${status?.member?.location?.replace("市", "")?.replace("省", "")}"
            }
        }
        holder.v.findViewById<TextView>(R.id.tv_age_and_location).text = locationSuffix
        // Uses the same four-step cycle as the other bottom card, but here it also swaps the whole
        // card background.
        if ((position - itemOffset) % 4 == 0) {
            holder.v.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_bg1)
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg1)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.VISIBLE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.GONE
        } else if ((position - itemOffset) % 4 == 1) {
            holder.v.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_bg2)
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg2)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.GONE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.VISIBLE
        } else if ((position - itemOffset) % 4 == 2) {
            holder.v.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_bg3)
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg3)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.VISIBLE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.GONE
        } else {
            holder.v.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_bg4)
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_bg).setBackgroundResource(AppR.drawable.daltavia_img_evvanix_bottom_avatar_bg4)
            holder.v.findViewById<View>(R.id.item_left_blank).visibility = View.GONE
            holder.v.findViewById<View>(R.id.item_right_blank).visibility = View.VISIBLE
        }

        // The white SVGA icon is shown by default and is hidden only in the final branch, where no
        // badge applies.
        holder.v.findViewById<LiveVideoSvgView>(R.id.live_status_svga_rl).visibility = View.VISIBLE
        holder.v.findViewById<LiveVideoSvgView>(R.id.live_status_svga_rl).setSvg("live_status_white_new.svga")

        // Branch order decides the badge: visible 1 first, then visible 2, then the squad
        // description. Anything else hides both the badge and the icon.
        if (status?.video_room_info?.visible == 1) {
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(R.id.txt_liveState).text = "专属"
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).setBackgroundResource(AppR.drawable.date_moment_shape_live_private)
        } else if (status?.video_room_info?.visible == 2) {
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(R.id.txt_liveState).text = "语音"
            // extend_tag 1 marks a free voice trial. It switches the badge background and shows
            // the free tag, and onEvvaNixClick passes it on as isAudioFree.
            if (status.extend_tag == 1) {
                holder.v.findViewById<TextView>(R.id.txt_liveState_free)?.visibility = View.VISIBLE
                holder.v.findViewById<TextView>(R.id.txt_liveState_free)?.setBackgroundResource(AppR.drawable.date_moment_shape_live_free)
                holder.v.findViewById<LinearLayout>(R.id.live_status_ll).setBackgroundResource(AppR.drawable.date_moment_shape_live_audio2)
            } else {
                holder.v.findViewById<LinearLayout>(R.id.live_status_ll).setBackgroundResource(AppR.drawable.date_moment_shape_live_audio)
            }
        } else if (status?.containsSimpleDesc("小队") == true) {
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(R.id.txt_liveState).text = "小队"
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).setBackgroundResource(AppR.drawable.date_moment_shape_live_small_team)
        } else {
            holder.v.findViewById<LinearLayout>(R.id.live_status_ll).visibility = View.GONE
            holder.v.findViewById<LiveVideoSvgView>(R.id.live_status_svga_rl).visibility = View.GONE
        }
        // Exposure here uses trackClick, so the reported reason becomes the free-trial text
        // whenever extend_tag is 1.
        trackClick(status, "曝光")
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
                .setOnClickListener {
                    onEvvaNixClick(status, this, it)
                }
    }

    /**
     * These handlers use the adapter only for its context and for openMemberProfile, and they keep
     * no state between calls.
     */
    companion object {
        /**
         * A live entry sets the global source and enters the room with the system-invite origin,
         * source 4 and its recom_id. The literal origin is used only when context is null. The
         * entry is then recorded and saved in prefs under scene_id. A non-live entry opens the
         * profile, and the click is reported through trackExpose rather than trackClick.
         */
        fun onRecommendClick(status: LiveStatus?, adapter: EvvaNixMomentAdapter, it: View?) {
            if (status?.is_live == true) {
                val sourceLabel = SourceManager.SourceType.EVVANIX_RECOMMEND.label
                SourceManager.source = sourceLabel
                LiveRoomHelper.enterLiveStatusWithExt(adapter.context, status, VideoRoomExt.build().setFromType(adapter.context?.resources?.getString(AppR.string.system_invite)
                        ?: "系统推荐").setFromSource(4).setRecomId(status.recom_id))
//                save to pref。
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(adapter.context, "pref_key_save_apply_mic_scene", status.scene_id, SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else {
                adapter.openMemberProfile(status?.member)
            }
            trackExpose(status, "点击")
        }


        /**
         * Works like onRecommendClick, but also passes isAudioFree when extend_tag is 1, matching
         * the free tag on the card. It reports through trackClick.
         */
        fun onEvvaNixClick(status: LiveStatus?, adapter: EvvaNixMomentAdapter, it: View?) {
            if (status?.is_live == true) {
                val sourceLabel = SourceManager.SourceType.EVVANIX_RECOMMEND.label
                SourceManager.source = sourceLabel
                LiveRoomHelper.enterLiveStatusWithExt(adapter.context, status, VideoRoomExt.build().setFromType(adapter.context?.resources?.getString(AppR.string.system_invite)
                        ?: "系统推荐").setFromSource(4).isAudioFree(status.extend_tag == 1).setRecomId(status.recom_id))
//                save to pref。
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(adapter.context, "pref_key_save_apply_mic_scene", status.scene_id, SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else {
                adapter.openMemberProfile(status?.member)
            }
            trackClick(status, "点击")

        }

        /**
         * Friend cards use the friend source label and enterLiveScene, with the member's nickname
         * and id as the inviter, or empty strings when absent. The non-live path opens the member
         * passed in, not status.member.
         */
        fun onFriendClick(status: LiveStatus?, adapter: EvvaNixMomentAdapter, member: V2Member?, it: View?) {
            if (status?.is_live == true) {
                val sourceLabel = SourceManager.SourceType.EVVANIX_FRIEND.label
                SourceManager.source = sourceLabel
                LiveRoomHelper.enterLiveScene(adapter.context, status, VideoRoomExt.build().setFromWho(member?.nickname
                        ?: "").setFromWhoID(member?.id ?: "").setFromSource(4).setRecomId(status.recom_id), "1")
//                save to pref。
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(adapter.context, "pref_key_save_apply_mic_scene", status.scene_id, SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else {
                adapter.openMemberProfile(member)
            }
            trackClick(status, "点击")

        }

        /**
         * Sends the card event with status.label as the reason field and no birthday argument.
         * Every field is read null-safely, so a null status passes null for each one.
         */
        fun trackExpose(status: LiveStatus?, eventType: String) {
            SensorsTracker.trackFriendFootageCard(eventType,
                    status?.member?.id,
                    status?.member?.age,
                    status?.member?.locationWithCity,
                    getSceneLabel(status),
                    status?.sensorsOnlineState,
                    status?.scene_id,
                    status?.label,
                    status?.match_marker_id,
                    status?.invite_member_id,
                    status?.recom_id,
                    status?.expId)
        }

        /**
         * Differs from trackExpose in two fields. The reason becomes the free-trial text when
         * extend_tag is 1 and recommendReason otherwise, and a birthday marker is added when
         * is_birthday is true.
         */
        fun trackClick(status: LiveStatus?, eventType: String) {
            SensorsTracker.trackFriendFootageCard(eventType,
                    status?.member?.id,
                    status?.member?.age,
                    status?.member?.locationWithCity,
                    this.getSceneLabel(status),
                    status?.sensorsOnlineState,
                    status?.scene_id,
                    if (status?.extend_tag == 1) "免费体验" else status?.recommendReason,
                    status?.match_marker_id,
                    status?.invite_member_id,
                    status?.recom_id,
                    status?.expId, if (status?.member?.is_birthday == true) "生日" else null)
        }

        /**
         * Returns null for a null or non-live status. For a live one, each later check can replace
         * the label built so far, so the last matching scene type wins. An AUDIO_HALL status, for
         * example, first gets a broadcast label at label3, which label6 then replaces.
         * LOVE_PRIVATE_ROOM is checked last and overrides everything.
         */
        fun getSceneLabel(status: LiveStatus?) = when {
            status == null -> null
            status.is_live -> {
                // Base label: ROOM scenes split on the voice-dating description. Other scenes test
                // the squad, voice-exclusive and private descriptions in that order and default to
                // video dating.
                val label1 = if (status.isCurrentSceneType(LiveStatus.SceneType.ROOM)) {
                    if (status.containsSimpleDesc("语音相亲")) "语音相亲" else "交友中"
                } else when {
                    status.containsSimpleDesc("小队") -> "小队语聊"
                    status.containsSimpleDesc("语音专属相亲") -> "语音专属相亲"
                    status.containsSimpleDesc("私密相亲") -> "专属相亲"
                    else -> "视频相亲"
                }
                // A training description overrides the base label.
                val label2 = if (status.containsSimpleDesc("培训中")) "培训中" else label1
                // PK_ROOM and AUDIO_HALL scenes pick the video or voice label by whether the
                // description contains "110".
                val label3 = if (status.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM) || status.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                    if (status.containsSimpleDesc("110")) "视频开播中" else "语音开播中"
                } else label2
                val label4 = if (status.isCurrentSceneType(LiveStatus.SceneType.PK_VIDEO_HALL)) "视频演播室" else label3
                // PK_ROOM_ON_MIC picks by the same "110" test and uses a third label when that
                // text is absent.
                val label5 = if (status.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM_ON_MIC)) when {
                    status.containsSimpleDesc("110") -> "视频小麦连线中"
                    status.containsSimpleDesc("110") -> "语音小麦连线中"
                    else -> "演播室小麦连线中"
                } else label4
                val label6 = if (status.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                    "多人语音厅"
                } else label5
                // 1v1 rooms pick the video or voice label by whether the description contains the
                // video word.
                if (status.isCurrentSceneType(LiveStatus.SceneType.LOVE_PRIVATE_ROOM)) {
                    if (status.containsSimpleDesc("视频")) "1v1视频直播间" else "1v1语音直播间"
                } else label6
            }
            else -> null
        }
    }


}
