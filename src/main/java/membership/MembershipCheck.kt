package membership

/**
 * 成员身份检查接口
 *
 * 用于判断当前用户是否为某个场景的成员。
 */
interface MembershipCheck {

    /**
     * 判断当前用户是否为目标场景的成员
     *
     * @return Boolean 如果用户是成员返回 true，否则返回 false
     */
    fun isMember(): Boolean
}
