/*
 * MutableLiveData that counts setValue calls in version so observeVersioned can skip the value
 * already held when an observer registers. observeOptionally chooses between that and plain
 * observe.
 */
package com.daltavia.ui.message.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class WrapLivedata<T> : MutableLiveData<T>() {
    @Volatile
    var version = -1
        private set

    override fun setValue(t: T) {
        super.setValue(t)
        version += 1
    }

    fun observeVersioned(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version
        super.observe(owner, object : WrapObserver<T>() {
            override fun onChanged(t: T) {
                if (startVersion > -1) {
                    // Trace: one value set gives version 0, and registering captures startVersion
                    // 0. The replayed value sees wrapper -1 and 0 not above 0, so it is skipped;
                    // the wrapper then becomes 0. The next setValue (version 1) is delivered. With
                    // startVersion -1, every value passes.
                    if (this.version != -1 || this@WrapLivedata.version > startVersion) {
                        observer.onChanged(t)
                    }
                } else {
                    observer.onChanged(t)
                }
                this.version += 1
            }
        })
    }

    open fun observeOptionally(direct: Boolean, owner: LifecycleOwner, observer: Observer<in T>) {
        if (direct) {
            super.observe(owner, observer)
        } else {
            observeVersioned(owner, observer)
        }
    }
}
