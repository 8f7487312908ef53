/*
 * Receives the outcomes of MemberPresenter's hello query and member update.
 */
package app.misc

import com.daltavia.ui.home.bean.MemberHelloBean

interface MemberView {
    fun showMemberHello(memberHelloBean: MemberHelloBean.MemberHelloData)

    fun hideMemberHello()

    fun updateMemberResponse()

    fun updateMemberFailure()
}
