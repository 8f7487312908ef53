/*
 * Room data access interface for the `okhttp2` table: batch insert and delete, full read newest id
 * first, paged read and delete, all rows for one url, and the distinct urls stored.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity2

@Dao
interface OkHttp2Dao {

    @Insert
    fun insert(vararg entities: OkHttpEntity2)

    @Delete
    fun delete(vararg entity: OkHttpEntity2)

    @Query("DELETE FROM `okhttp2` WHERE id in (SELECT id from `okhttp2` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `okhttp2` ORDER BY id DESC")
    fun getAll(): List<OkHttpEntity2>

    @Query("SELECT * FROM `okhttp2` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<OkHttpEntity2>

    /**
     * A null url matches no row, since SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM `okhttp2` WHERE url = :url")
    fun getByUrl(url: String?): List<OkHttpEntity2>

    @Query("SELECT DISTINCT url FROM `okhttp2`")
    fun getUrls(): List<String>
}
