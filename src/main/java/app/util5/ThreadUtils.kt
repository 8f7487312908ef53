/*
 * Wraps a 30-thread scheduled pool with named threads and two Handlers on the main looper.
 * Background work goes through execute2 or scheduleDelayed, which run the task on the pool and
 * then post an optional CompleteCallback to the main thread. Main-thread helpers either run inline
 * when already on the main thread or post to a Handler. Most wrapper methods simply route into
 * execute2, runOnMainThread or mainHandler.
 */
package app.util5

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * DESC:线程管理类
 */
class ThreadUtils {
    companion object ThreadHelper {
        private val TAG: String = ThreadUtils::class.java.simpleName

        /**
         * threadFactory:thread 创建工厂
         */
        private val threadFactory: ThreadFactory = object : ThreadFactory {
            private val threadCount = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                // Names each thread with the class's full name, " # " and a counter starting at 1,
                // so the first gets "# 1", the next "# 2".
                return Thread(r, ThreadUtils::class.java.name + " # " + threadCount.getAndIncrement())
            }
        }

        /**
         * executor:当前任务调度器
         */
        private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(30, threadFactory)

        /**
         * handler:主线程Handler，首次使用时创建
         */
        private var handler: Handler? = null

        /**
         * Created eagerly, unlike the lazily built handler that obtainMainHandler returns; both
         * post to the main looper.
         */
        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        private val lock: Any = Any()

        fun runInBackgroundTask(work: () -> Unit) {
            execute2({ work() }, null)
        }

        @JvmStatic
        fun runOnMainDelayed(delayMillis: Long, work: () -> Unit) {
            // Both branches post, so the work always runs later on the main thread, never inline,
            // even with a delay of 0.
            if (isMainThread()) {
                mainHandler.postDelayed({
                    work()
                }, delayMillis)
            } else {
                // Off the main thread, the work is still posted to run on the main thread.
                mainHandler.postDelayed({
                    work()
                }, delayMillis)
            }
        }

        /**
         * executor task with delayed mills
         */
        fun scheduleDelayed(delayMillis: Long, action: Runnable, c: CompleteCallback?) {
            logWarning(TAG, " execute ::  start ")
            // The action runs on a pool thread after the delay; the end log and callback follow on
            // the main thread only if it returns normally.
            executor.schedule({
                action.run()
                mainHandler.post {
                    logWarning(TAG, " execute ::  end ")
                    c?.onComplete()
                }
            }, delayMillis, TimeUnit.MILLISECONDS)
        }

        /**
         * executor task，执行完成后在主线程回调
         */
        @JvmStatic
        fun execute2(action: Runnable, c2: CompleteCallback?) {
            logWarning(TAG, " execute ::  start ")
            executor.execute {
                action.run()
                mainHandler.post {
                    logWarning(TAG, " execute ::  end ")
                    c2?.onComplete()
                }
            }
        }

        /**
         * 获取主线程Handler对象
         */
        fun obtainMainHandler(): Handler? {
            // The lock keeps two threads from creating separate handlers on first use.
            synchronized(lock) {
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                return handler
            }
        }

        /**
         *  传入一个Runnable， postRunnable
         */
        @JvmStatic
        fun runOnMainThread(r: Runnable) {
            // On the main thread r finishes before this returns; from any other thread it only
            // runs later.
            if (isMainThread()) {
                r.run()
            } else {
                obtainMainHandler()?.post(r)
            }
        }

        /**
         *  判断当前线程是否主线程
         */
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }

        /**
         * 渲染回调
         */
        fun renderOnMain(render: () -> Unit) {
            runOnMainThread(Runnable {
                render()
            })
        }

        /**
         * Runs the work on the main thread after the delay; without a delay at once when already
         * on the main thread.
         */
        @JvmStatic
        @JvmOverloads
        fun postOrRun(delayMillis: Long = 0L, runnable: () -> Unit) {
            // Delay 0 on the main thread runs at once; delay 0 elsewhere posts; 500 posts with a
            // 500 ms delay. Zero or negative delays take the runOnMainThread path.
            if (delayMillis > 0L) mainHandler.postDelayed(Runnable(runnable), delayMillis) else runOnMainThread(Runnable(runnable))
        }

        fun postDelayed(delayMillis: Long = 0L, runnable: () -> Unit) = postOrRun(delayMillis, runnable)

        @JvmStatic
        fun runOnMain(r: Runnable) = runOnMainThread(r)

        @JvmStatic
        fun runDelayed(delayMillis: Long, r: Runnable) {
            // Always posts, even on the main thread with no delay.
            mainHandler.postDelayed(r, delayMillis)
        }

        @JvmStatic
        fun runAsync(runnable: Runnable) = execute2(runnable, null)

        @JvmStatic
        fun runInBackground(action: Runnable, callback: CompleteCallback?) = execute2(action, callback)
    }

    /**
     * Called on the main thread after the background action completes.
     */
    interface CompleteCallback {
        fun onComplete()
    }
}
