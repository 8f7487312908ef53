/*
 * Room access to the logs table, handled oldest-first by ascending id: insert a row, read the
 * lowest id, delete one row or every row up to an id.
 */
package db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import db.entity.LogEntity

@Dao
interface RecordDao {

	@Insert
	fun insertRecord(record: LogEntity): Long

	@Query("SELECT * FROM logs ORDER BY id ASC LIMIT 1")
	fun getFirst(): LogEntity?

	@Query("DELETE FROM logs WHERE id = :id")
	fun deleteById(id: Long)

	@Query("DELETE FROM logs WHERE id <= :id")
	fun deleteUpToId(id: Long)

}
