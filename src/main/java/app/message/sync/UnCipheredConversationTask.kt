/*
 * Encrypts conversations that are not yet ciphered, up to 100 per run, inside one transaction.
 * Unlike ConversationCipherTask, start() asks MessageManager for the pending count, not a DAO.
 */
package app.message.sync

import app.InviteDialogGuard
import app.message.db.AppDatabaseHolder
import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.db.RealAppDatabase

class UnCipheredConversationTask : BackgroundTask {

    companion object {
        fun migrateUnCipheredConversations(database: RealAppDatabase) {
            // Rows are encrypted in memory first, then written back with one update call.
            val list = database.memberDao.queryUnCipheredConversations(100)
            list.forEach {
                MessageCipherHelper.encryptConversation(it)
            }
            database.memberDao.updateConversations(list)
        }
    }

    override fun start(): Boolean {
        return MessageManager.unCipherConversationCount() > 0
    }

    override fun run() {
        val database = AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        )
        database.runInTransaction {
            migrateUnCipheredConversations(database)
        }
    }
}
