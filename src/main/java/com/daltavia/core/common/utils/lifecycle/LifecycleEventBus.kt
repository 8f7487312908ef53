/*
 * Keeps one WrapLivedata per event name in a shared map, so callers that use the same name share
 * one value. liveDataFor creates the entry on first request. Each observe call also adds a
 * lifecycle observer to the owner, which counts down on ON_DESTROY and removes the name from the
 * map at zero. A later liveDataFor for that name then builds a fresh instance with no value.
 */
package com.daltavia.core.common.utils.lifecycle

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.logging.Logger2

/**
 * <pre>
 *     生命周期感知的事件总线，按事件名缓存 LiveData
 * </pre>
 */
object LifecycleEventBus {

    val tag = "LifecycleEventBus"

    private val liveDataMap: HashMap<String, InnerWrapLivedata<*>> = HashMap();

    //按事件名获取或创建对应的 LiveData
    @SuppressLint("NewApi")
    fun <T> liveDataFor(event: String): WrapLivedata<T> {
        // Unchecked cast: T is taken on the caller's word, so two callers that use one name with
        // different types get the same instance.
        var data: InnerWrapLivedata<T>? = liveDataMap[event] as InnerWrapLivedata<T>?
        data?.let {
        } ?: let {
            data = InnerWrapLivedata(event)
            liveDataMap.put(event, data!!)
        }
        return data!!
    }


    private class InnerWrapLivedata<T>(var eventName: String) : WrapLivedata<T>() {

        private var observerCount = 0;

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            registerObserver(owner)
            super.observe(owner, observer)
        }

        override fun observeConditional(conditional: Boolean, owner: LifecycleOwner, observer: Observer<in T>) {
            registerObserver(owner)
            super.observeConditional(conditional, owner, observer)
        }

        private fun registerObserver(owner: LifecycleOwner) {
            // Counts registrations, not distinct owners: each call adds its own lifecycle
            // observer, so an owner that observes twice counts 2, and its ON_DESTROY decrements
            // twice.
            observerCount++

            Logger2.error(tag, "observerRemove :: 注册事件:" + eventName + ",observerCount:" + observerCount)

            var livedata = this

            owner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
                onOwnerEvent(livedata, owner, event)
            })
        }

        companion object {
            // 所有观察者的宿主销毁后，移除该事件
            private fun onOwnerEvent(livedata: InnerWrapLivedata<*>, owner: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    livedata.observerCount--
                    if (livedata.observerCount == 0) {
                        Logger2.error(tag, "observerRemove :: 移除事件:" + livedata.eventName + ",observerCount:" + livedata.observerCount)
                        liveDataMap.remove(livedata.eventName)
                    }
                }

            }
        }


    }


}
