/*
 * Declares one listener method that receives the new boolean state whenever the implementer
 * reports a change.
 */
package app.core

interface BreakRuleListener {

    fun onBreakRuleStateChange(breaking: Boolean)

}
