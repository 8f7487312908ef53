/*
 * Contract for fetching one page of guest members filtered by sex and category, with the outcome
 * delivered through a callback.
 */
package app.guest

import com.daltavia.feature.home.guest.bean.GuestMember

interface GuestMemberRepository {
    fun getMemberList(
        sex: Int,
        category: String,
        page: Int,
        cb: (success: Boolean, members: List<GuestMember>, errMsg: String) -> Unit,
    )

}
