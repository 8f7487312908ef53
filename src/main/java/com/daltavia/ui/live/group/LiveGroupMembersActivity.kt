/*
 * Lists the members of one small team and lets a team leader manage them through a popup menu.
 * onCreate reads the team as a serializable SyriVel from the intent. initView then sets up the
 * title, the sort line and the RecyclerView before the first page loads through getMembers.
 * Refresh, load-more and sort changes all go back through getMembers, which keeps the page and
 * orderBy fields as shared state and ignores replies that are out of date. Menu actions call the
 * server and, on success, update the shared list in place and notify the adapter; tapping a member
 * who is live opens their live scene and finishes this screen after a one-second delay.
 */
package com.daltavia.ui.live.group

import app.analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.AppUtils
import api.callback2.ApiResultCallback
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.group.adapter.LiveGroupMembersAdapter
import com.daltavia.ui.live.group.bean.SetTeamLeaderAction
import com.daltavia.ui.live.group.event.EventLiveGroupUpdateDetail
import com.daltavia.ui.live.group.event.EventSkipLiveVideoRoomFinish
import com.daltavia.ui.live.group.event.EventSkipThreePrivateRoomFinish
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import app.common2.ToastUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.common3.ResultCode
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.logging.Logger

class LiveGroupMembersActivity : AppCompatActivity() {
    /**
     * Built around the same ArrayList held in list, so changes made to list only show after
     * notifyDataSetChanged.
     */
    private var adapter: LiveGroupMembersAdapter? = null
    private var context: Context? = null
    /**
     * Backing data for the adapter. Page 1 replaces it, later pages append to it, and member
     * actions edit or remove entries in it.
     */
    private var list: ArrayList<STLiveMember>? = null
    /**
     * Created on first use and reused for every revoke confirmation. Each showResetHintDialog call
     * resets its texts and listener.
     */
    private var resetHintDialog: CustomTextHintDialog? = null
    /**
     * Read from the intent in onCreate, which finishes the activity when it is missing. Every
     * later !! on it relies on that check.
     */
    private var syriVel: SyriVel? = null
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull-to-refresh or a sort change,
     * and only goes up after a successful reply.
     */
    private var page = 1
    /**
     * Sort key sent with the member request. It is empty until setTopTeamLine sets it to "3", and
     * the sort popup switches it between "2" and "3".
     */
    private var orderBy = ""

    /**
     * A member can be entered directly unless the current user is already in a room, in which case
     * a confirmation dialog first takes them out of it.
     */
    private fun dealLiveSkipOperation(member: STLiveMember) {
        if (!AppUtils.isMemberInRoom(this)) {
            skipLiveVideoRoom(member)
        } else {
            showStopLiveGroupDialog(member)
        }
    }

    /**
     * Requests the current page in the current order. On success it merges the reply into list and
     * moves page forward by one.
     */
    private fun getMembers() {
        val loading = findViewById<Loading>(R.id.loading) as Loading
        loading.show()
        // The page and order are captured when the request is sent, so the reply can be checked
        // against the state at the moment it arrives.
        val requestPage = page
        val requestOrder = orderBy

        ApiManager.getInstance().getSyriVelMemberList(
            syriVel!!.small_team_id, "member",
            null, page, orderBy, 1
        )
            .enqueue(object : ApiResultCallback<List<STLiveMember>, Any>(this) {
                override fun onIResult(
                    body: List<STLiveMember>?,
                    result: ApiResult?,
                    code: Int
                ): Boolean {
                    Logger.d(TAG, "getMembers :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // A reply is dropped when page or orderBy changed while it was in flight. For
                    // example, if the sort changes from "3" to "2", a late reply for ("3", page 2)
                    // must not be appended to the re-sorted list. The loading view is then left
                    // for the newer request to hide.
                    if (requestPage != page || requestOrder != orderBy) {
                        return true
                    }
                    refreshComplte()
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        // Only the first page clears the list. This covers the initial load, a
                        // pull-to-refresh and a sort change.
                        if (requestPage == 1) {
                            list?.clear()
                        }
                        if (!body.isNullOrEmpty()) {
                            list?.addAll(body)
                            adapter?.also {
                                it.notifyDataSetChanged()
                            }
                        }
                        findViewById<TextView>(R.id.tv_team_member_count)?.also {
                            // The count comes from the SyriVel passed in the intent, shown
                            // against a fixed cap of 50. Removals here lower it locally.
                            it.text = "成员数量：${syriVel!!.member_count}/50"
                        }
                        // The page advances even when the body is empty, so a load-more after an
                        // empty page asks for the page after it. A failed request leaves page
                        // unchanged, so the next load-more retries the same page.
                        page++
                    }
                    return true
                }
            })
    }

