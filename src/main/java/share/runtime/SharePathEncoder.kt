package share.runtime

import android.net.Uri

/**
 * Reads the share scene that a mini program path carries in its shareScene query parameter.
 */
object SharePathEncoder {

    @JvmStatic
    fun encode(path: String?): String? {
        if (path.isNullOrBlank()) return null
        return Uri.parse(path).getQueryParameter("shareScene")
    }
}
