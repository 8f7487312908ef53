/*
 * Builds APM metric events and hands them to the SDK uploader. Each event combines the given name
 * and value with device context: storage, memory, network type and record time. When a scene type
 * is known, it is added to the props. trackMonitor turns an attribute-building lambda into the
 * props map for trackEvent. startCollecting reports launch time once, then schedules periodic
 * resource samples that all flow through that same path.
 */
package apm.metrics

import app.apm.ApmLoggers
import app.apm.ApmSdk
import app.util.CurrentPageHolder
import com.daltavia.apm.core.tools.base.utils.TaskScheduler
import com.daltavia.apm.core.tools.dispatcher.collector.CpuCollector
import com.daltavia.apm.core.tools.dispatcher.collector.MemoryCollector
import com.daltavia.apm.core.tools.dispatcher.collector.NetWorkTypeCollector
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.OtherProvider
import java.util.concurrent.TimeUnit

class ApmMetricReporter : MetricTracker {

    private val tag: String = ApmMetricReporter::class.java.simpleName
    /**
     * Kept for the whole reporter's lifetime, so every scheduled tick reads the refresh rate from
     * the same provider.
     */
    val otherProvider: OtherProvider = OtherProvider()

    override fun trackEvent(eventName: String, metricName: String, metricValue: String, props: Map<String, String>?) {
        ApmLoggers.getLogger().verbose(tag, "trackApmEvent :: eventName = $eventName, metricName=$metricName,metricValue=$metricValue,props = $props")

        val attributeMap = HashMap<String, String>()
        attributeMap["action_name"] = eventName
        attributeMap["metric_name"] = metricName
        attributeMap["metric_value"] = metricValue
        attributeMap["record_time"] = System.currentTimeMillis().toString()
        attributeMap["system_storage_total"] = MemoryCollector.getTotalInternalMemorySize()
        attributeMap["system_memory_total"] = MemoryCollector.getTotalRunningMemorySize()
        // Falls back to "unkwon" both when there is no app context and when the collector returns
        // null.
        attributeMap["network_type"] = ApmSdk.getAppContext()?.let {
            NetWorkTypeCollector.getNetworkType(it) ?: "unkwon"
        } ?: "unkwon"
        // 附加当前场景类型
        var uploadProps = props
        // The scene type goes into a mutable copy, so the caller's map is left unchanged. When
        // props is null, toMutableMap yields null and the scene type is not sent.
        CurrentPageHolder.getSceneType()?.let { sceneType ->
            uploadProps = props?.toMutableMap()?.apply { put("scence_type", sceneType) }
        }

        // The upload switch is checked only after the attributes are built, so a disabled upload
        // still logs the event but sends nothing.
        if (!ApmSdk.config.collect.performConfig.enableUpload) {
            return
        }

        ApmSdk.getUploader().uploadAsync(
                null,
                "demo-client-apm",
                attributeMap,
                uploadProps ?: emptyMap(),
                emptyMap()
        )
    }

    override fun trackMonitor(eventName: String, metricName: String, metricValue: String, block: (HashMap<String, String>.() -> Unit)?) {
        // A null block gives null props. A block such as { put("k", "v") } fills a fresh map,
        // giving {k=v}.
        val attrs = block?.let {hashMapOf<String, String>().apply(it)}
        trackEvent(eventName, metricName, metricValue, attrs)
    }

    override fun startCollecting(interval : Int) {
        // Launch time is the gap between the two recorded timestamps. For example, appStartAt 1000
        // and appOnCreateEnd 1350 are sent as "350".
        trackMonitor("global", "app_launch_time", (AsmActivityHelper.appOnCreateEnd - AsmActivityHelper.appStartAt).toString(), {})
        // 周期性采集存储、内存、CPU 与帧率指标
        TaskScheduler?.scheduleAtFixedRate(Runnable {
            ApmLoggers.getLogger().debug(tag, "startCollect :: ")

            // An exception from any collector skips the rest of that tick's metrics. It is
            // printed, not propagated.
            try {
                with(MemoryCollector) {
                    trackMonitor("global", "app_storage_remain", getAvailableInternalMemorySize(), {})
                    trackMonitor("global", "app_memory_remain", getAvailableRunningMemorySize(), {})
                    trackMonitor("global", "current_app_memorty_total", getCurrentAppMemorySize(), {})
                }
                trackMonitor("global", "cpu_app_usage", CpuCollector.reportCpuUsage(), {})
                trackMonitor("global", "app_frame_rate", otherProvider.refreshRate().toString(), {})
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, interval.toLong(), interval.toLong(), TimeUnit.SECONDS)
    }

}
