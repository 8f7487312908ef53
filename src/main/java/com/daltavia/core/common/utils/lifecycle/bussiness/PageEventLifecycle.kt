/*
 * Wraps page lifecycle callbacks as an IBaseLifeCyclePresenter. Every override here only passes
 * the owner on to the interface's inherited implementation and adds no behaviour of its own. Only
 * pageListener is held as a private property; pageViewEvent and durationEvent are plain
 * constructor parameters.
 */
package com.daltavia.core.common.utils.lifecycle.bussiness

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import analytics.event.DurationEvent

import app.event.model.LifecycleCallback

import app.event2.PageViewEvent

import com.daltavia.core.common.utils.lifecycle.IBaseLifeCyclePresenter

/**
 * 页面事件生命周期封装
 */
class PageEventLifecycle(pageViewEvent: PageViewEvent? = null, durationEvent: DurationEvent? = null, private val pageListener: LifecycleCallback? = null) : IBaseLifeCyclePresenter {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
