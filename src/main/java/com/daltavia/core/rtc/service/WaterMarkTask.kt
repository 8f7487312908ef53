/*
 * Captures the service, file and room mode so that invoking the task later applies the watermark
 * from the file's absolute path.
 */
package com.daltavia.core.rtc.service

import app.rtc.RoomMode
import java.io.File

internal class WaterMarkTask(
    private val impl: RtcServiceImpl,
    private val file: File,
    private val roomMode: RoomMode
) : () -> Unit {
    override fun invoke() {
        impl.setNoNameAuthWaterMark(file.absolutePath, roomMode)
    }
}
