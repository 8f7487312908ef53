/*
 * Base for helper objects that each attach to one host activity and its view model and receive the
 * host's lifecycle callbacks. Construction alone registers the instance with the host lifecycle,
 * so subclasses only override the callbacks they need and call super first.
 */
package com.daltavia.ui.message.shadow

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter

/**
 *
 * 和 [AppCompatActivity]生命周期对齐 的抽象父类
 *
 *
 */
abstract class ActivityShadow<HostActivity : AppCompatActivity, VM : ViewModel>(
        val activityHost: HostActivity,
        val viewModel: VM
) : IBaseLifeCyclePresenter {

    init {
        // The observer is added in the constructor, so no caller has to wire it up. The lifecycle
        // brings a newly added observer up to the host's current state, replaying the events it
        // missed in order.
        activityHost.lifecycle.addObserver(this)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

}
