/*
 * Defines APM reporting: single events with a props map, monitor events whose attributes a lambda
 * builds, and periodic collection.
 */
package apm.metrics

interface MetricTracker {
    fun trackEvent(eventName: String, metricName: String, metricValue: String, props: Map<String, String>?)
    fun trackMonitor(eventName: String,metricName: String, metricValue: String, block: (HashMap<String, String>.() -> Unit)?)
    /**
     * Lets callers omit the block; trackMonitor then receives null.
     */
    fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, block: (HashMap<String, String>.() -> Unit)? = null) = trackMonitor(eventName, metricName, metricValue, block)
    fun startCollecting(interval:Int)
}
