/*
 * Shows up to three top contributor avatars for one member in a room, and stays hidden until
 * setView receives a non-empty list. The LiveMember overload builds a V2Member from it, stores the
 * listener and forwards with index 0 to the main overload. The main overload inflates the layout
 * once, fills the avatar slots and installs a click handler. That handler lazily creates one
 * ContributionListDialog and reuses it: it shows the dialog, reports it to the listener, loads the
 * list for the member and sends a click event. Each later setView with data replaces the handler,
 * so the dialog opens for the latest arguments.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.AppUtils
import app.analytics2.SensorsTracker
import live.callback.LiveRoomActionListener
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.getMatchmakerId
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.widget.view.CustomAvatarWithIcon
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id as ViewIds

/**
 * 显示爱慕榜前三名的头像，点击后弹出爱慕榜列表
 */
class ContributionPersonView : RelativeLayout {

    /**
     * Inflated on the first setView and reused afterwards.
     */
    private var view: View? = null
    /**
     * Created on the first click and reused across later clicks and setView calls.
     */
    private var dialog: ContributionListDialog? = null
    private var listener: LiveRoomActionListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    private fun init() {
        // Hidden until setView has at least one contribution to show.
        visibility = View.GONE
    }

    fun setView(contribution: LiveContribution?, roomId: String?, liveMember: LiveMember, type: ContributionListDialog.RoomType, listener: LiveRoomActionListener?) {
        val m = V2Member()
        // Only this overload stores listener; the main overload uses whatever was stored last,
        // which may be null.
        this.listener = listener
        m.id = liveMember.member_id
        m.nickname = liveMember.nickname
        // Index 0 selects the seat-free label form in the click event for LIVE and
        // SEVEN_BLIND_DATE rooms.
        setView(contribution, roomId, m, type, 0, liveMember)
    }

    fun setView(contribution: LiveContribution?, roomId: String?, member: V2Member, type: ContributionListDialog.RoomType, index: Int, liveMember: LiveMember?) {
        if (view == null) {
            view = inflate(context, R.layout.daltavia_view_contribution_person, this)
        }
        val view = this.view!!
        // A null or empty list hides the view and returns before the click handler is replaced.
        if (contribution == null || contribution.contributions == null || contribution.contributions!!.isEmpty()) {
            visibility = View.GONE
            return
        }
        val leftMargin = resources.getDimensionPixelSize(R.dimen.margin_width_4dp)
        // Sizes 1 and 2 fill that many slots and hide the rest; any larger size shows entries 0, 1
        // and 2, so 5 contributions still show three avatars.
        when (contribution.contributions?.size) {
            1 -> {
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatar(contribution.contributions!![0].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).visibility = View.GONE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionThirdAvatar).visibility = View.GONE
            }
            2 -> {
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatar(contribution.contributions!![0].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).setAvatar(contribution.contributions!![1].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionThirdAvatar).visibility = View.GONE
            }
            else -> {
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatar(contribution.contributions!![0].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).setAvatar(contribution.contributions!![1].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionSecondAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionThirdAvatar).visibility = View.VISIBLE
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionThirdAvatar).setAvatar(contribution.contributions!![2].member?.avatar_url)
                view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionThirdAvatar).setAvatarBackground(R.drawable.daltavia_live_video_ring_shape)
            }
        }
        // The first avatar gets the margin_width_4dp left margin whichever branch ran.
        val params = view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).layoutParams as LayoutParams
        params.setMargins(leftMargin, 0, 0, 0)
        view.findViewById<CustomAvatarWithIcon>(ViewIds.contributionFirstAvatar).layoutParams = params
        // The handler captures roomId, member, contribution, type, index and liveMember from this
        // call.
        setOnClickListener {
            if (dialog == null) {
                dialog = ContributionListDialog(context)
            }
            // The first show runs the dialog's onCreate, so its views exist before
            // showContributionList looks them up.
            dialog?.show()
            dialog?.let { listener?.onAddDialog(it) }
            // member.id becomes the dialog's targetId, and rose_count sets the header until the
            // first page reply replaces it.
            dialog?.showContributionList(roomId, member.id, member.nickname, contribution.rose_count.toString(), type)
            // LIVE and SEVEN_BLIND_DATE rooms are labelled by seat: index 0 gives one fixed form,
            // and any other index is embedded as a number, so index 2 gives a label starting with
            // 2. Other room types use the matchmaker form when liveMember matches the video room's
            // getMatchmakerId; otherwise sex 0 picks one form, and any other value, including a
            // null liveMember, picks the other.
            val roomType = if (type == ContributionListDialog.RoomType.SEVEN_BLIND_DATE || type == ContributionListDialog.RoomType.LIVE) {
                "${if (index == 0) "主持人" else "${index}号嘉宾"}爱慕榜"
            } else {
                val sex = if (liveMember?.sex == 0) "男" else "女"
                val miniStr = if (AppUtils.getVideoRoom(context)?.getMatchmakerId() == liveMember?.member_id) "红娘" else "${sex}嘉宾"
                "爱慕榜_$miniStr"
            }
            SensorsTracker.instance.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member")
                    .element_content(roomType)
                    .mutual_object_ID(liveMember?.member_id)
                    .mutual_object_status(liveMember?.onlineState))
        }
        // Keeps an existing dialog's header in step with the new rose_count; before the first
        // click, dialog is null and this does nothing.
        dialog?.setAllRoseCounts(contribution.rose_count)
        visibility = View.VISIBLE
    }
}
