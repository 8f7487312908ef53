/*
 * Forwards run() to the wrapped Runnable through Kotlin delegation.
 */
package com.daltavia.ui.live.video

internal class DelayedRunnable(private val runnable: Runnable) : Runnable by runnable
