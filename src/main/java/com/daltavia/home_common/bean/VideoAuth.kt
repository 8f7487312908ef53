/*
 * Holds a video verification status. checkStatus is true only when the stored status passes the
 * blank check and equals the argument exactly, for example AVALIABLE_STATUS.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable
import text.isNullOrBlankLiteral

/**
 * 视频认证
 */
class VideoAuth(var status: String? = null):JsonSerializable() {

    /**
     * 判断状态
     */
    fun checkStatus(status: String?): Boolean = !isNullOrBlankLiteral(this.status) && this.status == status

    companion object {
        const val AVALIABLE_STATUS = "avaliable" // 通过
    }

}
