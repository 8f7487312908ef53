/*
 * Runs follow and relationship requests through FollowHelper for one member. loadMemberInfo posts
 * a follow and calls back when the result carries the success code. getRelationship asks for the
 * relationship status and passes a non-null status to the caller. The instance-wide requesting
 * flag drops overlapping getRelationship calls until the callback resets it.
 */
package relationship

import app.account.FollowHelper
import app.statistics.PageTracker
import app.util.CommonModule
import app.util5.logDebug
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.view.common.CustomLoadingButton

/**
 * 关系数据仓库
 *
 * 负责从后端获取关系数据
 * **/
class RelationshipRepository {
    val tag: String = RelationshipRepository::class.java.simpleName
    /**
     * Set true just before fetchRelationship and cleared only inside onRelationResolved. If that
     * callback never runs, every later getRelationship returns at once without asking.
     */
    var requesting = false
    val repository = FollowHelper(CommonModule.getContext())
    fun loadMemberInfo(memberID: String?, onSuccess: () -> Unit) {
        // The member id and MEMBER_INFO_CARD page source are the only non-empty arguments.
        // onSuccess is reached only through MemberInfoCallback.
        repository.postFollow(
            memberID,
            "",
            PageTracker.PageSource.MEMBER_INFO_CARD,
            "",
            MemberInfoCallback(onSuccess),
            ""
        )
    }

    fun getRelationship(memberId: String?, onSuccess: (RelationshipStatus) -> Unit) {
        // 如果正在请求中，那么舍弃
        if (requesting) return
        // 设置标记位，开始请求....
        requesting = true

        repository.fetchRelationship(
            memberId,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    type: Int,
                ): Boolean {
                    // 取消请求标记位
                    requesting = false
                    logDebug(tag, "getRelationship :: onRelationshipResult ::\nrelationship = $status")

                    if (status?.checkRelation(RelationshipStatus.Relation.FOLLOW) == true) {

                    } else if (status?.checkRelation(RelationshipStatus.Relation.FRIEND) == true) {

                    }

                    // This runs on every resolution, including a null status, and always before
                    // onSuccess.
                    onRelationshipUpdated(true)

                    // A null status still clears the flag, but the caller's callback is skipped.
                    if (status != null) {
                        onSuccess.invoke(status)
                    }

                    // call super method.
                    return super.onRelationResolved(status, button, type)
                }
            },
            false,
        )
    }

    class MemberInfoCallback(private val onSuccess: () -> Unit) : FollowHelper.NoOpCallback() {
        override fun shouldProceed(code: Int, obj: Any?, action: Int): Boolean {

            // onSuccess fires only when the reported action is the follow's code and the result is
            // the success code. Every result still goes on to the default handling.
            if (action == FollowHelper.codes.otherCode && code == FollowHelper.codes.likeCode) {
                onSuccess.invoke()
            }

            return super.shouldProceed(code, obj, action)
        }
    }

    fun onRelationshipUpdated(isFollowing: Boolean) {

    }


}
