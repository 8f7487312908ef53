/*
 * Runs one callback on the main thread delayMillis after this object's onCreate, and drops it if
 * onDestroy comes first. The constructor registers with the owner's lifecycle, so creating an
 * instance is all a caller does.
 */
package com.daltavia.ui.message.lifecycle.bussiness

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter

class DelayTaskLifecycle(
    lifecycleOwner: LifecycleOwner,
    private val delayMillis: Long,
    private val observer: Observer<Long>
) : IBaseLifeCyclePresenter {
    /**
     * Bound to the main looper, so the observer runs on the UI thread whatever thread built this
     * object.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Each onCreate posts its own task; the observer receives delayMillis itself, e.g. 3000
        // for a three-second delay.
        handler.postDelayed({
            observer.onChanged(delayMillis)
        }, delayMillis)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A null token removes every pending callback on this handler, which belongs to this
        // instance alone.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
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
