package app.core.modules.init

import android.content.Context
import com.tencent.tinker.entry.ApplicationLike

/**
 * Keeps the patch-loader's ApplicationLike and its base context once the base context is attached.
 */
object ApplicationLikeHelper {

    var applicationLike: ApplicationLike? = null
        private set

    var baseContext: Context? = null
        private set

    @JvmStatic
    fun attach(base: Context, like: ApplicationLike) {
        baseContext = base
        applicationLike = like
    }
}
