/*
 * Runs a single 30-second countdown and delivers its callback on the main thread only while the
 * page is resumed. A tick that arrives while the page is not resumed sets pendingCallback, and
 * onResume replays the callback with 0. Because resumed starts as false, a tick before the first
 * onResume is always deferred. onDestroy clears the pending flag and cancels the timer.
 */
package com.daltavia.ui.live.blessed_bag

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RalnoLinManage : IBaseLifeCyclePresenter {

    private var timerDisposable: Disposable? = null
    private var countdownCallback: ((Long) -> Unit)? = null
    private var resumed = false
    private var pendingCallback = false

    fun startCountdown(callback: ((Long) -> Unit)?) {
        countdownCallback = callback
        cancelTimer()
        // 3000 * 10L gives 30000 ms. The Long literal makes the product a Long.
        scheduleCountdown(3000 * 10L, object : CountdownListener {
            override fun onTick(time: Long) {
                // 页面不可见时延后到 onResume 再回调
                if (resumed) {
                    countdownCallback?.invoke(time)
                } else {
                    pendingCallback = true
                }
            }
        })
    }

    fun scheduleCountdown(duration: Long, listener: CountdownListener?) {
        // Observable.timer emits 0L once after the delay and then completes, so onTick runs
        // exactly once per schedule.
        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(disposable: Disposable) {
                // Only the latest subscription is stored here, so cancelTimer reaches just the
                // most recent timer.
                timerDisposable = disposable
            }

            override fun onNext(time: Long) {
                listener?.onTick(time)
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    fun cancelTimer() {
        timerDisposable?.also {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
    }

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
        resumed = true
        if (pendingCallback) {
            countdownCallback?.invoke(0L)
            pendingCallback = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        resumed = false
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        pendingCallback = false
        cancelTimer()
    }

    interface CountdownListener {
        fun onTick(time: Long)
    }

}
