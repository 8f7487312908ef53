/*
 * Shows a member's profile summary (ID, verification badge, matchmaker badges, monologue, age, sex
 * icon and profile tags) and lets the user collapse or expand the secondary tags. Each constructor
 * inflates the layout into this view and wires the open and close buttons, so the buttons respond
 * before any data arrives. notifyBaseInfo fills the fields from a V2Member, stores it, and then
 * applies either the collapsed or the expanded state. baseInfoOpen and baseInfoClose later read
 * the stored member to decide which tags to toggle, and they only toggle tags that received
 * content, so empty fields stay hidden in both states.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.CommonModule
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.daltavia_view_member_base_info_new.view.*

class MemberDetailBaseView : LinearLayout {

    // Holds the result of inflating the layout with this view as the parent, which View.inflate
    // returns as that parent.
    private var mView: View? = null
    private var member: V2Member? = null
    private val TAG = MemberDetailBaseView::class.java.simpleName

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mView = View.inflate(
            context, R.layout.daltavia_view_member_base_info_new, this
        )
        initListener()
    }

    constructor(context: Context?) : super(context) {
        mView = View.inflate(context, R.layout.daltavia_view_member_base_info_new, this)
        initListener()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mView = View.inflate(context, R.layout.daltavia_view_member_base_info_new, this)
        initListener()
    }

    // Collapsed state: hides the secondary tags, the guard entry and, for matchmakers, the
    // single-group row, shows the expand button and limits the monologue to three lines. The city
    // tag and the match-up row are left as notifyBaseInfo set them.
    private fun baseInfoClose() {
        tagInfoVisible(tv_work, member?.detail?.profession, View.GONE)
        if (member?.height != 0) {
            tv_height.visibility = View.GONE
        }
        tagInfoVisible(tv_hometown, member?.hometown, View.GONE)
        tagInfoVisible(tv_marry, member?.detail?.marriage, View.GONE)
        tagInfoVisible(tv_edu, member?.detail?.education, View.GONE)
        tagInfoVisible(tv_money, member?.detail?.salary, View.GONE)
        tagInfoVisible(tv_condition, member?.relationship_proposal?.content, View.GONE)
        tv_guard.visibility = View.GONE
        if (member != null && member?.is_matchmaker == true) {
            layout_single.visibility = View.GONE
        }
        tv_open.visibility = View.VISIBLE
        tv_close.visibility = View.GONE
        tv_monologue.maxLines = 3
        layout_guard.visibility = View.GONE
    }

    // Mirror of baseInfoClose: reveals the same tags (only those with content), lifts the
    // monologue line limit and swaps the expand button for the collapse button.
    private fun baseInfoOpen() {
        tagInfoVisible(tv_work, member?.detail?.profession, View.VISIBLE)
        if (member?.height != 0) {
            tv_height.visibility = View.VISIBLE
        }
        tagInfoVisible(tv_hometown, member?.hometown, View.VISIBLE)
        tagInfoVisible(tv_marry, member?.detail?.marriage, View.VISIBLE)
        tagInfoVisible(tv_edu, member?.detail?.education, View.VISIBLE)
        tagInfoVisible(tv_money, member?.detail?.salary, View.VISIBLE)
        tagInfoVisible(tv_condition, member?.relationship_proposal?.content, View.VISIBLE)
        tv_guard.visibility = View.VISIBLE
        if (member != null && member?.is_matchmaker == true) {
            layout_single.visibility = View.VISIBLE
        }
        tv_open.visibility = View.GONE
        tv_close.visibility = View.VISIBLE
        tv_monologue.maxLines = Integer.MAX_VALUE
        layout_guard.visibility = View.VISIBLE
    }

    // Called from every constructor, before any member is stored; if a button is clicked then, the
    // content-based tag checks see null and skip those tags.
    private fun initListener() {
        tv_open.setOnClickListener {
            baseInfoOpen()
        }
        tv_close.setOnClickListener {
            baseInfoClose()
        }
    }

    // Sets a tag's text and shows it, or hides it when the content is empty. The income and
    // hometown tags, picked by comparing the passed view with those two views, get a label prefix;
    // e.g. a salary of 5000 becomes the income label followed by 5000.
    private fun tagInfoShow(tagInfo: TextView, content: String?) {
        if (!StringUtils.isEmptyString(content)) {
            tagInfo.text = content
            if (tagInfo == tv_money) {
                tagInfo.text = "收入：$content"
            } else if (tagInfo == tv_hometown) {
                tagInfo.text = "家乡：$content"
            }
            tagInfo.visibility = View.VISIBLE
        } else {
            tagInfo.visibility = View.GONE
        }
    }

    // Applies the visibility only to tags that have content.
    private fun tagInfoVisible(tagInfo: TextView, content: String?, visible: Int) {
        // Tags with empty content are never touched here, so they keep the GONE that tagInfoShow
        // set, whichever state is applied.
        if (!StringUtils.isEmptyString(content)) {
            tagInfo.visibility = visible
        }
    }

    // Binds a member to the view. A null member returns at once and leaves the previous content
    // and state in place. isShowOpenView true ends in the collapsed state with the expand button
    // shown; false or null ends expanded.
    fun notifyBaseInfo(
        member: V2Member?,
        isShowOpenView: Boolean?
    ) {
        member ?: return
        this.member = member
        tv_id.text = "${CommonModule.getAppName()}ID：${member.member_id}"
        // The real-person badge shows for the two listed video-auth statuses; any other status, or
        // no video_auth, hides it.
        if (member.video_auth?.status == "checking") {
            layout_realimg.visibility = View.VISIBLE
        } else if (member.video_auth?.status == "avaliable") {
            layout_realimg.visibility = View.VISIBLE
        } else {
            layout_realimg.visibility = View.GONE
        }
        // For matchmakers the title depends on sex, with 0 picking the first title, and the
        // single-group row shows the count, e.g. single_count 12 puts 12 in that row's text.
        if (member.is_matchmaker) {
            layout_matchmaker.visibility = View.VISIBLE
            tv_matchmaker.text =
                if (member.sex == 0) "星缘月老" else "星缘红娘"
            layout_single.visibility =
                View.VISIBLE
            tv_single.text = "单身团" + member.single_count.toString() + "人"
        } else {
            layout_matchmaker.visibility =
                View.GONE
            layout_single.visibility =
                View.GONE
        }
        tv_monologue.text = if (StringUtils.isEmptyString(member.monologue)) {
            "这个人不懒，但是什么都不想填..."
        } else {
            member.monologue
        }
        // Sex 1 picks the female icon; every other value, including 0, keeps the male icon.
        var sex: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_moment_male)
        if (member.sex == 1) {
            sex = ContextCompat.getDrawable(context, R.drawable.ic_moment_female)
        }
        tv_age.text = "${member.age}" + "岁"
        iv_sex.setImageDrawable(sex)
        tagInfoShow(
            tv_city,
            member.location
        )
        tagInfoShow(
            tv_work,
            member.detail?.profession
        )
        // Height 0 counts as unknown and hides the tag; e.g. 175 shows as 175cm.
        if (member.height != 0) {
            tv_height.text = "${member.height}cm"
            tv_height.visibility = View.VISIBLE
        } else {
            tv_height.visibility = View.GONE
        }
        tagInfoShow(
            tv_hometown,
            member.hometown
        )
        tagInfoShow(
            tv_marry,
            member.detail?.marriage
        )
        tagInfoShow(
            tv_edu,
            member.detail?.education
        )
        tagInfoShow(
            tv_money,
            member.detail?.salary
        )
        tagInfoShow(
            tv_condition,
            member.relationship_proposal?.content
        )
        tv_guard.visibility = View.VISIBLE
        // The listener captures this call's member, so each rebind replaces it with one for the
        // new member id.
        tv_guard.setOnClickListener {
            AppNavigator.openGiftDetailWithScene(context, member.id, GiftRoomType.SYS_MSG_CONVERSATION.value, "-1")
        }
        // The collapse toggle never touches the match-up row, so it stays as set here in both
        // states.
        if (member.partnership_count > 0) {
            layout_match_up.visibility = View.VISIBLE
            tv_match_up.text = "已成功撮合" + member.partnership_count.toString() + "对情侣"
        } else {
            layout_match_up.visibility = View.GONE
        }
        // Applied last so the chosen state overrides the visibilities set above; running it first
        // would let the tag setup re-show tags the collapsed state hides.
        if (isShowOpenView == true) {
            baseInfoClose()
        } else {
            baseInfoOpen()
        }
    }
}
