/*
 * Re-encrypts stored HTTP messages in batches of up to 100. start() checks the DAO message count,
 * and run() processes one batch in a transaction.
 */
package app.message.sync

import app.InviteDialogGuard
import app.message.db.AppDatabaseHolder
import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.db.RealAppDatabase

class HttpMessageCipherTask : BackgroundTask {
    companion object {
        fun migrateHttpMessages(database: RealAppDatabase) {
            // A null query result becomes an empty list, so nothing is written.
            val list = database.friendDao.queryHttpMsgsByLimit(100).orEmpty()
            list.forEach {
                // Each message is decrypted first, then encrypted again. The same objects are then
                // passed to insertHttpMsgs to be saved.
                MessageCipherHelper.decryptMessage(it)
                MessageCipherHelper.encryptMessage(it)
            }
            database.friendDao.insertHttpMsgs(list)
        }
    }

    override fun start(): Boolean {
        return AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        ).friendDao.countHttpMsgs() > 0
    }

    override fun run() {
        val database = AppDatabaseHolder.getDatabaseFor(
            InviteDialogGuard.getAppContext()
        )
        database.runInTransaction {
            migrateHttpMessages(database)
        }
    }
}
