/*
 * Fills a profile header from a V2Member and wires its taps to the matching edit screens. setView
 * is the entry point: it runs one setter per section, and each setter finds its child views in the
 * layout held in mView, sets their text or visibility, and replaces their click listeners so the
 * listeners capture the member from the latest call. The tag section also drives a red dot, using
 * a boolean preference that its own click handler writes. Taps open activities through the view's
 * context, and the edit button also posts an event on the event bus.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.nex3z.flowlayout.FlowLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.view.UserTagView
import com.daltavia.ui.me.BasicInfoActivity
import com.daltavia.ui.me.EditSingleInfoActivity
import com.daltavia.ui.me.ProductVipsActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventHideMeRedDot
import com.daltavia.ui.me.tags.EditInterestTagsActivity
import com.daltavia.ui.member_detail.view.BaseFlowLayout
import com.daltavia.ui.webview.DetailWebViewActivity

import com.daltavia.common.utils.StringUtils
import app.analytics2.RoomTypeTracker
import core.app.common.storage.prefs.SpProvider
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils as StringHelper
import app.fennoria.FennoRiaHelper
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import app.common.utils.SpUtils

import java.io.Serializable

import me.daltavia.R

class MeUserInfoView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the layout to this LinearLayout, so mView is this view
        // and every findViewById below searches the inflated children.
        mView = View.inflate(context, cn.iyidui.R.layout.view_me_user_info, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mView = View.inflate(context, cn.iyidui.R.layout.view_me_user_info, this)
    }

    private var mView: View? = null
    private val TAG = MeUserInfoView::class.java.simpleName
    private var monologueEndIcon: Drawable? = null

    /**
     * Safe to call repeatedly with new data: each section resets its views and listeners, and a
     * null member shows empty or default content instead of failing.
     */
    fun setView(member: V2Member?) {
        setNiceNameView(member)
        setMonologueView(member)
        setEditButtonView(member)
        setUserInfoView(member)
        setTagsView(member)
        setMomentGroupView(member)
        setExcellentView(member)
    }

    private fun setExcellentView(member: V2Member?) {
        // Only an explicit true shows the badge; a null member, label or flag hides it.
        if (member?.creator_label?.is_excellent_creator == true) {
            mView?.findViewById<ExcellentUserView>(R.id.excellentUserView)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<ExcellentUserView>(R.id.excellentUserView)?.visibility = View.GONE
        }
    }

    private fun setMomentGroupView(member: V2Member?) {
        val groupName = member?.moment_group?.name
        // A blank or missing group name hides the group label; otherwise the label shows the name
        // and the tag row is made visible too.
        if (StringUtils.isBlank(groupName)) {
            mView?.findViewById<StateTextView>(R.id.tvMomentGroupMaster)?.visibility = View.GONE
        } else {
            mView?.findViewById<StateTextView>(R.id.tvMomentGroupMaster)?.text =
                    member?.moment_group?.name ?: ""
            mView?.findViewById<StateTextView>(R.id.tvMomentGroupMaster)?.visibility = View.VISIBLE
            mView?.findViewById<FlowLayout>(R.id.llMomentGroupTag)?.visibility = View.VISIBLE
        }
    }


    /**
     * Must run after setTagsView has set empty_interest_tag's visibility, because that visibility
     * is one of the two inputs here. The dot shows only while the flag is unset and the empty-tag
     * prompt is visible.
     */
    private fun setRedPointView() {
        val isClicked = SpProvider.getInstance().getBoolean("user_is_click_edit_info_button", false)
        val showRedPoint = !isClicked && mView?.findViewById<UserTagView>(R.id.empty_interest_tag)?.visibility == VISIBLE
        if (showRedPoint) {
            mView?.findViewById<ImageView>(R.id.iv_red_point)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<ImageView>(R.id.iv_red_point)?.visibility = View.GONE
        }
    }

    private fun setTagsView(member: V2Member?) {
        // Existing tags are removed first, so repeated setView calls rebuild the row instead of
        // adding to it.
        mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.removeAllViews()
        mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.maxLines = 1
        // At most the first four tags are added; a null member or tag list adds none and falls
        // into the empty branch below.
        member?.members_tags?.take(4)?.forEach {
            addTag(it.tag_name)
        }
        // The branch is chosen by the views actually added, so four tags show the row and the add
        // button, while zero tags show only the empty prompt.
        val tagCount = mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.childCount ?: 0
        if (tagCount > 0) {
            mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.visibility = View.VISIBLE
            mView?.findViewById<UserTagView>(R.id.empty_interest_tag)?.visibility = View.GONE
            mView?.findViewById<UserTagView>(R.id.add_interest_tag)?.visibility = View.VISIBLE
            mView?.findViewById<UserTagView>(R.id.add_interest_tag)?.clearPadding()
            mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.setOnClickListener { gotoEditInterestTag(member) }
        } else {
            mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.visibility = View.GONE
            mView?.findViewById<UserTagView>(R.id.empty_interest_tag)?.visibility = View.VISIBLE
            mView?.findViewById<UserTagView>(R.id.add_interest_tag)?.visibility = View.GONE
        }
        // Tapping the empty prompt records the tap in preferences and then recomputes the dot,
        // which hides it because the flag is now true.
        mView?.findViewById<UserTagView>(R.id.empty_interest_tag)?.setOnClickListener {
            gotoEditInterestTag(member)
            SpProvider.getInstance().putBoolean("user_is_click_edit_info_button", true)
            setRedPointView()
        }
        mView?.findViewById<UserTagView>(R.id.add_interest_tag)?.setOnClickListener {
            gotoEditInterestTag(member)
        }
        setRedPointView()
    }

    /**
     * Builds the line as parts joined by "  |  ", adding only non-blank parts; for example age 25,
     * location A, no constellation and hometown B give "25岁  |  A  |  家乡B".
     */
    private fun setUserInfoView(member: V2Member?) {
        var userInfo = "${member?.age}岁"
        if (member?.location != null && !StringUtils.isBlank(member.location)) userInfo = userInfo.plus("  |  ${member.location}")
        if (member?.constellation != null && !StringUtils.isBlank(member.constellation)) userInfo = userInfo.plus("  |  ${member.constellation}")
        if (member?.hometown != null && !StringUtils.isBlank(member.hometown)) userInfo = userInfo.plus("  |  家乡${member.hometown}")
        mView?.findViewById<TextView>(R.id.tv_info)?.text = userInfo
        // The gender icon goes in the end slot; any member whose isMale is not exactly true, a
        // null member included, gets the female icon.
        if (member?.isMale == true) {
            mView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, cn.iyidui.R.drawable.ic_member_male), null)
        } else {
            mView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, cn.iyidui.R.drawable.ic_member_female), null)
        }
    }

    private fun setMonologueView(member: V2Member?) {
        // An empty monologue shows the prompt text and restores the saved end icon if one was
        // saved; before any non-empty monologue has been shown, the icon saved here is still null,
        // so the layout's own icon stays.
        if (StringHelper.isEmpty(member?.monologue)) {
            mView?.findViewById<TextView>(R.id.tv_monologue)?.text = "点击添加介绍，让大家认识你"
            monologueEndIcon?.let { mView?.findViewById<TextView>(R.id.tv_monologue)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, it, null) }
            mView?.findViewById<TextView>(R.id.tv_monologue)?.setPaddingRelative(0, 0, 4, 0)
        } else {
            // The layout's default end icon is kept before it is cleared for text, and is put
            // back as an add hint on the empty prompt; the 4px end padding spaces it.
            if (monologueEndIcon == null) monologueEndIcon = mView?.findViewById<TextView>(R.id.tv_monologue)?.compoundDrawablesRelative?.get(2)
            mView?.findViewById<TextView>(R.id.tv_monologue)
                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            mView?.findViewById<TextView>(R.id.tv_monologue)?.setPaddingRelative(0, 0, 0, 0)
            mView?.findViewById<TextView>(R.id.tv_monologue)?.text = member?.monologue
        }
        // Both the prompt and a filled monologue open the basic info screen.
        mView?.findViewById<TextView>(R.id.tv_monologue)?.setOnClickListener {
            context?.startActivity(Intent(context, BasicInfoActivity::class.java))
        }
    }

    private fun setNiceNameView(member: V2Member?) {
        // An empty nickname is shown as an empty string, not as null.
        mView?.findViewById<TextView>(R.id.nickname)?.text =
                if (StringHelper.isEmpty(member?.nickname)) "" else member?.nickname
        mView?.findViewById<ImageView>(R.id.edit_nickname)?.setOnClickListener {
            if (context != null) {
                val intent = Intent(context, EditSingleInfoActivity::class.java)
                // Edit type 1 is sent to EditSingleInfoActivity; the current nickname is passed as
                // default data only when it is non-empty.
                intent.putExtra("single_info_edit_type", 1)
                if (!StringHelper.isEmpty(member?.nickname)) {
                    intent.putExtra("single_info_default_data", member?.nickname)
                }
                context.startActivity(intent)
            }
        }
    }

    private fun setEditButtonView(member: V2Member?) {
        mView?.findViewById<StateTextView>(R.id.tv_edit_info)?.text = "编辑资料"
        mView?.findViewById<StateTextView>(R.id.tv_edit_info)?.setOnClickListener {
            context?.startActivity(Intent(context, BasicInfoActivity::class.java))
            // The event is posted after the activity is started, with true as its argument.
            EventBusManager.post(EventHideMeRedDot(true))
        }
    }

    private fun gotoEditInterestTag(member: V2Member?) {
        // Returns without navigating if there is no context.
        val context = context ?: return
        val intent = Intent(context, EditInterestTagsActivity::class.java)
        // The safe cast passes null for the tag list if the list is not Serializable or the member
        // is null.
        intent.putExtra("interest_tags", member?.members_tags as? Serializable)
        context.startActivity(intent)
    }

    /**
     * Each tag is a new UserTagView, so the caller must clear the row first. The special branch
     * paints a yellow outline and tint; otherwise the background is transparent.
     */
    private fun addTag(label: String?, isSpecial: Boolean = false) {
        val userTagView = UserTagView(context)
        userTagView.setViewContent(label)
        if (isSpecial) {
            userTagView.setViewBackgroundColor(Color.parseColor("#1AF7B500"))
            userTagView.setViewContentColor(Color.parseColor("#F7B500"))
            userTagView.setViewBackgroundStrokeColor(Color.parseColor("#F7B500"))
        } else {
            userTagView.setViewBackgroundColor(Color.TRANSPARENT)
        }
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A 6 dp right margin spaces tags apart; maxLines is set again here so the row stays at
        // one line even if addTag is called on its own.
        layoutParams.rightMargin = DensityUtils.dp2px(6f)
        userTagView.layoutParams = layoutParams
        mView?.findViewById<BaseFlowLayout>(R.id.group_tags)?.let {
            it.maxLines = 1
            it.addView(userTagView)
        }
    }

    private fun gotoVip() {
        // 跳转相关数据
        var intent: Intent = Intent(context, ProductVipsActivity::class.java)
        val configuration = SpUtils.getModuleConfiguration(context)
        LogUtils.d(TAG, "initEvent ::\nconfiguration = $configuration")
        val buyVipH5 = configuration?.getBuyVipH5()
        if (!StringHelper.isEmpty(buyVipH5)) {
            // 自定义购买页 h5
            intent = Intent(context, DetailWebViewActivity::class.java)
            val h5url = AppNavigator
                .appendUrlParam(buyVipH5, "launch_vip", RoomTypeTracker.ClickEvent.CLICK_VIP_CENTER.value)
            intent.putExtra(
                "url",
                if (FennoRiaHelper.isChatLikesMeMatched(
                        context,
                        ExtCurrentMember.mine(context)
                    )
                ) {
                    AppNavigator.appendUrlParam(h5url, "is_fennoria_opt_exp", "1")
                } else h5url
            )
        }
        context.startActivity(intent)
    }
}
