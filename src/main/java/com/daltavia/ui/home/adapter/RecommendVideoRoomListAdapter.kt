/*
 * Fills a recommendation list with two kinds of cards: a room that carries a small_team becomes a
 * team card (view type 1), and any other room becomes a live-room card (view type 0). For a live
 * card, bindLiveRoomItem resets the status views and then picks whose details to show from the
 * viewer's sex and which invite slot is filled. It passes that choice to bindMemberInfo or
 * bindDefaultAvatar. bindMemberInfo writes the shared fields nickname, ageText, location and
 * avatarUrl before it reads them, so they act as scratch state for one bind. getRoomLabel follows
 * the same selection order, and reportSensorsEvent uses it to classify the card's label when
 * sending a LiveCardModel event.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.abtest.AbTestUtils
import app.analytics2.SensorsTracker
import app.statistics.SourceTracker.ClickEntry as ApplyType
import com.daltavia.common.utils.StringUtils
import app.core.utils.activity.ActivityHelper
import app.live.floating.ColorUtils
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import app.common.utils.SpUtils
import live.group.tag.TeamTagCache
import com.daltavia.base.sensors.model.LiveCardModel
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAge
import com.daltavia.model.ext.getDistance
import com.daltavia.model.ext.getLocation
import com.daltavia.model.ext.getSourceIdWithMatchMaker
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.group.adapter.AvatarListAdapter
import com.daltavia.ui.live.group.model.SyriVelListBean
import com.daltavia.ui.live.video.bean.Markers
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R

/**
 * The rooms list may be null, in which case the adapter shows nothing; context is used for
 * inflation, image loading, preferences and opening rooms.
 */
