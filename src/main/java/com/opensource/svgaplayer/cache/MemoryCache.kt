package com.opensource.svgaplayer.cache

import com.opensource.svgaplayer.cache.recycle.Resource
import com.opensource.svgaplayer.load.Key

/**
 * The cache of released resources, evicted by size.
 */
interface MemoryCache {

    fun put(key: Key?, resource: Resource?): Resource?

    /**
     * Takes the resource out of the cache without telling the remove listener.
     */
    fun remove2(key: Key): Resource?

    fun clearMemory()

    fun trimMemory(level: Int)

    fun setResourceRemoveListener(listener: ResourceRemoveListener?)

    interface ResourceRemoveListener {
        fun onResourceRemoved(resource: Resource?)
    }
}
