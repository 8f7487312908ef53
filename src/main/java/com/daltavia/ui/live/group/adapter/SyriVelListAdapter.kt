/*
 * Binds a list of SyriVel cards into item_small_team rows, showing an avatar, a gender and age
 * badge, a nickname, an own-team tag and a line with a location label and an online count.
 * updateData swaps the viewer location and the list together and redraws every row.
 * onBindViewHolder reads both, and getLocationDesc compares the viewer location with the team
 * member's to choose a distance, district, city or province label. Each bind calls trackExposure,
 * which only sends an event after setTrackEnabled(true). Clicks are passed to the listener by row
 * position.
 */
package com.daltavia.ui.live.group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.location.model.LocationModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.SyriVel
import app.analytics2.SensorsTracker
import app.image.GlideImageLoader
import geo.GeoUtils
import com.daltavia.common.utils.DensityUtils
import java.util.Locale

class SyriVelListAdapter(var context: Context) : RecyclerView.Adapter<SyriVelListViewHolder>() {
    var location: LocationModel? = null
    var syriVelList: ArrayList<SyriVel> = arrayListOf()
    var listener: OnItemClickListener? = null
    /**
     * Read once when the adapter is built; its avatar fills the viewer's own slot before a team
     * exists.
     */
    private val currentMember = ExtCurrentMember.mine(context)
    private var trackEnabled = false

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SyriVelListViewHolder, position: Int) {
        // Indexes syriVelList directly, so the list must only be replaced through updateData,
        // whose notifyDataSetChanged keeps the row count in line with getItemCount.
        val syriVel = syriVelList[position]
        // 埋点小队卡片曝光
        trackExposure(syriVel, "曝光")
        // The viewer's own card with no small_team_id yet becomes a create-team slot: the prompt
        // image and text are shown, the bottom info is hidden, and the viewer's own avatar is
        // used.
        if (syriVel.is_my_small_team && StringUtils.isEmptyString(syriVel.small_team_id)) {
            // 自己还没有组队
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.image_creat_small_team).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.text_creat_small_team).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.image_creat_st_bg).setBackgroundResource(R.drawable.creat_group_item_bg)
            holder.itemView.findViewById<RelativeLayout>(me.daltavia.R.id.rl_bottom_info).visibility = View.GONE
            holder.getMyTeamTagView().visibility = View.GONE
            holder.getDistanceOnlineNumView().text = ""
            // 显示自己头像
            GlideImageLoader.loadUrlIntoViewWithDefaults(holder.getAvatarView(), currentMember.avatar_url, cornerRadius = DensityUtils.dpToPx(10))
        } else {
            // Holders are recycled, so each create-slot view is reset here; without this, a prompt
            // or background from an earlier row would remain on a normal card.
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.image_creat_small_team).visibility = View.GONE
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.text_creat_small_team).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.image_creat_st_bg).setBackgroundResource(0)
            holder.itemView.findViewById<RelativeLayout>(me.daltavia.R.id.rl_bottom_info).visibility = View.VISIBLE
        }
        holder.getMainLayout().setOnClickListener {
            // Passes the position from bind time, which is an index into syriVelList.
            listener?.onItemClick(position)
        }
        // The live member is preferred; the plain team member is used only when there is no live
        // member.
        val member = syriVel.small_teams_live_member?.member ?: syriVel.small_teams_member?.member
        // With no member, the avatar, nickname, gender and tag are cleared so a recycled holder
        // shows nothing from an earlier row; the own-slot avatar set above is kept.
        if (member == null) {
            // Same test as the create-slot branch above.
            val ownEmptySlot = syriVel.is_my_small_team && StringUtils.isEmptyString(syriVel.small_team_id)
            if (!ownEmptySlot) {
                // The loader ignores a blank url, so the image is cleared directly.
                holder.getAvatarView().setImageDrawable(null)
            }
            holder.getGenderAndAgeView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.getGenderAndAgeView().text = ""
            holder.getGenderAndAgeView().background = null
            holder.getNickNameView().text = ""
            // The tag still shows for an own team that has an id but no member yet.
            holder.getMyTeamTagView().visibility = if (syriVel.is_my_small_team && !ownEmptySlot) View.VISIBLE else View.GONE
            holder.getDistanceOnlineNumView().text = ""
            return
        }
        GlideImageLoader.loadUrlIntoViewWithDefaults(holder.getAvatarView(), member.avatar_url, cornerRadius = DensityUtils.dpToPx(10))
        // A sex of 0 picks the male icon and background; any other value picks the female ones.
        holder.getGenderAndAgeView().setCompoundDrawablesWithIntrinsicBounds(
            if (member.sex == 0) R.drawable.ic_male else R.drawable.ic_female, 0, 0, 0
        )
        holder.getGenderAndAgeView().text = "${member.age}"
        holder.getGenderAndAgeView().background = ResourcesCompat.getDrawable(
            context.resources, if (member.sex == 0) R.drawable.bg_male else R.drawable.bg_female, null
        )
        holder.getNickNameView().text = member.nickname
        if (syriVel.is_my_small_team) {
            holder.getMyTeamTagView().visibility = View.VISIBLE
        } else {
            holder.getMyTeamTagView().visibility = View.GONE
        }
        // A count of zero or less is shown as 1; for example, 0 gives 1 and 5 stays 5.
        val online = syriVel.live_member_count
                .let { if (it <= 0) 1 else it }
        holder.getDistanceOnlineNumView().text = context.getString(R.string.live_group_distance_and_online_num, getLocationDesc(syriVel), online)
    }

    /**
     * The branches are tried in order: same district with positive live coordinates (and not the
     * viewer's own team) gives a distance, same city gives the member's district, same province
     * gives the member's city, and otherwise the province is used, or "全国" when there is none.
     */
    fun getLocationDesc(member: SyriVel?): String {
        val teamMember = member?.small_teams_live_member?.member ?: member?.small_teams_member?.member
        // A missing member city becomes "", so a null viewer city never matches; the empty checks
        // below also guard these comparisons.
        val sameCity = location?.city == (teamMember?.current_location?.city ?: "")
        val sameProvince = location?.province == (teamMember?.current_location?.province ?: "")
        // The coordinates come only from the live member, so with no live member loc is null, the
        // coordinate tests read 0.0, and the distance branch is skipped.
        val loc = member?.small_teams_live_member?.member?.current_location
        return when {
            (member?.is_my_small_team != true) && !StringUtils.isEmptyString(location?.district) && location?.district == (teamMember?.current_location?.district
                    ?: "") && loc?.longitude ?: 0.0 > 0 && loc?.latitude ?: 0.0 > 0 -> {
                // 同个区
                if (loc != null) {
                    // location is non-null here because the district test above needed a non-empty
                    // location?.district.
                    val distance = GeoUtils.distanceKm(
                            location!!.longitude, location!!.latitude, loc.longitude, loc.latitude)
                    when {
                        // A NaN distance falls back to the viewer's city name.
                        distance.isNaN() -> location?.city ?: ""
                        // Whole kilometres, rounded; for example, 2.6 gives "3km".
                        distance > 1 -> {
                            val distanceStr = String.format("%.0f", distance)
                            "${distanceStr}km"
                        }
                        // Any distance below 0.001 km is shown as "1m".
                        distance < 0.001 -> "1m"
                        else -> {
                            // Kilometres are rounded to three decimals and then scaled; for
                            // example, 0.4567 gives "0.457", then 457.0, then "457m". Exactly 1 km
                            // lands here as "1000m".
                            val distanceStr = String.format(Locale.US, "%.3f", distance).toDouble() * 1000
                            "${String.format("%.0f", distanceStr)}m"
                        }
                    }
                } else {
                    "全国"
                }
            }
            !StringUtils.isEmptyString(location?.city) && sameCity -> teamMember?.current_location?.district
                    ?: ""

            !StringUtils.isEmptyString(location?.province) && sameProvince
            -> teamMember?.current_location?.city
                    ?: ""

            else -> {
                // Every "省" character is removed from the member's province name.
                teamMember?.current_location?.province?.replace("省", "")
                        ?: "全国"

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SyriVelListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_small_team, parent, false)
        return SyriVelListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return syriVelList.size
    }

    /**
     * When syriVel is null or its count is zero or less, the online value sent is "1". The label
     * comes from the same getLocationDesc the row displays.
     */
    fun trackExposure(syriVel: SyriVel?, remark: String) {
        if (trackEnabled) {
            val online = syriVel?.live_member_count
                    ?.let { if (it <= 0) 1 else it } ?: 1
            SensorsTracker.trackSyriVelExpose(
                    remark,
                    syriVel?.sensorsRole,
                    syriVel?.syriVelCardUser?.id,
                    "$online",
                    getLocationDesc(syriVel),
                    syriVel?.small_team_id,
                    syriVel?.syriVelCardUser?.age,
                    ""
            )
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * 设置埋点开关
     */
    fun setTrackEnabled(trackEnabled: Boolean) {
        this.trackEnabled = trackEnabled
    }

    /**
     * Keeps the passed list object itself rather than a copy, then redraws every row.
     */
    fun updateData(location: LocationModel?, syriVelList: ArrayList<SyriVel>) {
        this.location = location
        this.syriVelList = syriVelList
        notifyDataSetChanged()
    }
}
