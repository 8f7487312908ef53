/*
 * Screen side of the group detail page: the presenter calls it with loaded data, admin names and
 * join results.
 */
package lib.common.business.moment.view

import com.daltavia.business.moment.bean.MomentGroupDetailBean

interface MomentGroupDetailView {
    fun notifyView(bean: MomentGroupDetailBean?)

    fun setAdminsView(admins: String)

    fun setChildFragment(groupId: String?)

    fun joinGroupSuccess()

    fun exitGroupSuccess()

    fun goToApplyPage(groupId: String?)
}
