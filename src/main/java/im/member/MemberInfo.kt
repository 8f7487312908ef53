/*
 * A mutable holder for a member's name and LoginStatus, both starting as null.
 */
package im.member

class MemberInfo {

    var account: LoginStatus? = null

    var name: String? = null

}
