/*
 * Keeps one WrapLivedata per event name in a process-wide map, created on the first obtainLiveData
 * for that name. Every observe or observeOptionally call increments a counter and attaches a
 * lifecycle observer that decrements it on ON_DESTROY. When the count reaches zero the entry is
 * removed, so a later obtainLiveData with the same name gets a fresh instance without the previous
 * value.
 */
package com.daltavia.ui.message.lifecycle

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.util5.logWarning

/**
 *根据生命周期销毁的事件总线,注册时需要绑定生命周期,生命周期结束时自动销毁回调
 */
object LifecycleEventBus {
    private const val TAG = "LifecycleEventBus"

    private val liveDataMap: HashMap<String, InnerWrapLivedata<*>> = hashMapOf()

    @SuppressLint("NewApi")
    fun <T> obtainLiveData(event: String): WrapLivedata<T> {
        return getLiveData<T>(event)
    }

    private fun <T> getLiveData(event: String): InnerWrapLivedata<T> {
        // Generic types are erased, so the cast checks only the class; a name first obtained as
        // one T is handed back unchanged when asked for another T.
        val liveData = liveDataMap[event] as? InnerWrapLivedata<T>
        if (liveData == null) {
            val newLivedata = InnerWrapLivedata<T>(event)
            liveDataMap[event] = newLivedata
            return newLivedata
        }
        return liveData
    }

    private class InnerWrapLivedata<T>(var eventName: String) : WrapLivedata<T>() {
        /**
         * Counts registrations, not owners: a fragment observing twice adds 2, and its two
         * lifecycle observers each subtract 1 on destroy, reaching 0.
         */
        var observerCount = 0

        private fun onLifecycleEvent(
            target: InnerWrapLivedata<*>,
            owner: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                target.observerCount--
                if (target.observerCount == 0) {
                    logWarning(TAG, "observerRemove :: 移除事件:${target.eventName},observerCount:${target.observerCount}")
                    // Only the name lookup is dropped; code still holding this instance keeps
                    // using it, detached from the map.
                    liveDataMap.remove(target.eventName);
                }
            }
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            registerLifecycle(owner)
            super.observe(owner, observer)
        }

        override fun observeOptionally(
            direct: Boolean,
            owner: LifecycleOwner,
            observer: Observer<in T>
        ) {
            registerLifecycle(owner)
            super.observeOptionally(direct, owner, observer)
        }

        private fun registerLifecycle(owner: LifecycleOwner) {
            observerCount++
            logWarning(TAG, "observerRemove :: 注册事件:${eventName},observerCount:${observerCount}")
            // The lambda's owner parameter shadows the outer one; the target is always this
            // instance.
            owner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
                onLifecycleEvent(target = this, owner, event)
            })
        }
    }
}
