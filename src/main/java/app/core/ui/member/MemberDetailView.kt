/*
 * Callbacks the member detail page implements. MemberDetailManager calls them with the loaded
 * member, and each one refreshes one part of the page.
 */
package app.core.ui.member

import com.daltavia.ui.me.bean.V2Member

/**
 * The member detail page as MemberDetailManager drives it.
 */
interface MemberDetailView {
    /**
     * Takes a View visibility constant: VISIBLE while a request runs and GONE once it answers.
     */
    fun notifyLoading(i: Int)

    fun notifyEmptyDataView(isEmpty: Boolean, err: String?)

    fun notifyTableLayout(target: V2Member, isExist: Boolean)

    fun notifyBaseInfo(target: V2Member)

    fun notifyButtonView(target: V2Member)

    fun notifyViewPager(target: V2Member)

    fun notifyTitleBar(target: V2Member)

    fun notifyRelationshipStatusChanged()

    fun notifyLiveStatus(target: V2Member)

    fun notifyTheme()

    fun notifyMemberChanged(newM: V2Member)
}
