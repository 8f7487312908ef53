/*
 * Buffers log entities in an in-memory queue of at most 300 entries and writes them to the log
 * database on one worker thread. The worker starts when the object is first used. Callers push
 * through saveLog, which enqueues only when shouldSaveLog allows it for the current process. The
 * worker takes entries one at a time and inserts each in its own transaction.
 */
package app.log3

import com.daltavia.base.log.db.LogDb
import db.entity.LogEntity
import app.logging.LogConfig
import app.logging.LoggerProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

object LogQueue {
    private val logTag = LogQueue::class.java.simpleName

    /**
     * 使用队列缓存没有写入DB的Log
     * 队列最大设置为300
     */
    val queue = LinkedBlockingQueue<LogEntity>(300)
    /**
     * With a single thread, inserts happen in the order entries were queued. This thread is taken
     * up entirely by drainQueue, which never returns.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        executor.execute {
            drainQueue()
        }
    }

    private fun drainQueue() {
        LoggerProvider.logger.info(logTag, "QUEUE start")
        while (true) {
            // take blocks while the queue is empty, so the loop waits instead of spinning.
            val entity = queue.take()
            if (entity != null) {
                try {
                    LogDb.inTransaction {
                        it.getLogDao().insertRecord(entity)
                    }
                } catch (e: Exception) {
                    // A failed insert drops only that entity, and the loop goes on with the next
                    // one.
                    LoggerProvider.logger.error(logTag, "write database failed")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 将日志存入队列
     */
    internal fun saveLog(logEntity: LogEntity?) {
        if (!shouldSaveLog()) {
            if (LogConfig.config.debug) {
                LoggerProvider.logger.verbose(logTag, "saveLog :: skipped process " + ProcessInfo.getProcessName())
            }
        } else {
            if (LogConfig.config.debug) {
                LoggerProvider.logger.verbose(logTag, "saveLog :: saved in process " + ProcessInfo.getProcessName())
            }

            // 加入到队列
            if (logEntity != null) {
                // offer does not block. If 300 entries are already waiting, this entry is
                // discarded and saveLog still returns normally.
                queue.offer(logEntity)
            }
        }
    }

    /**
     * 检查当前进程时候应该保存日志到数据库
     */
    fun shouldSaveLog(): Boolean {
        // 没启用写入DB，则跳过存储到数据库的过程
        // 限制多进程写数据库
        return (LogConfig.getContext() != null
                && LogConfig.config.writeToDb
                && (ProcessInfo.checkMainProcess() || LogConfig.config.enableDbForMultiProcess))


    }
}
