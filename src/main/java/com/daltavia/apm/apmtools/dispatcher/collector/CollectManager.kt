/*
 * Builds one JSON object of environment data by running the collectors whose types are enabled,
 * and caches it until notifyDataChanged resets the cache. To change what is collected, callers use
 * setTypes and then notifyDataChanged, so the next getCollectData rebuilds with the new set. Reads
 * use double-checked locking on the object itself, and the cached result sits in a volatile field.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import com.daltavia.apm.apmtools.api.MiApmClient

import org.json.JSONObject

/**
 * 定义集合对象,默认收集
 **/
object CollectManager {

    /**
     * String keys for setTypes; ALL turns on every collector whatever the other entries are.
     */
    object TYPE_DEFINE {
        const val LIB = "lib"
        const val DEVICE = "device"
        const val MEMORY = "memory"
        const val PACKAGE = "package"
        const val CUSTOM = "custom"
        const val GIT = "git"
        const val COMMON = "common"
        const val ALL = "ALL"
    }

    @Volatile // 保持内存可见
    private var resultJson = JSONObject()


    /**
     * The defaults leave out MEMORY and GIT, so those collectors run only after setTypes adds them
     * or adds ALL.
     */
    private var collectTypes: HashSet<String> = HashSet<String>().also {
        it.add(TYPE_DEFINE.LIB)
        it.add(TYPE_DEFINE.DEVICE)
        it.add(TYPE_DEFINE.PACKAGE)
        it.add(TYPE_DEFINE.CUSTOM)

        it.add(TYPE_DEFINE.COMMON)
    }

    /**
     * Keeps the caller's set itself, so a later vararg setTypes clears and refills that same set.
     */
    fun setTypes(types: HashSet<String>): CollectManager {
        collectTypes = types
        return this
    }

    fun setTypes(vararg types: String): CollectManager {
        synchronized(this) {
            collectTypes.clear()
            types.forEach {
                collectTypes.add(it)
            }
        }
        return this
    }

    /**
     * Swapping in an empty object is what marks the cache stale, because getCollectData treats
     * length zero as not yet built.
     */
    fun notifyDataChanged() {
        synchronized(this) {
            resultJson = JSONObject()
        }
    }

    fun getCollectData(): JSONObject {
        if (resultJson.length() == 0) {
            synchronized(this) {
                if (resultJson.length() == 0) {
                    // Collectors fill a fresh object that is published only when complete, so
                    // readers never see a half-built result.
                    val newResult = JSONObject()
                    // Without appContext the empty result is stored, and because its length is
                    // still zero the next call tries again.
                    MiApmClient.configuration.appContext?.let {
                        if (collectTypes.contains(TYPE_DEFINE.LIB)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            LibCollector().collect(it, newResult)
                        }

                        if (collectTypes.contains(TYPE_DEFINE.DEVICE)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            DeviceCollector().collect(it, newResult)
                        }

                        if (collectTypes.contains(TYPE_DEFINE.MEMORY)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            MemoryCollector().collect(it, newResult)
                        }

                        if (collectTypes.contains(TYPE_DEFINE.PACKAGE)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            PackageManagerCollector().collect(it, newResult)
                        }

                        if (collectTypes.contains(TYPE_DEFINE.CUSTOM)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            CustomCollector().collect(it, newResult)
                        }

                        // Order matters: common fields go in after lib, device, memory, package
                        // and custom fields, so a common key with the same name replaces theirs.
                        if (collectTypes.contains(TYPE_DEFINE.COMMON)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            CommonCollector().collect(it, newResult)
                        }

                        if (collectTypes.contains(TYPE_DEFINE.GIT)
                            || collectTypes.contains(TYPE_DEFINE.ALL)
                        ) {
                            GitCollector().collect(it, newResult)
                        }
                    }
                    resultJson = newResult
                }
            }
        }
        return resultJson
    }


    /**
     * Runs every collector on each call, ignoring both the enabled types and the cache.
     */
    fun getTestCollectData(): JSONObject {
        val newResult = JSONObject()
        MiApmClient.configuration.appContext?.let {
            LibCollector().collect(it, newResult)
            DeviceCollector().collect(it, newResult)
            MemoryCollector().collect(it, newResult)
            PackageManagerCollector().collect(it, newResult)
            CustomCollector().collect(it, newResult)
            CommonCollector().collect(it, newResult)
            GitCollector().collect(it, newResult)
        }
        return newResult
    }

}
