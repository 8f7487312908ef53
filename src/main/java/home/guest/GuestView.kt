/*
 * Receives member pages, either replacing or appended, plus calls to cancel loading and show
 * errors.
 */
package home.guest

import com.daltavia.feature.home.guest.bean.GuestMember

interface GuestView {
    fun appendMembers(list: List<GuestMember>)
    fun setMembers(list: List<GuestMember>)
    fun cancelAllLoading()
    fun showError(error: String)
}
