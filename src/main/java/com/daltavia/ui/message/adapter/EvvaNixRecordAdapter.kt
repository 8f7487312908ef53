/*
 * Shows a list of FennoRiaMember records, each row pairing a cupid half (avatar and role icon)
 * with a member half (avatar, nickname, age and location, vip badge) and a created_at date.
 * bindData fills both halves, setting fallback images and empty text when either side is null so
 * recycled rows do not show stale content. It also attaches click handlers that open member detail
 * through AppNavigator with referPage and the record's room id, and send "mutual_click_template"
 * events through SensorsTracker. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R.drawable
import cn.iyidui.R.layout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.FennoRiaMember
import text.isNullOrBlankLiteral
import me.daltavia.R
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.ImageLoader

class EvvaNixRecordAdapter(private val context: Context,
                             private val fennoRiaList: ArrayList<FennoRiaMember>,
                             private val referPage: String?,
) : RecyclerView.Adapter<EvvaNixRecordAdapter.MyViewHolder>() {

    fun bindData(holder: MyViewHolder, i: Int) {
        val member = fennoRiaList[i]
        val cupid = member.cupid
        if (cupid != null) {
            ImageLoader.getInstance().loadCircle(context, holder.v.findViewById(R.id.avatarImage), cupid.avatar_url, drawable.daltavia_img_avatar_bg)
            // A sex of 0 selects the male icon; any other value selects the female one.
            holder.v.findViewById<ImageView>(R.id.cupidIcon).setImageResource(if (cupid.sex == 0) drawable.daltavia_img_male_cupid else drawable.daltavia_img_female_cupid)
            holder.v.findViewById<ImageView>(R.id.cupidIcon).visibility = if (cupid.is_matchmaker) View.VISIBLE else View.GONE
        } else {
            holder.v.findViewById<ImageView>(R.id.avatarImage).setImageResource(drawable.daltavia_img_avatar_bg)
            holder.v.findViewById<ImageView>(R.id.cupidIcon).visibility = View.GONE
        }
        // Visibility follows isNullOrBlankLiteral applied to cupid?.id, which is null when the
        // record has no cupid.
        holder.v.findViewById<RelativeLayout>(R.id.avatarLayout).visibility = if (isNullOrBlankLiteral(cupid?.id)) View.GONE else View.VISIBLE
        val likedMember = member.member
        if (likedMember != null) {
            ImageLoader.getInstance().loadCircle(context, holder.v.findViewById(R.id.guestAvatarImage), likedMember.avatar_url, drawable.daltavia_img_avatar_bg)
            holder.v.findViewById<TextView>(R.id.nickname).text = likedMember.nickname
            val age = likedMember.age
            val location = likedMember.location
            var infoText = ""
            // Text appears only when both parts exist: age 28 with location "Paris" gives "28 |
            // Paris", while age 0 or an empty location hides the view.
            if (age != 0 && !StringUtils.isEmptyString(location)) infoText = "$age | $location"
            if (StringUtils.isEmptyString(infoText)) {
                holder.v.findViewById<TextView>(R.id.infoText).text = ""
                holder.v.findViewById<TextView>(R.id.infoText).visibility = View.GONE
            } else {
                holder.v.findViewById<TextView>(R.id.infoText).text = infoText
                holder.v.findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
            }
            holder.v.findViewById<ImageView>(R.id.vipIcon).visibility = if (likedMember.is_vip) View.VISIBLE else View.GONE
        } else {
            // This branch resets the images and texts, but leaves infoText's visibility as the
            // recycled row had it.
            holder.v.findViewById<ImageView>(R.id.guestAvatarImage).setImageResource(drawable.daltavia_img_avatar_bg)
            holder.v.findViewById<TextView>(R.id.nickname).text = ""
            holder.v.findViewById<TextView>(R.id.infoText).text = ""
            holder.v.findViewById<ImageView>(R.id.vipIcon).visibility = View.GONE
        }
        holder.v.findViewById<TextView>(R.id.dateText).text = if (!StringUtils.isEmptyString(member.created_at)) member.created_at else ""
        // Listeners are replaced on each bind and capture this row's cupid, likedMember and
        // member; with no cupid, a tap is only auto-tracked.
        holder.v.findViewById<ImageView>(R.id.avatarImage).setOnClickListener { v ->
            if (cupid != null) {
                // The room id is null when the record has no video_room.
                AppNavigator.openMemberDetailWithRecommend(context, cupid.id, referPage, member.video_room?.room_id)
                SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                        SensorsModel.build()
                                .mutual_object_ID(likedMember?.id)
                                .mutual_object_status(likedMember?.onlineState)
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                                .element_content("头像"))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Tapping the row opens the liked member; the extra event is sent only for records where
        // is1V1() is true.
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout).setOnClickListener { v ->
            if (likedMember != null) {
                AppNavigator.openMemberDetailWithRecommend(context, likedMember.id, referPage, member.video_room?.room_id)

                if (member.is1V1()) {
                    SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                            SensorsModel.build()
                                    .mutual_object_ID(likedMember.id)
                                    .mutual_object_status(likedMember.onlineState)
                                    .mutual_click_type("点击")
                                    .mutual_object_type("member")
                                    .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                                    .element_content("1v1头像"))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun getItemCount(): Int {
        return fennoRiaList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindData(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates with the adapter's context rather than the parent's.
        return MyViewHolder(LayoutInflater.from(context).inflate(layout.daltavia_item_blind_date_record, parent, false))
    }

    /**
     * Inner, so each holder keeps a reference to the adapter; v is the same view as itemView.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
    }
}
