/*
 * Member query kinds, each with an integer code; UNKNOWN uses -1.
 */
package im.member

enum class MemberQueryType(val value: Int, private val desc: String) {

    UNKNOWN(-1, ""),

    NORMAL(0, ""),

    GUEST(1, ""),

    ONLINE_NORMAL(2, "")
}
