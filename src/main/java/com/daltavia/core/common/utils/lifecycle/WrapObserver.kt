/*
 * Observer base with a per-observer delivery counter; onChanged does nothing.
 */
package com.daltavia.core.common.utils.lifecycle

import androidx.lifecycle.Observer

/**
 * <pre>
 *     装饰观察者
 * </pre>
 */
open class WrapObserver<T> : Observer<T> {

    internal var version = -1

    override fun onChanged(value: T) {

    }

}
