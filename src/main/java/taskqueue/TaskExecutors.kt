/*
 * Builds a TaskQueue from the given capacity, scheduler and frequency, as a static call for Java.
 */
package taskqueue

object TaskExecutors {

    @JvmStatic
    fun createQueue(capacity: Int, scheduler: Scheduler, frequency: Frequency): TaskQueue {
        return TaskQueue(capacity, scheduler, frequency)
    }
}
