package app.guard

import android.app.Application

/**
 * 文件描述：安全模块抽象接口
 */

interface GuardController {

    // run security checks
    fun runSecurityChecks(app: Application)

    // get parallel features
    fun getParallelFeatures(cb: (String) -> Unit)

    // forward command
    fun forwardCommand(command: Int)
}
