/*
 * Reports a click on an adapter item with its view, position and view type.
 */
package app.core.module.adapter.listener

import android.view.View

interface AdapterListener {
    fun onItemClick(view: View?, position: Int, itemViewType: Int)
}
