package agora

import com.daltavia.ui.live.agora.view.PixelFormat
import java.nio.Buffer

/**
 * Receives raw video frames; buffer layout follows format, and rotation gives the orientation.
 */
interface VideoFrameListener {
    /**
     * 视频帧数据回调
     *
     * @param w 宽度
     * @param h 高度
     * @param buffer 视频数据
     * @param format 数据格式
     * @param rotation 旋转角度
     */
    fun onVideoFrame(w:Int, h:Int, buffer: Buffer, format: PixelFormat, rotation: Int)
}
