/*
 * Receives a member action: the agree flag, the member's uid and the index.
 */
package app.shared.module.live.mask.view.listener

interface MaskMemberActionListener {

    fun onClickButton(agree: Boolean, uid: String?, index: Int)
}
