/*
 * Shows the single team's avatar strip: up to three member avatars in a grid, a member count label
 * and a tap target that opens the member dialog. refreshView drives everything; it first calls
 * init, which inflates the layout and binds the adapter to the shared list only once. It then
 * works out joinStatus, hasJoinGolden and isSingleTeamTestOpen from the SingleTeamInfo and copies
 * the first members into the list. The click listener reads those fields when tapped, so each
 * later refreshView changes what the dialog receives.
 */
package com.daltavia.ui.live.video.single_team

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.video.adapter.SingleTeamHomeMemberAdapter
import com.daltavia.ui.live.video.widget.presenterView.SingleTeamMemberDialog
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.single_team_avatar_view.view.*
import app.singleteam2.SingleTeamListener
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.ActivityUtils
/**
 * @des 顶部单身团视图
 */
class SingleTeamAvatarView : RelativeLayout {

    /**
     * Created once in init and bound to list; refreshView refills that same list in place and then
     * calls notifyDataSetChanged.
     */
    private var adapter: SingleTeamHomeMemberAdapter? = null
    var hasJoinGolden = false
    var isSingleTeamTestOpen = false
    var joinStatus = false
    private var mView: View? = null
    private val list = arrayListOf<V2Member>()
    private var MAX_COUNTS = 3//显示的头像个数

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    private fun init() {
        // These null checks make init safe to run on every refreshView, so the layout is inflated
        // and the adapter attached only once.
        if (mView == null) {
            mView = View.inflate(context, R.layout.single_team_avatar_view, this)
        }
        if (adapter == null) {
            adapter = SingleTeamHomeMemberAdapter(context, list, null).apply {
                setImageSize(DisplayUtils.dp2px(24f))
            }
            topGridView?.adapter = adapter
            topGridView?.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.live_video_team_active_item_margin_width)//设置条目间水平距离
        }
    }

    /**
     * 是否加团
     */
    fun refreshView(fm: FragmentManager?, singleTeamInfo: SingleTeamInfo,
                    keepJoinStatus: Boolean,
                    isMic: Boolean,
                    cupidId: String?,
                    roomId: String?,
                    isFromRoom: Boolean,
                    sceneId: String?,
                    singleTeamViewListener: SingleTeamListener?) {
        init()
        // The lambda reads the view's fields at click time, not the values present when the
        // listener was set; the dialog always opens at index 0.
        layout_active?.setOnClickListener {
            if (ActivityUtils.isContextValid(context)) {
                showSingleTeamMemberDialog(fm, context, sceneId, cupidId, roomId, 0, joinStatus, hasJoinGolden, isSingleTeamTestOpen, isFromRoom, singleTeamViewListener)
                //神策数据统计
                SensorsTracker.instance.trackViewEvent("单身团")
            }
        }
        when {
            // Branches are tried in order, so the paid-or-whitelist check wins over the plain
            // free-group check.
            singleTeamInfo.isOpenPaidGroupOrInWhiteListRoom(roomId) -> {
                isSingleTeamTestOpen = true
                // Paid membership counts as joined and marks golden; otherwise the user is joined
                // only if in the free group.
                joinStatus = if (singleTeamInfo.inPaidSingleGroup()) {
                    hasJoinGolden = true//付费开通的单身团
                    true
                } else {
                    hasJoinGolden = false
                    singleTeamInfo.inFreeSingleGroup()
                }
            }
            singleTeamInfo.inFreeSingleGroup() -> {
                joinStatus = true
            }
            else -> {
                // With keepJoinStatus true the previous joinStatus stays as it was, even when the
                // user is in neither group.
                if (!keepJoinStatus) {
                    joinStatus = false
                }
            }
        }

        if (singleTeamInfo.members?.isNotEmpty() == true) {
            list.clear()
            // Caps the copy at MAX_COUNTS: 5 members give 3 avatars, 2 members give 2.
            val iteNum = when {
                singleTeamInfo.members?.size!! <= MAX_COUNTS -> singleTeamInfo.members?.size
                else -> MAX_COUNTS
            }
            for (i in 0 until iteNum!!) {
                list.add(singleTeamInfo.members!![i])
            }
            adapter?.notifyDataSetChanged()
            singleTeamNum?.visibility = View.VISIBLE
            // A count of 1200 shows as "单身团 999+人", while 42 shows as "单身团 42人".
            var str = if (singleTeamInfo.count > 999) "单身团 999+人" else "单身团 ${singleTeamInfo.count}人"
            val style = SpannableStringBuilder(str)
            singleTeamNum?.text = style
            if (list.size > 0) {
                layout_active?.visibility = View.VISIBLE
                // One column per avatar, and the grid is exactly item width times avatar count
                // wide, so 2 avatars take twice the item width.
                topGridView?.numColumns = list.size
                topGridView?.layoutParams?.width = resources.getDimensionPixelSize(R.dimen.live_video_team_active_item_width3) * list.size
            }
        } else {
            // Null or empty members hide both the avatar strip and the count label.
            layout_active?.visibility = View.GONE
            singleTeamNum?.visibility = View.GONE
        }
    }

    /**
     * 显示单身团弹窗
     */
    fun showSingleTeamMemberDialog(fm: FragmentManager?,
                                   mContext: Context,
                                   sceneId: String?,
                                   cupidId: String?,
                                   roomId: String?,
                                   index: Int,
                                   joinStatus: Boolean,
                                   hasJoinGolden: Boolean,
                                   isTestOpen: Boolean,
                                   isFromRoom: Boolean,
                                   singleTeamViewListener: SingleTeamListener?) {
        val singleTeamMember = SingleTeamMemberDialog(context, sceneId, cupidId, roomId, index, joinStatus, hasJoinGolden, isTestOpen, isFromRoom, singleTeamViewListener)
        // With no FragmentManager the dialog is built but never shown.
        fm?.let {
            singleTeamMember.show(it, "single_team")
        }
    }
}
