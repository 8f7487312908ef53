/*
 * Fills the profile header of a member detail screen. init inflates the layout into view, and the
 * other methods look their widgets up through it. notifyBaseInfo runs the superclass pass first,
 * then sets labels, the certification row, badges and the strict-select card, and starts a
 * team-info request last. initTagsView empties two flow layouts and rebuilds their chips with
 * addTag. Colors follow ThemeControlData: a positive theme_id selects its textColor, otherwise
 * fixed grays are used. teamRequestMember and isMe are shared state read by the asynchronous team
 * response, and notifyAuthenticatedUserInfo separately feeds the auth-tag list into a RecyclerView
 * adapter.
 */
package com.daltavia.ui.member_detail.view

import com.daltavia.common.utils.ActivityUtils
import app.analytics2.SensorsTracker
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.callback.enqueueWithBaseResponse
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.bean.MatchmakerRecommendBean
import com.daltavia.ui.home.quality_guests.adapter.MemberDetailAuthTagAdapter
import com.daltavia.ui.home.view.UserTagView
import com.daltavia.ui.live.group.model.SyriVelInfo
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.AuthTagBean
import com.daltavia.ui.message.bean.AuthenticatedUserDetailBean
import app.util.CommonModule
import text.isNullOrBlankLiteral
import app.image.GlideImageLoader
import me.daltavia.R
import app.api.member.SayHiDialogHelper
import network.ApiClientManager
import app.quality.QualityGuestState
import app.common2.ToastUtil
import app.util5.LiveRoomHelper
import app.util5.PrefUtils

class NewMemberDetailBaseInfoViewB : NewMemberDetailBaseInfoView {

    /**
     * The auth-tag adapter holds this list by reference. notifyAuthenticatedUserInfo clears and
     * refills it in place and then notifies the adapter, so the list object itself must never be
     * replaced.
     */
    private val list = ArrayList<AuthTagBean>()
    private var mMemberDetailAuthTagAdapter: MemberDetailAuthTagAdapter? = null
    /**
     * True when the member last passed to notifyBaseInfo has the same id as the signed-in member.
     * It is compared on ids, so a null member matches only a signed-in member whose id is also
     * null.
     */
    private var isMe: Boolean = false
    /**
     * The adapter callback built in notifyAuthenticatedUserInfo invokes this with the bean's full
     * tag list, not only the tapped item.
     */
    var onClickAuthTagListener: ((List<AuthTagBean>) -> Unit)? = null

    /**
     * Read once in init from preferences. It gates the medal image, the IP line and the
     * official-account row, and a null value turns all three off.
     */
    private var v3Configuration: V3Configuration? = null

    /**
     * Member of the most recent team request. A response is applied only while this still
     * references the same instance it was sent for, so a slow earlier request cannot overwrite a
     * newer member's team row.
     */
    private var teamRequestMember: V2Member? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Stores the inflated root in view, which every later view?.findViewById call depends on.
     * Until init has run those lookups yield null and the updates silently do nothing.
     */
    override fun init() {
        View.inflate(context, cn.iyidui.R.layout.daltavia_new_view_member_base_info_b, this).apply {
            view = this
            v3Configuration = PrefUtils.getV3Configuration(context)
            currentMember = ExtCurrentMember.mine(context)
        }
    }

