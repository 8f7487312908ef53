/*
 * Shows a list of LiveStatus entries in a RecyclerView as three kinds of row, picked from each
 * entry's video_room_info.is_recommend: a full-width top card, a full-width title row and a
 * narrower bottom tile. The secondary constructor supplies the context, the list and the category,
 * and it reads the current member's province once for the title text. onCreateViewHolder and
 * onBindViewHolder dispatch by row type to the bind methods. Top cards also start an SVGA effect
 * or a gift label when attached to the window and hide both when detached. Every bound top or
 * bottom row sends an exposure event, and every click on one sends a click event, through the
 * companion's trackEvent, which gets its room-type label from sceneLabel.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.image.GlideImageLoader
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.base.media.imageloader.ScaleType
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.common.utils.DensityUtils
import kotlinx.android.synthetic.main.recycle_item_blind_date_recommend_top.view.*
import kotlinx.android.synthetic.main.recycle_item_friend_footprint_recommend_bottom.view.*
import kotlinx.android.synthetic.main.recycle_item_friend_footprint_recommend_title.view.*
import text.isNullOrBlankLiteral

/**
 * With only the primary constructor, the list stays null, so getItemCount reports 0 and no rows
 * are ever created or bound.
 */
class FriendFootprintAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These type ids are shared by getItemViewType, onCreateViewHolder and the span lookup, so all
     * three must agree on them.
     */
    private var viewTypeTop = 0
    private val viewTypeTitle = 1
    private val viewTypeBottom = 2
    /**
     * bindTitleItem compares this with "blind_date" and "makefriend"; any other value keeps the
     * default title.
     */
    private var category = ""
    /**
     * Empty when the member has no location or no province, in which case the blind_date title
     * falls back to a fixed prefix.
     */
    private var province = ""

    private var context: Context? = null
    /**
     * Kept by reference and never copied, so a caller that changes this list must notify the
     * adapter itself.
     */
    private var evvaNixMomentList: ArrayList<LiveStatus>? = null
    private var statusStyler: LiveStatusStyler? = null

    constructor(context: Context, evvaNixMomentList: ArrayList<LiveStatus>, category: String) : this() {
        this.context = context
        this.evvaNixMomentList = evvaNixMomentList
        statusStyler = LiveStatusStyler()
        this.category = category

        // Read only once, so a later change to the member's location does not update the title
        // row.
        province = ExtCurrentMember.mine(context).current_location?.province ?: ""
    }

    override fun getItemCount(): Int {
        return evvaNixMomentList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Examples: is_recommend -1 gives a title row and 1 gives a bottom tile; 0, any other
        // value, or null (including a missing video_room_info) falls through to a top card.
        return when (evvaNixMomentList?.get(position)?.video_room_info?.is_recommend) {
            -1 -> {
                viewTypeTitle
            }
            1 -> {
                viewTypeBottom
            }
            else -> {
                viewTypeTop
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only a GridLayoutManager gets the span lookup. Top and title rows take span size 3 and
        // bottom tiles span size 1, so several bottom tiles share a grid row. Any other layout
        // manager ignores spans.
        recyclerView.layoutManager.let {
            if (it is GridLayoutManager) {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (getItemViewType(position)) {
                            viewTypeTop -> {
                                3
                            }
                            viewTypeTitle -> {
                                3
                            }
                            viewTypeBottom -> {
                                1
                            }
                            else -> 3
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates these three holder types, so one of the branches always
        // matches.
        if (holder is TopViewHolder) {
            bindTopItem(holder, position)
        } else if (holder is TitleViewHolder) {
            bindTitleItem(holder, position)
        } else if (holder is BottomOldViewHolder) {
            bindBottomItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type that is neither top nor title, which in practice means the bottom type,
        // inflates the bottom tile layout.
        return when (viewType) {
            viewTypeTop -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycle_item_blind_date_recommend_top, parent, false)
                TopViewHolder(view)
            }
            viewTypeTitle -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycle_item_friend_footprint_recommend_title, parent, false)
                TitleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycle_item_friend_footprint_recommend_bottom, parent, false)
                BottomOldViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The range check stops get from throwing when the holder's position is -1 or past the end
        // of the list.
        val position = holder.position
        if (position in 0 until (evvaNixMomentList?.size ?: 0)) {
            evvaNixMomentList?.get(position).let {
                if (holder is TopViewHolder) {
                    // Brand data comes from the member, so a null entry or member passes nulls,
                    // and bindSvgaOrGift then hides the gift label.
                    bindSvgaOrGift(holder.itemView?.svgIv_manage_top, it?.member?.brand?.svga_name, it?.member?.brand?.decorate, holder.itemView?.iv_role_top)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is TopViewHolder) {
            // Both decorations are hidden on detach so that a recycled top holder does not keep
            // another member's effect; onViewAttachedToWindow shows the right one again.
            holder.itemView?.svgIv_manage_top?.visibility = View.GONE
            holder.itemView?.iv_role_top?.visibility = View.GONE
        }
    }

    /**
     * The view is shown only when the url is non-empty, with a default gift drawable used while
     * the image loads or if it fails.
     */
    fun loadGiftIcon(url: String?, ivRoleView: ImageView?) {
        if (!StringUtils.isEmptyString(url)) {
            ivRoleView?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadCircle(context, ivRoleView, url, R.drawable.daltavia_icon_default_gift)
        } else {
            ivRoleView?.visibility = View.GONE
        }
    }

    /**
     * 打开 svga 或加载打招呼礼物
     * @param svgIvManageTop SVGA View
     * @param svgaName SVGA名称
     * @param decorate 礼物label url
     * @param ivRoleView 礼物label
     */
    fun bindSvgaOrGift(svgIvManageTop: LiveVideoSvgView?, svgaName: String?, decorate: String?, ivRoleView: ImageView?) {
        // The SVGA file is looked up as "svga_res/<name>". If the name is empty, or no file path
        // comes back for it, the gift label from decorate is used instead. For example, a name
        // with no local file hides the SVGA view and loads decorate. While an SVGA plays, the gift
        // label's visibility is left unchanged.
        if (!StringUtils.isEmptyString(svgaName)) {
            svgIvManageTop?.visibility = View.VISIBLE
            val filePath = FileUtils.getSvgaFilePath(context, "svga_res/$svgaName")
            if (!StringUtils.isEmptyString(filePath)) {
                svgIvManageTop?.setSvg(filePath, false)
                svgIvManageTop?.play()
            } else {
                svgIvManageTop?.visibility = View.GONE
                loadGiftIcon(decorate, ivRoleView)
            }
        } else {
            loadGiftIcon(decorate, ivRoleView)
        }
    }

    private fun bindTopItem(holder: TopViewHolder, position: Int) {
        val liveStatus = evvaNixMomentList?.get(position)
        val member = liveStatus?.member
        // Birthday members get an icon, and the same flag makes trackEvent report a birthday
        // reason.
        holder.itemView.iv_birthday.visibility = if (liveStatus?.member?.is_birthday == true) View.VISIBLE else View.GONE
        member?.let {
            ImageLoader.getInstance().loadCircle(context, holder.itemView.avatarImage, member.avatar_url, R.drawable.daltavia_img_avatar_bg)
            // Nicknames longer than 8 characters are cut to their first 8 followed by "...", so a
            // 10-character name shows 8 characters and the ellipsis.
            member.nickname?.let { nickname ->
                holder.itemView.nickname.text = if (nickname.length > 8) "${member.nickname?.substring(0, 8)}..." else member.nickname
            }

            // When isTopSyriVel() is true, desc takes the place of age and city. Otherwise age is
            // followed by the location with the "市" and "省" characters removed.
            holder.itemView.tv_matchmaking_moment_age_and_city.text = if (liveStatus?.isTopSyriVel() == true) {
                liveStatus.desc
            } else if (member.location == null) {
                "${member.age}岁"
            } else {
                "${member.age}岁 · ${member.location?.replace("市", "")?.replace("省", "")}"
            }
        } ?: run {
            // With no member, the avatar and texts are reset so a recycled card does not show the
            // previous member.
            holder.itemView.avatarImage.setImageResource(R.drawable.daltavia_img_avatar_bg)
            holder.itemView.nickname.text = ""
            holder.itemView.tv_matchmaking_moment_age_and_city.text = ""
        }
        // The relation line is shown only when relation is not blank by isNullOrBlankLiteral, and
        // its text is set only in that case.
        holder.itemView.chatText.visibility = if (liveStatus?.relation.isNullOrBlankLiteral()) {
            View.GONE
        } else {
            holder.itemView.chatText.text = liveStatus?.relation
            View.VISIBLE
        }

        // The squad label appears only for entries where isTopSyriVel() is true. isJoinST is
        // checked first, so an entry that passes both checks shows the joined label.
        holder.itemView.st_status.visibility = when {
            liveStatus?.isTopSyriVel() == true -> {
                when {
                    liveStatus.isJoinST() -> {
                        holder.itemView.st_status.text = "加入的小队"
                        View.VISIBLE
                    }
                    liveStatus.isMyCreateST() -> {
                        holder.itemView.st_status.text = "我的小队"
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
            }
            else -> {
                View.GONE
            }
        }

        // Both views are hidden first so that only the branch below that applies can show them
        // again.
        holder.itemView.tv_matchmaking_moment_live_status.visibility = View.GONE
        holder.itemView.avatarWaveView.visibility = View.GONE
        if (liveStatus?.is_live == true) {
            holder.itemView.tv_matchmaking_moment_live_status.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // bindStatus styles the live views and returns a color string; the wave ring around
            // the avatar is shown only when that string is not blank.
            val statusColor = statusStyler?.bindStatus(liveStatus,
                context,
                holder.itemView.tv_matchmaking_moment_live_status,
                holder.itemView.svg_matchmaking_moment_live_status,
                holder.itemView.avatarImageBg,
                null,
                holder.itemView.svga_live_status_bg)
            if (!statusColor.isNullOrBlankLiteral()) {
                holder.itemView.avatarWaveView.setColor(Color.parseColor(statusColor))
                // The wave starts at a radius of 13dp converted to pixels.
                holder.itemView.avatarWaveView.initialRadius = DensityUtils.dpToPx(13)
                holder.itemView.avatarWaveView.visibility = View.VISIBLE
            }
        } else if (!liveStatus?.desc.isNullOrBlankLiteral() && liveStatus?.isTopSyriVel() != true) {
            holder.itemView.tv_matchmaking_moment_live_status.text = liveStatus?.desc
            holder.itemView.tv_matchmaking_moment_live_status.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            context?.let {
                holder.itemView.tv_matchmaking_moment_live_status.setTextColor(ContextCompat.getColor(it, R.color.color_989898))
            }
            holder.itemView.tv_matchmaking_moment_live_status.visibility = View.VISIBLE
        } else {
            // Clears live-only styling left over from a recycled live card.
            holder.itemView.avatarWaveView.visibility = View.GONE
            holder.itemView.avatarImageBg.setBackgroundResource(0)
            holder.itemView.svga_live_status_bg.visibility = View.GONE
        }

        // Sent on every bind, so a card that scrolls back into view and is rebound reports another
        // exposure.
        trackEvent(liveStatus, "曝光")

        // A live entry enters the live scene with source 4 and the recom id, then records the
        // click entry and saves scene_id under the apply-mic preference key. An entry where
        // isTopSyriVel() is true goes to startSyriVel. Any other entry opens the member's detail.
        // The click event is sent after any of these.
        holder.itemView.itemLayout.setOnClickListener {
            if (liveStatus?.is_live == true) {
                // SourceManager.source is set before enterLiveScene is called.
                SourceManager.source = SourceManager.SourceType.EVVANIX_FRIEND.value
                LiveRoomHelper.enterLiveScene(context, liveStatus, VideoRoomExt.build().setFromWho(member?.nickname
                        ?: "").setFromWhoID(member?.id ?: "").setFromSource(4).setRecomId(liveStatus.recom_id), "1")
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", liveStatus.scene_id,
                    SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else if (liveStatus?.isTopSyriVel() == true) {
                LiveRoomHelper.startSyriVel(context, liveStatus.scene_id, liveStatus.recom_id)
            } else {
                openMemberDetail(member)
            }

            trackEvent(liveStatus, "点击")
        }
    }

    private fun bindBottomItem(holder: BottomOldViewHolder, position: Int) {
        val liveStatus = evvaNixMomentList?.get(position)
        // Bottom tiles show the avatar center-cropped with 8dp rounded corners.
        GlideImageLoader.loadUrlIntoViewWithOptions(holder.itemView.avatar_bg, liveStatus?.member?.avatar_url, cornerRadius = DensityUtils.dpToPx(8), scaleType = ScaleType.CENTER_CROP)
        holder.itemView.nickname_tv.text = liveStatus?.member?.nickname ?: ""
        // The label text is set even when blank; only its visibility depends on
        // isNullOrBlankLiteral.
        holder.itemView.tag_tv.visibility = if (liveStatus?.label.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
        holder.itemView.tag_tv.text = liveStatus?.label
        // Loops -1 is passed before the red packet effect starts, and the effect is started only
        // when hasRedPacket() is true.
        holder.itemView.red_packet.visibility = if (liveStatus?.video_room_info?.hasRedPacket() == true) {
            holder.itemView.red_packet.setmLoops(-1)
            holder.itemView.red_packet.showEffect("friend_footprint_red_packet.svga")
            View.VISIBLE
        } else {
            View.GONE
        }

        // A missing room info counts as 0. The text is always set, but it is shown only when the
        // count is above 0; for example, 5 gives "昨日撮合5对".
        val matchCnt = liveStatus?.video_room_info?.blind_date_cnt ?: 0
        holder.itemView.desc_tv.visibility = if (matchCnt > 0) View.VISIBLE else View.GONE
        holder.itemView.desc_tv.text = "昨日撮合${matchCnt}对"

        trackEvent(liveStatus, "曝光")

        // Unlike top cards, bottom tiles have no isTopSyriVel branch. A live entry enters with the
        // recommend source, a from-type taken from a string resource with a literal fallback, and
        // audio-free mode when extend_tag is 1; otherwise the member detail opens.
        holder.itemView.setOnClickListener {
            if (liveStatus?.is_live == true) {
                SourceManager.source = SourceManager.SourceType.EVVANIX_RECOMMEND.value
                LiveRoomHelper.enterLiveStatusWithExt(it.context,
                    liveStatus,
                    VideoRoomExt.build().setFromType(it.context?.resources?.getString(R.string.system_invite)
                        ?: "系统推荐").setFromSource(4)
                        .isAudioFree(liveStatus.extend_tag == 1)
                        .setRecomId(liveStatus.recom_id)
                )
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.EVVANIX_MOMENT)
                PrefUtils.saveEntryMapItem(it.context, "pref_key_save_apply_mic_scene", liveStatus.scene_id,
                    SourceTracker.ClickEntry.EVVANIX_MOMENT)
            } else {
                openMemberDetail(liveStatus?.member)
            }

            trackEvent(liveStatus, "点击")
        }
    }

    private fun bindTitleItem(holder: TitleViewHolder, position: Int) {
        // The default title is replaced for the two known categories; blind_date puts the
        // province, or "人气" when the province is blank, in front of the fixed suffix.
        holder.itemView.tv_title.text = "热门推荐"
        if (category == "blind_date") {
            holder.itemView.tv_title.text = "${if (province.isNullOrBlankLiteral()) "人气" else province}撮合红娘推荐"
        } else if (category == "makefriend") {
            holder.itemView.tv_title.text = "人气嘉宾推荐"
        }
    }

    /**
     * A null member does nothing, and a logged-out account shows a toast instead of opening the
     * detail page.
     */
    private fun openMemberDetail(item: V2Member?) {
        item?.let {
            if (it.logout) {
                ToastUtil.showResId(R.string.its_account_logout)
            } else {
                AppNavigator.openMemberDetailWithRelation(context, it.id, "page_blind_date", null, it)
            }
        }
    }

    companion object {

        /**
         * 获取直播间的场景
         */
        fun sceneLabel(liveStatus: LiveStatus?): String? {
            // Returns null for a missing entry or one that is not live. Later checks overwrite
            // earlier results, so order decides the label: an AUDIO_HALL entry first gets a
            // broadcasting label from the PK_ROOM/AUDIO_HALL check, then "多人语音厅" from the later
            // AUDIO_HALL check.
            if (liveStatus == null) {
                return null
            }
            var result: String? = null
            if (liveStatus.is_live) {
                // ROOM scenes pick between a voice label and a generic label. Every other scene
                // uses the nested choice below, where "小队" wins over "语音专属相亲", which wins over
                // "私密相亲", with "视频相亲" as the fallback.
                result = if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.ROOM)) {
                    if (liveStatus.containsSimpleDesc("语音相亲")) "语音相亲" else "交友中"
                } else {
                    val privateLabel = if (liveStatus.containsSimpleDesc("私密相亲")) "专属相亲" else "视频相亲"
                    val vipLabel = if (liveStatus.containsSimpleDesc("语音专属相亲")) "语音专属相亲" else privateLabel
                    if (liveStatus.containsSimpleDesc("小队")) "小队语聊" else vipLabel
                }
                // The training label overwrites the scene-type result above, but the scene checks
                // after it can still overwrite it.
                if (liveStatus.containsSimpleDesc("培训中")) {
                    result = "培训中"
                }
                // For PK_ROOM and AUDIO_HALL, a desc containing "110" gives the video broadcasting
                // label and anything else the voice one.
                if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM) || liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                    result = if (liveStatus.containsSimpleDesc("110")) {
                        "视频开播中"
                    } else {
                        "语音开播中"
                    }
                }
                // PK_VIDEO_HALL always gets the studio label, whatever the desc says.
                if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_VIDEO_HALL)) {
                    result = "视频演播室"
                }
                if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM_ON_MIC)) {
                    result = if (liveStatus.containsSimpleDesc("110")) {
                        "视频小麦连线中"
                    } else if (liveStatus.containsSimpleDesc("110")) {
                        "语音小麦连线中"
                    } else {
                        "演播室小麦连线中"
                    }
                }
                if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                    result = "多人语音厅"
                }
                // LOVE_PRIVATE_ROOM picks the 1v1 video label when the desc contains "视频" and the
                // 1v1 voice label otherwise.
                if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.LOVE_PRIVATE_ROOM)) {
                    result = if (liveStatus.containsSimpleDesc("视频")) {
                        "1v1视频直播间"
                    } else {
                        "1v1语音直播间"
                    }
                }
            }
            return result
        }

        /**
         * 发送神策事件
         */
        fun trackEvent(liveStatus: LiveStatus?, action: String) {
            // A null liveStatus still sends the event, with only operationType filled. roomStatus
            // becomes the free-trial label when extend_tag is 1 and recommendReason otherwise.
            // reason is set only for birthday members.
            SensorsTracker.trackFriendFootageCard(
                    operationType = action,
                    userId = liveStatus?.member?.id,
                    age = liveStatus?.member?.age,
                    location = liveStatus?.member?.locationWithCity,
                    roomType = sceneLabel(liveStatus),
                    userStatus = liveStatus?.sensorsOnlineState,
                    roomId = liveStatus?.scene_id,
                    roomStatus = if (liveStatus?.extend_tag == 1) "免费体验" else liveStatus?.recommendReason,
                    cupidId = liveStatus?.match_marker_id,
                    guestId = liveStatus?.invite_member_id,
                    recomId = liveStatus?.recom_id,
                    expId = liveStatus?.expId,
                    reason = if (liveStatus?.member?.is_birthday == true) "生日" else null
            )
        }
    }

    /**
     * The holder classes only let onBindViewHolder and the attach and detach callbacks tell the
     * row kinds apart; the bind code reaches views through itemView synthetic properties.
     */
    inner class TopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val v: View = view
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val v: View = view
    }

    inner class BottomOldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val v: View = view
    }
}
