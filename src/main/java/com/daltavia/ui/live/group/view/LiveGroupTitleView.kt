/*
 * Draws the title bar of a group room and decides what tapping it does. setView is the single
 * entry point. It installs a click handler, resets child views to a default look, and then picks
 * the title text, tag label and gradient colours from the title message and the team. In KTV rooms
 * the text tag is swapped for an icon. A tap sends the leader to an edit-title dialog and everyone
 * else to a notice dialog; each dialog is built on first use and reused afterwards.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelTitleMsg
import com.daltavia.view.common.MarqueeView
import live.group.tag.TeamTagCache

class LiveGroupTitleView : RelativeLayout {

    private var view: View? = null
    /**
     * This is created on the first leader tap and reused, so later taps show the same dialog
     * instance with fresh content.
     */
    private var editTitleDialog: LiveGroupEditTitleDialog? = null
    private var noticeHintDialog: LiveGroupNoticeDialog? = null
    private var TAG: String = LiveGroupTitleView::class.java.simpleName

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.live_group_title_view, this)
    }

    /**
     * The listener captures titleMsg, team and leader status at the time of the setView call, and
     * each call replaces the previous listener. A tap therefore acts on the snapshot from the
     * latest setView, not on live team data.
     */
    private fun initListener(titleMsg: SyriVelTitleMsg?, team: SyriVel?) {
        val groupNotice = team?.slogan
        val isLeader = team?.checkRole(SyriVel.LEADER) ?: false
        setOnClickListener {
            if (isLeader) {
                showEditTitleDialog(titleMsg, team?.small_team_id)
            } else {
                showNoticeHintDialog(groupNotice)
            }
        }
    }

    // 修改标题弹框
    private fun showEditTitleDialog(titleMsg: SyriVelTitleMsg?, syriVelId: String?) {
        logWarning(TAG, "showEditTitleDialog :: syriVelId = $syriVelId")
        // The method returns early when ActivityUtils.isActivityValid rejects the context, so no
        // dialog is built or shown in that case.
        if (!ActivityUtils.isActivityValid(context)) return
        if (editTitleDialog == null) {
            editTitleDialog = LiveGroupEditTitleDialog(context)
        }
        // show() runs before setContent, so the content is filled into a dialog that is already
        // showing. Both calls run on every tap, which refreshes the reused dialog with the
        // captured title and team id.
        editTitleDialog?.show()
        editTitleDialog?.setContent(titleMsg, syriVelId)
    }

    // 提示弹框
    private fun showNoticeHintDialog(groupNotice: String?) {
        if (!ActivityUtils.isActivityValid(context)) return
        if (noticeHintDialog == null) {
            noticeHintDialog = LiveGroupNoticeDialog(context)
        }
        noticeHintDialog?.show()
        noticeHintDialog?.setContent(groupNotice)
    }

    /**
     * No click listener exists until this method runs, so taps do nothing before the first call.
     * Every call redoes all of the styling, so the latest call wins.
     */
    fun setView(titleMsg: SyriVelTitleMsg?, team: SyriVel?) {
        val groupNotice = team?.slogan
        val isLeader = team?.checkRole(SyriVel.LEADER) ?: false
        logWarning(TAG, "setView :: isLeader = $isLeader, groupNotice = $groupNotice\ntitleMsg = $titleMsg")

        // 设置点击事件
        initListener(titleMsg, team)

        // 设置默认控件样式
        view?.findViewById<ImageView>(R.id.iv_group_tag_ktv)?.apply { visibility = View.GONE }
        // These resets undo what an earlier call may have hidden or decorated, because the same
        // view can be bound again with different data.
        view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { visibility = View.VISIBLE }
        view?.findViewById<RelativeLayout>(R.id.rl_group_tag)?.apply { visibility = View.VISIBLE }
        view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) }

        // 如果当前房间卡片为 ktv房卡片
        val isKtvTag = TeamTagCache.isKtvTag(context, titleMsg?.tag_id)
        // 设置默认标题
        val isEmptyTitle = StringUtils.isEmptyString(titleMsg?.title_theme)
        logWarning(TAG, "setView :: isKtvTag = $isKtvTag, isEmptyTitle = $isEmptyTitle")

        // Four cases are handled here: an empty title with a KTV tag, an empty title for the
        // leader, an empty title for anyone else, and a custom title. In a KTV room, the
        // custom-title case also swaps the tag text for the icon.
        if (isEmptyTitle) {
            if (isKtvTag) {
                view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { setText(R.string.live_group_ktv_default_title2) }
                // This assignment runs after initListener, whose setOnClickListener made the view
                // clickable, so only this later line can switch taps off. In a KTV room the leader
                // therefore gets no edit dialog, while other members still get the notice dialog.
                isClickable = !isLeader
                view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { visibility = View.GONE }
                view?.findViewById<ImageView>(R.id.iv_group_tag_ktv)?.apply { visibility = View.VISIBLE }
            } else {
                if (isLeader) {
                    // 显示群主修改标题回显
                    view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { setText(R.string.live_group_create_title_desc) }
                    view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_member_detail_right_buton, 0, 0, 0) }
                    view?.findViewById<LinearLayout>(R.id.rl_group_title_base)?.apply { setBackgroundResource(R.drawable.live_group_gradient_light_blue_bg) }
                    // 隐藏标签
                    view?.findViewById<RelativeLayout>(R.id.rl_group_tag)?.apply { visibility = View.GONE }
                } else {
                    // 显示小队默认题目
                    view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { setText(R.string.live_group_default_title) }
                }
            }
        } else {
            // 显示修改过的标题
            view?.findViewById<MarqueeView>(R.id.tv_group_title)?.apply { text = titleMsg?.title_theme }
            if (isKtvTag) {
                isClickable = !isLeader
                view?.apply {
                    findViewById<TextView>(R.id.tv_group_tag)?.apply { visibility = View.GONE }
                    findViewById<ImageView>(R.id.iv_group_tag_ktv)?.apply { visibility = View.VISIBLE }
                }
            }
        }

        logWarning(TAG, "setView :: isLeader = $isLeader, isClickable = ${isClickable()}")

        // 如果标签为空 显示默认标签
        var tag = titleMsg?.tag
        // The tag text is chosen in order: the message's own tag, then the cached tag for tag_id,
        // then the default string. For example, an empty tag with tag_id "3" uses the name cached
        // for "3" if TeamTagCache has one.
        if (StringUtils.isEmptyString(tag)) tag = TeamTagCache.getTagById(context, titleMsg?.tag_id)?.tag
        val groupTag = if (StringUtils.isEmptyString(tag)) resources.getString(R.string.live_group_default_tag) else tag
        // The text is set even when the KTV branch hid this TextView, so it is already correct if
        // a later call shows it again.
        view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { text = groupTag }

        // 标签和目标背景
        var bgResource = R.drawable.live_group_gradient_green_bg
        // The green pair is used for any tag_id outside "2" to "6", including a null message. Each
        // case sets the strong colour for the tag box and the light colour for the title base.
        var bottomResource = R.drawable.live_group_gradient_light_green_bg

        // 根据tagId 显示固定样式
        when (titleMsg?.tag_id) {
            "2" -> {
                bgResource = R.drawable.live_group_gradient_purple_bg
                bottomResource = R.drawable.live_group_gradient_light_purple_bg
            }
            "3" -> {
                bgResource = R.drawable.live_group_gradient_brown_bg
                bottomResource = R.drawable.live_group_gradient_light_brown_bg
            }
            "4" -> {
                bgResource = R.drawable.live_group_gradient_red_bg
                bottomResource = R.drawable.live_group_gradient_light_red_bg
            }
            "5" -> {
                bgResource = R.drawable.live_group_gradient_yellow_bg
                bottomResource = R.drawable.live_group_gradient_light_yellow_bg
            }
            "6" -> {
                bgResource = R.drawable.live_group_gradient_orange_bg
                bottomResource = R.drawable.live_group_gradient_light_orange_bg
            }
        }

        view?.findViewById<RelativeLayout>(R.id.rl_group_tag)?.apply { setBackgroundResource(bgResource) }
        // This runs on every call, so it replaces any title-base background set earlier in the
        // same call.
        view?.findViewById<LinearLayout>(R.id.rl_group_title_base)?.apply { setBackgroundResource(bottomResource) }

    }

}
