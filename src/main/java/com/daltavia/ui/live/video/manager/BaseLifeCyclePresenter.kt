/*
 * An open base class that forwards the six host lifecycle events to the defaults in
 * IBaseLifeCyclePresenter. Each override carries the matching @OnLifecycleEvent annotation and
 * only calls super, so its whole effect is the interface's warning log.
 */
package com.daltavia.ui.live.video.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 宿主的生命周期
 */
open class BaseLifeCyclePresenter : IBaseLifeCyclePresenter {

    /*** 所属的 LifecycleOwner 生命周期回调 */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // A subclass override that skips super loses that event's log line; the same holds for the
        // other five overrides.
        super.onCreate(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


}