class RecommendVideoRoomListAdapter(private val context: Context, private var rooms: ArrayList<VideoRoom>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Scratch values written by bindMemberInfo at the start of each bind and read back later in
     * the same call, so their values from a previously bound item never reach the views.
     */
    private var nickname: String? = null
    private var ageText: String? = null
    private var location: String? = null
    private var avatarUrl: String? = null
    /**
     * View type for live-room cards. onCreateViewHolder only tests for syriVelViewType, so any
     * other type value also gets the live-room layout.
     */
    private var liveRoomViewType = 0
    /**
     * Reporting switch read by reportSensorsEvent and set through setEnabled; reporting stays off
     * until it is set to true.
     */
    private var enabled = false
    /**
     * Chooses which tab name reportSensorsEvent requires before it sends an event.
     */
    private var exclusiveTab = false
    /**
     * Read once when the adapter is built. A sex of 1 makes card selection try invite_male before
     * invite_female; any other value, or a null member, tries invite_female first.
     */
    private val currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    /**
     * Assigned in init. When video_room_list_default_avatar is 1, a room with no invitee shows the
     * host's details instead of the default avatar.
     */
    private val configuration: ConfigurationModel?
    private val syriVelViewType = 1
    private val tag = RecommendVideoRoomListAdapter::class.java.simpleName

    /**
     * Assigned in init and only passed to the A/B check behind isAbTestLocation2.
     */
    private var v3Configuration: V3Configuration?

    fun getRoomLabel(room: VideoRoom?): String {
        var label: String? = ""
        label = if (currentMember != null && currentMember.sex == 1) {
            if (room!!.invite_male != null) {
                getMemberLabel(room, 0)
            } else if (room.invite_female != null) {
                getMemberLabel(room, 1)
            } else if (configuration != null && configuration.video_room_list_default_avatar == 1) {
                getMemberLabel(room, 2)
            } else {
                ""
            }
        } else {
            if (room!!.invite_female != null) {
                getMemberLabel(room, 1)
            } else if (room.invite_male != null) {
                getMemberLabel(room, 0)
            } else if (configuration != null && configuration.video_room_list_default_avatar == 1) {
                getMemberLabel(room, 2)
            } else {
                ""
            }
        }
        // getMemberLabel returns null when the chosen slot or its member has no label, so null
        // becomes "".
        return label ?: ""
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so no bind happens while rooms is null.
        return rooms?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val data: VideoRoom? = rooms?.get(position)
        // Type 1 is chosen only when small_team is set; a null room or a room without a team gets
        // the live-room type.
        return if (data?.small_team != null) syriVelViewType else liveRoomViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtils.debug(tag, "onBindViewHolder :: position = $position")
        when (holder) {
            is LiveRoomViewHolder -> {
                val room: VideoRoom = rooms!![position]
                bindLiveRoomItem(room, holder.itemView)
            }
            is SyriVelViewHolder -> {
                val room: VideoRoom = rooms!![position]
                bindSyriVel(room, holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == syriVelViewType) {
            // The team card is inflated without a parent, so its root's XML layout params are not
            // applied. The live card below is inflated against parent with attachToRoot false,
            // which keeps them.
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_small_team_recommend, null)
            holder = SyriVelViewHolder(itemView)
        } else {
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.daltavia_item_live_video, parent, false)
            holder = LiveRoomViewHolder(itemView)
        }
        return holder
    }

    /**
     * Views are recycled, so each bind first sets every status view to a known state. It hides the
     * bottom bar, live-state text, both wait-mic layouts and the play animation, and shows a pink
     * status animation with empty text. It then overrides that status for special room kinds.
     */
    private fun bindLiveRoomItem(room: VideoRoom, itemView: View) {
        val rootView: View = itemView
        rootView.setVisibility(View.VISIBLE)
        val room_desc: TextView = rootView.findViewById(R.id.tv_desc)
        var name: String? = ""
        if (!StringUtils.isEmpty(room.name)) {
            name = room.name + "!"
        }
        room_desc.text = name
        val ll_bottom: LinearLayout = rootView.findViewById(R.id.ll_bottom)
        ll_bottom.visibility = View.GONE
        val new_this_layout: LinearLayout = rootView.findViewById(R.id.layout_live_status)
        new_this_layout.visibility = View.VISIBLE
        val label_text: LiveVideoSvgView = rootView.findViewById(R.id.svg_live_status)
        label_text.setSvg("live_status_pink.svga")
        val label_text_view: TextView = rootView.findViewById(R.id.text_live_status)
        label_text_view.text = ""
        // The audio check comes first, so a room that is both audio and unvisible shows the green
        // status.
        if (room.isAudioEvvaNix()) {
            val label_text2: LiveVideoSvgView = rootView.findViewById(R.id.svg_live_status)
            label_text2.setSvg("live_status_green.svga")
            val label_text_view2: TextView = rootView.findViewById(R.id.text_live_status)
            label_text_view2.text = "语音相亲"
        } else if (room.unvisible) {
            val label_text2: LiveVideoSvgView = rootView.findViewById(R.id.svg_live_status)
            label_text2.setSvg("live_status_purple.svga")
            val label_text_view2: TextView = rootView.findViewById(R.id.text_live_status)
            label_text_view2.text = "专属相亲"
        }
        val txt_liveState: TextView = rootView.findViewById(R.id.txt_liveState)
        txt_liveState.visibility = View.GONE
        val linearLayout: RelativeLayout = rootView.findViewById(R.id.rl_private_wait_mic)
        linearLayout.visibility = View.GONE
        val pubWaitMic: RelativeLayout = rootView.findViewById(R.id.rl_pub_wait_mic)
        pubWaitMic.visibility = View.GONE
        // The member whose id is sent as sourceMemberId on tap. It follows the displayed invitee;
        // when there is no invitee it is room.member, whatever the default-avatar setting.
        var viewMember: LiveMember?
        if (currentMember != null && currentMember.sex == 1) {
            if (room.invite_male != null) {
                bindMemberInfo(room, 0, rootView)
                viewMember = room.invite_male.member
            } else if (room.invite_female != null) {
                bindMemberInfo(room, 1, rootView)
                viewMember = room.invite_female.member
            } else {
                // With the setting at 1, the host's own details fill the card (index 2); otherwise
                // a placeholder card is shown.
                if (configuration != null && configuration.video_room_list_default_avatar == 1) {
                    bindMemberInfo(room, 2, rootView)
                } else {
                    bindDefaultAvatar(rootView)
                }
                viewMember = room.member
            }
        } else {
            if (room.invite_female != null) {
                bindMemberInfo(room, 1, rootView)
                viewMember = room.invite_female.member
            } else if (room.invite_male != null) {
                viewMember = room.invite_male.member
                bindMemberInfo(room, 0, rootView)
            } else {
                if (configuration != null && configuration.video_room_list_default_avatar == 1) {
                    bindMemberInfo(room, 2, rootView)
                } else {
                    bindDefaultAvatar(rootView)
                }
                viewMember = room.member
            }
        }
        val play: LiveVideoSvgView = rootView.findViewById(R.id.svg_view)
        play.visibility = View.GONE
        // The listener captures this bind's room and viewMember. A mode of 100 sets the
        // make-friend flag. After opening the room, the entry scene for this room_id is saved as
        // MAIN_CUPID.
        rootView.setOnClickListener { RoomLogUtils.openRoom(context, room, VideoRoomExt.build().from("list_recommend_3xq").sourceMemberId(viewMember?.member_id).setFromType("找对象页面").setFromSource(3).setMakeFriend(room.mode == 100)); app.util5.PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", room.room_id, ApplyType.MAIN_CUPID) }
    }

    /**
     * index 0 reads invite_male, 1 reads invite_female, and anything else reads the host member.
     * isMeSex is true when a sex-1 viewer sees a room with no female invitee, or a sex-0 viewer
     * sees one with no male invitee. Example: a sex-1 viewer and a room with only invite_male give
     * true, so the waiting-guest text shows when the A/B check passes.
     */
    private fun bindMemberInfo(room: VideoRoom?, index: Int, itemView: View) {
        var label: String? = ""
        var markers: Markers? = null
        val isMeSex: Boolean
        isMeSex = currentMember != null && (currentMember.sex == 1 && room!!.invite_female == null || currentMember.sex == 0 && room!!.invite_male == null)
        if (index == 0) {
            label = room!!.invite_male?.member?.label
            markers = room.invite_male?.member?.markers
            // These lines reach into invite_male without a safe call, so index 0 requires a
            // non-null invite_male. bindLiveRoomItem checks this before it passes 0.
            nickname = if (room.invite_male.member != null && !StringUtils.isEmpty(room.invite_male.member.nickname)) room.invite_male.member.nickname else ""
            // An age of 25 becomes "25岁 " with a trailing space; a null or 0 age, or a missing
            // member, gives "".
            ageText = if (room.invite_male.member == null || StringUtils.isNull(room.invite_male.member.age) || room.invite_male.member.age == 0) "" else room.invite_male.member.age.toString() + "岁 "
            location = if (room.invite_male.member != null && !StringUtils.isEmpty(room.invite_male.member.location)) room.invite_male.member.location else ""
            avatarUrl = if (room.invite_male.member != null && !StringUtils.isEmpty(room.invite_male.member.avatar_url)) room.invite_male.member.avatar_url else ""
        } else if (index == 1) {
            label = room!!.invite_female?.member?.label
            markers = room.invite_female?.member?.markers
            nickname = if (room.invite_female.member != null && !StringUtils.isEmpty(room.invite_female.member.nickname)) room.invite_female.member.nickname else ""
            ageText = if (room.invite_female.member == null || StringUtils.isNull(room.invite_female.member.age) || room.invite_female.member.age == 0) "" else room.invite_female.member.age.toString() + "岁 "
            location = if (room.invite_female.member != null && !StringUtils.isEmpty(room.invite_female.member.location)) room.invite_female.member.location else ""
            avatarUrl = if (room.invite_female.member != null && !StringUtils.isEmpty(room.invite_female.member.avatar_url)) room.invite_female.member.avatar_url else ""
        } else {
            label = room?.member?.label
            markers = room!!.member?.markers
            // The host nickname gets a trailing space, which the truncation below ignores when it
            // measures length.
            nickname = if (room.member != null && !StringUtils.isEmpty(room.member.nickname)) room.member.nickname + " " else ""
            ageText = if (StringUtils.isNull(room.member.age) || room.member.age == 0) "" else room.member.age.toString() + "岁 "
            location = if (!StringUtils.isEmpty(room.member.location)) room.member.location else ""
            avatarUrl = if (room.member != null && !StringUtils.isEmpty(room.member.avatar_url)) room.member.avatar_url else ""
        }
        val waitingGuest: TextView = itemView.findViewById(R.id.tv_wating_guest)
        waitingGuest.visibility = View.GONE
        val avatar: ImageView = itemView.findViewById(R.id.img_female_avatar)
        avatar.visibility = View.VISIBLE
        ImageLoader.getInstance().loadPlaceholder(context, avatar, avatarUrl, R.drawable.mi_shape_bg_live_video_grey)
        val imgSex: LinearLayout = itemView.findViewById(R.id.layout_location)
        imgSex.visibility = View.VISIBLE
        // Only for the host card: one title word is removed, every occurrence of it. 红娘 is checked
        // first, so a name containing both keeps 月老. Example: "红娘小丽" becomes "小丽".
        if (index == 2 && !StringUtils.isEmpty(nickname)) {
            if (nickname != null && nickname!!.contains("红娘")) {
                nickname = nickname!!.replace("红娘", "")
            } else if (nickname != null && nickname!!.contains("月老")) {
                nickname = nickname!!.replace("月老", "")
            }
        }
        val tvName: TextView = itemView.findViewById(R.id.tv_desc)
        // Names longer than 6 characters keep the first 6 plus "...", e.g. "ABCDEFGH" becomes
        // "ABCDEF...". The trailing space added to host names does not count toward the 6.
        val nickName = if ((nickname?.trimEnd()?.length ?: 0) > 6) nickname?.substring(0, 6) + "..." else nickname
        tvName.text = nickName
        // Outside mode 100 the card shows age, location and a marker or label badge, and hides the
        // room name and topic. Mode 100 shows the room name and topic and hides the age, location
        // and badge views.
        if (room!!.mode != 100) {
            if (!StringUtils.isEmpty(ageText)) {
                val tv_age: TextView = itemView.findViewById(R.id.tv_age)
                tv_age.visibility = View.VISIBLE
                val tv_age_bg: TextView = itemView.findViewById(R.id.tv_age)
                tv_age_bg.text = ageText
            } else {
                val tv_age: TextView = itemView.findViewById(R.id.tv_age)
                tv_age.visibility = View.GONE
            }
            if (!StringUtils.isEmpty(location)) {
                val tv_location: TextView = itemView.findViewById(R.id.tv_location)
                tv_location.visibility = View.VISIBLE
                val tv_location_bg: TextView = itemView.findViewById(R.id.tv_location)
                tv_location_bg.text = location
            } else {
                val tv_location: TextView = itemView.findViewById(R.id.tv_location)
                tv_location.visibility = View.GONE
            }
            val layout_distance: StateLinearLayout = itemView.findViewById(R.id.layout_distance)
            layout_distance.visibility = View.GONE
            // A marker with both name and icon takes the badge. Only when bindMarkers returns
            // false does the plain label fill it, with the new-member icon for newLabel and the
            // distance icon for any other non-empty label.
            if (!bindMarkers(itemView, markers)) {
                if (!StringUtils.isEmpty(label)) {
                    if (newLabel == label) {
                        val layout_distance2: StateLinearLayout = itemView.findViewById(R.id.layout_distance)
                        layout_distance2.visibility = View.VISIBLE
                        val text_distance: TextView = itemView.findViewById(R.id.text_distance)
                        text_distance.text = label
                        val img: ImageView = itemView.findViewById(R.id.iv_label_or_distance)
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_daltavia_new_one))
                    } else {
                        val layout_distance2: StateLinearLayout = itemView.findViewById(R.id.layout_distance)
                        layout_distance2.visibility = View.VISIBLE
                        val text_distance: TextView = itemView.findViewById(R.id.text_distance)
                        text_distance.text = label
                        val img: ImageView = itemView.findViewById(R.id.iv_label_or_distance)
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_evvanix_tab_distance))
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.room_name)?.visibility = View.GONE
            itemView.findViewById<StateTextView>(R.id.room_topic)?.visibility = View.GONE
        } else {
            updateTextName(room, itemView)

            itemView.findViewById<TextView>(R.id.tv_age)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_location)?.visibility = View.GONE
            itemView.findViewById<StateLinearLayout>(R.id.layout_distance)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.room_name)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            // The cast requires room_name to exist and to sit in a RelativeLayout; a null result
            // throws.
            val nameParams = itemView.findViewById<TextView>(R.id.room_name)?.layoutParams as RelativeLayout.LayoutParams
            nameParams.leftMargin = ActivityHelper.dp2px(context, 8F)
            nameParams.bottomMargin = ActivityHelper.dp2px(context, 4F)
        }
        val viceAddress: LinearLayout = itemView.findViewById(R.id.layout_location)
        viceAddress.visibility = View.GONE
        // Location then age in one string, e.g. location "北京" and age 25 give "北京 25岁 ". It
        // replaces the age text in tv_age and, outside mode 100, tv_age shows whenever the string
        // is not empty; in mode 100 it stays hidden.
        var all_info_str = ""
        if (!StringUtils.isEmpty(location)) {
            all_info_str += location!!.toString() + " "
        }

        if (!StringUtils.isEmpty(ageText)) {
            all_info_str += ageText
        }
        val tv_info: TextView = itemView.findViewById(R.id.tv_age)
        tv_info.text = all_info_str
        if (room.mode != 100) tv_info.visibility = if (StringUtils.isEmpty(all_info_str)) View.GONE else View.VISIBLE
        // Text sizes and margins are applied on every bind, so both card modes end with the same
        // age and description styling.
        itemView.findViewById<TextView>(R.id.tv_age)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        itemView.findViewById<TextView>(R.id.tv_desc)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        itemView.findViewById<TextView>(R.id.tv_desc)?.setTextColor(ContextCompat.getColor(context, R.color.white_70_transparent))
        val descParams = itemView.findViewById<TextView>(R.id.tv_desc)?.layoutParams as RelativeLayout.LayoutParams
        descParams.leftMargin = ActivityHelper.dp2px(context, 8F)
        val ageParams = itemView.findViewById<TextView>(R.id.tv_age)?.layoutParams as RelativeLayout.LayoutParams
        ageParams.leftMargin = ActivityHelper.dp2px(context, 8F)
        ageParams.bottomMargin = ActivityHelper.dp2px(context, 4F)
        // isAbTestLocation2 is recomputed and logged on each access, so each bind runs the A/B
        // check again. When the check fails, the waiting-guest text is always hidden.
        if (isAbTestLocation2) {
            val waitingGuest: TextView = itemView.findViewById(R.id.tv_wating_guest)
            if (isMeSex) {
                waitingGuest.visibility = View.VISIBLE
            } else {
                waitingGuest.visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_wating_guest)?.visibility = View.GONE
        }
    }

    /**
     * Shows room.name in room_name when it is not empty. The topic is the name of the host's first
     * markers_plus entry; a null or empty list hides the topic view.
     */
    private fun updateTextName(room: VideoRoom, itemView: View) {
        val media_name = room.name
        if (!StringUtils.isEmpty(media_name ?: "")) {
            itemView.findViewById<TextView>(R.id.room_name)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.room_name)?.text = room.name
        } else {
            itemView.findViewById<TextView>(R.id.room_name)?.visibility = View.GONE
        }
        val tipRoom = room.member?.markers_plus
        val setText = tipRoom?.getOrNull(0)?.name ?: ""
        if (!StringUtils.isEmpty(setText)) {
            itemView.findViewById<StateTextView>(R.id.room_topic)?.visibility = View.VISIBLE
            itemView.findViewById<StateTextView>(R.id.room_topic)?.text = room.member?.markers_plus?.getOrNull(0)?.name
        } else {
            itemView.findViewById<StateTextView>(R.id.room_topic)?.visibility = View.GONE
        }
    }

    /**
     * Placeholder card for a room with no invitee when the default-avatar setting is not 1. It
     * shows a fixed head image and the waiting title in tv_desc, and hides location, age, badge,
     * room name, topic and waiting-guest views that a recycled view may still show.
     */
    private fun bindDefaultAvatar(itemView: View) {
        val tv_location: TextView = itemView.findViewById(R.id.tv_location)
        tv_location.visibility = View.GONE
        val imgSex: ImageView = itemView.findViewById(R.id.img_female_avatar)
        imgSex.visibility = View.VISIBLE
        val imgSexBg: LinearLayout = itemView.findViewById(R.id.layout_location)
        imgSexBg.visibility = View.GONE
        val tv_age_bg: TextView = itemView.findViewById(R.id.tv_age)
        tv_age_bg.visibility = View.GONE
        val female_avatar: ImageView = itemView.findViewById(R.id.img_female_avatar)
        female_avatar.setImageResource(R.drawable.icon_default_square_head)
        val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        tv_desc.setText(R.string.live_video_waiting_title)
        val layout_distance: StateLinearLayout = itemView.findViewById(R.id.layout_distance)
        layout_distance.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.room_name)?.visibility = View.GONE
        itemView.findViewById<StateTextView>(R.id.room_topic)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_wating_guest)?.visibility = View.GONE
    }

    /**
     * Binds a team card from room.small_team; every field read uses a safe call, so a null team
     * still binds. The avatar strip's layout manager and adapter are created on the first bind of
     * a holder. Later binds only swap the data, which requires the existing adapter to be an
     * AvatarListAdapter.
     */
    private fun bindSyriVel(room: VideoRoom, holder: SyriVelViewHolder) {
        val syriVel: SyriVelListBean? = room.small_team
        with(holder.itemView) {
            // 封面
            ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.image_small_team_bg), syriVel?.leader_avatar, R.drawable.small_team_list_bg_placeholder)

            // A team whose tag is the KTV tag shows the KTV image instead of the animated status. If
            // syriVel is null, the key passed is the string "null".
            if (TeamTagCache.isKtvTagId(context, syriVel?.tag_id.toString())) {
                findViewById<LiveVideoSvgView>(R.id.small_team_status).visibility = View.GONE
                findViewById<ImageView>(R.id.image_small_team_ktv).visibility = View.VISIBLE
            } else {
                findViewById<LiveVideoSvgView>(R.id.small_team_status).visibility = View.VISIBLE
                findViewById<LiveVideoSvgView>(R.id.small_team_status).setSvg("live_status_white.svga")
                findViewById<ImageView>(R.id.image_small_team_ktv).visibility = View.GONE
            }

            // 小队名字
            findViewById<TextView>(R.id.text_small_team_title).text = syriVel?.title_theme ?: ""

            // 小队在聊人数
            findViewById<TextView>(R.id.text_small_team_online_count).text = "${syriVel?.current_count}人在聊"

            // 头像
            if (findViewById<RecyclerView>(R.id.rv_small_team_avatars).adapter == null) {
                findViewById<RecyclerView>(R.id.rv_small_team_avatars).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.rv_small_team_avatars).adapter = AvatarListAdapter(context, syriVel?.simple_members?.toMutableList())
            } else {
                (findViewById<RecyclerView>(R.id.rv_small_team_avatars).adapter as AvatarListAdapter).setDataList(syriVel?.simple_members?.toMutableList())
            }

            // The current member is looked up when tapped, not taken from the cached
            // currentMember. The team counts as created by the viewer when its member_id equals
            // that member's id.
            setOnClickListener {
                // 判断是否是本人创建的小队
                val isFromCreate = syriVel?.member_id == ExtCurrentMember.mine(context).member_id
                RoomLogUtils.openSyriVel(context, syriVel?.small_team_id, isFromCreate, null, null)
            }
        }

    }

    /**
     * Asks AbTestUtils with the stored v3Configuration and currentMember each time it is read, and
     * logs the result.
     */
    private val isAbTestLocation2: Boolean
        private get() {
            val retVal: Boolean = AbTestUtils.isAbTestLocation(v3Configuration, currentMember)
            LogUtils.info(tag, "isAbTestLocation(), so get configuration retVal = $retVal")
            return retVal
        }

    /**
     * Turns event reporting in reportSensorsEvent on or off.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Sends nothing when the room is null, reporting is disabled, or the current tab does not
     * match. The label type is "萌新" for newLabel, "距离" for any other non-empty label, and "" when
     * there is no label. The event carries ids, city, age and recommendation fields from the room,
     * with an empty cupid id when the host is null.
     */
    fun reportSensorsEvent(video_room: VideoRoom?, operation: String) {
        if (video_room != null && enabled) {
            if (exclusiveTab) {
                // 只在专属tab上报
                if ("专属tab" != SensorsTracker.currentTabName) {
                    return
                }
            } else {
                // 只有相亲tab、好友脚印_视频相亲的卡片上报
                if ("相亲tab" != SensorsTracker.currentTabName
                        && SensorsTracker.currentTabName != "好友脚印_视频相亲") {
                    return
                }
            }
            val label: String = getRoomLabel(video_room)
            var lable_type = ""
            if (!StringUtils.isEmpty(label)) {
                lable_type = if (newLabel == label) {
                    // 给用户打的标签 萌新
                    "萌新"
                } else {
                    // 給用戶打标签 距离
                    "距离"
                }
            }
            LogUtils.info(tag, "sensorsEventReport :: label = $label, lable_type = $lable_type")
            val event: LiveCardModel = LiveCardModel()
            event.live_card_operation_type = operation
            event.live_card_user_id = video_room.getSourceIdWithMatchMaker(context)
            event.live_card_cupid_id = if (video_room.member != null) video_room.member.member_id else ""
            event.live_card_city = video_room.getLocation(context)
            event.live_card_live_type = video_room.getdotPage()
            event.card_user_live_id = video_room.room_id
            event.live_card_user_age = video_room.getAge(context)
            event.live_card_noncestr = video_room.request_id
            event.live_card_recomid = video_room.recom_id
            event.live_card_exp_id = video_room.expId
            event.lable_type = lable_type
            // 同城距离 参数
            event.set_with_distiance(!StringUtils.isEmpty(video_room.getDistance(context)))
            SensorsTracker.trackLiveCard(event)
        }
    }

    /**
     * Returns false without touching any view when markers is null or its name or icon_url is
     * empty, so the caller can fall back to the label. Otherwise it shows the badge, loads the
     * icon from the URL, and uses the marker's colors when ColorUtils accepts them. The fallbacks
     * are white text and a fixed translucent background.
     */
    fun bindMarkers(itemView: View?, markers: Markers?): Boolean {
        LogUtils.debug(tag, "setMarkers :: marker = $markers")
        if (markers == null || StringUtils.isEmpty(markers?.name) || StringUtils.isEmpty(markers?.icon_url)) {
            return false
        }
        itemView?.findViewById<StateLinearLayout>(R.id.layout_distance)?.visibility = View.VISIBLE
        itemView?.findViewById<TextView>(R.id.text_distance)?.text = markers?.name
        ImageLoader.getInstance().loadUrl(context, itemView?.findViewById<ImageView>(R.id.iv_label_or_distance), markers?.icon_url)
        if (ColorUtils.isValidColor(markers?.font_color)) {
            itemView?.findViewById<TextView>(R.id.text_distance)?.setTextColor(Color.parseColor(markers?.font_color))
        } else {
            itemView?.findViewById<TextView>(R.id.text_distance)?.setTextColor(Color.WHITE)
        }
        if (ColorUtils.isValidColor(markers?.bg_color)) {
            itemView?.findViewById<StateLinearLayout>(R.id.layout_distance)?.setNormalBackgroundColor(Color.parseColor(markers?.bg_color))
        } else {
            itemView?.findViewById<StateLinearLayout>(R.id.layout_distance)?.setNormalBackgroundColor(Color.parseColor("#4d000000"))
        }
        return true
    }


    /**
     * Picks a label by slot: 0 is invite_male, 1 is invite_female, and anything else is the host.
     * The result is null when the slot, its member or the label is missing. room must be non-null
     * for slots 0 and 1.
     */
    fun getMemberLabel(room: VideoRoom?, index: Int): String? {
        when (index) {
            0 -> {
                return room!!.invite_male?.member?.label
            }
            1 -> {
                return room!!.invite_female?.member?.label
            }
            else -> {
                return room?.member?.label
            }
        }
    }

    /**
     * The holders only mark the card type; every bind finds its views again through findViewById
     * on itemView.
     */
    inner class LiveRoomViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView)
    inner class SyriVelViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView)

    companion object {
        /**
         * Label value that bindMemberInfo matches to pick the new-member icon, and that
         * reportSensorsEvent matches to report the 萌新 type.
         */
        const val newLabel = "萌新"
    }

    /**
     * Both configurations are read from SpUtils once per adapter instance and are never reloaded
     * here.
     */
    init {
        configuration = SpUtils.getConfiguration(context)
        v3Configuration = SpUtils.getV3Configuration(context)
    }
}
