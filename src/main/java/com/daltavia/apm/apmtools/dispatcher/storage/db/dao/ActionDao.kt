/*
 * Reads and writes recorded actions in the action table through Room. Rows can be read all at
 * once, by page, or by action type, and can be deleted one by one, by page, or by age.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.daltavia.apm.apmtools.dispatcher.storage.entity.ActionEntity

@Dao
interface ActionDao {

    @Insert
    fun insert(vararg entities: ActionEntity)

    @Delete
    fun delete(vararg entity: ActionEntity)

    @Update
    fun update(vararg entity: ActionEntity)

    /**
     * Deletes rows whose recordTime is before time, so time must use the same units as recordTime.
     */
    @Query("DELETE FROM action WHERE recordTime < :time")
    fun deleteBefore(time: Long)

    /**
     * Deletes one page; for example, limit 50 and offset 0 delete the first 50 rows the subquery
     * returns.
     */
    @Query("DELETE FROM action WHERE id in (SELECT id from action LIMIT :limit OFFSET :offset)")
    fun deleteByRange(limit: Int, offset: Int)

    @Query("DELETE FROM action WHERE id in (SELECT id from action WHERE actionType = :type LIMIT :limit OFFSET :offset)")
    fun deleteByRangeAndType(type: String?, limit: Int, offset: Int)

    /**
     * Highest id first.
     */
    @Query("SELECT * FROM action ORDER BY id DESC")
    fun getAll(): List<ActionEntity>

    @Query("SELECT * FROM action LIMIT :limit OFFSET :offset")
    fun getByRange(limit: Int, offset: Int): List<ActionEntity>

    @Query("SELECT * FROM action WHERE actionType = :type LIMIT :limit OFFSET :offset")
    fun getByRangeAndType(type: String?, limit: Int, offset: Int): List<ActionEntity>

    /**
     * A null type matches no row, because = NULL is never true in SQL.
     */
    @Query("SELECT * from action where actionType = :actionType")
    fun getByType(actionType: String?): List<ActionEntity>

    /**
     * Each action type is returned once.
     */
    @Query("SELECT DISTINCT actionType from action")
    fun getTypes(): List<String>
}
