/*
 * Serializable share options; the context is transient, so it is lost when serialized.
 */
package app.common.core.router.options

import android.content.Context
import java.io.Serializable

class ShareParams : Serializable {
    var type: Int = 0
    @Transient
    var contentView: Context? = null
}
