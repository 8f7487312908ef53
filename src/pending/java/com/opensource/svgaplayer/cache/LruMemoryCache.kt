/*
 * Bounds in-memory resources with Android's LruCache, weighing each entry by the size of its
 * decoded data rather than by count. Removals from eviction, replacement or clearing are reported
 * to a registered listener through entryRemoved. remove2 suppresses that report by raising a flag
 * for the span of its removal. trimMemory maps onTrimMemory levels to a full clear or a halving of
 * the cache.
 */
package com.opensource.svgaplayer.cache

import android.content.ComponentCallbacks2
import android.os.Build
import android.util.LruCache
import com.opensource.svgaplayer.cache.recycle.Resource
import com.opensource.svgaplayer.load.Key
import com.opensource.svgaplayer.utils.log.LogUtils

/**
 * @Description: LruCache的实现
 */
class LruMemoryCache(maxSize: Int) : LruCache<Key, Resource>(maxSize), MemoryCache {

    private val TAG = LruMemoryCache::class.java.simpleName

    // 资源移除监听器
    private var listener: MemoryCache.ResourceRemoveListener? = null

    /**
     * True only while remove2 runs; entryRemoved reads it to skip the listener.
     */
    private var isRemoved = false

    /**
     * 清除内存缓存（Lru缓存中）
     */
    override fun clearMemory() {
        // evictAll calls entryRemoved for every entry, so the listener hears about each one.
        evictAll()
    }

    /**
     * 移除缓存
     * 移除期间 isRemoved 为 true，entryRemoved 不会通知资源移除监听
     */
    override fun remove2(key: Key): Resource? {
        // LruCache.remove calls entryRemoved synchronously, so the flag must be set before and
        // cleared after to cover that callback.
        isRemoved = true // 置为true
        val remove = remove(key) // 移除
        // LruCache -> entryRemoved()
        isRemoved = false
        return remove
    }

    /**
     * 设置资源移除监听
     */
    override fun setResourceRemoveListener(listener: MemoryCache.ResourceRemoveListener?) {
        this.listener = listener
    }

    /**
     * 根据onTrimMemory的level处理内存释放
     */
    override fun trimMemory(level: Int) {
        // Checked from the highest level: TRIM_MEMORY_BACKGROUND (40) and above clears everything,
        // levels from TRIM_MEMORY_UI_HIDDEN (20) up to 39 halve, lower levels do nothing.
        when {
            // 完全清除内存
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                clearMemory()
            }
            // 清除二分之一的内存
            level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                // trimToSize is public only from API 17, so older devices keep the cache unchanged
                // at this level. It evicts without changing maxSize, e.g. maxSize 100 evicts until
                // the total is at most 50.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // 调整缓存大小
                    trimToSize(maxSize() / 2)
                }
            }
        }
    }

    /**
     * 条目被移除或替换时调用
     * 由 remove2 引发的移除不通知监听
     */
    public override fun entryRemoved(evicted: Boolean, key: Key, oldValue: Resource?, newValue: Resource?) {
        // A put that replaces a key also lands here with evicted false, so the replaced resource
        // is reported too.
        oldValue?.let {
            if (!isRemoved) {
                // 通知
                listener?.onResourceRemoved(it)
            }
        }
    }

    /**
     * 计算资源占用的缓存大小
     */
    public override fun sizeOf(key: Key, resource: Resource?): Int {
        // A null resource or null data weighs 0 and never counts toward maxSize. The result must
        // stay the same while the entry is cached, because LruCache subtracts it again when the
        // entry leaves.
        val size = if (resource != null && resource.data != null) {
            resource.data!!.getSize()
        } else 0
        LogUtils.info(TAG, "sizeOf:: key= $key, size=$size")
        return size
    }
}
