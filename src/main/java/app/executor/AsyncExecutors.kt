/*
 * Runs Runnables on one shared cached thread pool whose threads are all named after this object's
 * simple class name.
 */
package app.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AsyncExecutors {
    val executor: ExecutorService = Executors.newCachedThreadPool { newThread(it) }

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, AsyncExecutors::class.java.simpleName)
    }
}
