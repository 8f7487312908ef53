/*
 * Declares the Room operations on the render table. It can insert and delete entities, delete or
 * read a LIMIT/OFFSET slice of rows, and read every row with the highest id first.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.RenderEntity

@Dao
interface RenderDao {

    @Insert
    fun insert(vararg entities: RenderEntity)

    @Delete
    fun delete(vararg entity: RenderEntity)

    @Query("DELETE FROM `render` WHERE id in (SELECT id from `render` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `render` ORDER BY id DESC")
    fun getAll(): List<RenderEntity>

    @Query("SELECT * FROM `render` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<RenderEntity>
}
