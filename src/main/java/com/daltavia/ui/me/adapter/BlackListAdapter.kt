/*
 * Shows blocked members in a RecyclerView, each row built from a FollowMember with nickname, block
 * time and a circular avatar. onBindViewHolder sets up two taps. The avatar passes the member and
 * row position to BlackListListener.clickDetail and logs a Sensors event. The row layout opens a
 * BlackOperateDialog through showOperateDialog. That dialog is built once with the same listener,
 * then reused and given the tapped member and position on each tap.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BlackOperateDialog
import app.util5.ImageLoader
import me.daltavia.R.id
import app.analytics2.SensorsTracker
import java.util.ArrayList

/**
 * items is read directly by position, so whoever changes it must notify the adapter to keep the
 * row count and bound positions in step.
 */
class BlackListAdapter(var context: Context?, var items: ArrayList<FollowMember>, var listener: BlackListListener?) : RecyclerView.Adapter<BlackListAdapter.ViewHolder>() {
    /**
     * Created lazily in showOperateDialog and then kept, so one dialog instance serves every row
     * of this adapter.
     */
    var operateDialog: BlackOperateDialog? = null

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

    /**
     * The same listener is handed to BlackOperateDialog and also used here for avatar taps.
     */
    interface BlackListListener {
        fun clickCancelBlack(member: V2Member, position: Int)
        fun clickReport(member: V2Member)

        fun clickDetail(v2Member: V2Member, pos: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: View = holder.itemView
        val followMember: FollowMember = items[position]
        // A FollowMember without a member is shown as an empty row with no click listeners.
        val member: V2Member = followMember.member ?: run {
            item.findViewById<TextView>(id.nickName).text = ""
            item.findViewById<TextView>(id.blackTime).text = ""
            item.findViewById<ImageView>(id.avatar).setImageResource(R.drawable.daltavia_img_avatar_bg)
            item.findViewById<ImageView>(id.avatar).setOnClickListener(null)
            item.findViewById<RelativeLayout>(id.layout).setOnClickListener(null)
            return
        }
        item.findViewById<TextView>(id.nickName).text = member.nickname
        // The block time is shown as the label followed by followMember.time exactly as stored,
        // with no formatting.
        item.findViewById<TextView>(id.blackTime).text= "拉黑时间："+followMember.time
        // 头像加载&点击事件
        ImageLoader.getInstance().loadCircle(item.context, item.findViewById(id.avatar), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        // The lambda captures member and position from this bind, so a tap reports the position
        // the row had when it was last bound.
        item.findViewById<ImageView>(id.avatar).setOnClickListener {
            listener?.clickDetail(member,position)
            // Logs the avatar tap as a member-type click carrying the member's id, online state
            // and the current refer page.
            SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                    SensorsModel.build()
                            .mutual_object_ID(member.id)
                            .mutual_object_status(member.onlineState)
                            .mutual_click_type("点击")
                            .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                            .mutual_object_type("member")
                            .element_content("头像"))
           // Also passes the tapped view to the Sensors auto-track helper.
           SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        item.findViewById<RelativeLayout>(id.layout).setOnClickListener {
            showOperateDialog(member, position)
            SensorsTracker.instance.trackViewWithTitle("黑名单","用户卡片")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // context!! throws when context is null, and inflating without a parent means the item
        // layout's root layout params are not taken from the RecyclerView.
        return ViewHolder(View.inflate(context!!, R.layout.daltavia_item_black_list, null))
    }

    fun showOperateDialog(member: V2Member, position: Int) {
        // An invalid context makes the tap do nothing, so no dialog is built or shown.
        if (!ActivityUtils.isContextValid(context)) return
        if (operateDialog == null) {
            operateDialog = BlackOperateDialog(context!!,listener)
        }
        // The dialog is shown first and then receives this tap's member and position through
        // refereshData, so the reused instance always reflects the latest tapped row.
        operateDialog?.show()
        operateDialog?.refereshData(member, position)
    }
}
