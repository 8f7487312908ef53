package share.runtime

import android.content.Context
import com.daltavia.common.utils.ActivityUtils

/**
 * The share settings, and the screen a share starts from: the activity on top.
 */
object ShareConfigHolder {

    val config = ShareSettings()

    val context: Context?
        get() = ActivityUtils.getTopActivity()

    fun setConfig(block: ShareSettings.() -> Unit) {
        config.block()
    }
}
