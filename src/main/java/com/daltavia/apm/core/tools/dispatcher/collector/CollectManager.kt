/*
 * Builds one shared JSON object of device, package, custom and tag fields by running the enabled
 * collectors, and caches it until notifyDataChanged clears it. getCollectData builds it lazily
 * under a double-checked lock, and setTypes chooses which collectors run. getTestCollectData runs
 * all four collectors with no caching.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.pm.PackageManager
import app.apm.ApmSdk
import org.json.JSONException
import org.json.JSONObject

object CollectManager {
    /**
     * The filter that getCollectData checks. Only DEVICE, PACKAGE, CUSTOM, COMMON and ALL are
     * tested there.
     */
    private var collectTypes = HashSet<String>()
    @Volatile
    private var resultJson = JSONObject()

    init {
        collectTypes.add(TYPE_DEFINE.DEVICE)
        collectTypes.add(TYPE_DEFINE.PACKAGE)
        collectTypes.add(TYPE_DEFINE.CUSTOM)
        collectTypes.add(TYPE_DEFINE.COMMON)
    }

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    fun getCollectData(): JSONObject {

        // An empty object means the cache is not built yet, so if the collectors add nothing the
        // build runs again on every call.
        if (resultJson.length() == 0) {
            synchronized(this) {
                if (resultJson.length() == 0) {
                    // With no app context yet, the empty object is returned and nothing is cached,
                    // so a later call tries again.
                    val context = ApmSdk.getAppContext() ?: return resultJson
                    val built = JSONObject()

                    if (collectTypes.contains(TYPE_DEFINE.DEVICE) || collectTypes.contains(
                            TYPE_DEFINE.ALL
                        )
                    ) {
                        // Collectors write into a local object that is published only once it is
                        // complete, so a caller outside the lock never sees a partly filled object.
                        DeviceCollector().collect(context, built)
                    }
                    if (collectTypes.contains(TYPE_DEFINE.PACKAGE) || collectTypes.contains(
                            TYPE_DEFINE.ALL
                        )
                    ) {
                        PackageManagerCollector().collect(context, built)
                    }
                    if (collectTypes.contains(TYPE_DEFINE.CUSTOM) || collectTypes.contains(
                            TYPE_DEFINE.ALL
                        )
                    ) {
                        CustomCollector().collect(context, built)
                    }
                    if (collectTypes.contains(TYPE_DEFINE.COMMON) || collectTypes.contains(
                            TYPE_DEFINE.ALL
                        )
                    ) {
                        // The collectors write into one object in this order, so the key written
                        // last wins. A tag named "model" from CommonCollector replaces the model
                        // from DeviceCollector.
                        CommonCollector().collect(context, built)
                    }
                    resultJson = built
                }
            }
        }
        return resultJson
    }

    /**
     * Ignores collectTypes and the cache, and builds a fresh object on every call.
     */
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    fun getTestCollectData(): JSONObject {
        val resultJson = JSONObject()
        val context = ApmSdk.getAppContext() ?: return resultJson
        DeviceCollector().collect(context, resultJson)

        PackageManagerCollector().collect(context, resultJson)

        CustomCollector().collect(context, resultJson)

        CommonCollector().collect(context, resultJson)

        return resultJson
    }

    /**
     * The next getCollectData rebuilds from scratch. Call this after changing types, tags or
     * attributes, because setTypes does not clear the cache.
     */
    fun notifyDataChanged() {
        synchronized(this) {
            resultJson = JSONObject()
        }
    }

    fun setTypes(types: HashSet<String>): CollectManager {
        // Keeps the caller's set itself, outside the lock, so later changes the caller makes to
        // that set change the filter.
        this.collectTypes = types
        return this
    }

    fun setTypes(vararg types: String): CollectManager {
        synchronized(this) {
            // Unlike the other overload, this refills the current set in place, under the same
            // lock that guards the build.
            collectTypes.clear()
            types.forEach {
                collectTypes.add(it)
            }
        }
        return this
    }

    object TYPE_DEFINE {
        const val DEVICE = "device"
        const val NETWORK = "network"
        const val MEMORY = "memory"
        const val CPU = "cpu"
        const val PACKAGE = "package"
        const val CUSTOM = "custom"
        const val COMMON = "common"

        const val ALL = "ALL"
    }
}
