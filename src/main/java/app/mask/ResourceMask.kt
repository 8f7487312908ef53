/*
 * Loads a mask bitmap from one local source: a file path, an asset path or a drawable resource id.
 * decodeBitmap picks the first source that is set, decodes it synchronously and returns null on
 * failure. loadBitmap runs the same decoding in a ThreadUtils background task. AvatarMask reuses
 * decodeBitmap for its base image.
 */
package app.mask

import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import com.daltavia.core.rtc.RtcService
import core.rtc.RtcConstants
import app.util5.ThreadUtils
open class ResourceMask(
    private val filePath: String = "",
    val assetPath: String = "",
    @DrawableRes private val resId: Int = 0,
) : BaseMask() {
    private val tag = this::class.java.simpleName

    override fun loadBitmap(cb: (Bitmap?) -> Unit) {
        ThreadUtils.runInBackgroundTask {
            cb(decodeBitmap())
        }
    }

    // source priority: file path, then asset path, then drawable resource
    fun decodeBitmap(): Bitmap? {

        var bitmap: Bitmap? = null
        // An exception while opening or decoding is printed and swallowed, so callers see only a
        // null bitmap.
        try {
            val decoded = when {
                filePath.isNotBlank() -> {
                    BitmapFactory.decodeFile(filePath)
                }

                assetPath.isNotBlank() -> {
                    val stream = RtcService.context?.assets?.open(assetPath)
                    // use closes the asset stream whether decoding returns or throws.
                    stream.use { BitmapFactory.decodeStream(it) }
                }

                resId > 0 -> {
                    val resources = RtcService.context?.resources
                    BitmapFactory.decodeResource(resources, resId)
                }

                else -> null
            }
            RtcConstants.RTC_CHANNEL.v(tag, "createBitmap :: success = ${decoded != null}, $this")
            bitmap = decoded
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Only the sources that are set appear, followed by duration and expiry state.
     */
    override fun toString(): String {
        return "Mask(${if (filePath.isNotBlank()) "filePath=$filePath, " else ""}" +
                "${if (assetPath.isNotBlank()) "assetPath=$assetPath, " else ""}" +
                "${if (resId > 0) "resId=$resId, " else ""}" +
                "duration=$duration, isExpired=${isExpired()})"
    }
}
