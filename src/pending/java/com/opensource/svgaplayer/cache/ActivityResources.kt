/*
 * Keeps resources currently in use in a concurrent map keyed by Key, holding each through a
 * SoftReference registered on one shared ReferenceQueue so the garbage collector can reclaim it.
 * The queue and a background thread are created lazily on the first activate. The thread blocks on
 * the queue and removes the map entry for each reference that gets enqueued. get and deactivate
 * read or remove entries and return null once the referent has been cleared. shutdown sets the
 * stop flag and interrupts the thread so it leaves its blocking wait.
 */
package com.opensource.svgaplayer.cache

import com.opensource.svgaplayer.SVGAModule
import com.opensource.svgaplayer.cache.recycle.Resource
import com.opensource.svgaplayer.load.Key
import com.opensource.svgaplayer.utils.log.LogUtils
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * @Description: 活动的资源
 */
class ActivityResources(private val resourceListener: Resource.ResourceListener) {

    // 日志TAG
    private val TAG = ActivityResources::class.java.simpleName
    // 正在活动的资源缓存 key：资源key，value：Resource资源对象的软引用
    private var activeResources = ConcurrentHashMap<Key, ResourceWeakReference>()

    // 引用队列
    private var queue: ReferenceQueue<Resource>? = null
    /**
     * Worker that drains the queue; it is created together with the queue and stopped by shutdown.
     */
    private var cleanReferenceQueueThread: Thread? = null

    // 中止状态
    private var isShutdown = false

    /**
     * 获取引用队列
     */
    private fun getReferenceQueue(): ReferenceQueue<Resource>? {
        LogUtils.info(TAG, "getReferenceQueue:: queue is null ${queue == null}")
        // The queue and its thread are created on the first call; later calls find the queue set
        // and return it unchanged.
        if (queue == null) {
            queue = ReferenceQueue()
            // 启动一个线程，监听队列中的缓存清除情况，并移除活动缓存中的数据资源
            cleanReferenceQueueThread = Thread {
                // The flag is re-checked after each removal or interrupt; shutdown interrupts the
                // blocked remove() so that this check is reached and the thread ends.
                while (!isShutdown) {
                    try {
                        queue!!.let {
                            // 阻塞等待并取出此队列中的下一个引用
                            (it.remove() as ResourceWeakReference).let {
                                if (SVGAModule.config.debug) {
                                    // A SoftReference is cleared before it is enqueued, so
                                    // it.get() normally logs null here.
                                    LogUtils.warn(TAG, "cleanReferenceQueueThread:: 被回收 key=${it.key}, resource=${it.get()}")
                                }
                                // 移除活动缓存中的数据
                                activeResources.remove(it.key, it)
                            }
                        }
                    } catch (exception: InterruptedException) {
                        // An interrupt is only logged; the loop exits only if isShutdown is
                        // already set, otherwise it blocks on the queue again.
                        LogUtils.error(TAG, "cleanReferenceQueueThread:: ${exception.message}")
                    }
                }
            }.also {
                it.start()
            }
        }
        return queue
    }

    /**
     * 活动缓存中添加资源
     *
     * 往活动资源缓存中添加资源前，会先获取引用队列，
     * 首次获取时会开启监测引用队列的后台线程
     */
    fun activate(key: Key, resource: Resource) {
        LogUtils.info(TAG, "activate:: key=$key, resource=$resource")
        // The listener is bound to the resource with its key before the resource enters the map.
        resource.setResourceListener(key, resourceListener)
        // The queue is created when absent, so this block runs on every call and the put always
        // happens.
        getReferenceQueue()?.let {
            LogUtils.info(TAG, "activate:: key=$key, 获取队列，并加入到缓存")
            // Putting an existing key replaces the old reference; the old one can still be
            // enqueued later, but then removes this key only if it still maps to that reference.
            activeResources.put(key, ResourceWeakReference(key, resource, it))
        }
        if (SVGAModule.config.debug) {
            LogUtils.info(TAG, "activate:: activeResources=${this}")
        }
    }

    /**
     * 活动缓存中移除资源
     */
    fun deactivate(key: Key): Resource? {
        LogUtils.info(TAG, "deactivate:: 移除活动缓存 key=$key")
        // Removing the entry does not enqueue its reference; if it is later cleared and enqueued,
        // the worker's remove(key, reference) finds no match and leaves any newer entry for that
        // key.
        val remove = activeResources.remove(key)
        // Null both when the key was absent and when its referent was already reclaimed.
        return remove?.get()
    }

    /**
     * 获取活动缓存中的资源
     */
    operator fun get(key: Key): Resource? {
        val reference = activeResources[key]
        // A present entry can still yield null if the referent was cleared before the worker
        // removed the entry.
        val resource = reference?.get()
        LogUtils.info(TAG, "get:: 获取活动缓存 key=$key, resource=$resource")
        return resource
    }

    /**
     * shutdown
     */
    fun shutdown() {
        isShutdown = true
        cleanReferenceQueueThread?.let {
            it.interrupt()
            try {
                // Waits up to 5000 ms for the worker; if it is still alive the RuntimeException
                // reaches the caller, while an interrupt of this waiting thread is only printed.
                it.join(TimeUnit.SECONDS.toMillis(5))
                if (it.isAlive) {
                    throw RuntimeException("Failed to join in time")
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    override fun toString(): String {
        // Prints each entry's current referent, which shows as null for reclaimed ones.
        val keyStr = activeResources.entries.joinToString(",\n") { it.value.get().toString() }
        return "{size=${activeResources.size},\n $keyStr"
    }

    /**
     * 软引用持有资源
     */
    inner class ResourceWeakReference constructor(val key: Key, referent: Resource, queue: ReferenceQueue<Resource>) :
        SoftReference<Resource>(referent, queue)
}
