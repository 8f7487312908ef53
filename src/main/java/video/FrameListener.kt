/*
 * Single-method callback that is handed a VideoFrame through onFrame.
 */
package video

interface FrameListener {
    fun onFrame(frame: VideoFrame)
}
