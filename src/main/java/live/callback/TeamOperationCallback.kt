package live.callback

import com.daltavia.ui.me.bean.Member

/**
 * 小队操作协议接口。
 */
interface TeamOperationCallback {
    /**
     * 小队标签是否可展示
     */
    fun isTeamAvailable(label: Int): Boolean

    /**
     * 发起小队
     */
    fun sendTeamApplication(
        selectedIds: List<String>?,
        stopSingleTeam: Boolean,
        teamLimit: Int,
        teamMax: Int,
        teamReasons: List<String>?,
        label: Int,
        teamOperationCallback: TeamOperationCallback?
    )

    /**
     * 拉人
     */
    fun inviteTeamMembers(
        list: List<String>?,
        teamLimit: Int,
        teamMax: Int,
        teamReasons: List<String>?,
        callback: TeamOperationCallback?
    )

    /**
     * 拉人，附带类型
     */
    fun inviteTeamMembersWithLimit(
        list: List<String>?,
        teamLimit: Int,
        teamMax: Int,
        teamReasons: List<String>?,
        callback: TeamOperationCallback?,
        type: Int?
    )

    /**
     * Whether the side of this sex is taken already, as isTeamAvailable tells; an invite to it is
     * then not sent.
     */
    fun hasInvited(sex: Int): Boolean = isTeamAvailable(sex)

    /**
     * 小队操作中
     */
    fun onStart() {}

    /**
     * 拉人成功
     */
    fun onMembersLoaded(member_count: Int, invite_list: List<Member>?)

    /**
     * Reports a failed team operation.
     */
    fun onTeamFailure(message: String?)

    /**
     * Called when the team state of the current member changes.
     */
    fun onTeamStateChanged(inTeam: Boolean)

    /**
     * Called at the end of an operation whether it failed or succeeded, so loading state can be
     * cleared in one place.
     */
    fun onFinish(success: Boolean) {}
}
