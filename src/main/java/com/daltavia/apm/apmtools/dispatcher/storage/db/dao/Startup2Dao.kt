/*
 * Declares the Room access methods for the startup2 table: batch insert and delete of
 * StartupEntity2 rows, reading every row with the largest id first, and reading or deleting a
 * window of rows picked by LIMIT and OFFSET.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity2

@Dao
interface Startup2Dao {

    @Insert
    fun insert(vararg entities: StartupEntity2)

    @Delete
    fun delete(vararg entity: StartupEntity2)

    @Query("DELETE FROM `startup2` WHERE id in (SELECT id from `startup2` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `startup2` ORDER BY id DESC")
    fun getAll(): List<StartupEntity2>

    @Query("SELECT * FROM `startup2` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<StartupEntity2>
}
