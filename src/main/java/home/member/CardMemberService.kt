/*
 * Declares member-card operations that each report back through an optional callback taking a
 * success flag and an untyped payload.
 */
package home.member

interface CardMemberService {

    /**
     * 获取成员信息
     */
    fun getMemberInfo(
        id: String?,
        recomId: String?,
        determined: String?,
        cpSwitch: Int,
        callback: ((Boolean, Any?) -> Unit)?
    )

    /**
     * 喜欢/不喜欢用户
     */
    fun postLikeOrNot(
        id: String?,
        recomId: String?,
        include: String?,
        callback: ((Boolean, Any?) -> Unit)?
    )

    /**
     * 获取推荐成员
     */
    fun getCardMembers(map: Map<String, Any>?, callback: ((Boolean, Any?) -> Unit)?)

}
