/*
 * Declares the Room operations on the `function` table of FunctionEntity rows: vararg insert and
 * delete, a LIMIT/OFFSET window that can be read or deleted, and a read of all rows by descending
 * id.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.FunctionEntity

@Dao
interface FunctionDao {

    @Insert
    fun insert(vararg entities: FunctionEntity)

    @Delete
    fun delete(vararg entity: FunctionEntity)

    /**
     * The window covers the first ids the subquery yields after skipping offset rows, in table
     * scan order.
     */
    @Query("DELETE FROM `function` WHERE id in (SELECT id from `function` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `function` ORDER BY id DESC")
    fun getAll(): List<FunctionEntity>

    @Query("SELECT * FROM `function` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<FunctionEntity>
}
