/*
 * Room data access interface for the `okhttp3` table, whose rows carry many start and end values:
 * batch insert and delete, full read newest id first, paged read and delete, rows for one url, and
 * distinct urls.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity3

@Dao
interface OkHttp3Dao {

    @Insert
    fun insert(vararg entities: OkHttpEntity3)

    @Delete
    fun delete(vararg entity: OkHttpEntity3)

    /**
     * Deletes a page chosen without ORDER BY, so it need not match getAll's order.
     */
    @Query("DELETE FROM `okhttp3` WHERE id in (SELECT id from `okhttp3` LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("SELECT * FROM `okhttp3` ORDER BY id DESC")
    fun getAll(): List<OkHttpEntity3>

    @Query("SELECT * FROM `okhttp3` LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<OkHttpEntity3>

    @Query("SELECT * FROM `okhttp3` WHERE url = :url")
    fun getByUrl(url: String?): List<OkHttpEntity3>

    @Query("SELECT DISTINCT url FROM `okhttp3`")
    fun getUrls(): List<String>
}
