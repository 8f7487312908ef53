/*
 * Declares a single-method listener that receives the clicked View.
 */
package app.live.listener

import android.view.View

/**
 * 点击事件监听
 */
interface ViewClickListener {
    fun onViewClick(view: View)
}
