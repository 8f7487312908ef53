package brirovia.cache

import app.analytics2.SensorsTracker
import app.util5.DebugFlags
import com.daltavia.base.dot.model.BriroViaModel
import app.util5.ThreadUtils
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide map from a url fragment to the serialized BriroViaModel that is sent as a header for
 * requests whose url contains that fragment.
 */
class BriroViaCache {

    private var apiHeaderMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()


    fun cacheBriroVia(url: String, briroViaModel: BriroViaModel) {
        // The write happens on a background thread, so a getAndRemoveHeader call made right after
        // this may not see the entry yet.
        ThreadUtils.runInBackgroundTask {
            briroViaModel.isTest(if (DebugFlags.isTestEnv()) 1 else 0)
            // An absent refer page is encoded as an empty string rather than skipped.
            briroViaModel.referPage(URLEncoder.encode(SensorsTracker.instance?.getCurrentReferPage() ?: "", "UTF-8"))
            // A second call with the same url replaces the earlier header.
            apiHeaderMap.put(url, briroViaModel.toString())
        }
    }


    // Uses the last cached key contained in the url; removes that entry when isDelete is set
    fun getAndRemoveHeader(url: String, isDelete: Boolean): String? {
        var suffix = ""
        // ConcurrentHashMap has no key order, so when several keys match, which one wins is not
        // fixed.
        for (urlSuffix in apiHeaderMap.keys) {
            if (url.contains(urlSuffix)) {
                suffix = urlSuffix
            }
        }
        // With no match the lookup uses an empty key, and the result is null unless an entry was
        // cached under an empty url.
        val header = apiHeaderMap[suffix]
        if (header != null && isDelete) {
            apiHeaderMap.remove(suffix)
        }
        return header
    }


    companion object {
        /**
         * SYNCHRONIZED ensures that concurrent first calls share one cache.
         */
        private val instanceLazy: Lazy<BriroViaCache> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BriroViaCache() }
        val instance: BriroViaCache
            @JvmName("instance") get() = instanceLazy.value

        @JvmStatic
        fun getInstance(): BriroViaCache = instance
    }

}
