/*
 * Binds a list of invite members into checkable rows and tracks which rows are checked. Each bind
 * fills the nickname, online badge, base info, mic mode and an optional red-bag icon, then
 * restores the checkbox from checkStates, a map keyed by adapter position. Tapping a row flips its
 * checkbox, and the checkbox listener routes into onItemCheckedChanged, which updates checkStates
 * and lastCheckedBox. getCheckList later turns the true entries back into members. selectDefault
 * and clearSelection change only that state, so the caller must refresh bound rows afterwards.
 */
package com.daltavia.ui.live.base.view.adapter

import com.daltavia.common.utils.ActivityUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import app.image.GlideImageLoader
import app.live.gift.LiveRoomHelper
import me.daltavia.R.id
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.logWarning
class BaseLiveInviteListDialogAdapter(private val context: Context, private val members: List<LiveInviteMember>?, private var singleChoice: Boolean) :
    RecyclerView.Adapter<BaseLiveInviteListDialogAdapter.ViewHolder>() {

    /**
     * Checked flag per adapter position; positions missing from the map bind as unchecked. Keys
     * are positions, so they refer to whatever member sits at that index in members when read.
     */
    private val checkStates: MutableMap<Int, Boolean> = HashMap()
    /**
     * The checkbox most recently toggled. It is a recycled view, so by now it may display a
     * different row.
     */
    private var lastCheckedBox: CheckBox? = null
    private val tag = BaseLiveInviteListDialogAdapter::class.java.simpleName

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun getCheckList(): List<LiveInviteMember> {
        val checkList = ArrayList<LiveInviteMember>()
        /**
         * HashMap key order is unspecified, so the returned members are not guaranteed to follow
         * list order.
         */
        for (index in checkStates.keys) {
            logWarning(tag, "getCheckList :: key = " + index + ", checked = " + checkStates[index])
            if (checkStates[index] == true) {
                logWarning(tag, "getCheckList :: index = $index")
                // Skips stored positions that no longer fit the current list, and yields an empty
                // list when members is null.
                if ((members?.size ?: 0) > index) {
                    members?.get(index)?.let {
                        checkList.add(it)
                    }
                }
            }
        }
        logWarning(tag, "getCheckList :: checkList size = ${checkList.size}")
        return checkList
    }

    fun initView(holder: ViewHolder, member: LiveInviteMember, index: Int) {
        var displayNickName = if (StringUtils.isEmptyString(member.nickname)) "" else member.nickname
        // Appends the online tag. "A" online gives "A · 在线", an empty nickname online gives just
        // "在线", and an offline member keeps the name as is.
        displayNickName = if (member.is_online) displayNickName + if (StringUtils.isEmptyString(displayNickName)) "在线" else " · " + "在线" else displayNickName

        holder.itemView.findViewById<TextView>(id.tv_item_view_invite_nickname).text = displayNickName
        holder.itemView.findViewById<ImageView>(id.img_online).visibility = if (member.is_online) View.VISIBLE else View.GONE

        // Each part after age carries its own " · " prefix. Age 25, height 170, location "X" and
        // an empty salary give "25岁 · 170cm · X". Zero numbers and empty strings drop their part.
        val age = if (member.age == 0) "" else member.age.toString() + "岁"
        val height = if (member.height == 0) "" else " · " + member.height + "cm"
        val location = if (StringUtils.isEmptyString(member.location)) "" else " · " + member.location
        val salary = if (StringUtils.isEmptyString(member.salary)) "" else " · " + member.salary
        holder.itemView.findViewById<TextView>(id.baseInfoText).text = age + height + location + salary

        // A non-empty mic_source marks the row. "video" shows 视频 and any other value shows 语音.
        // Both branches set every view, since the holder may still carry a previous row's state.
        if (!StringUtils.isEmptyString(member.mic_source)) {
            holder.itemView.findViewById<ImageView>(id.iv_item_view_invite_like).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(id.iv_item_view_invite_like).setImageResource(R.drawable.daltavia_icon_videoinvite_red_like)
            holder.itemView.findViewById<LinearLayout>(R.id.layout_videoinvite).isSelected = true
            holder.itemView.findViewById<StateTextView>(R.id.text_mode)?.apply {
                visibility = View.VISIBLE
                text = if ("video" == member.mic_source) "视频" else "语音"
            }
        } else {
            holder.itemView.findViewById<ImageView>(id.iv_item_view_invite_like).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.layout_videoinvite).isSelected = false
            holder.itemView.findViewById<StateTextView>(R.id.text_mode)?.visibility = View.GONE
        }

        // on item click listener
        holder.itemView.findViewById<LinearLayout>(id.layout_videoinvite_dialog).setOnClickListener { onItemViewClick(holder, it) }

        // set avatar
        if (ActivityUtils.isActivityAlive(context)) {
            // Skipped when ActivityUtils.isActivityAlive(context) is false, leaving whatever image
            // the recycled view held.
            ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<ImageView>(id.iv_item_view_invite_avater), member.avatar_url.toString() + "", R.drawable.daltavia_img_avatar_bg)
        }

        // set default select state
        holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).setOnCheckedChangeListener(null)
        // The old listener was detached just above, so restoring isChecked while rebinding a
        // recycled row does not run onItemCheckedChanged and rewrite checkStates or
        // lastCheckedBox.
        if (checkStates.containsKey(index)) {
            holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).isChecked = checkStates[index] == true
        } else {
            holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).isChecked = false
        }

        // set select state
        holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).setOnCheckedChangeListener { buttonView, isChecked ->
            onItemCheckedChanged(this, holder, index, buttonView, isChecked)
        }
        // set member's iconData Red bag
        val iconData = member.iconData
        // The red-bag icon shows only for quality users whose iconData exists with status 0.
        // Otherwise it is hidden, so recycled rows do not keep it.
        if (member.isQualityUser && iconData != null && iconData.getIconStatus() == 0) {
            holder.itemView.findViewById<StateImageView>(id.iv_icon_data).visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithRes(holder.itemView.findViewById<StateImageView>(id.iv_icon_data), iconData.getIconAvatar(), 0, false)
            // A click opens the H5 link in QuickPayWebViewActivity and tracks the view with the
            // current room title, or with an empty title when no room is returned.
            holder.itemView.findViewById<StateImageView>(id.iv_icon_data).setOnClickListener(object : NoDoubleClickListener(1000L){
                override fun onNoDoubleClick(v: View?) {
                    QuickPayWebViewActivity.launch(v!!.context, iconData.getH5Link()!!)
                    // 埋点
                    val title = LiveRoomHelper.getBaseLiveRoom()?.title ?: ""
                    SensorsTracker.trackViewWithTitle(title, "邀请连麦红包")
                }
            })
        }else{
            holder.itemView.findViewById<StateImageView>(id.iv_icon_data).visibility = View.GONE
        }

    }

    /**
     * Zero when members is null.
     */
    override fun getItemCount() = members?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        members?.get(position)?.let {
            initView(holder, it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_video_invite, parent, false))
    }

    /**
     * Resets only adapter state. Visible checkboxes keep their old marks until the rows are
     * rebound or the adapter is notified.
     */
    fun clearSelection() {
        checkStates.clear()
        lastCheckedBox = null
    }

    /**
     * Marks up to the first 20 positions as checked; with 35 members, positions 0 to 19 are set.
     * Existing entries at 20 and above stay, and bound rows change only when rebound.
     */
    fun selectDefault() {
        if (members.isNullOrEmpty()) return
        val size = if (members.size > 20) 20 else members.size
        for (i in 0 until size) {
            checkStates[i] = true
        }
    }

    /**
     * The new value is read on the next checkbox change in onItemCheckedChanged. Rows already
     * checked stay as they are.
     */
    fun setSingleChoice(single: Boolean) {
        singleChoice = single
    }

    companion object {
        private fun onItemViewClick(holder: ViewHolder, v: View) {
            // Flipping isChecked fires the checkbox listener set in initView, so a row tap goes
            // through the same path as tapping the box itself.
            holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).isChecked = !holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select).isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onItemCheckedChanged(adapter: BaseLiveInviteListDialogAdapter, holder: ViewHolder, index: Int, buttonView: CompoundButton, isChecked: Boolean) {
            // When singleChoice is false and a different box was checked before, that box is
            // unchecked and all states are wiped, so only the new row stays recorded. Unchecking
            // it fires its own listener, and the clear below removes whatever that nested call
            // stores.
            if (!adapter.singleChoice && adapter.lastCheckedBox != null && holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select) != adapter.lastCheckedBox) {
                adapter.lastCheckedBox?.isChecked = false
                adapter.checkStates.clear()
            }
            // Unchecked states are stored too, so false entries stay in the map; getCheckList
            // ignores them.
            adapter.checkStates[index] = isChecked
            adapter.lastCheckedBox = holder.itemView.findViewById<CheckBox>(id.cb_item_view_invite_select)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }
}
