/*
 * Every track variant ends in trackMap. It logs the event and drops it unless forced or upload is
 * enabled in the APM config. Otherwise it uploads the event asynchronously to one log store, with
 * the action name and record time beside its parameters.
 */
package app.apm.cache

import app.apm.ApmSdk

class DefaultApmCache : ApmCache {

    override fun track(path: String, force: Boolean, block: (HashMap<String, String>.(HashMap<String, String>) -> Unit)?) {
        val params = HashMap<String, String>()
        // The same map is both receiver and argument, so the block can fill it either way.
        block?.invoke(params, params)
        trackMap(path, force, params)
    }

    override fun trackMap(path: String, force: Boolean, params: Map<String, String>) {
        ApmSdk.getLogger().v(TAG, "track :: path = $path, params = $params")
        if (!force && !ApmSdk.config.collect.performConfig.enableUpload) {
            return
        }
        val properties = mapOf(
            "action_name" to path,
            "record_time" to System.currentTimeMillis().toString()
        )
        ApmSdk.getUploader().uploadAsync(null, LOG_STORE, properties, params, ApmSdk.getTags())
    }

    override fun record(path: String, params: Map<String, String>?) = trackMap(path, false, params ?: emptyMap())

    companion object {
        private const val TAG = "DefaultApmCache"
        private const val LOG_STORE = "demo-client-apm"
    }
}
