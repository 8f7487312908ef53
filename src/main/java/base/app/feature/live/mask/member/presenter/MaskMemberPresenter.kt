/*
 * Actions the mask member dialog can request: muting, loading member details, mic invites, kicking
 * out, role changes and starting a chat. Results reach the screen through MaskMemberView.
 */
package base.app.feature.live.mask.member.presenter

/**
 * 蒙面房成员操作请求
 */
interface MaskMemberPresenter {

    fun gagMember(roomId: String?, targetId: String?, length: Int)

    fun getMembersInfo(roomId: String?, uids: ArrayList<String>)

    fun inviteToMic(roomId: String?, targetId: String?)

    fun kickOut(chatRoomId: String?, targetId: String?, params: HashMap<String, Any>)

    fun setManager(roomId: String?, targetId: String?, type: Int)

    fun startChat(
        roomId: String?, targetId: String?,
        selfNicknameId: String?, selfAvatarId: String?,
        targetNicknameId: String?, targetAvatarId: String?
    )
}
