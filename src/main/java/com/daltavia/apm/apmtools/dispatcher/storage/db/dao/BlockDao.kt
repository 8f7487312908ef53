/*
 * Reads and writes block records in the block table through Room. Rows can be inserted or deleted,
 * deleted or read one page at a time, or read all at once with the highest id first.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.BlockEntity

@Dao
interface BlockDao {

    @Insert
    fun insert(vararg entities: BlockEntity)

    @Delete
    fun delete(vararg entity: BlockEntity)

    @Query("DELETE FROM `block` WHERE id in (SELECT id from `block` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `block` ORDER BY id DESC")
    fun getAll(): List<BlockEntity>

    /**
     * With no ORDER BY, a page follows the scan order SQLite chooses.
     */
    @Query("SELECT * FROM `block` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<BlockEntity>
}
