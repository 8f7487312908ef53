/*
 * Abstract base for compression tasks that hold an Android Context. The companion factories build
 * an ImageCompressTask or a VideoCompressTask with inputPath set, which may be null. Callers then
 * run compress with an optional Float callback and get back a nullable String.
 */
package compress

import android.content.Context
import media.compress.ImageCompressTask
import media.compress.VideoCompressTask
import java.io.IOException
import java.net.URISyntaxException

abstract class CompressTask(
    val context: Context
) {
    companion object {

        @JvmStatic
        fun createTask(context: Context, inputPath: String?): ImageCompressTask {
            return ImageCompressTask(context).apply {
                this.inputPath = inputPath
            }
        }

        @JvmStatic
        fun createHelper(context: Context, inputPath: String?): VideoCompressTask {
            return VideoCompressTask(context).apply {
                this.inputPath = inputPath
            }
        }
    }

    /**
     * Subclasses may throw IOException or URISyntaxException, and callers must handle both.
     */
    @Throws(IOException::class, URISyntaxException::class)
    abstract fun compress(cb: ((Float) -> Unit)?): String?
}
