/*
 * A LifecycleObserver interface whose default methods cover create, destroy, pause, resume, start
 * and stop, each annotated for its event. Each default ignores owner and logs a warning with an
 * event label, using the runtime class's simple name. Implementers get per-event tracing without
 * writing any code and override only the events they need.
 */
package com.daltavia.ui.live.video.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.util5.logWarning

/**
 * 宿主的生命周期
 */
interface IBaseLifeCyclePresenter : LifecycleObserver {

    /*** 所属的 LifecycleOwner 生命周期回调 */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // javaClass is the runtime class, so the logged name belongs to the concrete implementer,
        // not to this interface.
        javaClass.simpleName.logWarning("LifecycleOwner__onCreate :: ")

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        javaClass.simpleName.logWarning("LifecycleOwner__onDestroy ::")
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        javaClass.simpleName.logWarning("LifecycleOwner__onPause ::")
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        javaClass.simpleName.logWarning("LifecycleOwner__onResume ::")
    }


    /**
     * These defaults appear in the order create, destroy, pause, resume, start, stop, which is not
     * the order the lifecycle fires them; each one runs independently.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        javaClass.simpleName.logWarning("LifecycleOwner__onStart :: ")
    }


    /**
     * Like the others, onStop changes no state, so overriding it needs no call order with the
     * rest.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        javaClass.simpleName.logWarning("LifecycleOwner__onStop :: ")
    }
}
