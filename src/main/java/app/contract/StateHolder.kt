/*
 * Shared login status holder, INVALID until set; instance exposes this object to Java.
 */
package app.contract

import im.member.LoginStatus

object StateHolder {

    @JvmField
    val instance: StateHolder = this
    var state: LoginStatus = LoginStatus.INVALID
}
