/*
 * Lifecycle observer interface whose default methods only log each of the six lifecycle events
 * through Logger2, tagged with the implementing class's simple name; BaseLifeCyclePresenter is the
 * open class that implements it.
 */
package com.daltavia.core.common.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.logging.Logger2

interface IBaseLifeCyclePresenter : LifecycleObserver {

    /**
     * javaClass here is taken from the implementing instance at runtime, so a subclass of
     * BaseLifeCyclePresenter logs under its own class name, not the interface's.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onCreate :: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onDestroy ::")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onPause ::")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onResume ::")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onStart :: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        Logger2.error(javaClass.simpleName, "LifecycleOwner__onStop :: ")
    }
}
