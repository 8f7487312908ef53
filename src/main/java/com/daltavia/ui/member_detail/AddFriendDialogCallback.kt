/*
 * Handles the two buttons of a hint dialog shown before a friend request is sent. Confirming saves
 * the dialog's checkbox state as a boolean preference. It then asks the fragment's add-friend
 * manager to send the configured apply-friend gift to this member. The id, name and content come
 * from shared Ref holders, which are read at click time, not when the callback is built.
 * Cancelling does nothing.
 */
package com.daltavia.ui.member_detail

import android.content.Context
import app.live.AddFriendManager
import app.util5.PrefUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomHintDialog
import kotlin.jvm.internal.Ref

class AddFriendDialogCallback constructor(
    val context: Context,
    val dialogRef: Ref.ObjectRef<CustomHintDialog?>,
    val fragment: MemberDetailInnerFragment,
    val member: V2Member,
    val idRef: Ref.ObjectRef<String?>,
    val nameRef: Ref.ObjectRef<String?>,
    val contentRef: Ref.ObjectRef<String?>
) : CustomHintDialog.CustomHintDialogCallback {
    override fun onPositiveBtnClick(dialog: CustomHintDialog) {
        // dialogRef must already hold the dialog when the button is clicked, otherwise the !!
        // throws before anything is saved.
        PrefUtils.commitBoolean(
            context,
            "add_friend_no_show_spend_gift_dialog",
            dialogRef.element!!.getCheckBox().isChecked
        )
        // If the fragment has no manager, ?. skips the whole send. A null id or content is passed
        // as an empty string, while a null name is passed on as null.
        fragment.addFriendManage?.sendGiftByScene(
            context,
            fragment.v3Configuration?.apply_friend_gift?.apply_friend_rose,
            member.toLiveMember(),
            idRef.element ?: "",
            member,
            nameRef.element,
            fragment.AddFriendListener(),
            null,
            0,
            contentRef.element ?: ""
        )
    }

    override fun onNegativeBtnClick(dialog: CustomHintDialog) {
    }
}
