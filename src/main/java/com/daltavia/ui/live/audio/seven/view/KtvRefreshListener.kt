/*
 * A single-method callback interface: whoever holds an implementation calls refreshKtvView, which
 * takes no arguments and returns nothing.
 */
package com.daltavia.ui.live.audio.seven.view

interface KtvRefreshListener {
    fun refreshKtvView()
}
