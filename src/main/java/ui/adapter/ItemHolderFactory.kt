/*
 * Inflates the layout at layoutId into contentView, then wraps this factory in a TypeViewHolder.
 * Set layoutId first, and note that each call replaces contentView.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltavia.ui.live.video.widget.view.sideListView.TypeViewHolder

open class ItemHolderFactory<D>() {
    var layoutId: Int = 0
    lateinit var contentView: View

    fun createViewHolder(rv: ViewGroup): TypeViewHolder<D> {
        contentView = LayoutInflater.from(rv.context).inflate(layoutId, rv, false)
        return TypeViewHolder(this)
    }

}
