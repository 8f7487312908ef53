package taskqueue

import android.os.Handler
import android.os.Looper

/**
 * The thread a task queue runs its tasks on.
 */
enum class Scheduler {
    UI;

    internal fun newHandler(): Handler = Handler(Looper.getMainLooper())
}
