package com.daltavia.security.utils

/**
 * 执行 shell 命令，返回去除首尾空白的标准输出；失败时为空串
 */
object Shu {
    @JvmStatic
    fun exec(command: String): String = command.runShellCommand()
}
