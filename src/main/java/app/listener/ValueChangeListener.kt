/*
 * Declares a callback that receives a progress value and whether it is a percentage.
 */
package app.listener

interface ValueChangeListener {

    fun onValueChanged(progress: Double, isPercent: Boolean)
}