    /**
     * An empty monologue falls back to the first configured placeholder text. If no placeholder
     * exists, the text view is hidden and the early return also skips the color step at the end.
     */
    override fun initMonologue(member: V2Member) {
        StringUtils.isEmptyString(member.monologue).apply {
            if (this) {
                val moduleConfig: ModuleConfiguration? = PrefUtils.getModuleConfiguration(context)
                if (moduleConfig?.me?.monologue_texts.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.tv_monologue)?.visibility = View.GONE
                    return
                }
                view?.findViewById<TextView>(R.id.tv_monologue)
                    ?.apply { text = moduleConfig?.me?.monologue_texts?.get(0)?.content }
            } else {
                view?.findViewById<TextView>(R.id.tv_monologue)
                    ?.apply { visibility = View.VISIBLE }
                view?.findViewById<TextView>(R.id.tv_monologue)
                    ?.text = member.monologue
            }
        }
        // parseColor throws on a malformed string, so ThemeControlData.textColor must hold a
        // parseable color whenever this line is reached.
        view?.findViewById<TextView>(R.id.tv_monologue)
            ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
    }

    override fun initTagsView(member: V2Member) {
        // Both flow layouts are cleared first, so calling this again, for the same member or
        // another, rebuilds the chips instead of appending to the old ones.
        view?.findViewById<BaseFlowLayout?>(R.id.group_tags)?.removeAllViews()
        view?.findViewById<BaseFlowLayout?>(R.id.group_interest)?.removeAllViews()
        val currentMember = ExtCurrentMember.mine(context)

        // Prefers the current city and falls back to the stored location when the city is null or
        // blank by isNullOrBlankLiteral. If both fail the check, no location chip is added.
        val locationTag = member.current_location?.city?.takeIf {
            !it.isNullOrBlankLiteral()
        } ?: member.location
        if (!locationTag.isNullOrBlankLiteral()) {
            addTag(locationTag, view?.findViewById(R.id.group_tags))
        }

        // Height is shown only to viewers over 30 or on the viewer's own profile, and only when
        // positive. For example, 175 becomes the chip "175cm".
        if (currentMember.age > 30 || currentMember.id == member.id) {
            if (member.height > 0) {
                addTag(member.height.toString() + "cm", view?.findViewById(R.id.group_tags))
            }
        }

        if (!StringUtils.isEmptyString(member.detail?.profession)) {
            addTag(member.detail?.profession, view?.findViewById(R.id.group_tags))
        }

        // Joins education and university into one chip. "Bachelor" plus "X University" gives
        // "Bachelor X University", either one alone gives just that value, and neither gives "",
        // which the trim check below skips.
        val tagStr = run {
            val educationTag = if (StringUtils.isEmptyString(member.detail?.education)) {
                ""
            } else {
                member.detail?.education ?: ""
            }

            val schoolTag = if (!StringUtils.isEmptyString(member.detail?.university)) {
                "$educationTag${
                    if (StringUtils.isEmptyString(educationTag)) member.detail?.university ?: ""
                    else " ${member.detail?.university}"
                }"
            } else educationTag

            schoolTag
        }
        if (!StringUtils.isEmptyString(tagStr.trim())) addTag(
            tagStr,
            view?.findViewById(R.id.group_tags)
        )

        // 添加标签
        member.members_tags?.forEach { item ->
            if (!StringUtils.isEmptyString(item.tag_name)) {
                addTag(item.tag_name, view?.findViewById(R.id.group_tags))
            }
        }

        // Hometown and salary chips get fixed prefixes, while living condition and marriage are
        // shown as their raw values.
        if (!StringUtils.isEmptyString(member.hometown)) {
            addTag("家乡 ${member.hometown}", view?.findViewById(R.id.group_tags))
        }
        if (!StringUtils.isEmptyString(member.detail?.salary)) {
            addTag(
                "月收入 ${member.detail?.salary}", view?.findViewById(R.id.group_tags)
            )
        }
        if (!StringUtils.isEmptyString(member.detail?.living_condition)) {
            addTag(
                "${member.detail?.living_condition}", view?.findViewById(R.id.group_tags)
            )
        }
        if (!StringUtils.isEmptyString(member.detail?.marriage)) {
            addTag("${member.detail?.marriage}", view?.findViewById(R.id.group_tags))
        }
        // The medal image is set only when the member has a medal URL and the config's
        // new_year_challenge.medal flag is true. A null config or flag counts as false.
        if (!StringUtils.isEmptyString(member.extend_brand?.medal)) {
            val showMedal = v3Configuration?.new_year_challenge?.medal ?: false
            if (showMedal) {
                view?.findViewById<ImageView>(R.id.iv_luck_star)?.visibility = VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    view?.findViewById<ImageView>(R.id.iv_luck_star), member.extend_brand?.medal
                )
            }
        }
        // The user id and IP texts use the theme color when theme_id is positive and a fixed gray
        // otherwise.
        val color = when (ThemeControlData.theme_id > 0) {
            true -> ThemeControlData.textColor
            else -> "#A7A7A7"
        }
        view?.findViewById<TextView>(R.id.tv_userId)?.setTextColor(Color.parseColor(color))
        view?.findViewById<TextView>(R.id.tv_ip_address)?.setTextColor(Color.parseColor(color))
        if (!StringUtils.isEmptyString(member.member_id)) {
            view?.findViewById<TextView>(R.id.tv_userId)
                ?.setText("${CommonModule.getAppName()}ID: ${member.member_id}")
        }
        // With showIP on, the line shows the province, or "未知" when the province is empty. With it
        // off, or with no config, the line is hidden.
        if (v3Configuration?.showIP() == true) {
            view?.findViewById<TextView>(R.id.tv_ip_address)?.setText(
                "IP属地：${
                    if (StringUtils.isEmptyString(member.ip_province)) {
                        "未知"
                    } else {
                        member.ip_province
                    }
                }"
            )
        } else {
            view?.findViewById<TextView>(R.id.tv_ip_address)?.visibility = View.GONE
        }
        // Each flow layout is visible only if at least one chip was added above. group_interest
        // receives no chips in this method, so after the clear at the top it always ends up hidden
        // here.
        if (view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.childCount ?: 0 > 0) {
            view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.visibility = View.GONE
        }
        if (view?.findViewById<BaseFlowLayout>(R.id.group_interest)?.childCount ?: 0 > 0) {
            view?.findViewById<BaseFlowLayout>(R.id.group_interest)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<BaseFlowLayout>(R.id.group_interest)?.visibility = View.GONE
        }
    }

    /**
     * Builds one outlined chip with a transparent fill and 6dp right and top margins. Its text and
     * stroke use the theme color when themed, or the chip's own defaults otherwise. With a null
     * listener the chip gets no click action, and with a null group it is built but never added.
     */
    private fun addTag(
        name: String?, group: BaseFlowLayout?, listener: OnClickListener? = null
    ) {
        val tag = UserTagView(context)
        tag.setViewContent(name)
        tag.setViewBackgroundColor(Color.TRANSPARENT)
        when (ThemeControlData.theme_id > 0) {
            true -> {
                tag.setViewContentColor(Color.parseColor(ThemeControlData.textColor))
                tag.setViewBackgroundStrokeColor(Color.parseColor(ThemeControlData.textColor))
            }

            else -> {
                tag.setViewContentColor(tag.defaultTextColor)
                tag.setViewBackgroundStrokeColor(tag.defaultStrokeColor)
            }
        }
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.rightMargin = DisplayUtils.dp2px(6f)
        params.topMargin = DisplayUtils.dp2px(6f)
        tag.layoutParams = params
        tag.setOnClickListener(listener)
        group?.addView(tag)
    }

    override fun notifyBaseInfo(member: V2Member?, age: String?) {
        val currentMember = ExtCurrentMember.mine(context)
        // isMe is updated before anything else runs, so the team response started at the end of
        // this method reads the value for this member.
        isMe = member?.id == currentMember.id
        super.notifyBaseInfo(member, age)

        view?.findViewById<View>(R.id.view_divide)?.visibility = View.VISIBLE

        showBannerLabels(member)

        // Looks up member_id in the configured police_mark map. A match shows the certification
        // row with its description and hides the labels text that showBannerLabels set just above,
        // so this step must come after showBannerLabels.
        val officialUser =
            v3Configuration?.police_mark?.get(member?.member_id)
        if (officialUser != null) {
            findViewById<LinearLayout>(R.id.layout_cert).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cert_desc).text = officialUser.desc
            findViewById<TextView>(R.id.tv_labels).visibility = View.GONE
        }

        // The toast listener is attached whether or not the certification row is visible.
        findViewById<LinearLayout>(R.id.layout_cert).setOnClickListener {
            ToastUtil.showText("这是悦遇官方认证账号")
        }

        initInvisibleBtnListener(member)

        // The talent badge follows talent_show, and the guest badge shows when either guest or
        // union is true.
        findViewById<ImageView>(R.id.ivActiveTalent).visibility =
            if (member?.talent_show == true) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivTalentGuest).visibility =
            (if (member?.guest == true || member?.union == true) View.VISIBLE else View.GONE)
        findViewById<ImageView>(R.id.ivActiveTalent)?.setOnClickListener {
            CustomTextHintDialog(context).setTitleText("活跃嘉宾").setContentText("“活跃嘉宾”是平台对于积极活跃、敢于展示自我，乐于在平台交流互动的用户的一种“称号”。只要您积极踊跃的在平台与其他用户交流互动，且符合一定条件，均可以参加本活动。您不但有机会获得“活跃嘉宾”称号，认识更多朋友，收获更多友谊，同时也将获得平台的丰厚奖励。")
                .setSingleBtText("知道了").show()
        }
        initStrictlySelect(member)

        initSyriVelInfo(member)
    }

    private fun initStrictlySelect(member: V2Member?) {
        // The card is hidden when strict_info does not ask to show it. It is also hidden when
        // there is no recommend text and the viewer is not this member's cupid. For example,
        // showStrict true, an empty text and cupid_id equal to the viewer's id still leave it
        // visible.
        val showStrictInfo = member?.strict_info?.showStrict() == true
        val recommendPicsText = member?.strict_info?.recommend_pics_text
        findViewById<ConstraintLayout>(R.id.layout_strictly_select).visibility =
            if (!showStrictInfo || (recommendPicsText.isNullOrEmpty() && member?.strict_info?.cupid_id != currentMember?.id)) GONE else VISIBLE

        // Only the first recommend entry is shown; a null or empty list gives an empty text.
        findViewById<TextView>(R.id.tv_strictly_select_content).text =
            member?.strict_info?.recommend_pics_text?.let {
                it.firstOrNull(
                )
            } ?: ""

        // A viewer who is neither a strict-select member nor this member's cupid gets a blurred
        // background, with the content and the show-all button hidden and the auth button shown.
        // Everyone else sees the content and show-all button, and the auth button is removed.
        val isMine = currentMember?.strict_info?.showStrict() == true
        if(!isMine && member?.strict_info?.cupid_id != currentMember?.id){
            findViewById<TextView>(R.id.tv_strictly_select_content).visibility = INVISIBLE
            findViewById<StateTextView>(R.id.btn_strictly_select_guests_all).visibility = INVISIBLE
            findViewById<ImageView>(R.id.bg_strictly_select).setBackgroundResource(cn.iyidui.R.drawable.bg_member_detail_strictly_select_vague)
            findViewById<StateTextView>(R.id.btn_strictly_select_guests_auth).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_strictly_select_content).visibility = VISIBLE
            findViewById<StateTextView>(R.id.btn_strictly_select_guests_all).visibility = VISIBLE
            findViewById<ImageView>(R.id.bg_strictly_select).setBackgroundResource(cn.iyidui.R.drawable.bg_member_detail_strictly_select)
            findViewById<StateTextView>(R.id.btn_strictly_select_guests_auth).visibility = GONE
        }

        // Records the view event and then calls onShow on mViewClickLisnter. If that listener is
        // null, only the tracking happens.
        findViewById<StateTextView>(R.id.btn_strictly_select_guests_all)?.setOnClickListener(
            object : NoDoubleClickListener(1000) {
                override fun onNoDoubleClick(v: View) {
                    mViewClickLisnter?.onShow()
                    SensorsTracker.trackViewEvent("缘选资料")
                }
            }
        )

        // Tracks the same event name as the show-all button but opens the match-guest dialog
        // instead.
        findViewById<StateTextView>(R.id.btn_strictly_select_guests_auth)?.setOnClickListener {
            SensorsTracker.trackViewEvent("缘选资料")

            SayHiDialogHelper.showMatchGuestDialog(context)
        }
    }

    /**
     * Replaces only the card text with the first entry of a later recommend result. Visibility and
     * the blurred or clear state set by initStrictlySelect stay as they were.
     */
    fun updateStrictMatchmakerRecommend(bean: MatchmakerRecommendBean) {
        findViewById<TextView>(R.id.tv_strictly_select_content)?.apply {
            text = bean.recommend_pics_text?.let {
                it.firstOrNull(
                )
            } ?: ""
        }
        findViewById<TextView>(R.id.tv_strictly_select_content)?.invalidate()
    }

    /**
     * Sends a new team request on every notifyBaseInfo. A non-null team fills and shows the row,
     * while a null body, a failure or an error hides it.
     */
    private fun initSyriVelInfo(member: V2Member?) {
        teamRequestMember = member
        ApiClientManager.getService(ApiService::class.java).getTeamSimpleInfo(member?.id)
            .enqueueWithBaseResponse(false) {
                // Uses reference identity (!==), so even a later notify with an equal copy of the
                // member makes this response stale.
                onResponse { _, teamInfo: SyriVelInfo? ->
                    if (teamRequestMember !== member) return@onResponse
                    // Only a ContextWrapper is checked: a null base context or one that
                    // ActivityUtils reports invalid stops the update. Any other context skips the
                    // check.
                    val context = this@NewMemberDetailBaseInfoViewB.context
                    // 页面已销毁时不再更新
                    if (context is ContextWrapper) {
                        val baseContext = context.baseContext ?: return@onResponse
                        if (!ActivityUtils.isContextValid(baseContext)) {
                            return@onResponse
                        }
                    }
                    if (teamInfo != null) {
                        findViewById<TextView>(R.id.tv_small_team_title)?.visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility =
                            View.VISIBLE
                        GlideImageLoader.loadUrlIntoViewWithDefaults(
                            findViewById(R.id.iv_team_avatar), teamInfo.team_cover, isCircle = true
                        )
                        // Line breaks are stripped from the team name, and a null name gives an
                        // empty text.
                        findViewById<TextView>(R.id.tv_team_name)?.text =
                            (teamInfo.team_name ?: "").replace("\n", "")
                        // Shows the member count, or 0 when total_count is empty, followed by "人"
                        // and then each present role after " | ". For example, 12 with role "队长"
                        // and no family role gives "12人 | 队长".
                        findViewById<TextView>(R.id.tv_team_content)?.text =
                            "${if (StringUtils.isEmptyObject(teamInfo.total_count)) 0 else teamInfo.total_count}人" +
                                    "${if (StringUtils.isEmptyString(teamInfo.team_role)) "" else " | ${teamInfo.team_role}"}" +
                                    if (StringUtils.isEmptyString(teamInfo.family_role)) "" else " | ${teamInfo.family_role}"
                        // isMe is read when the response arrives, not when the request is sent. It
                        // reflects the latest notifyBaseInfo call, whose member this response
                        // belongs to.
                        val isMine = isMe
                        findViewById<TextView>(R.id.tv_my_team)?.text = if (isMine) "我的小队" else ""

                        // Captures this response's team id for the click. A blank id makes the tap
                        // do nothing.
                        val teamId = teamInfo.id
                        findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.setOnClickListener {
                            if (!teamId.isNullOrBlankLiteral() && context != null) {
                                LiveRoomHelper.startSyriVel(context, teamId, "")
                            }
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility =
                            View.GONE
                    }
                }
                // Failure and error both hide the team row.
                onFailure { _, _ ->
                    findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility = View.GONE
                }
                onError { _, _ ->
                    findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility = View.GONE
                }
            }
    }

    private fun showBannerLabels(member: V2Member?) {
        // Each of the first two labels loses its first character; with values "#Tall" and "#Kind"
        // the result is "Tall · Kind". A later label is never added, and a null value is skipped
        // without taking a slot, because only non-null values are indexed.
        var currentLabelStr = ""
        // Non-null values are filtered first, so index counts only the kept labels.
        member?.labels?.filter { it.value != null }?.forEachIndexed { index, item ->
            // 只取前两个标签，去掉首字符
            if (item.value != null && index <= 1) {
                currentLabelStr += if (index > 0) {
                    " · ${item.value?.substring(1)}"
                } else {
                    item.value?.substring(1).toString()
                }
            }
        }

        // An empty result hides the labels line. The text color follows the theme, or a fixed gray
        // when there is no theme.
        if (!StringUtils.isEmptyString(currentLabelStr)) {
            findViewById<TextView>(R.id.tv_labels).text = currentLabelStr
            findViewById<TextView>(R.id.tv_labels).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_labels).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_labels)?.setTextColor(
            if (ThemeControlData.theme_id > 0) Color.parseColor(ThemeControlData.textColor) else Color.parseColor(
                "#999999"
            )
        )
    }

    /**
     * Returns without change when there are no tags or the viewer is not certified according to
     * QualityGuestState. Otherwise each call builds and attaches a new adapter over the shared
     * list, then refills the list and notifies that adapter.
     */
    fun notifyAuthenticatedUserInfo(authenticatedUserDetailBean: AuthenticatedUserDetailBean) {
        val tags = authenticatedUserDetailBean.tags
        if (tags.isNullOrEmpty() || !QualityGuestState.isCertified()) {
            return
        }
        mMemberDetailAuthTagAdapter = MemberDetailAuthTagAdapter(list) {
            onClickAuthTagListener?.invoke(authenticatedUserDetailBean.tags!!)
        }
        view?.findViewById<RecyclerView?>(R.id.rv_certified_tag)?.visibility = VISIBLE
        view?.findViewById<RecyclerView?>(R.id.rv_certified_tag)
            ?.setAdapter(mMemberDetailAuthTagAdapter)
        // The refill happens after the adapter is attached, so notifyDataSetChanged is needed for
        // the new contents to appear.
        list.clear()
        list.addAll(authenticatedUserDetailBean.tags!!)
        mMemberDetailAuthTagAdapter?.notifyDataSetChanged()
    }
}
