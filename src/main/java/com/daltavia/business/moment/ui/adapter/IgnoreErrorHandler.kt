/*
 * An error callback, usable as a function value, that discards every Throwable it receives.
 */
package com.daltavia.business.moment.ui.adapter

internal object IgnoreErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        onError(error)
    }

    private fun onError(error: Throwable) {

    }
}
