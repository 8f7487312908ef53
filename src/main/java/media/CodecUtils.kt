package media

import android.media.MediaCodecInfo
import android.media.MediaCodecList

object CodecUtils {

    /**
     * Hands [callback] the device's encoders for [mimeType], in the order the system lists them;
     * the list is empty when no encoder supports it.
     */
    @JvmStatic
    fun findEncoders(mimeType: String, callback: (List<MediaCodecInfo>) -> Unit) {
        val encoders = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { info ->
            info.isEncoder && info.supportedTypes.any { it.equals(mimeType, ignoreCase = true) }
        }
        callback(encoders)
    }
}
