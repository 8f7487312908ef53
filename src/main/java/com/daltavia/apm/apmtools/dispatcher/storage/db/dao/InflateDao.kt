/*
 * Room data access interface for the `inflate` table: batch insert and delete of entities, a full
 * read newest id first, and paged read and delete by limit and offset.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.InflateEntity

@Dao
interface InflateDao {

    @Insert
    fun insert(vararg entities: InflateEntity)

    @Delete
    fun delete(vararg entity: InflateEntity)

    /**
     * The page is chosen without ORDER BY, unlike getAll.
     */
    @Query("DELETE FROM `inflate` WHERE id in (SELECT id from `inflate` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `inflate` ORDER BY id DESC")
    fun getAll(): List<InflateEntity>

    @Query("SELECT * FROM `inflate` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<InflateEntity>
}
