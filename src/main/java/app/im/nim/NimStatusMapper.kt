/*
 * Converts the NIM SDK's StatusCode into the shared LoginStatus enum and records each result in
 * currentStatus, which reads INVALID until the first conversion.
 */
package app.im.nim

import com.netease.nimlib.sdk.StatusCode
import im.member.LoginStatus

/**
 * 网易云逻辑状态到通用逻辑状态的映射
 */
internal object NimStatusMapper {

    /**
     * Rewritten on every toConnectStatus call and readable from outside, so it always holds the
     * last converted status.
     */
    var currentStatus = LoginStatus.INVALID

    /**
     * 将云信状态转换为通用登录状态并记录
     */
    fun toConnectStatus(status: StatusCode): LoginStatus {
        // Seven codes map one to one; any other StatusCode is recorded as LOGINING.
        when (status) {
            StatusCode.NET_BROKEN -> currentStatus = LoginStatus.NET_BROKEN
            StatusCode.LOGINING -> currentStatus = LoginStatus.LOGINING
            StatusCode.CONNECTING -> currentStatus = LoginStatus.CONNECTING
            StatusCode.LOGINED -> currentStatus = LoginStatus.LOGINED
            StatusCode.KICKOUT -> currentStatus = LoginStatus.KICKOUT
            StatusCode.UNLOGIN -> currentStatus = LoginStatus.UNLOGIN
            StatusCode.KICK_BY_OTHER_CLIENT -> currentStatus = LoginStatus.KICK_BY_OTHER_CLIENT
            else -> currentStatus = LoginStatus.LOGINING
        }

        return currentStatus
    }
}
