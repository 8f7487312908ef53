package app.track

import timing.Stopwatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class PageStayTracker : TrackEvent() {
    /**
     * Stopwatch unit comes from converting 1 millisecond to milliseconds, which is 1.
     */
    var timer = Stopwatch(TimeUnit.MILLISECONDS.toMillis(1))
    var costTime = AtomicLong(0)

    /**
     * Stores the elapsed count and also writes it into the event as costTime.
     */
    fun recordCostTime() {
        costTime.set(timer.getElapsedUnits())
        setCostTime(costTime.get())
    }

    fun reset() {
        timer.start()
    }

    /**
     * The event of one stay: the time since reset as costTime, under the given action.
     */
    fun createEvent(action: String?): TrackEvent {
        recordCostTime()
        return setAction(action)
    }

}
