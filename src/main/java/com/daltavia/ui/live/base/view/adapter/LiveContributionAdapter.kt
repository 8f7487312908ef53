/*
 * Shows a ranked list of room contributors. Each row has a nickname, avatar, age and location, the
 * consumption amount and a one-based rank taken from the position. setTypeAndPage stores the room
 * type and source page, which a row tap later reads to choose the page name and room id passed to
 * the member detail screen, so it should be called before rows are tapped. An angel icon appears
 * only while the seven room runs in video mode.
 */
package com.daltavia.ui.live.base.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.bean.RoomContribution
import com.daltavia.ui.live.base.view.ContributionListDialog
import com.daltavia.ui.live.base.view.ContributionListDialog.RoomType
import me.daltavia.R.id
import app.util5.AppNavigator
import app.util5.ImageLoader

class LiveContributionAdapter(private val context: Context?, private val contributions: ArrayList<RoomContribution>) :
    RecyclerView.Adapter<LiveContributionAdapter.ViewHolder>() {

    /**
     * Null until setTypeAndPage is called. A null type is handled like any non-video type.
     */
    private var contributionType: ContributionListDialog.RoomType? = null
    private var fromPage: String? = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with no parent, so the root's XML layout params are not applied.
        val view = View.inflate(context, R.layout.daltavia_item_live_contrebution, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val liveMember = contributions[position].member

        itemView.findViewById<TextView>(id.nickname).text = liveMember.nickname

        ImageLoader.getInstance().loadCircle(itemView.context, itemView.findViewById<ImageView>(id.avatar), liveMember.avatar_url, R.drawable.daltavia_img_avatar_bg)

        // Fields are inserted as they are, so age 25 and location "X" show "25岁 | X".
        itemView.findViewById<TextView>(id.baseInfo).text = "${liveMember.age}岁 | ${liveMember.location}"

        itemView.findViewById<TextView>(id.rose_amount).text = contributions[position]?.consume_record.toString()

        // The rank is position plus one, so the first row shows 1. It follows list order, not
        // consume_record.
        itemView.findViewById<TextView>(id.sort_number_tv).text = (position + 1).toString()


        itemView.findViewById<RelativeLayout>(id.layout).setOnClickListener { v -> onMemberClick(this, itemView, liveMember, v) }


        // 天使角标
        bindAngelIcon(itemView, position)


    }

    /**
     * Both branches set the nickname width because rows are recycled. In the angel case the name
     * is capped at 72dp beside the icon; otherwise it returns to WRAP_CONTENT.
     */
    fun bindAngelIcon(view: View, position: Int) {
        // 在视频房才显示天使角标
        val sevenRoom = AppUtils.getSevenRoom(view.context)
        if (sevenRoom != null && sevenRoom.isCurrentMode(Room.Mode.VIDEO) && contributions[position].is_angel) {
            view.findViewById<ImageView>(id.ivAngleIcon).visibility = View.VISIBLE

            val layoutParam = view.findViewById<TextView>(id.nickname).layoutParams
            layoutParam.width = DisplayUtils.dp2px(72f)
            view.findViewById<TextView>(id.nickname).layoutParams = layoutParam

        } else {
            view.findViewById<ImageView>(id.ivAngleIcon).visibility = View.GONE

            val layoutParam = view.findViewById<TextView>(id.nickname).layoutParams
            layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
            view.findViewById<TextView>(id.nickname).layoutParams = layoutParam
        }
    }


    override fun getItemCount(): Int {
        return contributions.size
    }

    fun setTypeAndPage(type: ContributionListDialog.RoomType?, page: String?, scenesTypeTip: String?) {
        contributionType = type
        fromPage = page
    }

    companion object {


        private fun onMemberClick(
            adapter: LiveContributionAdapter,
            thisWith: View,
            liveMember: LiveMember,
            v: View,
        ) {
            // VIDEO maps to page_live_video_room, and every other type, including PRIVATE_VIDEO
            // and null, maps to page_live_love_room. A room id, the current video room member's
            // m_id, is looked up only for VIDEO and PRIVATE_VIDEO. So a PRIVATE_VIDEO tap sends
            // the love-room page name together with that id, and a null type sends no id.
            var pageName = if (RoomType.VIDEO == adapter.contributionType) "page_live_video_room" else "page_live_love_room"
            var roomId: String? = null
            if (RoomType.VIDEO == adapter.contributionType || RoomType.PRIVATE_VIDEO == adapter.contributionType) {
                roomId = AppUtils.getVideoRoom(thisWith.context)?.member?.m_id
            }

            AppNavigator.openMemberDetailConditional(thisWith.context, liveMember.member_id, pageName, adapter.fromPage, roomId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)


}
