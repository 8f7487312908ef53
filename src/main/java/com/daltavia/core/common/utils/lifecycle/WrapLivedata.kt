/*
 * MutableLiveData that counts its own setValue calls in lastVersion, so observeVersioned can tell
 * a value that existed before an observer registered and skip replaying it. observeConditional
 * uses that path when conditional is false, and a plain sticky observe otherwise.
 */
package com.daltavia.core.common.utils.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.logging.Logger2

/**
 * <pre>
 *     装饰livedata
 * </pre>
 */
open class WrapLivedata<T> : MutableLiveData<T>() {

    @Volatile
    var lastVersion = -1
        private set

    override fun setValue(value: T) {
        super.setValue(value)
        lastVersion += 1
    }

    fun observeVersioned(owner: LifecycleOwner, observer: Observer<in T>) {
        val registeredVersion = lastVersion
        super.observe(owner, object : WrapObserver<T>() {
            override fun onChanged(value: T) {
                Logger2.error(
                    LifecycleEventBus.tag,
                    "${hashCode()},mLastVersion:${lastVersion},version:${version}"
                )
                //已有值时，过滤掉新观察者收到的第一次（粘性）分发
                if (registeredVersion > -1 && version == -1 && lastVersion == registeredVersion) {
                    version++
                } else {
                    observer.onChanged(value)
                    version++
                }
            }
        })
    }

    open fun observeConditional(conditional: Boolean, owner: LifecycleOwner, observer: Observer<in T>) {
        if (!conditional) {
            observeVersioned(owner, observer)
        } else {
            super.observe(owner, observer)
        }
    }

}
