/*
 * Declares the Room operations on the `fps` table of FpsEntity rows: vararg insert and delete,
 * reading or deleting a LIMIT/OFFSET window, and reading all rows by descending id.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.FpsEntity

@Dao
interface FpsDao {

    @Insert
    fun insert(vararg entities: FpsEntity)

    @Delete
    fun delete(vararg entity: FpsEntity)

    /**
     * The range subquery has no ORDER BY, so the deleted window follows table scan order.
     */
    @Query("DELETE FROM `fps` WHERE id in (SELECT id from `fps` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `fps` ORDER BY id DESC")
    fun getAll(): List<FpsEntity>

    @Query("SELECT * FROM `fps` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<FpsEntity>
}
