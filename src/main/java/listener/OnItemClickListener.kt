package listener

import android.view.View

/**
 * Told which row of a list was tapped: the row's view and its position.
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