    private fun initRecyclerView() {
        list = ArrayList()
        adapter = LiveGroupMembersAdapter(
            context!!, list!!,
            syriVel!!, object : LiveGroupMembersAdapter.MemberClickListener {
                override fun onMemberClick(view: View, position: Int, member: STLiveMember) {
                    // Rows whose member is null are ignored here, so onClickView and the menu
                    // handlers can use member.member!! safely.
                    if (member.member == null) {
                        return
                    }
                    onClickView(view, position, member)
                }
            }
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the reply clear the list, so a refresh replaces the
                // data instead of appending to it.
                page = 1
                getMembers()
            }

            override fun onLoadMore() {
                getMembers()
            }
        })
    }

    /**
     * The order of these steps matters: setTopTeamLine sets orderBy to "3" and initRecyclerView
     * creates list and adapter, and both must happen before the first getMembers call.
     */
    private fun initView() {
        findViewById<TitleBar2>(R.id.titleBar).setLeftImg(cn.iyidui.R.drawable.ic_back_gray).view?.also { view ->
            view.findViewById<ImageView>(R.id.leftImg)?.also { leftImg ->
                leftImg.setOnClickListener {
                    onBackPressed()
                }
            }
        }
        setTitleText()
        setTopTeamLine()
        initRecyclerView()
        getMembers()
    }

    /**
     * Sends a row tap by the id of the tapped view. The item body opens either the live scene or
     * the member detail, and the manage button opens the member popup menu.
     */
    private fun onClickView(view: View, position: Int, member: STLiveMember) {
        when (view.id) {
            cn.iyidui.R.id.layout_item -> {
                if (member.live_status?.is_live ?: false) {
                    dealLiveSkipOperation(member)
                } else {
                    AppNavigator.openMemberDetail(this, member.member!!.id, null)

                }
            }
            cn.iyidui.R.id.manageButton -> openPopupMenu(view, position, member)

        }
    }


    /**
     * Each entry is shown only when the current user, read from syriVel.small_teams_member, has
     * the LEADER role. The deputy entry also needs a target who is not the leader, the team-leader
     * entry needs family_leader_op == 1, and the room-owner entry needs guest_room_op == 1. Remove
     * and report are hidden when the target is the leader.
     */
    @SuppressLint("SetTextI18n")
    private fun openPopupMenu(view: View, position: Int, member: STLiveMember) {
        val popupMenuView = View
            .inflate(
                context,
                cn.iyidui.R.layout.daltavia_view_manager_live_group_members,
                null
            )
        val popupMenu = PopupWindow(
            popupMenuView, DisplayUtils.dp2px(180f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupMenu.isOutsideTouchable = true
        popupMenu.isTouchable = true
        popupMenu.isFocusable = true
        popupMenu.setBackgroundDrawable(resources.getDrawable(cn.iyidui.R.drawable.daltavia_shape_white_bg))

        popupMenuView.findViewById<TextView>(R.id.text_manager).also {
            it.text = if (member.role === STLiveMember.Role.MANAGER) "取消副队" else "设置副队"
            it.visibility =
                if (syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                    && member.role !== STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        popupMenuView.findViewById<TextView>(R.id.diveder_manager).also {
            it.visibility =
                if (syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                    && member.role !== STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        popupMenuView.findViewById<TextView>(R.id.text_team_leader).also {
            it.text = if (member.isChallengeSteamLeader()) "撤销领队" else "设为领队"
            it.visibility =
                if (member.family_leader_op == 1
                    && syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        popupMenuView.findViewById<TextView>(R.id.diveder_team_leader).also {
            it.visibility =
                if (member.family_leader_op == 1
                    && syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        popupMenuView.findViewById<TextView>(R.id.text_room_owner).also {
            it.text = if ("1" == member.binded_room) "撤销小队聚会房房主" else "设为小队聚会房房主"
            it.visibility =
                if (member.guest_room_op == 1
                    && syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        popupMenuView.findViewById<TextView>(R.id.diveder_room_owner).also {
            it.visibility =
                if (member.guest_room_op == 1
                    && syriVel!!.small_teams_member?.role === STLiveMember.Role.LEADER
                ) View.VISIBLE else View.GONE
        }
        if (member.role === STLiveMember.Role.LEADER) {
            popupMenuView.findViewById<TextView>(R.id.text_remove).visibility = View.GONE
            popupMenuView.findViewById<TextView>(R.id.text_remove_divide).visibility =
                View.GONE
            popupMenuView.findViewById<TextView>(R.id.text_remove_report).visibility =
                View.GONE
            popupMenuView.findViewById<TextView>(R.id.tv_remove_report_divide).visibility =
                View.GONE
        }
        // Adds 55dp for each visible entry. Passed below as a negative y offset, it makes the menu
        // open above the anchor; with deputy, remove and report visible that is 165dp upward.
        var height = 0
        if (popupMenuView.findViewById<TextView>(R.id.text_manager).visibility == View.VISIBLE) {
            height += DisplayUtils.dp2px(55f)
        }
        if (popupMenuView.findViewById<TextView>(R.id.text_team_leader).visibility == View.VISIBLE) {
            height += DisplayUtils.dp2px(55f)
        }
        if (popupMenuView.findViewById<TextView>(R.id.text_room_owner).visibility == View.VISIBLE) {
            height += DisplayUtils.dp2px(55f)
        }
        if (popupMenuView.findViewById<TextView>(R.id.text_remove).visibility == View.VISIBLE) {
            height += DisplayUtils.dp2px(55f)
        }
        if (popupMenuView.findViewById<TextView>(R.id.text_remove_report).visibility == View.VISIBLE) {
            height += DisplayUtils.dp2px(55f)
        }

        popupMenu.showAsDropDown(view, 30, -height, Gravity.TOP)
        popupMenuView.findViewById<TextView>(R.id.text_manager)
            .setOnClickListener {
                if (member.role === STLiveMember.Role.MANAGER) {
                    // Deputy changes send member.member.member_id, while the team-leader and
                    // room-owner actions send member.member.id.
                    setSubLeader(member.member!!.member_id.toString(), "cancel", position)
                } else if (member.role !== STLiveMember.Role.MANAGER) {
                    setSubLeader(member.member!!.member_id.toString(), "set", position)
                }
                popupMenu.dismiss()

            }
        popupMenuView.findViewById<TextView>(R.id.text_team_leader)
            .setOnClickListener {
                // Revoking the team leader goes through a confirmation dialog that sends action 2.
                // Setting one sends action 1 straight away.
                if (member.isChallengeSteamLeader()) {
                    showResetHintDialog(
                        1,
                        "确认撤销当前领队吗？",
                        "撤销后需在本周重新设置新的领队，否则周日24:00将关闭小队挑战",
                        position, member
                    )
                } else {
                    setTeamLeader(member.member!!.id.toString(), 1, position)
                }
                popupMenu.dismiss()
            }
        popupMenuView.findViewById<TextView>(R.id.text_room_owner)
            .setOnClickListener {
                // A binded_room value of "1" marks the current room owner, so this is the same
                // pattern: revoking is confirmed first and setting is immediate.
                if ("1" == member.binded_room) {
                    showResetHintDialog(
                        2,
                        "确认撤销当前聚会房房主吗？",
                        "撤销后需在本周重新设置新的房主，否则周日24:00将关闭小队挑战",
                        position, member
                    )
                } else {
                    setRoomLeader(member.member!!.id.toString(), 1, position)
                }
                popupMenu.dismiss()
            }
        popupMenuView.findViewById<TextView>(R.id.text_remove)
            .setOnClickListener {
                removeToSyriVel(member.member?.member_id.toString(), position)
                popupMenu.dismiss()
            }
        popupMenuView.findViewById<TextView>(R.id.text_remove_report)
            .setOnClickListener {
                AppUtils.jumpToReportCenter(this, member.member, "2", syriVel?.small_team_id)
                popupMenu.dismiss()
            }

    }

    /**
     * Opens the sort menu, with the active order highlighted in orange. Choosing an order stores
     * the new key, resets page to 1, relabels the sort line and reloads the list.
     */
    private fun openSortPopupMenu(view: View) {
        val popupMenuView = View
                .inflate(
                        context,
                        cn.iyidui.R.layout.daltavia_view_manager_live_group_members_line,
                        null
                )
        val popupMenu = PopupWindow(
                popupMenuView, DisplayUtils.dp2px(180f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupMenu.isOutsideTouchable = true
        popupMenu.isTouchable = true
        popupMenu.isFocusable = true
        popupMenu.setBackgroundDrawable(resources.getDrawable(cn.iyidui.R.drawable.daltavia_shape_white_bg))

        popupMenuView.findViewById<TextView>(R.id.tv_sort_by_last_week_points).also {
            it.setTextColor(Color.parseColor(if ("2" == orderBy) "#FF8000" else "#666666"))
        }
        popupMenuView.findViewById<TextView>(R.id.tv_sort_by_week_points).also {
            it.setTextColor(Color.parseColor(if ("3" == orderBy) "#FF8000" else "#666666"))
        }

        popupMenu.showAsDropDown(view, 30, -DisplayUtils.dp2px(30f))
        popupMenuView.findViewById<TextView>(R.id.tv_sort_by_last_week_points)
                .setOnClickListener {
                    orderBy = "2"
                    page = 1
                    findViewById<TextView>(R.id.tv_team_line).also {
                        it.text = "上周积分贡献"
                    }
                    getMembers()
                    popupMenu.dismiss()

                }
        popupMenuView.findViewById<TextView>(R.id.tv_sort_by_week_points)
                .setOnClickListener {
                    orderBy = "3"
                    page = 1
                    findViewById<TextView>(R.id.tv_team_line).also {
                        it.text = "本周积分贡献"
                    }
                    getMembers()
                    popupMenu.dismiss()

                }
    }

    /**
     * Called only for replies that are still current. It stops both the refresh and load-more
     * indicators and hides the full-screen loading view.
     */
    private fun refreshComplte() {
        findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
        findViewById<Loading>(R.id.loading).hide()
    }

    /**
     * Removes one member from the team. Empty team ids and empty uids are rejected with a toast
     * before any request is made.
     */
    private fun removeToSyriVel(uid: String, position: Int) {
        val syriVelId = syriVel!!.small_team_id
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }

        ApiManager.getInstance().removeSyriVelMember(syriVelId, uid).enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                Logger.d(
                    TAG, "removeToSyriVel :: onIResult :: code = " +
                        "$code\nresult = " + result + "\nbody = " + body
                )
                if (code == ResultCode.SUCCESS_CODE.code) {
                    ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_remove_success)
                    // The member is looked up by id, since the list may have changed since the
                    // menu opened, for example after a refresh.
                    val index = list!!.indexOfFirst { it.member?.member_id.toString() == uid }
                    if (index >= 0) {
                        list!!.removeAt(index)
                        adapter!!.notifyDataSetChanged()
                        // The local member count goes down by one and is kept at 0 or above, so
                        // the title count cannot turn negative.
                        syriVel?.also {
                            it.member_count--
                        }
                        if ((syriVel?.member_count ?: 0) < 0) {
                            syriVel?.member_count = 0
                        }
                        setTitleText()

                    }
                    // Posted on every successful removal, whether or not the member was still in
                    // the local list, so other listeners refresh the team details.
                    EventBusManager.post(EventLiveGroupUpdateDetail(true))
                }
                return true
            }
        })
    }

    /**
     * Sets (action 1) or revokes (action 2) a member as owner of the party room. On success only
     * the entry at position is changed: binded_room becomes "1" for action 1 and "" for any other
     * action.
     */
    private fun setRoomLeader(uid: String, action: Int, position: Int) {
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        val setTeamLeaderAction = SetTeamLeaderAction()
        setTeamLeaderAction.target_id = uid
        setTeamLeaderAction.action = action
        ApiManager.getInstance().operateFamilyRoom(setTeamLeaderAction).enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // Position comes from the adapter at menu time. The size check guards against
                    // a list that shrank before the reply arrived.
                    if (position < list!!.size) {
                        list!![position].binded_room = if ("1" == action.toString()) "1" else ""
                        adapter!!.notifyDataSetChanged()
                    }
                }
                return true
            }
        })
    }

    /**
     * Makes a member deputy ("set") or returns them to common ("cancel"). On success the entry at
     * position gets role MANAGER or COMMON to match, and a detail-update event is posted.
     */
    private fun setSubLeader(uid: String, action: String, position: Int) {
        if (StringUtils.isEmptyString(syriVel!!.small_team_id)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        ApiManager.getInstance().setSyriVelMemberRole(syriVel!!.small_team_id, uid, action)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
                override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                    Logger.d(
                        TAG, "setSubLeader :: onIResult :: code = " +
                            "$code\nresult = " + result + "\nbody = " + body
                    )
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        ToastUtil.showResId(
                            if ("cancel" == action) cn.iyidui.R.string.live_group_toast_cancel_success else cn.iyidui.R.string.live_group_toast_set_success
                        )
                        if ((position) < list!!.size) {
                            list!![position].role =
                                if ("cancel" == action) STLiveMember.Role.COMMON else STLiveMember.Role.MANAGER
                            adapter!!.notifyDataSetChanged()
                        }
                        EventBusManager.post(EventLiveGroupUpdateDetail(true))


                    }
                    return true
                }
            })
    }

    /**
     * Sets (action 1) or revokes (action 2) the team leader. On success family_role at position
     * becomes the leader label for action 1 and an empty string otherwise.
     */
    private fun setTeamLeader(uid: String, action: Int, position: Int) {
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        val setTeamLeaderAction = SetTeamLeaderAction()
        setTeamLeaderAction.target_id = uid
        setTeamLeaderAction.action = action
        ApiManager.getInstance().operateFamilyLeader(setTeamLeaderAction).enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (position < list!!.size) {
                        list!![position].family_role = if (1 == action) "领队" else ""
                        adapter!!.notifyDataSetChanged()
                    }
                }
                return true
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setTitleText() {
        findViewById<TitleBar2>(R.id.titleBar).also {
            it.setMiddleTitle("成员列表(${syriVel!!.member_count}人)")
        }
    }

    /**
     * Sets the default order to "3" without loading anything; initView calls getMembers
     * afterwards. Tapping the sort line opens the sort menu anchored to that view.
     */
    private fun setTopTeamLine() {
        findViewById<TextView>(R.id.tv_team_member_count).also {
            it.text = "成员数量："
        }
        findViewById<TextView>(R.id.tv_team_line).also {
            it.text = "本周积分贡献"
            orderBy = "3"
            it.setOnClickListener { view ->
                openSortPopupMenu(view)
            }
        }

    }

    /**
     * Type 1 confirms revoking the team leader and any other type confirms revoking the room
     * owner. Both send action 2 for the same member and position.
     */
    private fun showResetHintDialog(
        type: Int,
        title: String,
        content: String,
        position: Int,
        member: STLiveMember
    ) {
        // Context is assigned in onCreate, so this check only returns when the dialog is requested
        // before that.
        if (context == null) {
            return
        }
        if (resetHintDialog == null) {
            resetHintDialog = CustomTextHintDialog(context!!)
        }
        if (resetHintDialog != null) {
            resetHintDialog!!.setTitleText(title)?.setContentText(content)
                ?.setNegativeText("暂不撤销")?.setPositiveText("确认撤销")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(dialog: CustomTextHintDialog) {
                        if (type == 1) {
                            setTeamLeader(member.member!!.id.toString(), 2, position)
                        } else {
                            setRoomLeader(member.member!!.id.toString(), 2, position)
                        }
                    }

                    override fun onNegativeClick(dialog: CustomTextHintDialog) {
                        resetHintDialog?.dismiss()
                    }
                })?.show()
        }
    }

    /**
     * Asks before leaving the current room. On confirm the user exits the SyriVel room first and
     * only then enters the member's live scene.
     */
    private fun showStopLiveGroupDialog(member: STLiveMember) {
        CustomTextHintDialog(this)
            .setTitleText("确定下麦并跳转直播间吗？")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // 下麦跳转直播间
                    LiveRoomHelper.exitSyriVelRoom(this@LiveGroupMembersActivity)
                    skipLiveVideoRoom(member)
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {

                }
            }).show()
    }

    /**
     * For the four video scene types, the live scene is entered with a callback: only onSuccess
     * starts the video room activity and, one second later, posts the finish event and closes this
     * screen. Any other scene type is entered without a callback, and this screen closes after one
     * second regardless of the result.
     */
    private fun skipLiveVideoRoom(member: STLiveMember) {
        val liveStatus = member.live_status
        if (liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM) ?: false
            || liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_INVITE) ?: false
            || liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY) ?: false
            || liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_MIC) ?: false
        ) {
            LiveRoomHelper.enterLiveScene(
                this, liveStatus, VideoRoomExt.build().setFromWho(member.member?.nickname ?: "")
                    .setFromWhoID(member.member?.id ?: "").setFromSource(4)
                    .setRecomId(liveStatus?.recom_id)
                    .setCallBack(object : VideoRoomExt.CallBack {
                        override fun onSuccess(videoRoom: VideoRoom?, ext: VideoRoomExt?) {
                            LiveRoomHelper.startVideoRoomActivity(
                                this@LiveGroupMembersActivity, videoRoom, ext
                            )
                            Observable.timer(1, TimeUnit.SECONDS).subscribe {
                                EventBusManager.post(EventSkipLiveVideoRoomFinish())
                                finish()
                            }
                        }

                        override fun onError(room: VideoRoom?) {

                        }

                        override fun onFailure(e: Throwable?) {

                        }
                    }), ""
            )

        } else {
            LiveRoomHelper.enterLiveScene(
                this, liveStatus, VideoRoomExt.build().setFromWho(member.member?.nickname ?: "")
                    .setFromWhoID(member.member?.id ?: "").setFromSource(4)
                    .setRecomId(liveStatus?.recom_id), ""
            )

            Observable.timer(1L, TimeUnit.SECONDS).subscribe {
                EventBusManager.post(EventSkipLiveVideoRoomFinish())
                finish()
            }
        }

    }


    /**
     * Reports the back press to SensorsTracker after the default handling. The back arrow in the
     * title bar also comes through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.trackBackPressed()
    }

    /**
     * The event bus is registered before the intent check, so onDestroy still has a registration
     * to remove when a missing "small_team" extra ends the activity early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_live_group_members)
        context = this
        EventBusManager.register(this)
        syriVel = intent?.getSerializableExtra("small_team") as? SyriVel
        if (syriVel == null) {
            finish()
            return
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters context, which onCreate set to this activity, matching the earlier register
        // call.
        EventBusManager.unregister(context)
    }

    /**
     * Reports the time spent on this page to SensorsTracker and pauses the analytics service.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        SensorsTracker.run {
            trackScreenStayDuration(buildStayDurationEvent("小队_成员列表"))
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.run {
            updatePageTitle("")
            trackPage("小队_成员列表")
            trackEvent("小队_成员列表")
        }
    }

    /**
     * Closes this screen one second after the event, with finish observed on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipThreePrivateRoomWithFinish(event: EventSkipThreePrivateRoomFinish) {
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            finish()
        }
    }

    companion object {
        /**
         * Tag for the Logger.d calls in the request callbacks.
         */
        val TAG: String = LiveGroupMembersActivity::class.java.simpleName.toString()
    }
}
