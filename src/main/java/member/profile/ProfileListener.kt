package member.profile

import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.AuthenticatedUserDetailBean

/**
 * Callbacks that push profile state to the page; each one refreshes a single area, so callers pick
 * which parts to redraw.
 */
interface ProfileListener {

    // title bar
    fun notifyTitleBar(member: V2Member)

    // viewpager
    fun notifyViewPager(member: V2Member)

    // load status
    fun notifyLoading(showType: Int)

    // base info
    fun notifyBaseInfo(member: V2Member)

    // table
    fun notifyTableLayout(member: V2Member, haveRose: Boolean)

    // empty data
    fun notifyEmptyDataView(isShow: Boolean, userId: String?)

    // notify member
    fun notifyMemberChanged(member: V2Member)

    // button view
    fun notifyButtonView(member: V2Member, isMe: Boolean, dating: Boolean)

    // theme
    fun notifyTheme()

    // live status
    fun notifyLiveStatus(member: V2Member)

    // relationship status
    fun notifyRelationshipStatusChanged()

    // 花名册
    fun notifyAuthenticatedUserDetail(bean: AuthenticatedUserDetailBean?)
}
