/*
 * Connects a confirmation dialog to the activity: the positive button asks it to delete the stored
 * member at the stored index, and the negative button does nothing.
 */
package com.daltavia.ui.me

import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.FollowMember

class DeleteConfirmListener(val activity: InvisibleUserListActivity, val member: FollowMember, val index: Int) : CustomTextHintDialog.ClickListener {


    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        activity.deleteInvisibleUser(member, index)
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }
}
