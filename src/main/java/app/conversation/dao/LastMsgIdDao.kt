/*
 * Room DAO that reads a LastMsgId row by id and inserts new ones.
 */
package app.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.ui.message.db.table.LastMsgId

@Dao
interface LastMsgIdDao {

    @Query("")
    fun queryLastMsgId(id: String?): LastMsgId?

    @Insert
    fun insertLastMsgId(lastMsgId: LastMsgId)

}
