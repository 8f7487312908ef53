/*
 * Declares callback-based operations that create a moment theme, list themes and load a theme's
 * moments.
 */
package app.moment

import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme

interface MomentService {
    fun createTheme(title: String, cb: (Boolean, MomentTheme?) -> Unit)
    fun loadMomentThemes(cb: (Boolean, List<MomentTheme>?, String?) -> Unit)
    fun loadMomentsByTheme(themeId: String?, cb: (Boolean, List<Moment>?) -> Unit)

}
