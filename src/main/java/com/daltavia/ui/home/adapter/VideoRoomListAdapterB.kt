/*
 * Binds the home-tab live video room cards for a RecyclerView as a subclass of
 * VideoRoomListAdapter, replacing its card layout and styling. onCreateViewHolder inflates one of
 * three layouts by view type, and the overridden bind hooks fill in a card's member text, marker
 * pill, waiting badge and live status animation. bindMemberData first writes the inherited
 * nickname, ageText, location and avatarUrl fields and then reads them, so they hold the most
 * recently bound card's values. reportSensorsEvent builds a LiveCardModel from the room and its
 * label and passes it to SensorsTracker, but only while the adapter is active.
 */
package com.daltavia.ui.home.adapter

import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import app.live.floating.ColorUtils
import com.daltavia.base.sensors.model.LiveCardModel
import app.core.utils.activity.ActivityHelper as DimenUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.model.ext.getAge
import com.daltavia.model.ext.getDistance
import com.daltavia.model.ext.getLocation
import com.daltavia.model.ext.getOppositeGenderId
import com.daltavia.model.ext.getSourceIdWithMatchMaker
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudioMicPermission
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.bean.Markers
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.common.utils.DensityUtils
import app.findtab.FindTabRepository
import me.daltavia.R.id
import app.util5.ImageLoader
import app.logging.Logger2.defaultLogger as YDLog

/**
 * mIsTabVideoList is passed to the parent and also kept here; when true, cards can show the
 * waiting or voice-link badge and reported events carry a recommend_type.
 */
