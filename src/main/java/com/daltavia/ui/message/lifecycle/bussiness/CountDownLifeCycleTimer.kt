/*
 * Emits a tick count once per second on the main thread to a single observer, and stops when the
 * bound lifecycle is destroyed. observeCountDown adds this object to the owner's lifecycle, then
 * subscribes to an RxJava interval whose Disposable is kept for cancelTimer and onDestroy. Each
 * instance accepts one subscription; a second call throws.
 */
package com.daltavia.ui.message.lifecycle.bussiness

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 绑定生命周期的定时器
 */
@SuppressLint("CheckResult")
class CountDownLifeCycleTimer : IBaseLifeCyclePresenter {
    /**
     * Assigned in doOnSubscribe, so it stays null until observeCountDown subscribes.
     */
    private var disposable: Disposable? = null
    /**
     * Set true when subscribing and never reset, so cancelling does not allow observing again on
     * the same instance.
     */
    private var subscribed = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing here stops the ticks once the owner is destroyed, so the observer is not
        // called afterwards.
        cancelTimer()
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

    /**
     * 取消定时器
     */
    fun cancelTimer() {
        val currentDisposable = disposable
        if (currentDisposable != null && !currentDisposable.isDisposed) {
            currentDisposable.dispose()
        }
    }

    /**
     * 观察定时器的消耗事件
     */
    fun observeCountDown(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        // doOnSubscribe runs during subscribe on the calling thread, so the flag is already true
        // when observeCountDown returns.
        if (subscribed) {
            throw IllegalStateException("不可多次订阅！")
        }
        lifecycleOwner.lifecycle.addObserver(this)
        // interval emits 0 after the first second, then 1, 2 and so on, so the observer sees 0 at
        // about one second and n at about n+1 seconds.
        Observable.interval(1, TimeUnit.SECONDS).doOnSubscribe {
            subscribed = true
            disposable = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                observer.onChanged(it)
            }
    }
}
