/*
 * Declares a Context plus setters for title text, title resource and content resource.
 */
package ui.host

import android.content.Context

interface HostView {
    val context: Context
    fun setTitle(title: String)
    fun setTitleRes(titleRes: Int)
    fun setContentRes(contentRes: Int)
}
