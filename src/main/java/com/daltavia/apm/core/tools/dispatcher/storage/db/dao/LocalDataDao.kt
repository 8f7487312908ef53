/*
 * Declares the local_data operations: batch insert, update and delete of whole entities, reading
 * rows by status in id order, changing status in bulk, and removing rows recorded before a time.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity

@Dao
interface LocalDataDao {

    @Insert
    fun insert(vararg entities: LocalDataEntity)

    @Update
    fun update(vararg entities: LocalDataEntity)

    @Delete
    fun delete(vararg entities: LocalDataEntity)

    @Query("SELECT * FROM local_data WHERE status = :status ORDER BY id LIMIT :limit")
    fun getByStatus(status: Int, limit: Int): List<LocalDataEntity>

    /**
     * Moves every row with status from to status to in a single statement.
     */
    @Query("UPDATE local_data SET status = :to WHERE status = :from")
    fun changeStatus(from: Int, to: Int)

    @Query("DELETE FROM local_data WHERE record_time < :time")
    fun deleteBefore(time: Long)
}
