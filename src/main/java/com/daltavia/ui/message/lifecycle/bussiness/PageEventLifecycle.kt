/*
 * Ties page analytics to lifecycle callbacks. On resume it hands the page-view event to the
 * dispatcher, then starts the duration event. On pause it ends the duration event and hands it to
 * the dispatcher. Each of the three may be null, and null ones are skipped; nothing here registers
 * this object with a lifecycle.
 */
package com.daltavia.ui.message.lifecycle.bussiness

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import analytics.event.DurationEvent
import app.event.model.LifecycleCallback
import app.event2.PageViewEvent
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter

class PageEventLifecycle(
    private var resumeEvent: PageViewEvent? = null,
    private var pageListener: DurationEvent? = null,
    private var eventDispatcher: LifecycleCallback? = null
) : IBaseLifeCyclePresenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Ending before bindCallback means the dispatcher receives the event after end() ran;
        // without a dispatcher the duration is still ended but not passed on.
        pageListener?.run {
            end()
            eventDispatcher?.bindCallback(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A missing resumeEvent or dispatcher skips only the dispatch; the duration event still
        // starts.
        resumeEvent?.run {
            eventDispatcher?.bindCallback(this)
        }
        pageListener?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
