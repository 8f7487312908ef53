/*
 * Declares the Room operations on the okhttp table. It can insert and delete entities, delete or
 * read a LIMIT/OFFSET slice of rows, and read every row with the highest id first.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity

@Dao
interface OkHttpDao {

    @Insert
    fun insert(vararg entities: OkHttpEntity)

    @Delete
    fun delete(vararg entity: OkHttpEntity)

    @Query("DELETE FROM `okhttp` WHERE id in (SELECT id from `okhttp` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `okhttp` ORDER BY id DESC")
    fun getAll(): List<OkHttpEntity>

    @Query("SELECT * FROM `okhttp` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<OkHttpEntity>
}
