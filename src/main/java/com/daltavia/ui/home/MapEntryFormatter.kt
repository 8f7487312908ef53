/*
 * Joins a string pair as key=value, so ("a", "1") becomes "a=1".
 */
package com.daltavia.ui.home

object MapEntryFormatter : (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>) = it.first + "=" + it.second
}
