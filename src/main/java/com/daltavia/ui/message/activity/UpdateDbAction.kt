/*
 * Database task that calls friendDao's updateHttpMsgState with 0 and the given conversation id,
 * then logs the update under the given tag.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.db.RealAppDatabase
import app.live2.LiveLoggerHolder

class UpdateDbAction(
    private val conversationId: String,
    private val tag: String,
) : (RealAppDatabase) -> Unit {

    private fun updateDb(it: RealAppDatabase) {
        it.friendDao.updateHttpMsgState(0, conversationId)
        LiveLoggerHolder.getLogger().info(tag, "update db...")
    }

    override fun invoke(p1: RealAppDatabase) {
        updateDb(p1)
    }
}
