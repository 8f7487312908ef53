/*
 * Records in the cache that the home filter tips were dismissed and posts an EventHideFilterTips,
 * and invoke wraps this in a Runnable to run later.
 */
package com.daltavia.ui.home

import cache.CacheStore
import com.daltavia.event.EventBusManager
import com.daltavia.ui.me.events.EventHideFilterTips

object HideFilterTipsAction : () -> Runnable {

    fun hideFilterTips() {
        CacheStore.cache.put("HomeFilterTips", true)
        EventBusManager.post(EventHideFilterTips())
    }

    override fun invoke() = Runnable { hideFilterTips() }
}
