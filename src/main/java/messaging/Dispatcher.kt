/*
 * Decides where a Runnable runs. IMMEDIATE runs it on the calling thread before execute returns.
 * THREAD_POOL hands it to a cached pool that creates threads as needed. Both are shared instances
 * held in the companion.
 */
package messaging

import java.util.concurrent.Executors

abstract class Dispatcher {

    companion object {

        val IMMEDIATE = Immediate()

        val THREAD_POOL = ThreadPool()

    }


    abstract fun execute(runnable: Runnable)


    class Immediate : Dispatcher() {

        override fun execute(runnable: Runnable) = runnable.run()

    }

    class ThreadPool : Dispatcher() {

        private val executor = Executors.newCachedThreadPool()

        override fun execute(runnable: Runnable) = executor.execute(runnable)

    }
}