class VideoRoomListAdapterB(
    private val context: Context,
    list: ArrayList<VideoRoom>?,
    private var mIsTabVideoList: Boolean
) : VideoRoomListAdapter(context, list, mIsTabVideoList) {

    private val TAG: String = VideoRoomListAdapterB::class.java.simpleName


    /**
     * Fills the distance pill from the marker only when both name and icon_url are non-empty,
     * returning true; a null marker or an empty field returns false and touches no views, so the
     * pill keeps whatever visibility the caller set.
     */
    override fun bindMarkers(mvh: View?, marker: Markers?, newMarker: Boolean): Boolean {
        YDLog.w(TAG, "setMarkers :: marker = $marker, newMarker:$newMarker")
        if (marker == null) return false
        if (!StringUtils.isEmptyString(marker.name) && !StringUtils.isEmptyString(marker.icon_url)) {
            (mvh?.findViewById<View>(id.layout_distance) as StateLinearLayout?)?.setVisibility(View.VISIBLE)
            (mvh?.findViewById<View>(id.text_distance) as TextView?)?.setText(marker.name)
            // Color.parseColor is reached only after ColorUtils.isValidColor accepts font_color;
            // any other value gives white text.
            if (ColorUtils
                    .isValidColor(marker.font_color)
            ) (mvh?.findViewById<View>(id.text_distance) as TextView?)?.setTextColor(
                Color.parseColor(marker.font_color)
            ) else (mvh?.findViewById<View>(id.text_distance) as TextView?)?.setTextColor(Color.WHITE)
            // newMarker selects the drawable background with a 2dp text margin and 3dp icon
            // padding on every side but the right; otherwise the text margin is 6dp, the icon
            // padding is cleared and the background is a solid color.
            if (newMarker) {
                (mvh?.findViewById<View>(id.layout_distance) as StateLinearLayout?)?.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_cupid_tab_item_marker_bg_b)
                )
                setDistanceMargin(
                    (mvh?.findViewById<View>(id.text_distance) as TextView?), 2.0f
                )
                val padding: Int = DisplayUtils.dp2px(3.0f)
                (mvh?.findViewById<View>(id.iv_label_or_distance) as ImageView?)?.setPadding(
                    padding,
                    padding,
                    0,
                    padding
                )
            } else {
                setDistanceMargin(
                    (mvh?.findViewById<View>(id.text_distance) as TextView?), 6.0f
                )
                (mvh?.findViewById<View>(id.iv_label_or_distance) as ImageView?)?.setPadding(
                    0,
                    0,
                    0,
                    0
                )
                // An invalid or missing bg_color falls back to the ARGB literal #4d000000, a
                // translucent black.
                if (ColorUtils
                        .isValidColor(marker.bg_color)
                ) (mvh?.findViewById<View>(id.layout_distance) as StateLinearLayout?)
                    ?.setNormalBackgroundColor(
                        Color.parseColor(
                            marker.bg_color
                        )
                    ) else (mvh?.findViewById<View>(id.layout_distance) as StateLinearLayout?)
                    ?.setNormalBackgroundColor(
                        Color.parseColor(
                            "#4d000000"
                        )
                    )
            }
            return true
        }
        return false
    }


    override fun bindSecondMarker(
        mViewHolder: View?, videoRoom: VideoRoom?,
        markerPlusList: kotlin.collections.List<Markers>?, marker: Markers?
    ): Boolean {
        // Super runs first so the padding below overrides whatever it set; its result is returned.
        val isBound = super.bindSecondMarker(mViewHolder, videoRoom, markerPlusList, marker)
        // Visibility is read after super returns, so the left padding reflects the pill's state at
        // that point: 17dp when it is visible, otherwise 8dp, with the right padding always 8dp.
        val layout_distance = mViewHolder?.findViewById<View>(id.layout_distance) as StateLinearLayout?
        val second_marker_padding_left = if (layout_distance != null && layout_distance.getVisibility() == View.VISIBLE) 17 else 8
        (mViewHolder?.findViewById<View>(id.tv_second_marker) as AppCompatTextView?)?.setPadding(
            DensityUtils.dp2px(
                second_marker_padding_left
            ), 0, DensityUtils.dp2px(8), 0
        )
        return isBound
    }

    override fun bindMemberData(room: VideoRoom, type: Int, item: View, randomInt: Int) {
        // The sex test groups as (sex 1 and no invite_female) or (sex 0 and no invite_male); a
        // null currentMember or any other sex value gives false.
        val showWatingLabel: Boolean =
            currentMember != null && (currentMember.sex == 1 && room.invite_female == null || currentMember.sex == 0 && room.invite_male == null)
        // Pick the member shown on the card: matchmaker, male guest, female guest or host
        val member: LiveMember? = if (room.recommend_matchmaker == 1) {
            room.member
        } else if (type == 0) {
            // A missing invite_male yields a null member, and every field below then falls back to
            // empty text.
            if (room.invite_male == null) null else room.invite_male.member
        } else if (type == 1) {
            if (room.invite_female == null) null else room.invite_female.member
        } else {
            room.member
        }
        val label = member?.label
        val marker = member?.markers
        val markerList = member?.markers_plus
        // The trailing space separates the nickname from the following text; it is also why the
        // length check below trims before measuring.
        nickname = if (StringUtils.isEmptyString(member?.nickname)) "" else member?.nickname + " "
        // The age is blanked when isEmptyObject holds or age is 0; otherwise the
        // text is the age plus "岁 ".
        ageText = if (StringUtils.isEmptyObject(member?.age) || member?.age == 0) "" else member?.age.toString() + "岁 "
        location = if (StringUtils.isEmptyString(member?.location)) "" else member?.location
        // An empty avatarUrl is still passed to loadPlaceholder, with the grey shape drawable as
        // the placeholder.
        avatarUrl = if (member != null && !StringUtils.isEmptyString(member.avatar_url)) member?.avatar_url else ""
        // Item views are recycled, so the waiting badge is hidden and the avatar shown before
        // anything else is bound.
        item.findViewById<TextView>(id.tv_wating_guest).visibility = View.GONE
        item.findViewById<ImageView>(id.img_female_avatar).visibility = View.VISIBLE
        ImageLoader.getInstance()
            .loadPlaceholder(
                context,
                item.findViewById<ImageView>(id.img_female_avatar),
                avatarUrl,
                R.drawable.mi_shape_bg_live_video_grey
            )
        // Matchmaker titles are stripped from the displayed nickname
        if ((type == 2) && !StringUtils.isEmptyString(nickname)) {
            // Because of the else-if, a nickname containing both titles loses only 红娘, and every
            // occurrence of it.
            if (nickname?.contains("红娘") == true) {
                nickname = nickname?.replace("红娘", "")
            } else if (nickname?.contains("月老") == true) {
                nickname = nickname?.replace("月老", "")
            }
        }
        (item.findViewById<View>(id.tv_desc) as TextView).setText(if ((nickname?.trimEnd()?.length?: 0) > 6) nickname?.substring(0, 6).plus("…") else nickname)
        if (!StringUtils.isEmptyString(ageText)) {
            item.findViewById<TextView>(id.tv_age).visibility = View.VISIBLE
            item.findViewById<TextView>(id.tv_age).text = ageText
        } else {
            item.findViewById<TextView>(id.tv_age).visibility = View.GONE
        }

        if (!StringUtils.isEmptyString(location)) {
            item.findViewById<TextView>(id.tv_location).visibility = View.VISIBLE
            item.findViewById<TextView>(id.tv_location).setText(location)
        } else {
            item.findViewById<TextView>(id.tv_location).visibility = View.GONE
        }
        // The pill is hidden first, so it ends visible only if bindSecondMarker or the label
        // branch below shows it.
        val layoutDistance = item.findViewById<StateLinearLayout>(id.layout_distance)
        layoutDistance.visibility = View.GONE

        // bindSecondMarker returns false when the member has no markers, and the label branch below
        // then shows the label.
        val distanceLabelBoo = bindSecondMarker(item, room, markerList, marker)
        if (!distanceLabelBoo && !StringUtils.isEmptyString(label)) {
            // Label 萌新 gets the ic_daltavia_new_one icon, and any other non-empty label gets the
            // distance icon; both put the label text in the pill.
            if ("萌新" == label) {
                (item.findViewById<View>(id.layout_distance) as StateLinearLayout).visibility = View.VISIBLE
                (item.findViewById<View>(id.text_distance) as TextView).text = label
                (item.findViewById<View>(id.iv_label_or_distance) as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_daltavia_new_one
                    )
                )
            } else {
                (item.findViewById<View>(id.layout_distance) as StateLinearLayout).visibility = View.VISIBLE
                (item.findViewById<View>(id.text_distance) as TextView).text = label
                (item.findViewById<View>(id.iv_label_or_distance) as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_evvanix_tab_distance_b
                    )
                )
            }
        }

        // Location now appears inside tv_age, so its own row stays hidden.
        item.findViewById<LinearLayout>(id.layout_location).visibility = View.GONE
        // tv_age is overwritten here with location and age joined, and its visibility follows the
        // joined text.
        val text = (if (!StringUtils.isEmptyString(location)) location + " " else "") + if (!StringUtils.isEmptyString(ageText)) ageText else ""
        item.findViewById<TextView>(id.tv_age).setText(text)
        item.findViewById<TextView>(id.tv_age).visibility = if (StringUtils.isEmptyString(text)) View.GONE else View.VISIBLE
        // Sizes, colour and margins are set again on each bind, so any values in the layout file
        // are overridden for every card.
        item.findViewById<TextView>(id.tv_age).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        item.findViewById<TextView>(id.tv_desc).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
        item.findViewById<TextView>(id.tv_desc)
            .setTextColor(ContextCompat.getColor(context, R.color.white_80_transparent))
        (item.findViewById<View>(id.tv_desc).layoutParams as RelativeLayout.LayoutParams).leftMargin = DimenUtil.dp2px(context, 10.0f)
        (item.findViewById<View>(id.tv_age).layoutParams as RelativeLayout.LayoutParams).leftMargin = DimenUtil.dp2px(context, 10.0f)
        (item.findViewById<View>(id.tv_desc).layoutParams as RelativeLayout.LayoutParams).bottomMargin = DimenUtil.dp2px(context, 2.0f)
        YDLog.d(TAG, "setMemberData :: showWatingLabel = $showWatingLabel, mIsTabVideoList = $mIsTabVideoList")
        // The badge shows when a guest seat is waiting or the room has audio mic permission: both
        // give "等待 语音连麦中", waiting alone gives "等待", and permission alone gives "语音连麦中".
        if (mIsTabVideoList) {
            item.findViewById<TextView>(id.tv_wating_guest).visibility = if (!showWatingLabel && !room.hasAudioMicPermission() ) View.GONE else View.VISIBLE
            val text = if(showWatingLabel) "等待" else ""
            (item.findViewById<View>(id.tv_wating_guest) as TextView?)?.setText(if (room.hasAudioMicPermission()
            ) text + (if ( showWatingLabel ) " " else "") + "语音连麦中" else text)

        } else {
            // Outside the tab video list the badge is always hidden, whatever the room state.
            item.findViewById<TextView>(id.tv_wating_guest).visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Set after super's binding, so the transparent background takes effect over any
        // background the parent set.
        if (holder is VideoRoomListAdapter.BannersViewHolder) {
            holder.v.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The banner and exclusive view types get their own layouts; every other view type,
        // including plain rooms, uses the daltavia_view_video_list_b card with MyViewHolder.
        if (viewType == bannersViewType) {
            val view = View.inflate(context, R.layout.item_moment_banners, null)
            holder = VideoRoomListAdapter.BannersViewHolder(view)
        } else if (viewType == exclusiveViewType) {
            val view = View.inflate(context, R.layout.item_exclusive_banners, null)
            holder = VideoRoomListAdapter.ExclusiveBannersViewHolder(view)
        } else {
            val view = View.inflate(context, R.layout.daltavia_view_video_list_b, null)
            holder = VideoRoomListAdapter.MyViewHolder(view)
        }
        return holder
    }

    override fun reportSensorsEvent(
        room: VideoRoom?,
        operation: String,
        state: String?
    ): Boolean {
        // Returns true only after an event is tracked; a null room or an inactive adapter returns
        // false and sends nothing.
        if (room != null && active) {

            val label = getRoomLabel(room)
            var lable_type = ""
            if (!StringUtils.isEmptyString(label)) {
                // A 萌新 label is reported as is, any other non-empty label as "距离", and an empty
                // label as "".
                lable_type = if ("萌新" == label) {
                    "萌新"
                } else {
                    "距离"
                }
            }
            YDLog.d(
                TAG,
                "sensorsEventReport :: id=${room.room_id} label = $label, lable_type = $lable_type, name = ${room.member?.nickname}, type = $operation"
            )
            val model = LiveCardModel()
            model.live_card_operation_type = operation
            model.live_card_user_id = room.getSourceIdWithMatchMaker(context)
            val cupid = room.member
            // A room without a host member reports an empty cupid id rather than null.
            model.live_card_cupid_id = if (cupid != null) cupid.member_id else ""
            model.live_card_city = room.getLocation(context)
            model.live_card_live_type = room.getdotPage()
            model.card_user_live_id = room.room_id
            model.live_card_user_age = room.getAge(context)
            model.live_card_noncestr = room.request_id
            model.live_card_recomid = room.recom_id
            model.heterosexual_guest_id = room.getOppositeGenderId(context)
            model.live_card_exp_id = room.expId
            model.lable_type = lable_type
            // The flag is true exactly when getDistance returns a non-empty string for this
            // context.
            model.set_with_distiance(!StringUtils.isEmptyString(room.getDistance(context)))
            model.live_card_status = state
            model.live_type = if (room.hasAudioMicPermission()) "语音连线" else ""
            model.title = "找对象"
            if (mIsTabVideoList && !StringUtils.isEmptyString(category)) {
                var type = ""
                // There is no break, so the name of the last tab whose category matches wins; no
                // match leaves "", and a null evvaNixTabs is iterated as an empty list.
                for (item in FindTabRepository.evvaNixTabs ?: listOf()) {
                    if (item.category == category) {
                        type = item.name
                    }
                }
                model.recommend_type = type
            }
            SensorsTracker.instance.trackLiveCard(model)
            return true
        }
        return false
    }

    public  override fun bindVideoItem(room: VideoRoom, i: Int, mvh: View) {
        super.bindVideoItem(room, i, mvh)
        // Runs after super's binding, so audio rooms get the green audio svga in place of the
        // status animation the parent set.
        if (room.isAudioEvvaNix()) {
            val svg = mvh.findViewById<LiveVideoSvgView>(id.svg_live_status)
            svg.setSvg("live_status_green_audio.svga")
        }
    }

}
