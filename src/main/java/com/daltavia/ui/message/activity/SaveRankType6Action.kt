/*
 * Database task that updates a conversation's flags with the result's rank and the value 6; a null
 * result stores rank 0.
 */
package com.daltavia.ui.message.activity

import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.db.RealAppDatabase

class SaveRankType6Action(
    private val conversationId: String,
    private val result: ApiResult?,
) : Function1<RealAppDatabase, Unit> {
    private fun saveRankType6(it: RealAppDatabase) {
        it.memberDao.updateConversationFlags(conversationId, result?.rank ?: 0, 6)
    }

    override fun invoke(p1: RealAppDatabase) {
        saveRankType6(p1)
    }
}
