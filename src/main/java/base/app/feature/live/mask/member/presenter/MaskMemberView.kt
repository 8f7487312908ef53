/*
 * Callbacks from member actions to the dialog that shows them; visibility takes View constants.
 */
package base.app.feature.live.mask.member.presenter

import com.daltavia.ui.me.bean.V2Member

/**
 * 蒙面房成员信息弹窗
 */
interface MaskMemberView {

    fun dismissDialog()

    fun notifyInfoWithRoleChanged(userId: String?, role: Int)

    fun notifyMembersInfoWithData(members: ArrayList<V2Member>?)

    fun setLoadingVisibility(visibility: Int)
}
