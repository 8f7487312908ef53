/*
 * Base for room sharing: subclasses implement share, and shareMoment opens a dialog built from
 * params.
 */
package app.live.share

import android.content.Context
import com.daltavia.ui.live.share.LiveShareParams
import com.daltavia.ui.live.share.moment.LiveMomentShareDialogFragment

abstract class LiveShareSource<R>(val room: R) {

    /**
     * lateinit: subclasses must assign it before shareMoment runs, or reading it throws.
     */
    lateinit var params: LiveShareParams
    var enabled: Boolean = true

    fun shareMoment(context: Context?) {
        LiveMomentShareDialogFragment.show(context, params)
    }

    abstract fun share(context: Context?)
}
