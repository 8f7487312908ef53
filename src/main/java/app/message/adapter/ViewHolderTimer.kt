/*
 * Measures view-holder timings from adapter callbacks and logs them. The span from
 * onViewTypeChanged to onHolderPrepared is logged as creation cost, and the span from
 * onHolderBound to onHolderRecycled is logged under the same text. Each span keeps one shared
 * timestamp, so overlapping spans measure from the most recent start.
 */
package app.message.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.AdapterListener
import feature.auth.AuthLogHolder

class ViewHolderTimer() : AdapterListener {

    private var startTime: Long = 0L
    private var bindStartTime: Long = 0L

    override fun onViewTypeChanged(
        parent: ViewGroup,
        viewType: Int
    ) {
        startTime = System.currentTimeMillis()
    }

    override fun onHolderPrepared(
        parent: ViewGroup,
        viewType: Int,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // If no onViewTypeChanged came first, startTime is still 0 and the cost equals the current
        // epoch milliseconds.
        val cost = System.currentTimeMillis() - startTime
        AuthLogHolder.logger.i(tag, "onCreateViewHolder :: cost = $cost")
    }

    override fun onHolderBound(holder: RecyclerView.ViewHolder, position: Int) {
        bindStartTime = System.currentTimeMillis()
    }

    override fun onHolderRecycled(holder: RecyclerView.ViewHolder, position: Int) {
        val cost = System.currentTimeMillis() - bindStartTime
        AuthLogHolder.logger.i(tag, "onCreateViewHolder :: cost = $cost")
    }

    private val tag = ViewHolderTimer::class.java.simpleName
}
