package camera2

import video.VideoFrame

/**
 * Receives each frame the camera produces while a listener is set.
 */
fun interface CameraFrameListener {
    /**
     * @param frame 当前 Frame 的对象
     */
    fun onFrameAvailable(frame: VideoFrame)
}
