package app.common.base.dot

import android.os.SystemClock
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.dot.model.DotModel
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects the app's own event records (dots): events are stamped and queued until an uploader takes
 * them, browse and stay durations are timed between a start and an end of the same record, and API
 * records are queued with their path.
 */
class AnalyticsManager private constructor() {

    private val pending = ArrayDeque<DotModel>()
    private val pendingApi = ArrayDeque<Pair<String, BriroViaModel>>()
    private val startTimes = ConcurrentHashMap<String, Long>()
    private val viewIdMap = HashMap<String, String>()

    fun getViewIdMap(): HashMap<String, String> = viewIdMap
    fun dotMap(): HashMap<String, String> = viewIdMap

    fun track(model: DotModel?) {
        model ?: return
        if (model.actTime == null || model.actTime == 0L) model.actTime = System.currentTimeMillis()
        synchronized(pending) {
            if (pending.size >= MAX_PENDING) pending.removeFirst()
            pending.addLast(model)
        }
    }

    fun trackEvent(model: DotModel?) = track(model)
    fun trackClick(model: DotModel?) = track(model)
    fun report(model: DotModel?) = track(model)
    fun record(model: DotModel?) = track(model)
    fun recordDot(model: DotModel?) = track(model)

    fun trackApi(path: String, model: BriroViaModel?) {
        model ?: return
        synchronized(pendingApi) {
            if (pendingApi.size >= MAX_PENDING) pendingApi.removeFirst()
            pendingApi.addLast(path to model)
        }
    }

    fun recordApi(path: String, model: BriroViaModel?) = trackApi(path, model)

    /** Takes the queued event records, oldest first, and empties the queue. */
    fun takePending(): List<DotModel> = synchronized(pending) { pending.toList().also { pending.clear() } }

    fun takePendingApi(): List<Pair<String, BriroViaModel>> =
        synchronized(pendingApi) { pendingApi.toList().also { pendingApi.clear() } }

    fun startBrowse(model: DotModel?) {
        model ?: return
        startTimes[key(model)] = SystemClock.elapsedRealtime()
    }

    fun startDot(model: DotModel?) = startBrowse(model)
    fun recordStart(model: DotModel?) = startBrowse(model)
    fun trackViewStart(model: DotModel?) = startBrowse(model)

    /**
     * Ends the timing that [startBrowse] began for the same record, queues the record with its cost
     * in seconds, and returns the duration in milliseconds (0 when it was never started).
     */
    fun endBrowse(model: DotModel?): Long {
        model ?: return 0
        val start = startTimes.remove(key(model)) ?: return 0
        val duration = SystemClock.elapsedRealtime() - start
        model.costTime = (duration / 1000).toInt()
        track(model)
        return duration
    }

    fun endDot(model: DotModel?): DotModel? {
        endBrowse(model)
        return model
    }

    fun recordEnd(model: DotModel?): DotModel? = endDot(model)
    fun trackViewEnd(model: DotModel?): DotModel? = endDot(model)

    /** A member id as it goes into event records: its SHA-1, so records carry no plain id. */
    fun encryptDot(id: String?): String {
        if (id.isNullOrEmpty()) return ""
        return MessageDigest.getInstance("SHA-1").digest(id.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    private fun key(model: DotModel) = "${model.action}|${model.page}|${model.rtype}|${model.rid}"

    companion object {
        private const val MAX_PENDING = 200

        private val INSTANCE by lazy { AnalyticsManager() }

        @JvmStatic
        fun getInstance(): AnalyticsManager = INSTANCE

        @JvmStatic
        fun instance(): AnalyticsManager = INSTANCE

        @JvmStatic
        fun dotManager(): AnalyticsManager = INSTANCE
    }
}
