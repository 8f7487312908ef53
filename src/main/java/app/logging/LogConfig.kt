/*
 * Holds process-wide log settings and, when database logging is on, trims old rows from the log
 * database on a background thread. initialize must run first: it keeps the context weakly, lets
 * the caller's block edit the shared LogSettings, and only then uses writeToDb and the process
 * check to decide whether to mark itself initialized and start trimming. StripDatabaseAction does
 * the trim through LogDb.inTransaction.
 */
package app.logging

import android.content.Context
import com.daltavia.base.log.db.LogDb
import config.LogSettings
import app.log3.ProcessInfo
import java.lang.ref.WeakReference

object LogConfig {

  val tag: String = LogConfig::class.java.simpleName
  val config: LogSettings = LogSettings()

  /**
   * Weak so a held Context can still be collected; getContext then returns null, as it also does
   * before initialize.
   */
  var contextRef: WeakReference<Context>? = null

  fun getContext(): Context? = contextRef?.get()

  @Volatile
  var initialized: Boolean = false

  fun initialize(context: Context?, block: (LogSettings.() -> Unit)?) {
    if (context != null) {
      contextRef = WeakReference(context)
    }
    if (block != null) {
      block.invoke(config)
    }
    if (!config.writeToDb) {
      LoggerProvider.logger.info(tag, "initialize :: database is disabled, skipped")
      return
    }
    // A secondary process gets past this only when enableDbForMultiProcess is set. Even then,
    // stripDatabase below returns early, because it requires the main process.
    if (!ProcessInfo.checkMainProcess() && !config.enableDbForMultiProcess) {
      LoggerProvider.logger.info(tag, "initialize :: multi-process database is disabled, skipped")
      return
    }
    initialized = true
    LoggerProvider.logger.info(tag, "initialize()")
    stripDatabase()
    LoggerProvider.logger.info(tag, "initialize :: finished")
  }

  fun stripDatabase() {
    LoggerProvider.logger.info(tag, "stripDatabase()")
    if (!ProcessInfo.checkMainProcess() || !config.writeToDb) {
      LoggerProvider.logger.info(
          tag,
          "stripDatabase :: database is disabled or not in Main-Process"
      )
      return
    }
    // Runs off the caller's thread; deleteOldEntries catches and logs any exception from the trim.
    Thread { deleteOldEntries() }
        .start()
  }

  fun deleteOldEntries() {
    try {
      LogDb.inTransaction(StripDatabaseAction)
    } catch (e: Exception) {
      LoggerProvider.logger.error(tag, "stripDatabase :: failed with exception")
      e.printStackTrace()
    }
  }

  fun log(level: String, tag: String?, log: String) {
    // пока пусто
  }

  object StripDatabaseAction : Function1<LogDb, kotlin.Unit> {
    override fun invoke(db: LogDb) {
      trimEntries(db)
    }

    fun trimEntries(it: LogDb) {
      var maxId = 0L
      val last = it.getLogDao().getFirst()
      if (last != null) {
        maxId = last.id
      }
      LoggerProvider.logger.info(
          LogConfig.tag,
          "stripDatabase :: first id = " + maxId
      )
      // Удаляем записи с id не больше (first id - maxDbLineCount)
      val toDelete = maxId - LogConfig.config.maxDbLineCount
      // Example: a returned id of 1500 with maxDbLineCount 1000 gives 500, so 500 is passed to
      // deleteUpToId. An id of 800, or no row (0), gives a result that is not positive, and
      // nothing is deleted.
      if (toDelete > 0) {
        LoggerProvider.logger.info(
            LogConfig.tag,
            "stripDatabase :: deleting id <= " + toDelete
        )
        it.getLogDao().deleteUpToId(toDelete)
      }
      LoggerProvider.logger.info(LogConfig.tag, "stripDatabase :: finished")
    }
  }
}
