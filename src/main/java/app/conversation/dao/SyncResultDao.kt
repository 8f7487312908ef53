/*
 * Room DAO that stores a SyncResult row and reads one back.
 */
package app.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.ui.message.db.table.SyncResult

@Dao
interface SyncResultDao {

    @Insert
    fun insertSyncResult(result: SyncResult);

    @Query("")
    fun querySyncResult(): SyncResult?;

}
