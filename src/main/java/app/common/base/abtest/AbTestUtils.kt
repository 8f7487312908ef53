package app.common.base.abtest

import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.me.bean.CurrentMember

/**
 * The AB tests that the room lists read from the configuration.
 */
object AbTestUtils {

    /**
     * Whether the member is in the location test of the room cards. The configuration names no group for it, so no
     * member is.
     */
    @JvmStatic
    fun isAbTestLocation(configuration: V3Configuration?, member: CurrentMember?): Boolean = false
}
