/*
 * No-op Observer carrying a version, starting at -1, for WrapLivedata's versioned delivery.
 */
package com.daltavia.ui.message.lifecycle

import androidx.lifecycle.Observer

open class WrapObserver<T> : Observer<T> {
    var version = -1

    override fun onChanged(t: T) {}
}
