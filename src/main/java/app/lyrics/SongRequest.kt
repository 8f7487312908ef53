/*
 * Holds a timer request's type, time, callback and origin, with mutable start and end times.
 */
package app.lyrics

import com.daltavia.ui.live.base.utils.CustomTimerEventQueue

class SongRequest(
    val type: CustomTimerEventQueue.TimerType,
    val time: Long,
    val callback: CustomTimerEventQueue.TimerCallback,
    val from: String,
    var startTime: Long = 0,
    var endTime: Long = 0,
)
