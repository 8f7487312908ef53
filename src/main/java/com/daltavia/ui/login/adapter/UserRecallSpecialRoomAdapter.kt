/*
 * Shows a list of guest rooms on the recall screen, lets the user pick one and join it. Rows are
 * bound from guestRooms. Tapping a row clears every isSelect flag, marks the tapped room, stores
 * it in selectedRoom and redraws all rows, so only that row shows the highlighted border, the
 * check icon and the join button. The join button builds a VideoRoomExt and asks LiveRoomHelper to
 * enter the room by room_id. On success, the callback opens the room, shows any reception message,
 * logs an exposure event titled by the recall gift type, and finishes the hosting Activity.
 */
package com.daltavia.ui.login.adapter

import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.bean.GuestRoom
import com.daltavia.ui.login.bean.UserRecallBean
import com.daltavia.view.common.LiveVideoSvgView
import app.image.GlideImageLoader
import app.util.ToastUtils
import app.util5.LiveRoomHelper

class UserRecallSpecialRoomAdapter : RecyclerView.Adapter<UserRecallSpecialRoomAdapter.UserRecallSpecialRoomHolder> {

    class UserRecallSpecialRoomHolder(item: View) : RecyclerView.ViewHolder(item) {

        // 条目根视图，点击时切换选中
        val rootView: View = item

        //选中的背景圆角边框
        val layoutItem = itemView.findViewById<FrameLayout>(R.id.fl_item)
        // 在线视频聊女嘉宾的头像
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_guest_room)

        // svg 在线
        val svgView = itemView.findViewById<LiveVideoSvgView>(R.id.live_item_svga_iv)
        // 直播类型 - 视频
        val typeView = itemView.findViewById<TextView>(R.id.live_item_type_tv)

        // 年龄
        val ageView = itemView.findViewById<TextView>(R.id.tv_age)

        // 省份位置
        val locationView = itemView.findViewById<TextView>(R.id.tv_location)

        // 加入她的房间
        val joinView = itemView.findViewById<TextView>(R.id.tv_join_her_room)

        // 选中小图标
        val selectView = itemView.findViewById<ImageView>(R.id.iv_select)
    }


    /**
     * Used only to inflate row layouts.
     */
    var context: Context

    // 播放最后的召回
    var recallBean: UserRecallBean? = null

    // 嘉宾位的房间列表
    val guestRooms = arrayListOf<GuestRoom>()

    // 选中的房间
    var selectedRoom: GuestRoom? = null

    /**
     * recallBean may be null. In that case no gift-type comparison below matches, so neither the
     * click nor the exposure tracking runs.
     */
    constructor(context: Context, recallBean: UserRecallBean?) {
        this.context = context
        this.recallBean = recallBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRecallSpecialRoomHolder {
        return UserRecallSpecialRoomHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_user_recall_special_guest_room, null,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return guestRooms.size
    }

    override fun onBindViewHolder(holder: UserRecallSpecialRoomHolder, pos: Int) {
        // getOrNull returns null for an index past the list, and every use below is null-safe, so
        // such a row gets the unselected look.
        val room = guestRooms.getOrNull(pos)

        // Holders are recycled, so both the selected and the unselected background must be set on
        // each bind.
        holder?.layoutItem?.setBackgroundResource(if (room?.isSelect == true) R.drawable.bg_rect_fedb43_corner_20 else R.drawable.bg_rect_e5e5e5_corner_20)
        holder?.avatarView?.let { GlideImageLoader.loadUrlIntoViewWithDefaults(it, room?.avatar) }
        // The animation and the label are the same for every row and do not depend on room data.
        holder?.svgView?.setSvg("live_status_white_new.svga")
        holder?.typeView?.text = "连线中"
        holder?.ageView?.text = room?.age.toString() + "岁"
        holder?.locationView?.text = room?.province
        // The join button is shown only on the selected row, so only the selected room can be
        // joined from here.
        holder?.joinView?.visibility = if (room?.isSelect == true) View.VISIBLE else View.GONE
        holder?.joinView?.setOnClickListener {
            // The room's id goes in as the reception member, while the enter call below uses
            // room_id. The callback is attached before the enter call so the result can come back
            // through it.
            val ext: VideoRoomExt = VideoRoomExt.build().setReceptionMember(room?.id.toString())
                .setCallBack(object : VideoRoomExt.CallBack {
                    override fun onError(room: VideoRoom?) {
                    }

                    override fun onFailure(e: Throwable?) {
                    }

                    override fun onSuccess(
                        room: VideoRoom?,
                        ext: VideoRoomExt?
                    ) {
                        // With no room returned, nothing else runs: no activity starts, no toast,
                        // no tracking, and the screen stays open.
                        if (room == null) return
                        LiveRoomHelper.startVideoRoomActivity(holder.joinView.context, room, ext)
                        // A toast appears only when reception_msg is non-empty.
                        if (StringUtils.isEmptyString(room?.reception_msg)) {
                        } else {
                            ToastUtils.showDefaultToast(room?.reception_msg)
                        }

                        // The gift type picks the exposure title. Only "gift" and
                        // "experience_card" log anything; other types log nothing.
                        if ("gift".equals(recallBean?.gift?.gift_type)) {
                            SensorsTracker
                                .trackLiveExpose(room.getdotPage(), room.room_id,
                                    room.expId,room.recom_id,
                                    title = "欢迎大r召回")
                        } else if ("experience_card".equals(recallBean?.gift?.gift_type)) {
                            SensorsTracker
                                .trackLiveExpose(room.getdotPage(), room.room_id,
                                    room.expId,room.recom_id,
                                    title = "欢迎相亲召回")
                        }

                        // The current screen is closed only when the button's context is an
                        // Activity.
                        if (holder.joinView.context is Activity) {
                            (holder.joinView.context as Activity).finish()
                        }
                    }

                })

            LiveRoomHelper.enterVideoRoomById(holder.joinView.context,
                room?.room_id.toString(), ext)

            // Click tracking is sent right after the enter request, without waiting for its
            // callback, so it is logged even if entering fails.
            if ("gift".equals(recallBean?.gift?.gift_type)) {
                SensorsTracker.trackViewWithTitle("欢迎大r召回",
                    "切换用户去看看")
            } else if ("experience_card".equals(recallBean?.gift?.gift_type)) {
                SensorsTracker.trackViewWithTitle("欢迎相亲召回",
                    "切换用户去看看")
            }
        }

        holder?.selectView?.visibility = if (room?.isSelect == true) View.VISIBLE else View.GONE
        // Selection is exclusive: every room is cleared first, then the tapped one is marked.
        holder.rootView.setOnClickListener {

            guestRooms.forEach {
                it.isSelect = false
            }
            // 选中不同的房子
            selectedRoom = guestRooms.getOrNull(pos)
            guestRooms.getOrNull(pos)?.isSelect = true

            // A full refresh is needed because the previously selected row must also lose its
            // border, icon and join button.
            notifyDataSetChanged()
        }
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list replaces the contents
     * entirely.
     */
    fun setGuestRooms(rooms: ArrayList<GuestRoom>?) {
        if (rooms != null) {
            guestRooms.clear()
            guestRooms.addAll(rooms)
            notifyDataSetChanged()
        }
    }
}
