/*
 * Contract for a view that shows one member with a description text and can be hidden; it also
 * declares a member-selection listener.
 */
package gift.panel

import com.daltavia.core.account.bean.BaseMemberBean

interface MemberBannerView {

    interface MemberListener {
        fun <T : BaseMemberBean> onMemberSelected(member: T)
    }

    fun <T : BaseMemberBean> setData(member: T)

    fun setDesc(desc: String)

    fun hide()
}
