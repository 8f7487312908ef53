/*
 * Declares the Room operations on the `db` table of DBEntity rows: batch insert, batch delete by
 * entity, deletion and reading of a LIMIT/OFFSET window, and a full read with the highest id
 * first.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.DBEntity

@Dao
interface DBDao {

    @Insert
    fun insert(vararg entities: DBEntity)

    @Delete
    fun delete(vararg entity: DBEntity)

    /**
     * The window is cut from the subquery's rows in table scan order, because the subquery has no
     * ORDER BY.
     */
    @Query("DELETE FROM `db` WHERE id in (SELECT id from `db` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `db` ORDER BY id DESC")
    fun getAll(): List<DBEntity>

    @Query("SELECT * FROM `db` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<DBEntity>
}
