/*
 * Encrypts a page of up to 100 HTTP messages and saves it again inside one transaction. start()
 * asks MessageManager for the pending count.
 */
package app.message.sync

import app.InviteDialogGuard
import app.message.db.AppDatabaseHolder
import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.db.RealAppDatabase

class UnCipheredHttpMessageTask : BackgroundTask {

    companion object {
        fun migrateUnCipheredHttpMessages(database: RealAppDatabase) {
            // onEach returns the same list after encrypting each item, so the also block saves the
            // encrypted messages.
            database.friendDao.queryHttpMsgsPage(100).onEach {
                MessageCipherHelper.encryptMessage(it)
            }.also {
                database.friendDao.insertHttpMsgs(it)
            }
        }
    }

    override fun start(): Boolean {
        return MessageManager.unCipherMessageCount() > 0
    }

    override fun run() {
        val database = AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        )
        database.runInTransaction {
            migrateUnCipheredHttpMessages(database)
        }
    }
}
