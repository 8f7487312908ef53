package callback

import android.view.View

/**
 * A click handed on from a dialog or view: the clicked view, or null when the click came from
 * code.
 */
interface ViewClickCallback {
    fun onClick(v: View?)
}
