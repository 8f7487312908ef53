/*
 * Holds one shared logger and a weak reference to a Context, so storing the Context never keeps it
 * from being garbage collected.
 */
package app.context

import android.content.Context
import java.lang.ref.WeakReference
import app.logging.Logger
import app.logging.Logger2

object ContextHolder {
    val logger: Logger = Logger2.newLogger("core-common")
    var contextRef: WeakReference<Context>? = null
        private set

    @JvmStatic
    fun setContext(context: Context?) {
        contextRef = WeakReference<Context>(context)
    }
}
