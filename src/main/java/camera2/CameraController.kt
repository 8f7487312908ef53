/*
 * Declares what a camera implementation must offer: lifecycle control, preview attachment, zoom
 * and mute, recording to a named file with a completion callback, and delivery of each frame to an
 * optional listener.
 */
package camera2

import android.graphics.Bitmap
import android.view.TextureView
import video.VideoFrame

interface CameraController {

    fun startRecording(fileName: String, onVideoFinished: (success: Boolean, width: Int, height: Int) -> Unit)

    fun setZoom(zoom: Int)

    fun start()

    fun setPreviewView(textureView: TextureView?)

    fun stop()

    fun pause()

    fun isRunning(): Boolean

    fun setMute(mute: Boolean)

    fun supportsFacing(videoFrame: VideoFrame): Boolean

    fun prepare()

    fun setFrameListener(listener: CameraFrameListener?)

    fun renderBitmap(bitmap: Bitmap?)

}
