/*
 * Logs the task, then calls its compress with the callback unchanged. @JvmOverloads gives Java
 * callers a form without the callback, which passes null.
 */
package compress

import imageloader.ImageLoaderLogs
import java.io.IOException
import java.net.URISyntaxException

object CompressUtils {
    private val TAG = CompressUtils::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class, URISyntaxException::class)
    fun compress(compressTask: CompressTask, cb: ((Float) -> Unit)? = null): String? {
        ImageLoaderLogs.imageLoaderLogger.info(TAG, "compress :: task = $compressTask")
        return compressTask.compress(cb)
    }
}
