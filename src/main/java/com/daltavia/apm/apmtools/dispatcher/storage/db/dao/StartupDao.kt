/*
 * Declares the Room access methods for the startup table: batch insert and delete of StartupEntity
 * rows, reading every row with the largest id first, and reading or deleting a LIMIT and OFFSET
 * window of rows.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity

@Dao
interface StartupDao {

    @Insert
    fun insert(vararg entities: StartupEntity)

    @Delete
    fun delete(vararg entity: StartupEntity)

    @Query("DELETE FROM `startup` WHERE id in (SELECT id from `startup` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `startup` ORDER BY id DESC")
    fun getAll(): List<StartupEntity>

    @Query("SELECT * FROM `startup` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<StartupEntity>
}
