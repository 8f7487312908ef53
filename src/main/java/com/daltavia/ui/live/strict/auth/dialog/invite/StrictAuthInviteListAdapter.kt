/*
 * Shows the users who can be invited to video authentication as a RecyclerView list, with one
 * AuthInviteUserBean per row from dataList. Each bind loads the avatar, name, age and location
 * line and online status, and wires three click targets. The whole row reports onItemClick, while
 * the avatar and invite button both report onItemChildClick with the clicked view, so the listener
 * can tell them apart. The flags showLocation, avatarClickDisabled and showInvite are read at bind
 * time, so changing them affects only rows bound afterwards.
 */
package com.daltavia.ui.live.strict.auth.dialog.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.view.MemberOnlineStatusTextView
import app.image.GlideImageLoader
import text.isNullOrBlankLiteral
import app.analytics2.SensorsTracker
class StrictAuthInviteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller fills this list, and as usual for RecyclerView the adapter must be notified after
     * the list changes, since nothing here does so.
     */
    val dataList: MutableList<AuthInviteUserBean> = ArrayList()
    var itemClickListener: OnItemClickListener? = null
    var showLocation = false
    var avatarClickDisabled = false
    var showInvite = false

    /**
     * onItemChildClick has an empty default, so implementers that only care about whole-row clicks
     * need to override onItemClick alone.
     */
    interface OnItemClickListener {
        /**
         * 列表的某项被点击
         *
         * @param data 该项的 bean 数据
         * @param pos  该项的 pos
         */
        fun onItemClick(data: AuthInviteUserBean, pos: Int)

        /**
         * 列表的某项的某个view被点击
         *
         * @param userBean 该项的 bean 数据
         * @param pos  该项的 pos
         */
        fun onItemChildClick(userBean: AuthInviteUserBean, pos: Int, view: View) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val data = dataList[holder.adapterPosition]
        // Every entry must carry a user; a null user makes this line throw.
        val user = data.user!!
        // The cast always holds because onCreateViewHolder only creates this adapter's ViewHolder.
        val itemHolder = holder as ViewHolder
        GlideImageLoader.loadUrlIntoViewWithOptions(itemHolder.avatarView, user.avatar_url, isCircle = true)

        // 头像
        if (!avatarClickDisabled) {
            itemHolder.avatarView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (v != null) {
                        itemClickListener?.onItemChildClick(data, pos, v)
                    }
                }
            })
        }

        // 名字
        itemHolder.nameView.text = user.nickname

        // 位置和年龄
        itemHolder.msgView.text =
                if (StringUtils.isEmptyString(user.province) && StringUtils.isEmptyString(user.city)) {
                    "${user.age}岁"
                } else {
                    "${user.age}岁 · ${user.province ?: ""}${user.city ?: ""}"
                }

        // 在线状态
        itemHolder.onlineView.updateMemberStatus(user.online)

        // 邀请按钮
        if (showInvite) {
            itemHolder.inviteView.visibility = View.VISIBLE
            itemHolder.inviteView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (v != null) {
                        itemClickListener?.onItemChildClick(data, pos, v)
                    }
                    // The event is tracked after the click is forwarded, and it is sent even when
                    // no itemClickListener is set. The user's id and online state are read from
                    // the bean at click time.
                    SensorsTracker.instance.trackSensorsEvent("mutual_click_template", SensorsModel
                            .build()
                            .element_content("邀请嘉宾视频认证_直播间")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                            .mutual_object_ID(data.user?.id)
                            .mutual_object_status(data.user?.onlineState))
                }
            })
        } else {
            itemHolder.inviteView.visibility = View.GONE
        }

        // 是否显示位置和年龄
        if (showLocation) {
            // With showLocation, the line set above is rebuilt and the province and city are
            // joined without a separator. For age 25, a null province and city "Hangzhou", the
            // text becomes "25岁 · Hangzhou"; when isNullOrBlankLiteral rejects the joined address,
            // only "25岁" remains.
            val address = (user.province ?: "") + (user.city ?: "")
            val address2 =
                    if (address.isNullOrBlankLiteral()) {
                        ""
                    } else {
                        " · $address"
                    }
            itemHolder.msgView.text = "${user.age}岁${address2}"
        }
        // Row clicks go through handleItemClick so the listener call and the auto-track call stay
        // together.
        itemHolder.itemView.setOnClickListener { v: View? -> handleItemClick(data, pos, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_strict_auth_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SensorsDataInstrumented
    private fun handleItemClick(data: AuthInviteUserBean, pos: Int, v: View?) {
        itemClickListener?.onItemClick(data, pos)
        // Reports the click to the analytics SDK after the listener has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // 头像
        val avatarView: ImageView = view.findViewById(R.id.iv_auth_list_avatar)

        // 名字
        val nameView: TextView = view.findViewById(R.id.tv_auth_list_name)

        // 在线状态
        val onlineView: MemberOnlineStatusTextView =
                view.findViewById(R.id.tv_auth_list_online)

        // 位置和描述
        val msgView: TextView = view.findViewById(R.id.tv_auth_list_msg)

        // 邀请按钮
        val inviteView: TextView = view.findViewById(R.id.tv_auth_list_invite)
    }
}
