/*
 * Encrypts stored conversations in batches of up to 100. start() asks the DAO whether any are left
 * to encrypt, and run() encrypts one batch inside a single database transaction.
 */
package app.message.sync

import app.InviteDialogGuard
import app.message.db.AppDatabaseHolder
import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.db.RealAppDatabase

class ConversationCipherTask : BackgroundTask {

    companion object {
        /**
         * Handles at most 100 rows in one call. With 250 pending rows it takes three runs. The
         * rows are encrypted in memory, then written back together.
         */
        fun migrateConversations(database: RealAppDatabase) {
            val list = database.memberDao.queryConversationsToCipher(100)
            list.forEach {
                MessageCipherHelper.encryptConversation(it)
            }
            database.memberDao.updateConversations(list)
        }

    }

    override fun start(): Boolean {
        return AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        ).memberDao.countConversationsToCipher() > 0
    }

    override fun run() {
        val database = AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        )
        database.runInTransaction {
            migrateConversations(database)
        }
    }
}
